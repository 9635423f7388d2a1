package com.iflytek.medicalassistant.widget.ADViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：图片由 ADImageLoader 加载，底部圆点标出当前页，可定时翻页，点击时回调该页的链接
 */
public class ADViewPager extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicator;
    private List<String> bannerUrl = new ArrayList<>();
    private List<String> bannerHref = new ArrayList<>();
    private ADImageLoader adLoader;
    private OnCurrentPageListener listener;
    private int drawableChecked;
    private int drawableUnchecked;
    private int dotMargin;
    private boolean autoPlay;
    private long interval;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (bannerUrl.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bannerUrl.size());
            }
            postDelayed(this, interval);
        }
    };

    public ADViewPager(Context context) {
        this(context, null);
    }

    public ADViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? drawableChecked : drawableUnchecked);
                }
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
    }

    public ADViewPager setIndicatorDrawableChecked(int resId) {
        drawableChecked = resId;
        return this;
    }

    public ADViewPager setIndicatorDrawableUnchecked(int resId) {
        drawableUnchecked = resId;
        return this;
    }

    public ADViewPager setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public ADViewPager setDotMargin(int margin) {
        dotMargin = margin;
        return this;
    }

    public ADViewPager setIndicatorEnable(boolean enable) {
        indicator.setVisibility(enable ? VISIBLE : GONE);
        return this;
    }

    public ADViewPager setIndicatorGravity(int gravity) {
        indicator.setGravity(gravity);
        return this;
    }

    public ADViewPager setIndicatorBackground(int resId) {
        indicator.setBackgroundResource(resId);
        return this;
    }

    public ADViewPager setIndicatorPadding(int left, int top, int right, int bottom) {
        indicator.setPadding(left, top, right, bottom);
        return this;
    }

    public ADViewPager setBannerUrl(List<String> urls) {
        bannerUrl = urls;
        return this;
    }

    public ADViewPager setBannerHref(List<String> hrefs) {
        bannerHref = hrefs;
        return this;
    }

    public ADViewPager setADLoader(ADImageLoader loader) {
        adLoader = loader;
        return this;
    }

    public void addADViewPagerListener(OnCurrentPageListener listener) {
        this.listener = listener;
    }

    /**
     * 建立各页与圆点，自动播放时每 interval 毫秒翻到下一页（末页之后回到首页）
     */
    public ADViewPager startPlay(long interval) {
        this.interval = interval;
        indicator.removeAllViews();
        for (int i = 0; i < bannerUrl.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == 0 ? drawableChecked : drawableUnchecked);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bannerUrl.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (adLoader != null) {
                    adLoader.displayImage(getContext(), bannerUrl.get(position), imageView, getHeight(), getWidth());
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClickPage(bannerHref, bannerUrl, position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        removeCallbacks(playTask);
        if (autoPlay) {
            postDelayed(playTask, interval);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    public interface OnCurrentPageListener {
        void onClickPage(List<String> bannerHref, List<String> bannerUrl, int position);

        void onPageSelected(int index);
    }
}
