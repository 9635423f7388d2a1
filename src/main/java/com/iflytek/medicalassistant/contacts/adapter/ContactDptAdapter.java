/*
 * Binds department entries to rows of text and keeps at most one of them marked as chosen. convert
 * paints each row from its bean's selected flag. updateChooseState rewrites those flags across the
 * whole list and then refreshes, so the highlight follows the data rather than the view.
 */
package com.iflytek.medicalassistant.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 通讯录科室列表适配器
 */
public class ContactDptAdapter extends AdapterUtil<ContactsInfo.DptBean> {

	public ContactDptAdapter(Context mContext, List<ContactsInfo.DptBean> list, int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(ContactsInfo.DptBean dptBean, ViewHoldUtil holder, int position) {
		TextView item_dptName = (TextView) holder.getView(R.id.tv_dpt_item);
		item_dptName.setText(dptBean.getDptName());
		// Both branches set the colors because recycled row views still carry the previous row's
		// background and text color.
		if(dptBean.isSelected()) {
			item_dptName.setBackgroundColor(mContext.getResources().getColor(R.color.line_summary));
			item_dptName.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
		} else {
			item_dptName.setBackgroundColor(Color.WHITE);
			item_dptName.setTextColor(mContext.getResources().getColor(R.color.home_title_black));
		}
	}

	public void update(List<ContactsInfo.DptBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	//更改科室列表中选择的状态
	public void updateChooseState(int position, boolean flag) {
		// Only a position from 0 to size minus one changes anything. Otherwise the flags are left
		// as they are and no refresh happens.
		if(null != list && !list.isEmpty() && -1 != position && position <= list.size() -1) {
			// For example, with five departments, position 2 and flag true selects item 2 and
			// clears the other four. Flag false clears all five.
			for (int i = 0; i < list.size(); i++) {
				if(position == i) {
					list.get(i).setSelected(flag);
				} else {
					list.get(i).setSelected(false);
				}
			}
			notifyDataSetChanged();
		}
	}
}
