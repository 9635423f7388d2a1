/*
 * Shows a first-run guide of three swipeable images with a row of indicator dots, leading to
 * password login. onCreate marks the guide as seen, fills the page views and attaches the adapter,
 * then builds one dot per image. The page listener keeps the dots and the enter button in step
 * with the current page. The touch and scroll callbacks ask parent views not to intercept touches,
 * so the pager keeps horizontal swipes.
 */
package com.iflytek.medicalassistant.ui.loading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.ScreenUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.login.LoginCacheUtil;
import com.iflytek.medicalassistant.ui.login.activity.PasswordLoginActivity;

import java.util.ArrayList;

public class FirstLeadingActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnTouchListener {

    @ViewInject(id = R.id.vp_leading)
    private CustomViewPager mViewPager;

    @ViewInject(id = R.id.btn_leading_enter)
    private Button btn_enter;

    @ViewInject(id = R.id.point_layout)
    private LinearLayout pointLayput;

    /**
     * Image resources for the pages. The length of this array also sets the number of dots, so
     * pages and dots stay equal in count.
     */
    private static final int[] pics = {R.mipmap.leading_firsrt_icon,
            R.mipmap.leading_second_icon, R.mipmap.leading_third_icon};

    private LeadingAdapter vpAdapter;

    private ArrayList<View> views;

    private ImageView[] pointViews;//引导页指示点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_lading);

        // The flag is stored as soon as the guide opens. WelcomeActivity therefore skips the guide
        // on later launches, even if the user leaves before the last page.
        LoginCacheUtil.getInstance().setIfFirstLeading("1");

        views = new ArrayList<View>();
        vpAdapter = new LeadingAdapter(views);

        // initPager fills views before it attaches the adapter to the pager.
        initPager();
        initPoint();

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, the enter button does not call finish, so the guide stays on the
                // back stack behind login.
                startActivity(new Intent(FirstLeadingActivity.this, PasswordLoginActivity.class));
                overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
            }
        });
    }

    private void initPoint() {
        ViewGroup.LayoutParams pointPar = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Removes dots left from an earlier call, so calling this again does not add a second row.
        pointLayput.removeAllViews();
        int size = pics.length;
        pointViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            pointViews[i] = new ImageView(this);
            pointViews[i].setLayoutParams(pointPar);
            // Pads each dot by 5 dp on every side, converted to pixels for the current screen.
            pointViews[i].setPadding((int) ScreenUtils.dpToPx(this, 5), (int) ScreenUtils.dpToPx(this, 5),(int) ScreenUtils.dpToPx(this, 5),(int) ScreenUtils.dpToPx(this, 5));

            // Every dot uses the same drawable. Only setEnabled marks which page is shown.
            pointViews[i].setImageResource(R.drawable.first_leading_point_bg);
            //初始化时仅第一个指示点为选中状态
            pointLayput.addView(pointViews[i]);
            if (i == 0) {
                pointViews[0].setEnabled(true);
            } else {
                pointViews[i].setEnabled(false);
            }
        }
    }

    private void initPager() {
        LinearLayout.LayoutParams mParms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParms);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }

        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Runs on every scroll step, so a scrolling ancestor cannot take over a swipe partway
        // through.
        mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        // The enter button appears only on the last page (index 2 of 3). On other pages it is
        // hidden but keeps its space.
        if (position == views.size() - 1) {
            btn_enter.setVisibility(View.VISIBLE);
        } else {
            btn_enter.setVisibility(View.INVISIBLE);
        }

        // With a single page there is nothing to switch, so the dots stay as initPoint set them.
        if (pointViews.length > 1) {
            for (int i = 0; i < pointViews.length; i++) {
                // Lights up the selected point
                if (i == position)
                    pointViews[i].setEnabled(true);
                else
                    // Lights off the non-selection point
                    pointViews[i].setEnabled(false);

            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back opens password login and closes the guide.
        startActivity(new Intent(this, PasswordLoginActivity.class));
        overridePendingTransition(R.anim.activity_fade_exit, R.anim.activity_fade_enter);
        // Removes the guide, so pressing back from login does not return here.
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the pager still handles the touch itself. This call only stops the
        // parent from intercepting it.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

}
