package com.iflytek.medicalassistant.modules.bean;

import com.iflytek.medicalassistant.p_emr.bean.BigBangMouldInfoNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 病历模板
 */
public class QuoteMouldInfo {
    private String id; // 模板ID
    private String caseName; // 模板名称
    private String caseContent; // 模板内容
    private String shouPin; // 名称首字母
    private boolean isExpand; // 引用列表中是否展开
    private boolean isChecked; // 管理列表中是否选中
    private List<BigBangMouldInfoNew> bigBangMouldInfoNewList = new ArrayList<>(); // 展开后按句拆分的内容

    public String getId() {
        return id;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getCaseContent() {
        return caseContent;
    }

    public void setCaseContent(String caseContent) {
        this.caseContent = caseContent;
    }

    public String getShouPin() {
        return shouPin;
    }

    public void setShouPin(String shouPin) {
        this.shouPin = shouPin;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<BigBangMouldInfoNew> getBigBangMouldInfoNewList() {
        return bigBangMouldInfoNewList;
    }
}
