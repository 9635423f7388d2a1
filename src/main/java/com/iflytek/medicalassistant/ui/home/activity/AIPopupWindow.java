/*
 * Shows a full-screen popup menu with three entries that slide up from below with a staggered
 * overshoot when opened. Tapping an entry enlarges it, shrinks the other two, then calls that
 * entry's registered listener 300 ms later on the main looper. The dismiss button slides the
 * entries back down in reverse order, and the end of the last hide animation closes the window.
 * Callers must register each listener through its setter before the matching entry can be tapped,
 * and should open the menu with AIWindowShow.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.medicalassistant.R;

public class AIPopupWindow extends PopupWindow implements View.OnClickListener{
	/**
	 * Kept only to build main-looper Handlers for the delayed click callbacks in onClick.
	 */
	private Context context;
	private View aiMenu;

	private LinearLayout voiceReminder;
	private LinearLayout voiceInquiry;
	private LinearLayout zyAssistant;
	private LinearLayout buttonDismiss;

	/**
	 * Created once in initView and reused on every open and close rather than rebuilt each time.
	 */
	private Animation inquiryAnimationShow;
	private Animation zyAnimationShow;
	private Animation reminderAnimationShow;
	private Animation reminderAnimationHide;
	private Animation inquiryAnimationHide;
	private Animation zyAnimationHide;

	/**
	 * The tapped entry plays enlargeAnimation and the other two play narrowAnimation; one narrow
	 * instance runs on two views at once.
	 */
	private Animation enlargeAnimation;
	private Animation narrowAnimation;

	private RelativeLayout aiWindowLayout;

	/**
	 * Each stays null until its setter is called, and the delayed runnable in onClick calls it
	 * without a check, so it must be set before its entry is tapped.
	 */
	private onVoiceReminderClickListener voiceReminderClickListener;
	private onVoiceInquiryClickListener voiceInquiryClickListener;
	private OnZyAssistantClickListener zyAssistantClickListener;

	public interface onVoiceReminderClickListener {
		void onVoiceReminderClick();
	}
	public interface onVoiceInquiryClickListener {
		void onVoiceInquiryClick();
	}
	public interface OnZyAssistantClickListener {
		void onZyAssistantClick();
	}

	public AIPopupWindow(Context context) {
		this.context=context;
		initView(context);
	}
	private void initView(Context context) {
		// Inflated with a null parent, so the popup's size comes from the setWidth and setHeight
		// calls below rather than the layout's root params.
		aiMenu = LayoutInflater.from(context).inflate(R.layout.hide_menu_popupwindow, null);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// With focus and outside touches both off, the close path in this class is the dismiss
		// button and its hide animations.
		setFocusable(false);
		setOutsideTouchable(false);
		setContentView(aiMenu);
		update();

		voiceReminder = (LinearLayout) aiMenu.findViewById(R.id.layout_voice_reminder);
		// Entries start GONE and become VISIBLE in AIWindowShow together with their slide-in
		// animations.
		voiceReminder.setVisibility(View.GONE);
		voiceReminder.setOnClickListener(this);
		voiceInquiry = (LinearLayout) aiMenu.findViewById(R.id.layout_voice_inquiry);
		voiceInquiry.setVisibility(View.GONE);
		voiceInquiry.setOnClickListener(this);
		zyAssistant = (LinearLayout) aiMenu.findViewById(R.id.layout_zy_assistant);
		zyAssistant.setVisibility(View.GONE);
		zyAssistant.setOnClickListener(this);
		buttonDismiss = (LinearLayout) aiMenu.findViewById(R.id.button_dismiss);
		buttonDismiss.setOnClickListener(this);

		enlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.click_enlarge);
		// Fixes the click feedback at 400 ms, whatever duration the animation resource declares.
		enlargeAnimation.setDuration(400);
		narrowAnimation  = AnimationUtils.loadAnimation(context, R.anim.click_narrow);
		narrowAnimation.setDuration(400);

		OvershootInterpolator mOverShootInterpolator = new OvershootInterpolator();

		// Y moves from 1.5 of the view's own height down to 0, so a 100 px tall entry starts 150
		// px low. Durations of 200, 275 and 350 ms make the entries land in the order reminder,
		// inquiry, assistant.
		reminderAnimationShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
		reminderAnimationShow.setInterpolator(mOverShootInterpolator);
		reminderAnimationShow.setDuration(200);

		inquiryAnimationShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
		inquiryAnimationShow.setInterpolator(mOverShootInterpolator);
		inquiryAnimationShow.setDuration(275);

		zyAnimationShow = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF, 0);
		zyAnimationShow.setInterpolator(mOverShootInterpolator);
		zyAnimationShow.setDuration(350);

		// Each hide reverses the slide, from 0 to 1.5 heights down. Fill-after keeps the entry at
		// the lowered position so it does not snap back before the window closes.
		reminderAnimationHide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.5f);
		// Timeline on close: assistant runs from 0 to 200 ms, inquiry from 100 to 300 ms and
		// reminder from 200 to 400 ms. The window is therefore dismissed about 400 ms after the
		// button tap.
		reminderAnimationHide.setDuration(200);
		reminderAnimationHide.setFillEnabled(true);
		reminderAnimationHide.setFillAfter(true);
		reminderAnimationHide.setStartOffset(200);//最后结束的隐藏动画，结束时关闭窗口
		reminderAnimationHide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		inquiryAnimationHide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.5f);
		inquiryAnimationHide.setDuration(200);
		inquiryAnimationHide.setFillEnabled(true);
		inquiryAnimationHide.setFillAfter(true);
		inquiryAnimationHide.setStartOffset(100);

		// With no start offset, the assistant entry is the first to leave.
		zyAnimationHide = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.5f);
		zyAnimationHide.setDuration(200);
		zyAnimationHide.setFillEnabled(true);
		zyAnimationHide.setFillAfter(true);


		aiWindowLayout = (RelativeLayout) aiMenu.findViewById(R.id.layout_AI_menu);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_voice_reminder:
				voiceReminder.startAnimation(enlargeAnimation);
				voiceInquiry.startAnimation(narrowAnimation);
				zyAssistant.startAnimation(narrowAnimation);

				/*
				* 延迟回调，先播放按钮点击动画。
				* */
				Handler handlerVR = new Handler(context.getMainLooper());
				// The 300 ms delay is shorter than the 400 ms enlarge, so the callback fires while
				// the click animation is still playing. These branches do not close the popup.
				long delayVR = 300;
				Runnable runnableVR = new Runnable() {
					@Override
					public void run() {
						voiceReminderClickListener.onVoiceReminderClick();
					}
				};
				handlerVR.postDelayed(runnableVR, delayVR);
				break;
			case R.id.layout_voice_inquiry:
				voiceReminder.startAnimation(narrowAnimation);
				voiceInquiry.startAnimation(enlargeAnimation);
				zyAssistant.startAnimation(narrowAnimation);
				/*
				* 延迟回调，先播放按钮点击动画。
				* */
				Handler handlerVI = new Handler(context.getMainLooper());
				long delayVI = 300;
				Runnable runnableVI= new Runnable() {
					@Override
					public void run() {
						voiceInquiryClickListener.onVoiceInquiryClick();
					}
				};
				handlerVI.postDelayed(runnableVI, delayVI);
				break;
			case R.id.layout_zy_assistant:
				voiceReminder.startAnimation(narrowAnimation);
				voiceInquiry.startAnimation(narrowAnimation);
				zyAssistant.startAnimation(enlargeAnimation);
				/*
				* 延迟回调，先播放按钮点击动画。
				* */
				Handler handlerZA = new Handler(context.getMainLooper());
				long delayZA = 300;
				Runnable runnableZA= new Runnable() {
					@Override
					public void run() {
						zyAssistantClickListener.onZyAssistantClick();
					}
				};
				handlerZA.postDelayed(runnableZA, delayZA);
				break;
			case R.id.button_dismiss:
				// Starts the staggered hide; the window is dismissed only when the reminder hide
				// animation ends.
				dimissHideMenu();
				break;
		}
	}
	/**
	 * Each setter stores a single listener, so a later call replaces the earlier one.
	 */
	public void setOnVoiceReminderClick(onVoiceReminderClickListener listener){
		this.voiceReminderClickListener = listener;
	}
	public void setOnVoiceInquiryClick(onVoiceInquiryClickListener listener) {
		this.voiceInquiryClickListener = listener;
	}
	public void setOnZyAssistantClick(OnZyAssistantClickListener listener) {
		this.zyAssistantClickListener = listener;
	}

	public void AIWindowShow(View parent){
		// Guard against re-showing: a call while the popup is open does nothing.
		if (!isShowing()){
			parent.getLocationOnScreen(new int[2]);
			// Each entry's animation is started before it is made visible and before the window
			// appears, so it is drawn from the offset position on its first frame.
			voiceReminder.startAnimation(reminderAnimationShow);
			voiceReminder.setVisibility(View.VISIBLE);
			voiceInquiry.startAnimation(inquiryAnimationShow);
			voiceInquiry.setVisibility(View.VISIBLE);
			zyAssistant.startAnimation(zyAnimationShow);
			zyAssistant.setVisibility(View.VISIBLE);

			// Placed at 0,0 with no gravity; combined with MATCH_PARENT width and height, the
			// popup covers the parent's window.
			showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
		}
	}


	public void dimissHideMenu() {
		// Does nothing when the popup is not showing, so the dismiss listener in
		// reminderAnimationHide is not triggered.
		if (isShowing()) {
			zyAssistant.startAnimation(zyAnimationHide);
			voiceReminder.startAnimation(reminderAnimationHide);
			voiceInquiry.startAnimation(inquiryAnimationHide);
		}
	}

	public void setRootViewBackGround(Drawable drawable) {
		// Changes the background of the menu's root layout; it works at any time after
		// construction, because that view is looked up in initView.
		aiWindowLayout.setBackground(drawable);
	}
}
