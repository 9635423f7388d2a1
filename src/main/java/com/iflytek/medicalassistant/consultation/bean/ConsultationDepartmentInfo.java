package com.iflytek.medicalassistant.consultation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会诊科室及其人员：服务端返回的科室（dptCode、dptName、user 人员列表），
 * 以及选择界面记下的选中、点击、全选状态。整体经 Intent 传递，须可序列化。
 */
public class ConsultationDepartmentInfo implements Serializable {

    private String dptCode;
    private String dptName;
    private List<ConsultationMemberInfo> user;
    private boolean isSelected;
    private boolean isClick;
    private boolean isCheckAll;

    public ConsultationDepartmentInfo() {
    }

    public ConsultationDepartmentInfo(String dptName, String dptCode, List<ConsultationMemberInfo> user) {
        this.dptName = dptName;
        this.dptCode = dptCode;
        this.user = user;
    }

    public String getDptCode() {
        return dptCode;
    }

    public String getDptName() {
        return dptName;
    }

    public List<ConsultationMemberInfo> getUser() {
        return user;
    }

    public void setUser(List<ConsultationMemberInfo> user) {
        this.user = user;
    }

    /**
     * 会诊单中该科室的人员，即 user 列表
     */
    public List<ConsultationMemberInfo> getUserContacts() {
        return user;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isCheckAll() {
        return isCheckAll;
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
    }

    /**
     * 科室人员：username 为用户名（会诊单中的 docId），checkedId 为其在会诊单中的确认状态（01 已确认，03 待确认）
     */
    public class ConsultationMemberInfo implements Serializable {
        private String username;
        private String realName;
        private String dptName;
        private String dptCode;
        private String checkedId;
        private String phone;
        private String userTitile;
        private String shouPin;
        private boolean isSelected;

        public ConsultationMemberInfo(String username, String realName, String dptName, String dptCode, String checkedId) {
            this.username = username;
            this.realName = realName;
            this.dptName = dptName;
            this.dptCode = dptCode;
            this.checkedId = checkedId;
        }

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }

        public String getDptName() {
            return dptName;
        }

        public String getDptCode() {
            return dptCode;
        }

        public String getCheckedId() {
            return checkedId;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserTitile() {
            return userTitile;
        }

        public String getShouPin() {
            return shouPin;
        }

        public void setShouPin(String shouPin) {
            this.shouPin = shouPin;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
