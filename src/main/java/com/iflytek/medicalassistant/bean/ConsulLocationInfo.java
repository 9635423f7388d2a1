package com.iflytek.medicalassistant.bean;

import java.util.List;

/**
 * 会诊地点：院区（一级）及其下的地点（二级），二级地点可选中
 */
public class ConsulLocationInfo {

    private String groupLocation;
    private List<ChildLocationInfo> childLocation;

    public ConsulLocationInfo(String groupLocation, List<ChildLocationInfo> childLocation) {
        this.groupLocation = groupLocation;
        this.childLocation = childLocation;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public List<ChildLocationInfo> getChildLocation() {
        return childLocation;
    }

    public static class ChildLocationInfo {
        private String name;
        private boolean isSelect;

        public ChildLocationInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
