/*
 * Adapter for the department list: convert shows each department name and highlights rows whose
 * ContactsInfo is marked selected. updateChooseState sets the flag on one row and clears it on all
 * others, so at most one row is highlighted.
 */
package com.iflytek.medicalassistant.ui.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 *描述: 通讯录科室列表适配器
 */

public class ContactDptAdapter extends AdapterUtil<ContactsInfo> {

    public ContactDptAdapter(Context mContext, List<ContactsInfo> mList, int mItemLayoutId) {
        super(mContext, mList, mItemLayoutId);
    }

    @Override
    public void convert(ContactsInfo data, ViewHoldUtil viewHold, int position) {
        TextView dpt = (TextView) viewHold.getView(R.id.tv_dpt_item);
        dpt.setText(data.getDptName());
        // A selected row gets the tinted background and blue text; any other row gets a white
        // background and black text.
        if (data.isSelected()){
            dpt.setBackgroundColor(mContext.getResources().getColor(R.color.contacts_dpt_selected));
            dpt.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
        }else {
            dpt.setBackgroundColor(Color.WHITE);
            dpt.setTextColor(mContext.getResources().getColor(R.color.home_title_black));
        }
    }

    /**
     * 更新数据源
     */
    public void update(List<ContactsInfo> list) {
        // Swaps in the new list reference and redraws; selection flags travel with the items.
        this.list = list;
        notifyDataSetChanged();
    }

    //更新选中状态
    public void updateChooseState(int position, boolean isChoose){
        // A null or empty list, -1, or a position past the end returns without touching any flag.
        if (list == null || list.isEmpty() || -1 == position
                || position > list.size() - 1){
            return;
        }
        // For example, position 2 with true selects row 2 and deselects the rest; passing false
        // clears every row.
        for (int i = 0; i < list.size(); i++) {
            if (position == i){
                list.get(i).setSelected(isChoose);
            }else {
                list.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
