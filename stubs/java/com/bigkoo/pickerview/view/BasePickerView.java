/* Stand-in for com.bigkoo.pickerview.view.BasePickerView of Android-PickerView 2.x (not served): a bottom
 * panel with cancel / title / submit bar, added over the activity's content while shown. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public abstract class BasePickerView {
    protected final Context context;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final TextView btnCancel;
    private final TextView btnSubmit;
    private final TextView tvTitle;
    /** The wheels go in here. */
    protected final LinearLayout wheelsLayout;
    private boolean cancelable;

    public BasePickerView(Context context) {
        this.context = context;
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        btnCancel = barText("取消", pad);
        btnCancel.setId(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvTitle = barText("", pad);
        tvTitle.setId(R.id.tvTitle);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        btnSubmit = barText("确定", pad);
        btnSubmit.setId(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
        bar.addView(btnCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSubmit);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setGravity(Gravity.CENTER);
        panel.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView barText(String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF057DFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Called when the submit button is pressed, before the picker closes. */
    protected abstract void onSubmit();

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShowing()) {
            decorView.removeView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    /** true: a touch outside the panel closes the picker. */
    public void setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleSize(float size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleBlodEnable(boolean bold) {
        tvTitle.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setSubmitCancelColor(int color) {
        btnSubmit.setTextColor(color);
        btnCancel.setTextColor(color);
    }

    public void setSubmitCancelSize(float size) {
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Puts text on the left button, which then runs listener instead of cancelling. */
    public void setLeftText(String text, View.OnClickListener listener) {
        btnCancel.setText(text);
        btnCancel.setOnClickListener(listener);
    }
}
