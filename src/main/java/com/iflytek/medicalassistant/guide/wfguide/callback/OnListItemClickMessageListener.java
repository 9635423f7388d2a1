/*
 * Callback for a list item click, passing the clicked item's position.
 */
package com.iflytek.medicalassistant.guide.wfguide.callback;

/**
 * 列表框的点击事件
 */
public interface OnListItemClickMessageListener {
	void onItemClicked(int position);
}
