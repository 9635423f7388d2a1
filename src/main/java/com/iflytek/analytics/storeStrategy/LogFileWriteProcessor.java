/*
 * Appends text entries to files in the external storage root, gated by two flags that stay off
 * until initLogFile sets them. getInstance hands out one shared instance whose flags every caller
 * sees, though the public constructor can still create separate ones. Each write opens the file
 * with RandomAccessFile, seeks to its end, writes CRLF and then the text, and closes it. The
 * named-file and crash variants first call checkLogFileExists, which deletes and recreates the
 * file, so after such a call the file holds only that entry. Failures are logged through UnicLog
 * and never thrown to the caller.
 */
package com.iflytek.analytics.storeStrategy;

import android.os.Environment;

import com.iflytek.analytics.logger.UnicLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 日志写入文件
 */
public class LogFileWriteProcessor {

	private static LogFileWriteProcessor mLogFileWriteProcessor;
	/**
	 * Resolved once at class load; the trailing slash lets file names be concatenated directly.
	 */
	private static String LOG_FILE_PATH = Environment.getExternalStorageDirectory().getPath()+"/";
	private static String LOG_FILE_NAME = "medOperateLog.txt";
	/**
	 * Both default to false, so every write method returns at once until initLogFile enables it.
	 */
	private boolean isLogRecordRequired = false, isCrashLogRecordRequired = false;
	

	public LogFileWriteProcessor() {

	}

	public static LogFileWriteProcessor getInstance() {
		// Locking on the class means concurrent first calls create one instance; every call pays
		// for the lock.
		synchronized(LogFileWriteProcessor.class) {
			if (mLogFileWriteProcessor == null) {
				mLogFileWriteProcessor = new LogFileWriteProcessor();
			}
		}
		return mLogFileWriteProcessor;
	}
	
	/**
	 * 初始化日志文件相关信息
	 * @param isLogRecord 日常日志的开关状态 true 则日志记录，反之----
	 * @param isCrashLogRecord 奔溃日志的开关状态 true 则日志记录，反之----
	 */
	public void initLogFile(boolean isLogRecord, boolean isCrashLogRecord) {
		isLogRecordRequired = isLogRecord;
		isCrashLogRecordRequired = isCrashLogRecord;
	}

	/**
	 * 检查文件是否存在，不存在则创建，存在则删除重建
	 * @param filePath 文件路径
	 */
	public void checkLogFileExists(String filePath) {
		try {
			File file = new File(filePath);
			// An existing file is deleted and recreated empty; the boolean results of delete and
			// createNewFile are ignored.
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			} else {
				file.createNewFile();
			}
		} catch (Exception e) {
			UnicLog.log(filePath+"log file create failed: "+e.getMessage());
		}
	}
	

	/**
	 * 将日志写到SDCard的medOperateLog.txt文件中
	 * @param logText 写入的内容
	 */
	public void logWriteToFile(String logText) {
		if(!isLogRecordRequired)
			return;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(LOG_FILE_PATH + LOG_FILE_NAME, "rw");
			// Seeking to the length makes the write append; because CRLF comes first, the file
			// starts with an empty line.
			raf.seek(raf.length());
			raf.write("\r\n".getBytes());
			// getBytes with no argument encodes with the platform default charset.
			raf.write(logText.getBytes());
			raf.close();
		} catch (Exception e) {
			UnicLog.log("log write failed: " + e.getMessage());
			try {
				// Only the failure path closes here; on success the file was already closed inside
				// the try.
				if(raf != null)
					raf.close();
			} catch (IOException e1) {
				UnicLog.log("log file close failed: " + e1.getMessage());
			}
		}
	}

	public void logWriteToFile(String logText, String logFileName) {
		if(!isLogRecordRequired)
			return;
		String logFilePath = LOG_FILE_PATH + logFileName;
		// Because this empties the file, the entry written below is the only content afterwards.
		checkLogFileExists(logFilePath);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(logFilePath, "rw");
			raf.seek(raf.length());
			raf.write("\r\n".getBytes());
			raf.write(logText.getBytes());
			raf.close();
		} catch (Exception e) {
			UnicLog.log("log write failed: " + e.getMessage());
			try {
				if(raf != null)
					raf.close();
			} catch (IOException e1) {
				UnicLog.log("log file close failed: " + e1.getMessage());
			}
		}
	}
	/**
	 * 将异常信息保存到IafLog.txt文件中
	 * @param logText 写入的内容
	 */
	public void crashLogWriteToFile(String logText) {
		if(!isCrashLogRecordRequired)
			return;
		// Fixed file name, gated by the crash flag rather than the daily-log flag.
		String logFilePath = LOG_FILE_PATH + "IafLog.txt";
		checkLogFileExists(logFilePath);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(logFilePath, "rw");
			raf.seek(raf.length());
			raf.write("\r\n".getBytes());
			raf.write(logText.getBytes());
			raf.close();
		} catch (Exception e) {
			UnicLog.log("crash log write failed: " + e.getMessage());
			try {
				if(raf != null)
					raf.close();
			} catch (IOException e1) {
				UnicLog.log("crash log file close failed: " + e1.getMessage());
			}
		}
	}
}
