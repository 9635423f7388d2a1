/*
 * Holds one guide record as plain mutable fields, with a getter and a setter for each field and no
 * logic of its own. Values are kept exactly as set: none is checked, defaulted or converted, so
 * each getter returns null until its setter has run. The browse, comment, download and share
 * counts and the publish date are all held as String, so callers that need numbers or dates must
 * parse them.
 */
package com.iflytek.medicalassistant.guide.oldguide.bean;

import java.util.List;

public class GuideInfo {
	/**
	 * The accessors keep the underscore, giving set_id and get_id rather than setId and getId.
	 */
	private String _id;
	/**
	 * Each List setter stores the caller's list reference itself, so later changes to that list
	 * show through the getter, and the getter returns whatever was set, including null or an empty
	 * list.
	 */
	private List<String> author;
	/**
	 * Stored as text with no range check, so an empty string or a value with non-digits passes
	 * through unchanged.
	 */
	private String browsed_times;
	private String comment_times;
	private String corresponding;
	private String disease;
	private List<String> disease_kind;
	private String download_times;
	private String english_title;
	private String introduction;
	private List<String> keyword;
	private List<String> maker_list;
	private String medlive_url;
	/**
	 * pdf_name is a List while pdf_url is a single String, so nothing in this class pairs names
	 * with URLs by index.
	 */
	private List<String> pdf_name;
	private String pdf_url;
	private String published_date;
	private List<String> relevant;
	private String shared_times;
	private String source;
	private String title;
	private List<String> translation;
	private List<String> type;
	private String category;
	private String collId;
	/**
	 * like is a String rather than a boolean, so any text can be stored, and callers decide how to
	 * read it.
	 */
	private String like;

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_id() {
		return this._id;
	}

	public List<String> getAuthor() {
		return author;
	}

	public void setAuthor(List<String> author) {
		this.author = author;
	}

	public void setBrowsed_times(String browsed_times) {
		this.browsed_times = browsed_times;
	}

	public String getBrowsed_times() {
		return this.browsed_times;
	}

	public void setComment_times(String comment_times) {
		this.comment_times = comment_times;
	}

	public String getComment_times() {
		return this.comment_times;
	}

	public void setCorresponding(String corresponding) {
		this.corresponding = corresponding;
	}

	public String getCorresponding() {
		return this.corresponding;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getDisease() {
		return this.disease;
	}

	public void setDisease_kind(List<String> disease_kind) {
		this.disease_kind = disease_kind;
	}

	public List<String> getDisease_kind() {
		return this.disease_kind;
	}

	public void setDownload_times(String download_times) {
		this.download_times = download_times;
	}

	public String getDownload_times() {
		return this.download_times;
	}

	public void setEnglish_title(String english_title) {
		this.english_title = english_title;
	}

	public String getEnglish_title() {
		return this.english_title;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getIntroduction() {
		return this.introduction;
	}

	public void setKeyword(List<String> keyword) {
		this.keyword = keyword;
	}

	public List<String> getKeyword() {
		return this.keyword;
	}

	public void setMaker_list(List<String> maker_list) {
		this.maker_list = maker_list;
	}

	public List<String> getMaker_list() {
		return this.maker_list;
	}

	public void setMedlive_url(String medlive_url) {
		this.medlive_url = medlive_url;
	}

	public String getMedlive_url() {
		return this.medlive_url;
	}

	public void setPdf_name(List<String> pdf_name) {
		this.pdf_name = pdf_name;
	}

	public List<String> getPdf_name() {
		return this.pdf_name;
	}

	public String getPdf_url() {
		return pdf_url;
	}

	public void setPdf_url(String pdf_url) {
		this.pdf_url = pdf_url;
	}

	public void setPublished_date(String published_date) {
		this.published_date = published_date;
	}

	public String getPublished_date() {
		return this.published_date;
	}

	public void setRelevant(List<String> relevant) {
		this.relevant = relevant;
	}

	public List<String> getRelevant() {
		return this.relevant;
	}

	public void setShared_times(String shared_times) {
		this.shared_times = shared_times;
	}

	public String getShared_times() {
		return this.shared_times;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTranslation(List<String> translation) {
		this.translation = translation;
	}

	public List<String> getTranslation() {
		return this.translation;
	}

	public void setType(List<String> type) {
		this.type = type;
	}

	public List<String> getType() {
		return this.type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCollId() {
		return collId;
	}

	public void setCollId(String collId) {
		this.collId = collId;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}
}
