/*
 * Implements ADImageLoader with an empty displayImage, so calls to it leave the ImageView
 * untouched.
 */
package com.iflytek.medicalassistant.widget.ADViewPager;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader implements ADImageLoader {

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int height, int width) {
    }

}
