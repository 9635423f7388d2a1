/*
 * Pairs a department name with a selection flag. The only constructor sets both, and the setters
 * change each one independently afterwards.
 */
package com.iflytek.medicalassistant.domain;

/**
 * 选择科室页面科室数据模型
 * 
 */
public class ContactsDptInfo {
	private String dpt;
	private boolean isSelected;

	public ContactsDptInfo(String dpt, boolean isSelected) {
		super();
		this.dpt = dpt;
		this.isSelected = isSelected;
	}

	public String getDpt() {
		return dpt;
	}

	public void setDpt(String dpt) {
		this.dpt = dpt;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
