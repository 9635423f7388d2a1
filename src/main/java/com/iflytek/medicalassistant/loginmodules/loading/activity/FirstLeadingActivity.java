/*
 * Shows a five-page introductory pager of full-screen images with a row of indicator dots, then
 * sends the user to the password login screen. onCreate binds the views, fills the shared views
 * list in initPager and hands it to LeadingAdapter, then builds one dot per image in initPoint.
 * Selecting a page enables the matching dot and shows the enter button only on the last page. The
 * enter button and the back key both start PasswordLoginActivity by class name and finish this
 * activity.
 */
package com.iflytek.medicalassistant.loginmodules.loading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.medicalassistant.loginmodules.R;

import java.util.ArrayList;

public class FirstLeadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {

    @BindView(R.id.vp_leading)
    CustomViewPager mViewPager;
    @BindView(R.id.point_layout)
    LinearLayout pointLayput;
    @BindView(R.id.btn_leading_enter)
    Button btn_enter;

    private LeadingAdapter vpAdapter;
    private ArrayList<View> views;

    // 底部小点图片
    private ImageView[] pointViews;
    /**
     * Page images in display order. Their count sets both the number of pages and the number of
     * dots.
     */
    private static final int[] pics = {
            R.mipmap.leading_firsrt_icon, R.mipmap.leading_second_icon,
            R.mipmap.leading_third_icon, R.mipmap.leading_four_icon,
            R.mipmap.leading_fifth_icon};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_lading);
        ButterKnife.bind(this);

        // The list is created before the adapter, which keeps this same list. initPager fills it
        // before setAdapter, so the adapter sees all five pages.
        views = new ArrayList<>();
        // 初始化adpter
        vpAdapter = new LeadingAdapter(views);
        // 初始化Viewpage
        initPager();
        // 初始化底部小点
        initPoint();

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Started by a class-name string, so a renamed or moved login activity is not
                // caught at compile time. It fails only when the button is tapped.
                intent.setClassName(FirstLeadingActivity.this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                FirstLeadingActivity.this.startActivity(intent);
                FirstLeadingActivity.this.finish();
            }
        });

    }

    /**
     * 初始化底部小点
     */
    private void initPoint() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clearing first means a repeat call never leaves extra dots.
        pointLayput.removeAllViews();
        // One dot per entry in pics, so the dots stay matched to the pages built in initPager.
        pointViews = new ImageView[pics.length];
        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i] = new ImageView(this);
            pointViews[i].setLayoutParams(layoutParams);
            pointViews[i].setPadding((int) ScreenUtils.dpToPx(this, 5),
                    (int) ScreenUtils.dpToPx(this, 5),
                    (int) ScreenUtils.dpToPx(this, 5),
                    (int) ScreenUtils.dpToPx(this, 5));
            pointViews[i].setImageResource(R.drawable.first_leading_point_bg);
            pointLayput.addView(pointViews[i]);
            // Only the first dot starts enabled, matching the first page shown on entry.
            if (i == 0) {
                pointViews[0].setEnabled(true);
            } else {
                pointViews[i].setEnabled(false);
            }
        }
    }

    /**
     * 初始化Pager
     */
    private void initPager() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        mViewPager.setAdapter(vpAdapter);
        // This touch listener and onPageScrolled both ask the parent not to intercept, so an
        // enclosing view cannot take the horizontal swipe from the pager.
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int currentPage) {
        // With five pages, page 4 shows the button. Pages 0 to 3 make it INVISIBLE, which still
        // keeps its layout space.
        if (currentPage == views.size() - 1) {
            btn_enter.setVisibility(View.VISIBLE);
        } else {
            btn_enter.setVisibility(View.INVISIBLE);
        }
        // A single dot is left in its initial enabled state.
        if (this.pointViews.length > 1) {
            for (int i = 0; i < pointViews.length; i++) {
                if (i == currentPage) {
                    pointViews[i].setEnabled(true);
                } else {
                    pointViews[i].setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * super is not called, so back opens password login and, like the enter button, finishes
     * this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the pager itself, so swiping keeps working.
        return false;
    }
}
