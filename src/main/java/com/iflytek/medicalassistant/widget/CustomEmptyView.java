/*
 * Builds an empty-state view, a hint text over a background picture. It can only be created
 * through the nested Builder, which sets the text, its colour and the image, then returns the
 * view.
 */
package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public class CustomEmptyView extends LinearLayout {

    private Context mContext;
    private TextView mHintString;
    private LinearLayout mImageLayout;

    /**
     * Private, so every instance comes from Builder.
     */
    private CustomEmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout and returns this view itself. So the
        // match-parent layout params land on the CustomEmptyView.
        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.xrefreshview_empty_view, this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mHintString = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        mImageLayout = (LinearLayout) emptyView.findViewById(R.id.ll_empty_view);
    }

    public static class Builder{
        private CustomEmptyView mView;

        public Builder(Context context){
            mView = new CustomEmptyView(context);
        }

        public Builder setHintText(String hint){
            mView.mHintString.setText(hint);
            return this;
        }

        public Builder setHintTextColor(int color){
            mView.mHintString.setTextColor(color);
            return this;
        }

        public Builder setPicture(int resId){
            mView.mImageLayout.setBackgroundResource(resId);
            return this;
        }

        /**
         * Ends the builder chain: it invalidates the configured view so it redraws, then returns
         * it.
         */
        public CustomEmptyView invalidat(){
            mView.invalidate();
            return mView;
        }
    }
}
