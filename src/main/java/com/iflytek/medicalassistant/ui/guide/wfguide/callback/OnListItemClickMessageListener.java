/*
 * Callback for a tap on a list row, given its adapter position.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.callback;

/**
 * Description : 创建回调所需要的接口
 */

public interface OnListItemClickMessageListener {
    void onItemClicked(int position);
}
