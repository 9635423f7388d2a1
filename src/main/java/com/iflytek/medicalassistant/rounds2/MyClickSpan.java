package com.iflytek.medicalassistant.rounds2;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable stretch of text drawn in the given colour, underlined or not; the subclass says what a
 * tap does.
 */
public abstract class MyClickSpan extends ClickableSpan {
    private Context mContext;
    private int mColorRes;
    private boolean mUnderline;

    public MyClickSpan(Context context, int colorRes, boolean underline) {
        this.mContext = context;
        this.mColorRes = colorRes;
        this.mUnderline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(mContext, mColorRes));
        ds.setUnderlineText(mUnderline);
    }
}
