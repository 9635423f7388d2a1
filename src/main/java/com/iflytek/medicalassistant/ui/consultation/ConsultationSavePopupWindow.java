/*
 * Shows a full-screen, dimmed popup with save-draft, submit and cancel actions for a consultation.
 * The one-argument constructor inflates the layout, sets keyboard handling and calls initWidget,
 * which finds the three views, makes cancel dismiss the window, and sets size, background and
 * animation. The two-argument constructor chains to it and then gives save-draft and submit the
 * same caller listener, which can tell them apart by the clicked view.
 */
package com.iflytek.medicalassistant.ui.consultation;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class ConsultationSavePopupWindow extends PopupWindow {
	private View mMenuView;
	private TextView cancel, saveDraft;
	private LinearLayout submitLayout;
	private Context mContext;


	// 不带监听
	public ConsultationSavePopupWindow(Context context) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the root's layout params, so the window size comes
		// from setWidth and setHeight in initWidget.
		mMenuView = inflater.inflate(R.layout.popupwindow_save_consul, null);
		mMenuView.setFocusable(true); // 设置内容视图可获得焦点
		this.setContentView(mMenuView);
		// INPUT_METHOD_NEEDED lets the soft keyboard show with the popup, and ADJUST_RESIZE
		// shrinks the content to fit above it.
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		initWidget(mMenuView);
	}

	// 带监听
	public ConsultationSavePopupWindow(Context context, View.OnClickListener listener) {
		this(context);
		
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Listeners are attached only here, so with the one-argument constructor save-draft and
		// submit react to nothing.
		saveDraft.setOnClickListener(listener);
		submitLayout.setOnClickListener(listener);
	}

	private void initWidget(View view) {
		saveDraft = (TextView) view.findViewById(R.id.save_draft);
		submitLayout = (LinearLayout) view.findViewById(R.id.submit_layout);
		cancel = (TextView) view.findViewById(R.id.cancel);
		// Cancel dismisses in both constructors.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体半透明背景和动画效果
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// The ARGB value has alpha 0xb0 over black, which gives the translucent backdrop that
		// covers the full-screen window.
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.PopupwindowAnimationStyle);
	}
}
