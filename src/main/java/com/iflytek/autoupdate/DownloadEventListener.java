/*
 * Turns download service callbacks into calls on the IFlytekDownloadListener registered for that
 * download's URL. IFlytekUpdate.getDownloadListener finds the listener through the intent's "url"
 * extra, so events for a URL with no registered listener are dropped. Errors become onDownloadEnd
 * with the error code. Events are routed by their intent action, compared ignoring case.
 */
package com.iflytek.autoupdate;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.autoupdate.download.DownloadActions;
import com.iflytek.autoupdate.download.DownloadManager;
import com.iflytek.autoupdate.util.Logger2;

final class DownloadEventListener implements DownloadManager.ServiceLifecycleHelper {
	final IFlytekUpdate updater;

	DownloadEventListener(IFlytekUpdate updater) {
		this.updater = updater;
	}

	@Override
	public void onError(int errorCode, Intent intent) {
		Logger2.error(IFlytekUpdate.TAG, "update donwload error :" + errorCode);
		IFlytekDownloadListener listener = this.updater
				.getDownloadListener(intent);
		// The error code as text also serves as the message, so 20303 is reported with the message
		// "20303".
		String message = "" + errorCode;
		if (listener != null) {
			listener.onDownloadEnd(errorCode, message);
		}
	}

	@Override
	public void onStart(Intent intent) {
	}

	@Override
	public void onDownloadEvent(Intent intent) {
		IFlytekDownloadListener listener = this.updater
				.getDownloadListener(intent);
		if (listener == null) {
			Logger2.info(IFlytekUpdate.TAG, "download listener is null");
			return;
		}
		// An action that matches none of the branches below produces no callback.
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			Logger2.info(IFlytekUpdate.TAG, "download return param is null");
			return;
		}
		if (action.equalsIgnoreCase("com.iflytek.download.started")) {
			Logger2.info(IFlytekUpdate.TAG, "update donwload started");
			listener.onDownloadStart();
		}else if (action.equalsIgnoreCase("com.iflytek.download.running")) {
			// Progress is read from the "download_percent" extra and is 0 when the extra is
			// absent.
			listener.onDownloadUpdate(intent.getIntExtra(
					"download_percent", 0));
		}else if ((action.equalsIgnoreCase("com.iflytek.download.finished"))
				|| (action.equalsIgnoreCase(DownloadActions.ACTION_COMPLETED))
				|| (action.equalsIgnoreCase(DownloadActions.ACTION_SUCCEEDED))
				|| (action.equalsIgnoreCase(DownloadActions.ACTION_ENDED))) {
			Logger2.info(IFlytekUpdate.TAG, "update donwload finished");
			// Any of the four finish actions ends with code 0, and the downloaded file path is
			// passed as the message.
			listener.onDownloadEnd(0, intent.getStringExtra("file_path"));
		}else if ((action.equalsIgnoreCase("com.iflytek.download.removed"))
				|| (action.equalsIgnoreCase("com.iflytek.download.stopped"))) {
			// A removed or stopped download ends with 20303, the value of
			// UpdateErrorCode.EXIST_STOPPED_TASK, and a null message.
			listener.onDownloadEnd(20303, null);
		}
	}
}
