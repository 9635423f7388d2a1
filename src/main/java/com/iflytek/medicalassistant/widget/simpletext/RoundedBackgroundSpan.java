/*
 * Draws a span's text over a rounded rectangle, reserving radius pixels of extra width on each
 * side. A background or text colour of 0 skips that drawing step.
 */
package com.iflytek.medicalassistant.widget.simpletext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

class RoundedBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;

    private int radius = 0;
    private int textColor;

    RoundedBackgroundSpan(int color, int radius) {
        this.backgroundColor = color;
        this.radius = radius;
    }

    RoundedBackgroundSpan(int textColor, int bgColor, int radius) {
        this.backgroundColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    /**
     * The width reported here is the text plus the radius padding added on both sides in draw.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int measureText = (int) paint.measureText(text.subSequence(start, end).toString());
        return measureText + radius * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // x is 0 only when the span starts at the left edge of a line. In that case the background
        // and text are shifted right by radius instead of extending left.
        boolean firstLine = x == 0;
        if (backgroundColor != 0) {
            // Assumes the paint is a TextPaint. The inset is one dp rounded, so density 2 gives
            // (int)(2.5) = 2 px.
            int padding = (int) (1 * ((TextPaint) paint).density + 0.5f);
            float textWidth = paint.measureText(text.subSequence(start, end).toString());
            // The rectangle spans one font-spacing height above the descent line, inset by two
            // paddings at the top and one at the bottom.
            int top2 = (int) ((float) bottom - paint.getFontSpacing() - paint.descent()) + padding * 2;
            int bottom2 = bottom - padding;
            // With radius 8 and x = 0, the rectangle runs from 0 to textWidth + 16, matching
            // getSize. With x = 40, it runs from 32 to textWidth + 48.
            int left = (int) (firstLine ? x : x - radius);
            int left2 = firstLine ? radius * 2 : radius;
            int right = (int) (textWidth + x + left2);
            RectF rect = new RectF(left, top2, right, bottom2);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (textColor != 0) {
            float tx = firstLine ? x + radius : x;
            paint.setColor(textColor);
            canvas.drawText(text, start, end, tx, y, paint);
        }
    }
}
