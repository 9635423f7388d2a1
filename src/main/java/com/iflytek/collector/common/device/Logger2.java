package com.iflytek.collector.common.device;

import android.util.Log;

public class Logger2 {
	private static boolean enabled;
	
	public static void setEnabled(boolean enabled) {
		Logger2.enabled = enabled;
	}
	
    public static void debug(String tag, String msg) {
    	if (enabled)
    		Log.d("iData_" + tag, msg);
    }
    
    public static void debug(String tag, String msg, Throwable e) {
    	if (enabled)
    		Log.d("iData_" + tag, msg, e);
    }
    
    public static void info(String tag, String msg) {
    	if (enabled)
    		Log.i("iData_" + tag, msg);
    }
    
    public static void info(String tag, String msg, Throwable e) {
    	if (enabled)
    		Log.i("iData_" + tag, msg, e);
    }
    
    public static void warn(String tag, String msg) {
    	if (enabled)
    		Log.w("iData_" + tag, msg);
    }
    
    public static void warn(String tag, String msg, Throwable e) {
    	if (enabled)
    		Log.w("iData_" + tag, msg, e);
    }
    
    public static void error(String tag, String msg) {
    	Log.e("iData_" + tag, msg);
    }
    
    public static void error(String tag, String msg, Throwable e) {
    	Log.e("iData_" + tag, msg, e);
    }
}
