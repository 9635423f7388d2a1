/*
 * Runs a one-time, three-page swipe guide and then hands off to the password login screen. On
 * create it writes a set of marker values into ACache, builds one full-screen image page and one
 * indicator dot per entry in pics, and attaches the pager adapter and listeners. Page changes move
 * the enabled dot and show the enter button only on the last page. Both the enter button and the
 * back key open PasswordLoginActivity.
 */
package com.iflytek.medicalassistant.activity.leading;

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
import com.iflytek.medicalassistant.activity.login.PasswordLoginActivity;
import com.iflytek.medicalassistant.components.CustomViewPager;
import com.iflytek.medicalassistant.util.ACache;

import java.util.ArrayList;

/**
 * 首次进入时的引导界面
 */
public class FirstLeadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnTouchListener{
    /**
     * The length of this array sets how many pages and dots exist, and index i is page i and dot i
     * in both initPager and initPoint.
     */
    private static final int[] pics= {R.mipmap.leading_firsrt_icon,R.mipmap.leading_second_icon,R.mipmap.leading_third_icon};
    private ArrayList<View> views;
    private LeadingAdapter vpAdapter;
    private ImageView[] pointViews;

    @ViewInject(id = R.id.btn_leading_enter)
    private Button btn_enter;
    @ViewInject(id = R.id.vp_leading)
    private CustomViewPager mViewPager;
    @ViewInject(id = R.id.point_layout)
    private LinearLayout pointLayput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_lading);
        // These values are written as soon as the guide opens, before any page is viewed, so
        // leaving early still records them.
        ACache.get(this).put("IF_FIRST_LEADING","1");
        ACache.get(this).put("IS_FIRST_LOADING_FOCUS","0");//标签关注的新手引导
        ACache.get(this).put("IS_FIRST_LOADING_DELETE","0");//标签删除的新手引导
        ACache.get(this).put("IS_FIRST_LOADING_BIGBANG","0");//标记拖动的新手引导
        ACache.get(this).put("IS_FIRST_LOADINT_QUOTE_BIGBANG","0");//标记拖动的新手引导从引用中打开
        ACache.get(this).put("IS_FIRST_LOADING_QUOTE_CASE_BIGBANG","0");//病例新手引导从引用中的病例打开
        ACache.get(this).put("IS_FIRST_LOADING_QUOTE_CHECK_BIGBANG","0");//查体新手引导从引用中的病历中打开
        ACache.get(this).put("IS_FIRST_LOADING_QUOTE_MOULD_BIGBANG","0");//模板使用新手引导从引用中的模板下打开
        ACache.get(this).put("IS_FIRST_LOADING_DRAG_SELECT","0");//拖拽组选择新手引导
        // initPager fills views and calls setAdapter before initPoint builds the dots, so the
        // pager has its pages once the activity is shown.
        views=new ArrayList<View>();
        vpAdapter = new LeadingAdapter(views);
        initPager();
        initPoint();
        // This handler starts login without calling finish(), so the guide stays on the back
        // stack, unlike onBackPressed.
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstLeadingActivity.this, PasswordLoginActivity.class));
                overridePendingTransition(R.anim.activity_fade_exit,R.anim.activity_fade_enter);
            }
        });
    }

    //初始化点视图
    private void initPoint() {
        ViewGroup.LayoutParams pointPar=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        pointLayput.removeAllViews();

        int size=pics.length;
        pointViews=new ImageView[size];
        // Only dot 0 starts enabled to match the pager's first page, because onPageSelected sets
        // the dot states only after the page changes.
        for(int i=0;i<size;i++)
        {
            pointViews[i]=new ImageView(this);
            pointViews[i].setLayoutParams(pointPar);
            pointViews[i].setPadding((int)ScreenUtils.dpToPx(this, 5),
                    (int)ScreenUtils.dpToPx(this,5),
                    (int)ScreenUtils.dpToPx(this,5),
                    (int)ScreenUtils.dpToPx(this,5));
            pointViews[i].setImageResource(R.drawable.first_leading_point_bg);
            pointLayput.addView(pointViews[i]);
            if(i==0)
            {
                pointViews[0].setEnabled(true);
            }
            else {
                pointViews[i].setEnabled(false);
            }
        }
    }

    //初始化Pager分页器
    private void initPager() {
        LinearLayout.LayoutParams mParms=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv=new ImageView(this);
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager scrolls, the parent is asked not to take over the touch stream, so a
        // horizontal swipe is not stolen midway.
        mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onPageSelected(int position) {
        // With three images the last index is 2, so the enter button shows only on page 2 and is
        // hidden on pages 0 and 1.
        if (position==views.size()-1){
            btn_enter.setVisibility(View.VISIBLE);
        }else{
            btn_enter.setVisibility(View.INVISIBLE);
        }
        // Exactly one dot, the one at the selected position, ends up enabled; the loop is skipped
        // when there is a single page.
        if(pointViews.length>1)
        {
            for(int i=0;i<pointViews.length;i++)
            {
                if(i==position)
                {
                    pointViews[i].setEnabled(true);
                }
                else {
                    pointViews[i].setEnabled(false);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back goes forward to login and finishes the guide, so it is removed from the back stack.
        startActivity(new Intent(FirstLeadingActivity.this, PasswordLoginActivity.class));
        overridePendingTransition(R.anim.activity_fade_exit,R.anim.activity_fade_enter);
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event unconsumed, so the pager still handles the swipe after
        // the parent is told not to intercept it.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
