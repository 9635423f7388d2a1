/*
 * Adapter for the search result list: each row shows the department, a labelled name, the title in
 * parentheses and a labelled phone number with its middle digits masked. ContactsSearchActivity
 * refills its list and passes it to update after each search.
 */
package com.iflytek.medicalassistant.ui.contacts.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 联系人结果列表
 */

public class ContactsSearchAdapter extends AdapterUtil<ContactsInfo.UserBean> {

    public ContactsSearchAdapter(Context mContext, List<ContactsInfo.UserBean> mList, int mItemLayoutId) {
        super(mContext, mList, mItemLayoutId);
    }

     @Override
     public void convert(final ContactsInfo.UserBean data, ViewHoldUtil viewHold, final int position) {

         TextView dpt_tv=(TextView) viewHold.getView(R.id.tv_contacts_search_result_dpt);
         TextView name=(TextView) viewHold.getView(R.id.tv_contacts_result_name);
         TextView post=(TextView) viewHold.getView(R.id.tv_contacts_result_post);
         TextView phone=(TextView) viewHold.getView(R.id.tv_contacts_result_phone);

         dpt_tv.setText(data.getDptName());
         // The labels "姓名: " and "电话: " are prefixed in code rather than in the row layout.
         name.setText("姓名: "+data.getRealName());
         post.setText("("+data.getUserTitile()+")");
         // A number longer than 8 characters has characters 3 to 6 masked, so 13812345678 shows as
         // 138****5678; a shorter or null number is shown as given.
         if (data.getPhone() != null && data.getPhone().length() > 8) {
             StringBuffer sb = new StringBuffer();
             sb.append(data.getPhone());
             sb.replace(3, 7, "****");
             phone.setText("电话: "+ sb.toString());
         } else {
             phone.setText("电话: "+data.getPhone());
         }
     }
    /**
     * 更新数据源
     */
    public void update(List<ContactsInfo.UserBean> list) {
        // Replaces the base list reference and redraws, so the rows follow whatever list the
        // caller passes.
        this.list = list;
        this.notifyDataSetChanged();
    }

}
