/*
 * Confirm handler of the update dialog: it starts the download described by the dialog's
 * parameters, then closes the dialog.
 */
package com.iflytek.autoupdate;

import android.view.View;

import com.iflytek.autoupdate.download.DownloadManager;
import com.iflytek.autoupdate.util.UpdateParams;

final class ConfirmClickListener implements View.OnClickListener {
	final IFlytekUpdateDialog dialog;
	final UpdateParams params;

	ConfirmClickListener(IFlytekUpdateDialog dialog, UpdateParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onClick(View view) {
		// The dialog activity itself is the Context handed to DownloadManager.getInstance, and the
		// download is requested before finish() is called.
		DownloadManager.getInstance(this.dialog).startDownload(
				this.params);
		this.dialog.finish();
	}
}
