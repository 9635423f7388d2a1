/*
 * An input field whose right-hand compound drawable works as a clear button and which can shake
 * with an orange outline. init keeps the right drawable, hides it, and registers the view as its
 * own focus and text listener, so the icon is shown while the field is focused and holds text. A
 * touch released over the icon's area empties the field. setShakeAnimation stores a cyclic
 * translate animation in a static field shared by all instances and sets a flag that makes onDraw
 * paint the outline until the animation ends.
 */
package com.iflytek.medicalassistant.login.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 带清除按钮的自定义输入框
 */
public class ClearEditText extends HWEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private boolean hasFoucs;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The field must be given a right drawable in its attributes or style; it is kept here so
        // it can be put back after being hidden.
        mClearDrawable = getCompoundDrawables()[2];
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set once to the
        // intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Slot 2 is null while the icon is hidden, so taps on the empty right edge never clear
            // the text.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone runs from the drawable's left edge to the inner right padding; e.g.
                // width 300, total right padding 60, right padding 10 gives 240 < x < 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the superclass so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept for onTextChanged, which ignores text changes made while the field is unfocused.
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    protected void setClearIconVisible(boolean visible) {
        // Only the right slot changes; the other three drawables are passed back unchanged.
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Static, so every instance shares one reference; each shakeAnimation call replaces it.
     */
    private static Animation sTranslateAnimation;
    private static Animation sRotateAnimation;

    public void setShakeAnimation() {
        // While this flag is set, onDraw paints the orange outline.
        animStart = true;
        this.startAnimation(shakeAnimation(5));
        this.startAnimation(sTranslateAnimation);
    }

    /*水平抖动效果*/
    public Animation shakeAnimation(int counts) {
        // 左右来回移动
        sTranslateAnimation = new TranslateAnimation(0f, 10f, 0, 0);
        // The cycle interpolator turns the 0 to 10 px move into a sine wave, so counts 5 swings
        // the view between -10 and +10 px five times within 1000 ms.
        sTranslateAnimation.setInterpolator(new CycleInterpolator(counts));
        sTranslateAnimation.setDuration(1000);
        sTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animStart = false;
                // The shared reference is cleared only if no newer shake has replaced it.
                if (sTranslateAnimation == animation) {
                    sTranslateAnimation = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return sTranslateAnimation;
    }

    private boolean animStart = false;
    private Paint mPaint;

    @Override
    protected void onDetachedFromWindow() {
        // Drops the shared reference when this view still holds it as its running animation.
        if (sTranslateAnimation != null && getAnimation() == sTranslateAnimation) {
            sTranslateAnimation = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        if (animStart)
            mPaint.setColor(Color.rgb(255, 120, 0));
        else {
            // When not shaking, the outline is still drawn but invisible.
            mPaint.setColor(Color.TRANSPARENT);
        }
        // Offsetting by the scroll position keeps the outline fixed over the visible area as text
        // scrolls; drawing before super.onDraw puts the text on top.
        canvas.drawRoundRect(new RectF(0 + 2 + getScrollX(), 0 + 2 + getScrollY(), getWidth() - 3 + getScrollX(), getHeight() - 1 + getScrollY()), 3, 3, mPaint);
        super.onDraw(canvas);

    }

}
