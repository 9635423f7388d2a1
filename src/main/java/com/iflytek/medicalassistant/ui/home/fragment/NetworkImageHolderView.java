/*
 * Binds one banner page: each String it receives is passed to Glide as an image source and loaded
 * into the ivPost view, using the Context kept at construction.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.iflytek.medicalassistant.R;

public class NetworkImageHolderView extends Holder<String> {
    private ImageView ivPost;
    private Context mContent;
    public NetworkImageHolderView(View itemView, Context context) {
        super(itemView);
        mContent = context;
    }

    @Override
    protected void initView(View itemView) {
        ivPost = itemView.findViewById(R.id.ivPost);
    }

    /**
     * Each call starts a new load into the same ImageView, so a reused page shows the image for
     * the latest data string.
     */
    @Override
    public void updateUI(String data) {
        //这里只是一个简单的图片信息展示
        Glide.with(mContent)
                .load(data)
                .into(ivPost);
    }
}
