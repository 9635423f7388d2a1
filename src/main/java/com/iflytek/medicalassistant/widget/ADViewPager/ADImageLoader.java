/*
 * Declares the callback an ADViewPager uses to load a banner image into an ImageView.
 */
package com.iflytek.medicalassistant.widget.ADViewPager;

import android.content.Context;
import android.widget.ImageView;

public interface ADImageLoader {

    void displayImage(Context context, String url, ImageView imageView, int height, int width);

}
