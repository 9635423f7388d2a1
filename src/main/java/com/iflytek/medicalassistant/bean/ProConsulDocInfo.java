package com.iflytek.medicalassistant.bean;

import java.util.Comparator;

/**
 * 省级会诊可选医生；自身也作为按首字母排序的比较器（"#" 排在最后）
 */
public class ProConsulDocInfo implements Comparator<ProConsulDocInfo> {
    private String username;
    private String realName;
    private String phone;
    private String shouPin;
    private String userTitile;
    private String dptName;
    // 姓名拼音首字母与全拼，取到列表后在本地生成
    private String shell;
    private String quanPin;

    @Override
    public int compare(ProConsulDocInfo doc1, ProConsulDocInfo doc2) {
        if (doc1.getShouPin().equals(doc2.getShouPin())) {
            return 0;
        } else if (doc2.getShouPin().equals("#")) {
            return -1;
        } else if (doc1.getShouPin().equals("#")) {
            return 1;
        } else {
            return doc1.getShouPin().compareTo(doc2.getShouPin());
        }
    }

    public String getUsername() {
        return username;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    public String getUserTitile() {
        return userTitile;
    }

    public String getDptName() {
        return dptName;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getQuanPin() {
        return quanPin;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }
}
