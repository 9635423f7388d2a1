package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

/**
 * 斜向显示的文字（水印），绕中心逆时针旋转 30 度
 */
public class RotateTextView extends TextView {

    private static final int DEGREES = -30;

    public RotateTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
