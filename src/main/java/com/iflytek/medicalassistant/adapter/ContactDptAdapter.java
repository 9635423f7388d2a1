/*
 * Shows contact departments as single text rows, labelling the first row as the user's own
 * department and highlighting the one whose selected flag is set. updateChooseState keeps at most
 * one department selected and refreshes the list.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ContactDptAdapter extends AdapterUtil<ContactsInfo> {

    public ContactDptAdapter(Context mContext, List<ContactsInfo> mList, int layoutId) {
        super(mContext, mList, layoutId);
    }

    @Override
    public void convert(ContactsInfo data, ViewHoldUtil viewHold, int position) {
        TextView department = (TextView) viewHold.getView(R.id.tv_dpt_item);

        // Index 0 gets a fixed label no matter what name it stores.
        if (position == 0) {
            department.setText("本科室");
        } else {
            department.setText(data.getDptName());
        }
        if (data.isSelected()) {
            department.setBackgroundColor(mContext.getResources().getColor(R.color.contacts_dpt_selected));
            department.setTextColor(mContext.getResources().getColor(R.color.home_bg_blue));
        } else {
            department.setBackgroundColor(Color.WHITE);
            department.setTextColor(mContext.getResources().getColor(R.color.home_title_black));
        }
    }

    /**
     * 给适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<ContactsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置指定位置部门的选中状态，其余部门取消选中
     */
    public void updateChooseState(int position, boolean isChoose) {
        // A null or empty list, -1 or a position past the end leaves the state untouched and skips
        // the refresh; calling it with isChoose false at a valid position clears every row.
        if (list != null && !list.isEmpty() && position != -1 && position <= (list.size() - 1)) {
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setSelected(isChoose);
                } else {
                    list.get(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
