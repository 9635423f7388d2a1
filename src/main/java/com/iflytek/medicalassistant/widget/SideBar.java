package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引栏：按住滑动时回调当前字母，并在 setTextView 给出的视图中显示该字母
 */
public class SideBar extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView mTextDialog;
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置索引字母（按列表顺序，重复的只显示一次）
     */
    public void setLetter(List<String> letterList) {
        letters.clear();
        for (String letter : letterList) {
            if (letter != null && !letters.contains(letter)) {
                letters.add(letter);
            }
        }
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.6f));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + itemHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * letters.size());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose && index >= 0 && index < letters.size()) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            if (mTextDialog != null) {
                mTextDialog.setText(letters.get(index));
                mTextDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
