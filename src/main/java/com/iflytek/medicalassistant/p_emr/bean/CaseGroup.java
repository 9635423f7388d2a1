/*
 * Groups records under one directory name for an expandable list, carrying the group's record
 * count and the record list.
 */
package com.iflytek.medicalassistant.p_emr.bean;

import java.util.List;

public class CaseGroup {
    /**
     * The count is a String kept apart from records, so it matches records.size() only if the
     * caller keeps the two in step.
     */
    private String count;  // 病历分组的病历数量
    private String dirName; // 病历分组名字
    private List<InnerCaseInfo> records; // 病历列表
    /**
     * Starts true, so a new group shows expanded until setExpand(false) is called.
     */
    private boolean isExpand = true;  // 是否展开

    public String getCount() {
        return count;
    }

    public String getDirName() {
        return dirName;
    }

    public List<InnerCaseInfo> getRecords() {
        return records;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setRecords(List<InnerCaseInfo> records) {
        this.records = records;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
