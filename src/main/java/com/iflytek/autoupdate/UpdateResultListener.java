/*
 * Default result listener that shows the update prompt after a successful check, unless the update
 * style is none.
 */
package com.iflytek.autoupdate;

final class UpdateResultListener implements IFlytekUpdateListener {
	final IFlytekUpdate updater;

	UpdateResultListener(IFlytekUpdate updater) {
		this.updater = updater;
	}

	@Override
	public void onResult(int errorCode, UpdateInfo info) {
		if (errorCode == 0) {
			String str = this.updater.params
					.get(UpdateConstants.EXTRA_STYLE);
			// Only code 0 with a non-null info shows the prompt; the compare is case-sensitive, so
			// "NONE" still shows it.
			if ((info != null) && (!str.equals(UpdateConstants.UPDATE_NONE_UI))) {
				this.updater.showUpdateInfo(this.updater.context, info);
			}
		}
	}
}
