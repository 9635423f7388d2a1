package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 录音波形区域
 */
public class MiniWaveSurface extends SurfaceView {

    public MiniWaveSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
