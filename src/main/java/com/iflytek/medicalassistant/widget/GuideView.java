package com.iflytek.medicalassistant.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 首次使用引导：在当前页面上铺一层引导图，点击后移除
 */
public class GuideView {

    public GuideView(Activity activity, int imageResId) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView guideImage = new ImageView(activity);
        guideImage.setImageResource(imageResId);
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decorView.removeView(guideImage);
            }
        });
        decorView.addView(guideImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
