package com.iflytek.medicalassistant.domain;

import java.util.List;

/**
 * 通讯录：按科室分组的用户，opTime 为服务端数据版本时间
 */
public class ContactsInfo {
    private String opTime;
    private List<DptBean> addressList;

    public String getOpTime() {
        return opTime;
    }

    public List<DptBean> getAddressList() {
        return addressList;
    }

    public static class DptBean {
        private String dptName;
        private boolean isSelected;
        private List<UserBean> user;

        public String getDptName() {
            return dptName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public List<UserBean> getUser() {
            return user;
        }
    }
}
