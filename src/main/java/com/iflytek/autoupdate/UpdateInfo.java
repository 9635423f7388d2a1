/*
 * Plain holder for one version check result, filled through setters and read by IFlytekUpdate when
 * prompting or downloading. showUpdateInfo needs a non-empty download URL and a type other than
 * NoNeed; startDownload needs both the updateInfo title text and the URL.
 */
package com.iflytek.autoupdate;

public class UpdateInfo {
	/**
	 * 下载链接
	 */
	private String downloadUrl;
	/**
	 * Starts as an empty string rather than null, so a result with no MD5 still puts an empty md5
	 * into the params.
	 */
	private String fileMd5 = "";
	/**
	 * 更新文本
	 */
	private String updateDetail;

	/**
	 * 提示标题
	 */
	private String updateInfo;

	/**
	 * 更新类型
	 */
	private UpdateType updateType;
	/**
	 * 版本号
	 */
	private String updateVersion;
	/**
	 * 版本编号
	 */
	private String updateVersionCode;

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public String getFileMd5() {
		return this.fileMd5;
	}

	public String getUpdateDetail() {
		return this.updateDetail;
	}

	/**
	 * Used as the prompt and notification title, while updateDetail is the body text.
	 */
	public String getUpdateInfo() {
		return this.updateInfo;
	}

	/**
	 * Null unless set; showUpdateInfo then treats it as not NoNeed.
	 */
	public UpdateType getUpdateType() {
		return this.updateType;
	}

	public String getUpdateVersion() {
		return this.updateVersion;
	}

	public String getUpdateVersionCode() {
		return this.updateVersionCode;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public void setUpdateDetail(String updateDetail) {
		this.updateDetail = updateDetail;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public void setUpdateType(UpdateType updateType) {
		this.updateType = updateType;
	}

	public void setUpdateVersion(String updateVersion) {
		this.updateVersion = updateVersion;
	}

	public void setUpdateVersionCode(String updateVersionCode) {
		this.updateVersionCode = updateVersionCode;
	}
}
