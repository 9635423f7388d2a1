/*
 * Draws a row of four rounded boxes with the characters entered so far, fed one at a time by the
 * caller rather than by typing into the TextView. addPwd pushes onto a stack and, when the last
 * box fills, joins the characters and hands the result to OnFinishListener; deletePwd pops the
 * latest one. setPwdError recolors the boxes until reSetView clears the input and restores the
 * normal colors, while reset clears the input only. Every change requests a redraw, and onDraw
 * derives each box and character position from the view width.
 */
package com.iflytek.medicalassistant.rounds.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;

import java.util.Stack;

public class InputPwdView extends TextView {

    // 密码框个数
    private int passwordLength = 4;

    // 边框颜色
    private int borderColor = Color.LTGRAY;
    // 边框宽度
    private int borderWidth = 8;
    // 边框圆角度
    private int borderRadius = 6;
    // 密码字符宽度
    private int passwordWidth = 12;
    // 密码字符颜色
    private int passwordColor = Color.BLACK;

    // 默认分割线宽度
    private int defaultSplitLineWidth = 3;
    //默认内容距边框的距离
    private int defaultContentMargin = 2;

    /**
     * One entry per filled box in entry order; onDraw reads entry i into box i.
     */
    private Stack<String> pwdQuee = new Stack<>();
    private int textLength;
    private Paint borderPaint;
    private Paint passwordPaint;

    /**
     * Fill color of each box's inner rectangle, switched by setPwdError and reSetView.
     */
    private int mContentColor;

    /**
     * Must be set before the last box fills, because addPwd calls it without a null check.
     */
    private OnFinishListener onFinishListener;

    /**
     * Both constructors call init(), which creates the paints that onDraw uses.
     */
    public InputPwdView(Context context) {
        super(context);
        init(context, null);
    }

    public InputPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The same paint draws both the border and the inner fill; onDraw sets its color before
        // each rectangle.
        borderPaint.setStyle(Paint.Style.FILL);


        passwordPaint = new Paint();
        passwordPaint.setAntiAlias(true);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setTextSize(80);
        passwordPaint.setStrokeWidth(passwordWidth);

        mContentColor = getResources().getColor(R.color.white);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewHeight = getHeight();
        int viewWidth = getWidth();

        //每个枚举框的宽度
        int pwdRectWidth = viewWidth / passwordLength;
        //绘制边框和边框内的背景
        for (int i = 0; i < passwordLength; i++) {
            float padding_left = 20;
            float padding_top = 0;
            RectF rectF = new RectF(padding_left + (viewWidth / passwordLength) * i,
                    padding_top,
                    (viewWidth / passwordLength) * (i + 1) - 20,
                    padding_top + viewHeight);
            borderPaint.setColor(borderColor);
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, borderPaint);

            // Inset by defaultContentMargin on every side, so after filling with mContentColor
            // only a 2-pixel rim of borderColor remains visible.
            final RectF contntF = new RectF(rectF.left+defaultContentMargin, rectF.top+defaultContentMargin,
                    rectF.right-defaultContentMargin, rectF.bottom-defaultContentMargin);

            borderPaint.setColor(mContentColor);
            canvas.drawRoundRect(contntF, borderRadius, borderRadius, borderPaint);

        }

        //绘制密码内容
        float topY = viewHeight / 2 + 25;
        // With 100-pixel boxes this is 30, so character i is drawn from x = 30 + 100 * i, e.g. 30
        // and 130.
        float firstPadding = pwdRectWidth / 2 - 20;
        for (int i = 0; i < pwdQuee.size(); i++) {
            float adXFirst = firstPadding + viewWidth*i/passwordLength;
            //绘制字符
            String data = pwdQuee.get(i);

            canvas.drawText("" + data, adXFirst, topY, passwordPaint);
        }
    }

    public void addPwd(String pwd) {
        // Input is ignored once every box is filled.
        final int maxLength = passwordLength;

        textLength = pwdQuee.size();
        if (textLength < maxLength) {
            pwdQuee.add(pwd);

            textLength = pwdQuee.size();
            if (textLength == maxLength) {
                // Joins the entries in order, e.g. "1", "2", "3", "4" becomes "1234".
                StringBuffer pwd2 = new StringBuffer();
                for (String string : pwdQuee) {
                    pwd2.append(string);
                }
                onFinishListener.setOnPasswordFinished(pwd2.toString());
            }
            // postInvalidate may be called off the UI thread, unlike the invalidate calls below.
            postInvalidate();
        }
    }

    public void setPwdError() {
        // These colors stay until reSetView restores the defaults.
        borderColor = getResources().getColor(R.color.ward_round_code_error_rect);
        mContentColor = getResources().getColor(R.color.ward_round_code_error_bg);
        InputPwdView.this.invalidate();
    }

    public void reSetView() {
        if (pwdQuee != null) {
            pwdQuee.clear();
        }
        textLength = 0;
        borderColor = Color.LTGRAY;
        mContentColor =  getResources().getColor(R.color.white);
        InputPwdView.this.invalidate();
    }

    public void deletePwd() {
        if (!pwdQuee.isEmpty()) {
            // Removes the most recently added character.
            pwdQuee.pop();

            textLength = pwdQuee.size();
            if (textLength < 7) {
                InputPwdView.this.invalidate();
            }
        }
    }

    /**
     * Unlike reSetView, this keeps any error colors and leaves textLength as it was.
     */
    public void reset() {
        if (!pwdQuee.isEmpty())
            pwdQuee.clear();
        postInvalidate();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        public void setOnPasswordFinished(String password);
    }
}
