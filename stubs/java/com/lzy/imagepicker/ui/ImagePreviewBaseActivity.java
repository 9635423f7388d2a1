/*
 * Stand-in for the picture picker library's ui.ImagePreviewBaseActivity (a modified ImagePicker fork vendored by the maker, not served):
 * pages through the pictures saved under "extra_image_items", starting at "selected_image_position", with "n/total" above them.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImageDataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;

import java.util.List;

public abstract class ImagePreviewBaseActivity extends Activity {
    protected List<String> mImageItems;
    protected int mCurrentPosition;
    protected TextView mTitleCount;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageItems = ImageDataHolder.getInstance().getImages("extra_image_items");
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleCount = new TextView(this);
        mTitleCount.setText(getString(R.string.preview_image_count, String.valueOf(mCurrentPosition + 1), String.valueOf(mImageItems.size())));
        root.addView(mTitleCount);
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePreviewBaseActivity.this);
                if (ImagePicker.getInstance().getImageLoader() != null) {
                    ImagePicker.getInstance().getImageLoader().displayImage(ImagePreviewBaseActivity.this, mImageItems.get(position), image, 0, 0);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageSingleTap();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(mCurrentPosition, false);
        root.addView(mViewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public abstract void onImageSingleTap();
}
