/*
 * Groups quote case records under a directory name, together with a count and an expand flag that
 * starts true.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class QuoteCaseGroup {

    /**
     * The count is stored as the text it is given and is never derived from or checked against
     * records.size().
     */
    private String count;
    private String dirName;
    private List<QuoteInnerCaseInfo> records;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    private boolean isExpand=true;

    public String getCount() {
        return count;
    }

    public String getDirName() {
        return dirName;
    }

    public List<QuoteInnerCaseInfo> getRecords() {
        return records;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setRecords(List<QuoteInnerCaseInfo> records) {
        this.records = records;
    }
}
