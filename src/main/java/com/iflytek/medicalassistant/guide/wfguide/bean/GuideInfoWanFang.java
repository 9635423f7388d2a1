/*
 * Holds one guide's detail record as plain mutable properties: identifiers and title, year,
 * volume, issue and source, several string lists, a session id, browse count, favorite flag,
 * abstract and keywords. Each getter returns the field exactly as stored, with no copying or
 * checks, so a list comes back as the same reference that was set, or null if it was never set.
 * GuideListInfoWanFang carries a list of these records.
 */
package com.iflytek.medicalassistant.guide.wfguide.bean;

import java.util.List;

/**
 * 指南详细信息数据
 */
public class GuideInfoWanFang {
	private String ArticleID;
	private String Title;
	/**
	 * Primitive int, so it reads 0 until setYear is called rather than null, and an unset year
	 * cannot be told apart from an explicit 0.
	 */
	private int Year;
	private String Volum;
	private String Issue;
	private String Source;
	private List<String> LCZLTypeFirst;
	private List<String> LCZLTypeSecond;
	private List<String> Creator;
	private List<String> Qrgnization;
	private String SessionId;
	// 浏览次数
	private int BrowsedTimes;
	/**
	 * Reached only through get_isFavorite and set_isFavorite; those names do not follow the
	 * isFavorite/setFavorite JavaBean pattern, so property lookup by that pattern will not pair
	 * them with this field.
	 */
	private boolean IsFavorite;
	// 摘要
	private String Abstract;
	private List<String> KeyWords;

	public String getArticleID() {
		return ArticleID;
	}

	public void setArticleID(String articleID) {
		ArticleID = articleID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	public String getVolum() {
		return Volum;
	}

	public void setVolum(String volum) {
		Volum = volum;
	}

	public String getIssue() {
		return Issue;
	}

	public void setIssue(String issue) {
		Issue = issue;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public List<String> getLCZLTypeFirst() {
		return LCZLTypeFirst;
	}

	public void setLCZLTypeFirst(List<String> LCZLTypeFirst) {
		this.LCZLTypeFirst = LCZLTypeFirst;
	}

	public List<String> getLCZLTypeSecond() {
		return LCZLTypeSecond;
	}

	public void setLCZLTypeSecond(List<String> LCZLTypeSecond) {
		this.LCZLTypeSecond = LCZLTypeSecond;
	}

	public List<String> getCreator() {
		return Creator;
	}

	public void setCreator(List<String> creator) {
		Creator = creator;
	}

	public List<String> getQrgnization() {
		return Qrgnization;
	}

	public void setQrgnization(List<String> qrgnization) {
		Qrgnization = qrgnization;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public int getBrowsedTimes() {
		return BrowsedTimes;
	}

	public void setBrowsedTimes(int browsedTimes) {
		BrowsedTimes = browsedTimes;
	}

	public boolean get_isFavorite() {
		return IsFavorite;
	}

	public void set_isFavorite(boolean _isFavorite) {
		this.IsFavorite = _isFavorite;
	}

	public String getAbstract() {
		return Abstract;
	}

	public void setAbstract(String anAbstract) {
		Abstract = anAbstract;
	}

	public List<String> getKeyWords() {
		return KeyWords;
	}

	public void setKeyWords(List<String> keyWords) {
		KeyWords = keyWords;
	}
}
