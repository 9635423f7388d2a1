package com.iflytek.medicalassistant.schedule.bean;

import java.util.List;

/**
 * A department and the staff that can be put on its schedule.
 */
public class SchedulingMemberInfo {
    private List<UserContactsBean> userContacts;

    public List<UserContactsBean> getUserContacts() {
        return userContacts;
    }

    public static class UserContactsBean {
        private String username;
        private String realName;
        private String shouPin;
        private boolean selected;

        public String getUsername() {
            return username;
        }

        public String getRealName() {
            return realName;
        }

        public String getShouPin() {
            return shouPin;
        }

        public void setShouPin(String shouPin) {
            this.shouPin = shouPin;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
