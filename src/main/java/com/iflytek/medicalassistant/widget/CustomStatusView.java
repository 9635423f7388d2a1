package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 提交状态图标：加载中为转动的圆弧，成功为圆圈加对勾，失败为圆圈加叉
 */
public class CustomStatusView extends View {

    private static final int LOADING = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int status = LOADING;
    private int startAngle;

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void loadLoading() {
        status = LOADING;
        invalidate();
    }

    public void loadSuccess() {
        status = SUCCESS;
        invalidate();
    }

    public void loadFailure() {
        status = FAILURE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float pad = paint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - pad;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (status == LOADING) {
            paint.setColor(Color.parseColor("#3399ff"));
            canvas.drawArc(oval, startAngle, 270, false, paint);
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(16);
        } else if (status == SUCCESS) {
            paint.setColor(Color.parseColor("#33aa55"));
            canvas.drawArc(oval, 0, 360, false, paint);
            canvas.drawLine(cx - r / 2, cy, cx - r / 8, cy + r / 3, paint);
            canvas.drawLine(cx - r / 8, cy + r / 3, cx + r / 2, cy - r / 3, paint);
        } else {
            paint.setColor(Color.parseColor("#dd3333"));
            canvas.drawArc(oval, 0, 360, false, paint);
            canvas.drawLine(cx - r / 3, cy - r / 3, cx + r / 3, cy + r / 3, paint);
            canvas.drawLine(cx + r / 3, cy - r / 3, cx - r / 3, cy + r / 3, paint);
        }
    }
}
