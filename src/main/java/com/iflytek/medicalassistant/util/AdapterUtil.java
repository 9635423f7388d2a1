package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每项用 layoutId 布局，由子类在 convert 中填充
 */
public abstract class AdapterUtil<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list;
    protected int layoutId;

    public AdapterUtil(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoldUtil holder = ViewHoldUtil.getInstance(mContext, convertView, parent, layoutId);
        convert(getItem(position), holder, position);
        return holder.getConvertView();
    }

    public abstract void convert(T item, ViewHoldUtil holder, int position);
}
