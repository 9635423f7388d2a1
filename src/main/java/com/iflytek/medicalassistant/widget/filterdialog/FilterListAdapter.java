/*
 * Lays out the filter dialog's categories as rows, each with a title and a grid of checkboxes. Row
 * i takes its title from list and its entries from filterItemList.get(i), and wraps them in a new
 * FilterGridAdapter on every bind. Checked state lives in the shared DicInfo objects, so
 * rebuilding the grid adapter keeps the user's choices.
 */
package com.iflytek.medicalassistant.widget.filterdialog;

import android.content.Context;
import android.util.SparseArray;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 筛选列表的通用Adapter
 *
 * @ClassName: FilterListAdapter
 */

public class FilterListAdapter extends AdapterUtil<String> {

    /**
     * Keyed by the same row position as list, so the two must be replaced together, as update
     * does.
     */
    private SparseArray<List<DicInfo>> filterItemList;//具体筛选条件集合

    public FilterListAdapter(Context mContext, List<String> list,
                             SparseArray<List<DicInfo>> filterItemList, int resLayoutId) {
        super(mContext, list, resLayoutId);
        this.filterItemList = filterItemList;
    }

    @Override
    public void convert(String data, ViewHoldUtil viewHold, int position) {
        TextView filterTitle = (TextView) viewHold.getView(R.id.filter_title);
        filterTitle.setText(data);//筛选条件的标题
        GridView filterGridView = (GridView) viewHold.getView(R.id.filter_grid);
        List<DicInfo> dicList = filterItemList.get(position);//具体筛选条件的列表写入筛选条件选择框
        // The category title is the grid's itemTitle, so its selections reach CacheUtil under that
        // title plus the first entry's parent code.
        filterGridView.setAdapter(new FilterGridAdapter(mContext, dicList, data,
                R.layout.filter_grid_type_item));
    }

    public void update(List<String> changedGroupList, SparseArray<List<DicInfo>> changedItemList) {
        this.list = changedGroupList;
        this.filterItemList = changedItemList;
        notifyDataSetChanged();
    }

}
