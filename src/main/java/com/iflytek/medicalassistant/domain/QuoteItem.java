/*
 * Holds a quoted text, a list of its split pieces and an isBigBang flag. setContent stores its
 * keyword argument into content, and the flag defaults to false.
 */
package com.iflytek.medicalassistant.domain;

import java.util.List;

public class QuoteItem {
	private String content;
	private List<String> splitContents;
	private boolean isBigBang;
	public String getContent() {
		return content;
	}
	public void setContent(String keyword) {
		this.content = keyword;
	}
	public List<String> getSplitContents() {
		return splitContents;
	}
	public void setSplitContents(List<String> splitContents) {
		this.splitContents = splitContents;
	}
	public boolean isBigBang() {
		return isBigBang;
	}
	public void setBigBang(boolean isBigBang) {
		this.isBigBang = isBigBang;
	}

}
