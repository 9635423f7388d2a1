/*
 * Supplies a push device id; getPushDid ignores its context and returns an empty string.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;

public class PushUtil {
	public static String getPushDid(Context context) {
		return "";
	}
}
