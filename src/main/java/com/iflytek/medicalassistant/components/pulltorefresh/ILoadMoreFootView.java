/*
 * Acts as the load-more footer. The cube LoadMoreContainer calls its LoadMoreUIHandler methods as
 * loading starts, finishes, waits or fails. Each call sets the footer's visibility, the spinner's
 * visibility and a status string. Every constructor ends in setupViews, which inflates the footer
 * layout into this view and finds the text and spinner.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.iflytek.medicalassistant.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

/**
 * 自定义上拉加载更多的页面
 *
 * */

public class ILoadMoreFootView extends RelativeLayout implements
        LoadMoreUIHandler {
    private TextView mTextView;
    private SpinKitView spinKitView;

    public ILoadMoreFootView(Context context) {
        this(context, null);
    }

    public ILoadMoreFootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILoadMoreFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ILoadMoreFootView(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViews();
    }

    private void setupViews() {
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_load_more_foot, this);

        mTextView = (TextView) findViewById(R.id.load_more_text_view);
        spinKitView=(SpinKitView)findViewById(R.id.load_more_foot_spin_kit);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {

        setVisibility(View.VISIBLE);
        spinKitView.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.yys_views_load_more_loading);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty,
                             boolean hasMore) {
        // When more data remains, the footer becomes invisible but keeps its space. For example,
        // empty=true with hasMore=false shows the loaded-empty string, while empty=false with
        // hasMore=false shows the no-more string.
        if (!hasMore) {
            // The spinner is hidden for final states and errors. It is made visible again when
            // loading starts.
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
        // The spinner's visibility is left as it was, so after an error or a final state it stays
        // hidden here.
        setVisibility(View.VISIBLE);
        mTextView.setText(R.string.yys_views_load_more_click_to_load_more);
    }

    /**
     * Leaves the footer's own visibility unchanged and only swaps the spinner for the error
     * string.
     */
    public void onLoadError(LoadMoreContainer container, int errorCode,
                            String errorMessage) {
        spinKitView.setVisibility(View.GONE);
        mTextView.setText(R.string.yys_views_load_more_error);
    }
}
