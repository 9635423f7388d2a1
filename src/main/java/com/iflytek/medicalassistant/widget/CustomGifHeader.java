/*
 * Supplies the pull-to-refresh header that the refresh library drives through IHeaderCallBack: a
 * hint text plus either a still image or a frame animation. The library calls the state methods as
 * the pull goes on. The normal, ready and finish states stop the animation and show the still
 * image, while the refreshing state starts the animation and hides the still image. hide and show
 * toggle the whole header.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.util.LogUtil;

public class CustomGifHeader extends LinearLayout implements IHeaderCallBack {

    private TextView mHintTextView;
    private AnimationDrawable mAnimationDrawable;
    private ImageView mStaticImg;

    public CustomGifHeader(Context context) {
        super(context);
        initView(context);

    }

    public CustomGifHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_header, this);
        mHintTextView = (TextView) findViewById(R.id.tv_custom_head);
        ImageView animationView = (ImageView) findViewById(R.id.animation_iv);
        mStaticImg = (ImageView) findViewById(R.id.iv_custom_head_static);
        // The animation_iv image must hold an AnimationDrawable in the layout, otherwise this cast
        // fails when the header is built.
        mAnimationDrawable = (AnimationDrawable) animationView.getDrawable();
    }

    @Override
    public void onStateNormal() {
        mHintTextView.setText("下拉刷新");
        mAnimationDrawable.stop();
        mAnimationDrawable.setVisible(false, false);
        mStaticImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateReady() {
        mHintTextView.setText("松开刷新数据");
        mAnimationDrawable.stop();
        mAnimationDrawable.setVisible(false, false);
        mStaticImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateRefreshing() {
        mHintTextView.setText("正在刷新");
        mAnimationDrawable.start();
        mAnimationDrawable.setVisible(true, true);
        // INVISIBLE rather than GONE keeps the still image's space, so the header layout does not
        // shift while the animation plays.
        mStaticImg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStateFinish(boolean success) {
        // Uses setText with a resource id, picking the loaded or the load-failed string from the
        // success flag.
        mHintTextView.setText(success ? R.string.xrefreshview_header_hint_loaded
                : R.string.xrefreshview_header_hint_loaded_fail);
        mAnimationDrawable.stop();
        mAnimationDrawable.setVisible(false,false);
        mStaticImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHeaderMove(double offset, int offsetY, int deltaY) {
        LogUtil.e("onHeaderMove", offset + "___" + offsetY + "____" + deltaY);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshTime(long time) {

    }

    @Override
    public int getHeaderHeight() {
        // Returns the measured height, which is 0 until the header has gone through a measure
        // pass.
        return getMeasuredHeight();
    }
}
