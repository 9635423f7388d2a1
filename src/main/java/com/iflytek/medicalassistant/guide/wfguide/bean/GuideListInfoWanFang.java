/*
 * Wraps one batch of guide list results: a state string, a message, a count and the list of
 * GuideInfoWanFang entries, all held in plain settable fields.
 */
package com.iflytek.medicalassistant.guide.wfguide.bean;

import java.util.List;

/**
 * 文章收集数据
 */
public class GuideListInfoWanFang {
	private String State;
	private String Message;
	/**
	 * Set separately from list; nothing here keeps it equal to list.size().
	 */
	private int NumCount;
	private List<GuideInfoWanFang> list;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public List<GuideInfoWanFang> getList() {
		return list;
	}

	public void setList(List<GuideInfoWanFang> list) {
		this.list = list;
	}

	public int getNumCount() {
		return NumCount;
	}

	public void setNumCount(int numCount) {
		NumCount = numCount;
	}
}
