/*
 * Parameter keys and values accepted by IFlytekUpdate.setParameter, plus the style values read
 * when a check result is shown.
 */
package com.iflytek.autoupdate;

public class UpdateConstants {

	/** WIFI更新 */
	public static final String EXTRA_WIFIONLY = "update_wifi";
	/** 是否检查配置文件 */
	public static final String EXTRA_CHEAKCONFIG = "cheak_config";
	/**
	 * Read by showUpdateInfo and UpdateResultListener; showUpdateInfo treats a missing value as
	 * notification.
	 */
	public static final String EXTRA_STYLE = "update_style";
	/** 传入参数键值 */
	public static final String PARAM = "param";
	/** AppKey */
	public static final String EXTRA_APPKEY = "app_id";
	/** 渠道 */
	public static final String EXTRA_CHANNEL = "channel_id";
	/**
	 * Any style other than notification makes showUpdateInfo start the dialog activity directly
	 * instead of posting a notification.
	 */
	public static final String UPDATE_UI_DIALOG = "dialog";
	public static final String UPDATE_UI_NITIFICATION = "notification";
	/** 不显示更新页面 */
	public static final String UPDATE_NONE_UI = "none";
	/** 检测升级 */
	public static final int CHECK_VERSION = 4;

}
