/*
 * Closes the update dialog activity when its cancel button is clicked, without starting any
 * download.
 */
package com.iflytek.autoupdate;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final IFlytekUpdateDialog dialog;

	CancelClickListener(IFlytekUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.finish();
	}
}
