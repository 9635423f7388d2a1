/*
 * Overlays a popup the size of a long-pressed row view, carrying one text button. Tapping the
 * button reports the row position to a registered ButtonClickListener and closes the popup.
 * Tapping the surrounding shade only closes it. The constructor builds the popup once, and
 * showShadeView then sizes and places it over each row it is shown for, storing that row's
 * position for the later callback.
 */
package com.iflytek.medicalassistant.ui.patient.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class LongPressLayout {

	private PopupWindow delPopupWindow;
	private Context mContext;
	private TextView mButton;
	private String text;
	private ButtonClickListener mOnClickListener;
	/**
	 * Row index from the latest showShadeView call; the button passes it to the listener.
	 */
	private int position;

	public LongPressLayout(Context context, String text) {
		mContext = context;
		this.text = text;
		initView();
		mButton.setText(this.text);
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.shade_view, null);
		mButton = (TextView) view.findViewById(R.id.tv_long_press_text);
		FrameLayout shade = (FrameLayout) view.findViewById(R.id.shade);
		delPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		// The popup is focusable and outside-touchable, and a background drawable is set so that
		// touches outside the window can dismiss it.
		delPopupWindow.setOutsideTouchable(true);
		delPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mButton.setOnClickListener(new View.OnClickListener() {
			// 自定义弹出框删除按钮单击事件
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing and the popup stays open.
				if (mOnClickListener != null) {
					mOnClickListener.buttonClick(position);
					dismissWindow();
				}
			}
		});
		shade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				delPopupWindow.dismiss();
			}
		});
	}

	public void dismissWindow() {
		if (delPopupWindow.isShowing()) {
			delPopupWindow.dismiss();
		}
	}

	/**
	 * 长按显示边框
	 */
	public void showShadeView(View parent, int position) {
		this.position = position;
		if (!delPopupWindow.isShowing()) {
			delPopupWindow.setHeight(parent.getHeight());
			delPopupWindow.setWidth(parent.getWidth());
			// Rows taller than 100 px get an 80 px button; a shorter row, say 60 px, gets 60 * 0 =
			// 0.
			if (parent.getHeight() > 100) {
				mButton.setHeight(80);
			} else {
				mButton.setHeight(parent.getHeight() * 0);
			}
			int[] location = new int[2];
			// Window coordinates of the row, so that with NO_GRAVITY the popup's top-left lands on
			// the row's top-left.
			parent.getLocationInWindow(location);
			delPopupWindow.update();
			delPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
		}
	}

	// 自定义回调接口
	public interface ButtonClickListener {
		public void buttonClick(int position);
	}

	/**
	 * 添加监事件
	 *
	 * @param onClickListener
	 */
	public void setButtonClickListener(ButtonClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
}
