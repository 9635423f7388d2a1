/*
 * Grid adapter for DicInfo entries whose convert binds nothing, so each cell shows only its
 * inflated layout; update swaps in a new list and refreshes the grid.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;

import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class QuoteHotSearchGridAdapter extends AdapterUtil<DicInfo> {

    public QuoteHotSearchGridAdapter(Context mContext, List<DicInfo> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(DicInfo data, ViewHoldUtil viewHold, int position) {
    }

    public void update(List<DicInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
