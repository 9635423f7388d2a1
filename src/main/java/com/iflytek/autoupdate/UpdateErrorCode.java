/*
 * Integer result codes passed to update and download listeners: 0 means success, negative values
 * are general failures, and the 20xxx groups cover check, HTTP, download task, storage and file
 * errors. DownloadEventListener reports a removed or stopped download with 20303,
 * EXIST_STOPPED_TASK.
 */
package com.iflytek.autoupdate;

/**
 * 更新错误码
 *
 */
public class UpdateErrorCode {
	public static final int REQUEST_PARAM_ERROR = -2;
	/** 未知错误 */
	public static final int UNKNOWN = -1;
	/** 无需更新 */
	public static final int UPDATE_NONENEED = 20001;

	/**
	 * Part of the 2000x group used for check results, next to UPDATE_NONENEED.
	 */
	public static final int WIFI_CONNECTION = 20002;

	/** 请求超时 */
	public static final int REQUEST_TIMEOUT = 20003;
	/** 请求结果解析出错 */
	public static final int RESPONSE_RESULT_ERROR = 20004;
	/** 数据请求成功 */
	public static final int OK = 0;

	/** 错误的请求 */
	public static final int BAD_REQUEST = 20101;
	/** 网络异常 */
	public static final int NETWORK_EXCEPTION = 20102;
	/** 返回数据异常 */
	public static final int HTTP_DATA_ERROR = 20103;
	/** 重复请求 */
	public static final int DUPLICATE_REQUEST = 20104;
	/** 重定向次数过多 */
	public static final int HTTP_REDIRECT_OVERFLOW = 20105;

	public static final int HTTP_ERROR_BASE = 21000;


	/** 没有网络连接 */
	public static final int NO_CONNECTION = 20301;
	/** 存在运行中的任务 */
	public static final int EXIST_RUNNING_TASK = 20302;
	/** 存在暂停的任务 */
	public static final int EXIST_STOPPED_TASK = 20303;
	/** 任务不存在 */
	public static final int NOT_EXIST_TASK = 20304;
	/** 存在任务 */
	public static final int EXIST_TASK = 20305;
	/** 数据库错误 */
	public static final int DATABASE_ERROR = 20306;
	/** 任务数量达到上限 */
	public static final int TASK_REACH_LIMIT = 20307;
	/** 存在完成的任务 */
	public static final int EXIST_FINISH_TASK = 20308;
	/** 文件MD5验证失败 */
	public static final int CHECK_FILEMD5_FAILURE = 20309;
	/** 缺少必要的权限 */
	public static final int LOST_PERMISSION = 20310;

	/**
	 * 20201 to 20203 cover external storage state and sit apart from the 20211 file group.
	 */
	public static final int SD_NOT_READY = 20201;
	/** 剩余空间不足 */
	public static final int SPACE_NOT_ENOUGH = 20202;
	/** SD只读 */
	public static final int SD_READ_ONLY = 20203;

	/**
	 * 20211 to 20216 cover the file name, lookup, read, write and create failures.
	 */
	public static final int FILE_NAME_INVALID = 20211;
	public static final int FILE_NOT_FOUND = 20212;
	/** 文件为空 */
	public static final int FILE_IS_EMPTY = 20213;
	public static final int FILE_READ_EXCEPTION = 20214;
	public static final int FILE_WRITE_EXCEPTION = 20215;
	/** 创建文件失败 */
	public static final int FILE_CREATE_FAILED = 20216;
}
