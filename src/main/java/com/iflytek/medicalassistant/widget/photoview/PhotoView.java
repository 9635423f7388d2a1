package com.iflytek.medicalassistant.widget.photoview;

import android.content.Context;

/**
 * 可双击、双指缩放和拖动的图片视图（PhotoView 库）
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
