package com.iflytek.medicalassistant.ui.home.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label pinned to a corner of another view. The target is wrapped in a FrameLayout
 * that takes its place in the parent, and the badge sits in that frame above it. Hidden until
 * show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(100f);
        setBackground(background);
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, params);
        }
        container.addView(target);
        container.addView(this);
        applyLayoutParams();
    }

    /**
     * Moves the badge to another view, putting the old target back where its frame was.
     */
    public void reApplyTo(View newTarget) {
        FrameLayout container = (FrameLayout) getParent();
        container.removeView(this);
        container.removeView(target);
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(container);
            ViewGroup.LayoutParams params = container.getLayoutParams();
            parent.removeView(container);
            parent.addView(target, index, params);
        }
        applyTo(newTarget);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(lp);
    }
}
