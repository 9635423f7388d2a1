/*
 * Footer for a cube-views load-more list that shows a spinner and a status text. It switches them
 * as the container reports the loading, finished, waiting and error states. Every constructor
 * inflates the same layout into this RelativeLayout, so both child views exist before any callback
 * runs.
 */
package com.widget.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 加载更多的底部
 */

public class ILoadMoreFootView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView mTextView;
    private SpinKitView spinKitView;

    public ILoadMoreFootView(Context context) {
        super(context, null);
        setupViews();
    }

    public ILoadMoreFootView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setupViews();
    }

    public ILoadMoreFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    @TargetApi(21)
    public ILoadMoreFootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    private void setupViews() {
        // Inflating with this as parent attaches the children directly, so findViewById finds
        // them; a layout missing either id leaves a null field.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_foot, this);
        mTextView = (TextView) findViewById(R.id.load_more_text_view);
        spinKitView = (SpinKitView) findViewById(R.id.load_more_foot_spin_kit);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        // Brings back the spinner that onLoadFinish or onLoadError may have hidden.
        setVisibility(View.VISIBLE);
        spinKitView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.yys_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // When more data exists, the footer goes INVISIBLE but keeps its space. Otherwise it stays
        // shown with the spinner off; for example, empty=true and hasMore=false shows the
        // loaded-empty text.
        if (!hasMore) {
            spinKitView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
            if (empty) {
                mTextView.setText(R.string.yys_views_load_more_loaded_empty);
            } else {
                mTextView.setText(R.string.yys_views_load_more_loaded_no_more);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // Leaves the spinner's visibility as it was and changes only the text.
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.yys_views_load_more_click_to_load_more);
    }

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        // Leaves the footer's own visibility unchanged, so the error text appears only if the
        // footer is already visible.
        spinKitView.setVisibility(View.GONE);
        mTextView.setText(R.string.yys_views_load_more_error);
    }

}
