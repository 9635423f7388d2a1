/*
 * Caches a list item's inflated view and its child views for adapter reuse. getInstance either
 * inflates a new layout and stores the holder as the view's tag, or reads that tag back from a
 * recycled convertView. getView looks each child up once by id and keeps it in a SparseArray.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * @Description：ViewHolder类封装
 */
public class ViewHoldUtil {

	private View mConvertView;

	private SparseArray<View> views;

	private ViewHoldUtil(Context context, int layoutId, ViewGroup parent) {
		views = new SparseArray<>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutid
	 */
	public static ViewHoldUtil getInstance(Context context, View convertView, ViewGroup parent, int layoutid) {
		if (convertView == null) {
			return new ViewHoldUtil(context, layoutid, parent);
		}
		// A recycled convertView must have been created here, or the tag cast fails.
		return (ViewHoldUtil) convertView.getTag();
	}

	/**
	 * 通过viewId获取控件
	 * 
	 * @param viewId
	 */
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}
}
