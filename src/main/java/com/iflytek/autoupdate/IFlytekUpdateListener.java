/*
 * Callback through which a version check reports an error code, 0 on success, along with the
 * update info.
 */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
	void onResult(int errorcode, UpdateInfo updateInfo);
}
