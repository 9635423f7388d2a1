/*
 * Callback that receives the int position of a clicked list item.
 */
package com.iflytek.medicalassistant.guide.oldguide.callback;

public interface OnListItemClickMessageListener {

	public abstract void onItemClicked(int position);
}
