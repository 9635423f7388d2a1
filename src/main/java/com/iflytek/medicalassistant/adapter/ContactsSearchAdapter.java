/*
 * Shows each contact found by a search as one row with its department, name, title in parentheses
 * and phone, adding fixed labels before name and phone. update replaces the row list by reference
 * and redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ContactsSearchAdapter extends AdapterUtil<ContactsInfo.UserBean> {


    public ContactsSearchAdapter(Context mContext, List<ContactsInfo.UserBean> list, int layoutId) {
        super(mContext, list, layoutId);

    }

    @Override
    public void convert(final ContactsInfo.UserBean data, ViewHoldUtil viewHold, final int position) {
        TextView dpt = (TextView) viewHold.getView(R.id.tv_contacts_search_result_dpt);
        TextView name = (TextView) viewHold.getView(R.id.tv_contacts_result_name);
        TextView post = (TextView) viewHold.getView(R.id.tv_contacts_result_post);
        TextView phone = (TextView) viewHold.getView(R.id.tv_contacts_result_phone);
        dpt.setText(data.getDptName());
        // String concatenation turns a null field into the text null, so a missing title shows as
        // "(null)".
        name.setText("姓名: " + data.getRealName());
        post.setText("(" + data.getUserTitile() + ")");
        phone.setText("电话: " + data.getPhone());

    }

    /**
     * 给适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<ContactsInfo.UserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
