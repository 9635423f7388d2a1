package com.iflytek.medicalassistant.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * BasePtrLoadMoreAdapter 的通用列表项
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
