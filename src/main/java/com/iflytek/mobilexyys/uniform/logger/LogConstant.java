/*
 * Builds the default log directory as iflytek/log/app/ under the external storage root, computed
 * when the interface is initialized.
 */
package com.iflytek.mobilexyys.uniform.logger;

import android.os.Environment;

/**
 * 日志常量
 */
public interface LogConstant {
    String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iflytek/";
    /** 日志生成的默认路径 */
    public final static String DEF_LOG_DIR = ROOT + "log/app/";
}
