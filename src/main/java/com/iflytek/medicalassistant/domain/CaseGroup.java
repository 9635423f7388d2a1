/*
 * Groups case records under one directory: the directory name, a count kept as a string, and the
 * InnerCaseInfo list. isExpand starts true, so a new group begins expanded.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class CaseGroup {
	private String count;
	private String dirName;//目录名称
	private List<InnerCaseInfo> records;
	private boolean isExpand = true;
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
