package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Arrays;

/**
 * 录音波形区域：start 后按 setVolume 传入的音量（0–30）画竖条，stopListening 后停在静线，reset 清空
 */
public class MiniWaveSurface extends SurfaceView {

    private static final int MAX_VOLUME = 30;
    private final int[] volumes = new int[24];
    private int next;
    private boolean listening;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MiniWaveSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3C8CE7"));
    }

    public void init() {
        reset();
    }

    public void start() {
        listening = true;
    }

    public void setVolume(int volume) {
        if (!listening) {
            return;
        }
        volumes[next] = Math.max(0, Math.min(MAX_VOLUME, volume));
        next = (next + 1) % volumes.length;
        draw();
    }

    public void stopListening() {
        listening = false;
        draw();
    }

    public void reset() {
        Arrays.fill(volumes, 0);
        next = 0;
        draw();
    }

    private void draw() {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.getSurface() != null && holder.getSurface().isValid() ? holder.lockCanvas() : null;
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        float barWidth = (float) canvas.getWidth() / volumes.length;
        float middle = canvas.getHeight() / 2f;
        for (int i = 0; i < volumes.length; i++) {
            int volume = listening ? volumes[(next + i) % volumes.length] : 0;
            float half = Math.max(1f, middle * volume / MAX_VOLUME);
            canvas.drawRect(i * barWidth + barWidth / 4, middle - half, (i + 1) * barWidth - barWidth / 4, middle + half, paint);
        }
        holder.unlockCanvasAndPost(canvas);
    }
}
