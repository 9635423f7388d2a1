/*
 * Bottom-anchored confirmation dialog for deleting a device, with subclasses supplying
 * onDeleteClick and onCancelClick. showdeviceDialog stores the row position and writes the
 * message, and a tap on delete hands that stored position back to onDeleteClick. Neither click
 * closes the dialog by itself; callers close it with dismissdeviceDialog.
 */
package com.iflytek.medicalassistant.p_check.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;

public abstract class DeviceDeleteDialog extends Dialog {
	private Context mContext;

	private View contentView;
	private LinearLayout deviceDeleteLayout;
	private LinearLayout deviceCancelLayout;

	private TextView deviceTextView;
	private TextView deleteTextView;

	/**
	 * Row index recorded by showdeviceDialog and passed back to onDeleteClick.
	 */
	private int position;

	public DeviceDeleteDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_filter_device_delete, null);
		// The content must be set before initView, whose findViewById calls search this layout.
		setContentView(contentView);
		initView();

	}

	private void initView() {
		// Zero padding, a transparent background, full width, content height and bottom gravity
		// together make the dialog span the screen width at the bottom.
		Window d = getWindow();
		d.getDecorView().setPadding(0, 0, 0, 0);
		d.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		WindowManager.LayoutParams lp = d.getAttributes();
		/*设置宽度充满屏幕*/
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		d.setAttributes(lp);
		deviceDeleteLayout = (LinearLayout) findViewById(R.id.layout_device_delete);
		deviceCancelLayout = (LinearLayout) findViewById(R.id.layout_device_cancel);
		deviceTextView = (TextView) findViewById(R.id.patient_filter_title);
		deleteTextView = (TextView) findViewById(R.id.tv_device_delete);

		deviceDeleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onDeleteClick(position);
			}
		});

		deviceCancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCancelClick();
			}
		});

	}

	public void showdeviceDialog(int position,String hospitalName,String deviceName) {
		this.position = position;
		// Guarding show lets repeated calls update the position and text of an already open
		// dialog.
		if (!isShowing()) {
			show();
		}
		deviceTextView.setText("删除后，在"+hospitalName+"的"+deviceName+"登录需要重新激活");
	}

	public void dismissdeviceDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Replaces the message and the button label; a later showdeviceDialog call overwrites the
	 * message again but not the button label.
	 */
	public void setDeviceTextView(String content,String buttonString) {
		deviceTextView.setText(content);
		deleteTextView.setText(buttonString);
	}
	public abstract void onDeleteClick(int position);

	public abstract void onCancelClick();

}
