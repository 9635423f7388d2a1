/*
 * Frame layout that carries a hidden overlay with two action buttons on top of its own content. A
 * long press toggles the overlay, unless setUnLongClick(true) has blocked it, and then notifies an
 * optional MyLongClickListener. Tapping a button or any part of the overlay hides it again, and
 * button taps are forwarded to a ButtonClickListener. The setters store button labels, which are
 * copied onto the buttons only when the overlay is toggled; changes to background, color, icon and
 * padding take effect at once.
 */
package com.iflytek.medicalassistant.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.util.CommUtil;

public class PatientFrameLayout extends FrameLayout {

    /**
     * Inflated overlay holding both buttons and the background layer; it starts GONE.
     */
    private View mMyLayout;
    private MyLongClickListener mLongClickListener;
    private Context mContext;
    private TextView button_first_imageview;
    private String buttonText1;
    private TextView button_second_imageview;
    private String buttonText2;
    /**
     * When true, the built-in long-press handler consumes the press without showing the overlay or
     * calling the listener.
     */
    private boolean isUnClick = false;
    private ButtonClickListener buttonClickListener;
    private LinearLayout backGroundLayout;

    public PatientFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PatientFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PatientFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PatientFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mMyLayout = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.patient_long_press_atention, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mMyLayout.setLayoutParams(layoutParams);
        mMyLayout.setVisibility(View.GONE);
        // Added in the constructor, so children declared in XML are added after it; showAnimal
        // calls bringToFront to draw it on top of them.
        addView(mMyLayout);
        button_first_imageview = (TextView) mMyLayout.findViewById(R.id.button_text);
        button_second_imageview = (TextView) mMyLayout.findViewById(R.id.button_text_collect);
        backGroundLayout = (LinearLayout) mMyLayout.findViewById(R.id.background_layout);
        button_first_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the overlay before notifying, so the listener sees it already dismissed.
                dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onButton1Click(v);
                }
            }
        });
        button_second_imageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onButton2Click(v);
                }
            }
        });
        mMyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the overlay, even a down event, closes it and is consumed, so
                // touches do not reach the content underneath while it is shown.
                dismiss();
                return true;
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true so the press is still consumed and no click follows.
                if (isUnClick) {
                    return true;
                }
                setBtnText();
                if (mMyLayout.getVisibility() == View.GONE) {
                    showAnimal();
                } else {
                    dismiss();
                }
                if (mLongClickListener != null) {
                    mLongClickListener.onMyLongClick(PatientFrameLayout.this);
                }
                return true;
            }
        });
    }

    /**
     * Toggles the overlay like a long press does, but ignores isUnClick and does not call
     * MyLongClickListener; it returns this for chaining.
     */
    public PatientFrameLayout onLongClick() {
        setBtnText();
        if (mMyLayout.getVisibility() == View.GONE) {
            showAnimal();
        } else {
            dismiss();
        }
        return this;
    }

    /**
     * Labels stay null until their setters run, and the overlay shows the latest values only after
     * this call.
     */
    private void setBtnText() {
        button_first_imageview.setText(buttonText1);
        button_second_imageview.setText(buttonText2);
    }

    public void setUnLongClick(boolean unLongClick) {
        isUnClick = unLongClick;
    }

    public void setText1(String mText) {
        buttonText1 = mText;

    }

    public void setButtonToAttention() {
        button_first_imageview.setBackgroundResource(R.drawable.bg_patient_press_attention);
        button_first_imageview.setTextColor(mContext.getResources().getColor(R.color.white));
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_patient_attention);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size. The 20 dp left and 10 dp right padding leave room for the icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button_first_imageview.setCompoundDrawables(drawable, null, null, null);
        button_first_imageview.setPadding(CommUtil.dip2px(mContext, 20), 0, CommUtil.dip2px(mContext, 10), 0);

    }

    public void setButtonToUnAttention() {
        button_first_imageview.setBackgroundResource(R.drawable.bg_patient_press_unattention);
        button_first_imageview.setTextColor(mContext.getResources().getColor(R.color.patient_label_attention));
        button_first_imageview.setCompoundDrawables(null, null, null, null);
        button_first_imageview.setPadding(0, 0, 0, 0);
    }

    /**
     * true gives the remove-from-collection label and a style with no icon; false gives the
     * collect label with an icon. The label reaches the button on the next toggle.
     */
    public void setButtonIsCollection(boolean attentioned) {
        if (attentioned) {
            buttonText2 = "取消收藏";
            button_second_imageview.setBackgroundResource(R.drawable.bg_patient_press_uncollect);
            button_second_imageview.setTextColor(mContext.getResources().getColor(R.color.color_sign_unnormal_text));
            button_second_imageview.setCompoundDrawables(null, null, null, null);
            button_second_imageview.setPadding(0, 0, 0, 0);
        } else {
            buttonText2 = "收藏";
            button_second_imageview.setBackgroundResource(R.drawable.bg_patient_press_collect);
            button_second_imageview.setTextColor(mContext.getResources().getColor(R.color.white));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_patient_collect);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            button_second_imageview.setCompoundDrawables(drawable, null, null, null);
            button_second_imageview.setPadding(CommUtil.dip2px(mContext, 20), 0, CommUtil.dip2px(mContext, 10), 0);
        }
    }


    public void setTextBackground(Drawable drawable) {
        button_first_imageview.setBackground(drawable);
    }

    /**
     * probity is applied as view alpha to the background layer only, not to the buttons; 0 is
     * fully transparent and 1 is opaque.
     */
    public void setBackground(Drawable drawable, float probity) {
        backGroundLayout.setBackground(drawable);
        backGroundLayout.setAlpha(probity);
    }

    public interface MyLongClickListener {
        void onMyLongClick(PatientFrameLayout patientFrameLayout);
    }

    public void dismiss() {
        dismissAnimal();
    }

    public void setOnlyCollect() {
        button_first_imageview.setVisibility(GONE);
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
    }


    public interface ButtonClickListener {
        void onButton1Click(View v);

        void onButton2Click(View v);
    }


    /**
     * This overload takes a MyLongClickListener and only stores the callback. Calling View's
     * setOnLongClickListener with an OnLongClickListener would replace the built-in toggle
     * handler.
     */
    public void setOnLongClickListener(MyLongClickListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }


    public void showAnimal() {

        // All three animators run together for 200 ms, growing the overlay from 10% to full size
        // while fading it in.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mMyLayout, "scaleY", 0.1f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mMyLayout, "scaleX", 0.1f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mMyLayout, "alpha", 0.0f, 1.0f);
        scaleY.setDuration(200);
        scaleX.setDuration(200);
        alpha.setDuration(200);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleY).with(scaleX).with(alpha);
        animSet.start();
        // The overlay becomes VISIBLE right after the animation starts, and bringToFront raises it
        // above the other children.
        mMyLayout.setVisibility(View.VISIBLE);
        mMyLayout.bringToFront();
    }

    public void dismissAnimal() {
        // Hides the overlay immediately, without a reverse animation.
        mMyLayout.setVisibility(View.GONE);
    }
}
