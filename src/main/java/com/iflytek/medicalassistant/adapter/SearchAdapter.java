/*
 * Shows each search item's keyword as a single text row; refresh swaps in a new list and redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class SearchAdapter extends AdapterUtil<SearchItem> {

    public SearchAdapter(Context mContext, List<SearchItem> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(SearchItem data, ViewHoldUtil viewHold, int position) {
        TextView result = (TextView) viewHold.getView(R.id.tv_result);
        result.setText(data.getSearchKeyword());
    }

    /**
     * The given list is used directly, not copied, so the caller's later edits appear after the
     * next redraw.
     */
    public void refresh(List<SearchItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
