/*
 * Activity showing the update prompt built by IFlytekUpdate.showUpdateInfo. onCreate resolves its
 * layout and view ids by name through ResourceHelper, rebuilds UpdateParams from the serialized
 * string extra, and wires confirm to ConfirmClickListener and cancel to CancelClickListener. It
 * also clears the update notification posted under UPDATE_NOTIFY_ID.
 */
package com.iflytek.autoupdate;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.autoupdate.util.ResourceHelper;
import com.iflytek.autoupdate.util.UpdateParams;

public class IFlytekUpdateDialog extends Activity {
	public static final String IS_SHOW_ALERT_FLAG = "IS_SHOW_ALERT_FLAG";
	public static final String KEY_EXTRA_PARAM = "update_param";
	public static final String KEY_UPDATE_CONTENT = "update_content";
	public static final int UPDATE_NOTIFY_ID = 11034;
	private TextView titleView;
	private TextView contentView;
	private RelativeLayout sureButton;
	private RelativeLayout cancelButton;
	private ResourceHelper resources;

	/**
	 * Views are found by resource name, so the layout must define iflytek_update_title,
	 * iflytek_update_content, ifltek_sure and ifltek_cancel; the title text comes from the params'
	 * "title" entry.
	 */
	private void showUpdate(String content, UpdateParams params) {
		this.titleView = ((TextView) findViewById(this.resources
				.getId("iflytek_update_title")));
		this.titleView.setText(params.get("title"));
		this.contentView = ((TextView) findViewById(this.resources
				.getId("iflytek_update_content")));
		this.contentView.setText(content);
		this.sureButton = ((RelativeLayout) findViewById(this.resources
				.getId("ifltek_sure")));
		this.sureButton.setOnClickListener(new ConfirmClickListener(this,
				params));
		this.cancelButton = ((RelativeLayout) findViewById(this.resources
				.getId("ifltek_cancel")));
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ResourceHelper is obtained before setContentView, which must run before showUpdate's
		// findViewById calls can find anything.
		this.resources = ResourceHelper.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(this.resources.getLayout("autoupdate_dialog_layout"));
		Intent intent = getIntent();
		UpdateParams params = new UpdateParams();
		intent.removeExtra(IS_SHOW_ALERT_FLAG);
		String content = intent.getStringExtra(KEY_UPDATE_CONTENT);
		// The extra holds UpdateParams.toString() from showUpdateInfo, so the confirm button gets
		// the url, md5 and type to download.
		params.parse(intent.getStringExtra(KEY_EXTRA_PARAM));
		// The notification is cancelled whether the dialog was opened from it or started directly.
		showUpdate(content, params);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(UPDATE_NOTIFY_ID);
	}
}
