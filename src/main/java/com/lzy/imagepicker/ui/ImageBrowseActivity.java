/*
 * Full-screen image browser built on the shared preview base class: it keeps the page-count title
 * in step with swiping and closes on a single tap.
 */
package com.lzy.imagepicker.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lzy.imagepicker.R;

public class ImageBrowseActivity extends ImagePreviewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //添加滚动监听
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The title shows a 1-based index, e.g. position 2 in a list of 5 images displays
                // 3 and 5.
                mTitleCount.setText(getString(R.string.preview_image_count, String.valueOf(mCurrentPosition + 1), String.valueOf(mImageItems.size())));
            }
        });
    }

    @Override
    public void onImageSingleTap() {
        finish();
    }


}
