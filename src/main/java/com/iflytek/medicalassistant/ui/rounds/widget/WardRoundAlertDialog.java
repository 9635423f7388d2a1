/*
 * A centred, full-width ward-round alert dialog built entirely in the constructor through
 * initView, so it is ready to show once constructed. The haveEarPhone flag chooses which of two
 * stacked layouts is brought to the front. The close icon and the confirm button both dismiss it.
 * showDialog and dismissDialog check isShowing first, so repeated calls do nothing.
 */
package com.iflytek.medicalassistant.ui.rounds.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.medicalassistant.R;

/**
 * 查房提示Dialog
 *
 */

public class WardRoundAlertDialog extends Dialog {

	private Context mContext;
	private View dialogView;
	private ImageView mDeleteIcon;
	private Button mIKnowBtn;
	/**
	 * Fixed at construction; it decides which of the two layouts initView brings forward.
	 */
	private boolean haveEarPhone;
	private LinearLayout mSecondlayout;
	private LinearLayout mFirstlayout;
	public WardRoundAlertDialog(Context context,boolean haveEarPhone) {
		super(context, R.style.CustomProgressDialog);
		this.mContext = context;
		this.haveEarPhone = haveEarPhone;
		initView();
	}



	private void initView() {
		dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_ward_round_alert, null);
		this.setContentView(dialogView);
		// The back key can close the dialog, but a tap outside it cannot.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);

		/* 设置Windows属性 */
		Window win = this.getWindow();
		// With no padding and a transparent decor background, only the inflated layout's own
		// background shows, and it spans the full screen width.
		win.getDecorView().setPadding(0, 0, 0, 0);
		win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		win.setAttributes(lp);
		mDeleteIcon = (ImageView) dialogView.findViewById(R.id.iv_alter_dialog_delete);
		mSecondlayout = (LinearLayout) dialogView.findViewById(R.id.ll_alter_dialog_second);
		mFirstlayout = (LinearLayout) dialogView.findViewById(R.id.ll_alter_dialog_first);
		mIKnowBtn = (Button) dialogView.findViewById(R.id.dialog_alter_i_know);

		mDeleteIcon.setOnClickListener(btnOnClickListener);
		mIKnowBtn.setOnClickListener(btnOnClickListener);
		if(haveEarPhone){
			// bringToFront moves the chosen layout to the end of its parent's child order so it
			// draws last; the other layout is not removed or hidden.
			mFirstlayout.bringToFront();
		}else{
			mSecondlayout.bringToFront();
		}
	}

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both ids lead to the same dismissal; a click from any other view is ignored.
			switch (v.getId()) {
				case R.id.iv_alter_dialog_delete:
					dismissDialog();
					break;
				case R.id.dialog_alter_i_know:
					dismissDialog();
					break;
			}
		}
	};
	/**
	 * 显示dialog
	 */
	public void showDialog() {
		if (!this.isShowing()) {
			this.show();
		}
	}

	/**
	 * 关闭dialog
	 */
	public void dismissDialog() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}
}
