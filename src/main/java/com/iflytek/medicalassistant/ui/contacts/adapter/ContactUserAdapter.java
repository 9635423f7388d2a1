/*
 * Adapter for the contact list grouped by sort letter. Each row shows its name, title and a masked
 * phone number, and shows a letter header only when it is the first row of its letter group. It
 * keeps its own list reference next to the base class's, and update sets both so the header
 * lookups and getCount use the same data.
 */
package com.iflytek.medicalassistant.ui.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ContactsInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 描述: 通讯录联系人列表适配器
 */

public class ContactUserAdapter extends AdapterUtil<ContactsInfo.UserBean> {

    /**
     * Shadows the base class list, and is read by the section lookups.
     */
    private List<ContactsInfo.UserBean> list;
    private Context mContext;

    public ContactUserAdapter(Context mContext, List<ContactsInfo.UserBean> mList, int mItemLayoutId) {
        super(mContext, mList, mItemLayoutId);
        this.list = mList;
        this.mContext = mContext;
    }

    @Override
    public void convert(ContactsInfo.UserBean data, ViewHoldUtil viewHold, int position) {
        TextView letter = (TextView) viewHold.getView(R.id.tv_contacts_title);
        LinearLayout letterLayout = (LinearLayout) viewHold.getView(R.id.ll_contacts_layout);
        ImageView imageIcon = (ImageView) viewHold.getView(R.id.iv_contacts_icon);
        TextView name = (TextView) viewHold.getView(R.id.tv_contacts_name);
        TextView post = (TextView) viewHold.getView(R.id.tv_contacts_post);
        TextView phone = (TextView) viewHold.getView(R.id.tv_contacts_phone);

        // 根据position获取分类的首字母的ASCII码当做ID
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的第一次出现的位置
        if (position == getPositionForSection(section)) {
            letterLayout.setVisibility(View.VISIBLE);
            letter.setText(list.get(position).getSortLetters());
        } else {
            letterLayout.setVisibility(View.GONE);
        }

        name.setText(data.getRealName());
        post.setText(data.getUserTitile());
        // Numbers longer than 8 characters have characters 3 to 6 replaced, so 13812345678 becomes
        // 138****5678; shorter or null numbers are shown unchanged.
        if (data.getPhone() != null && data.getPhone().length() > 8) {
            StringBuffer sb = new StringBuffer();
            sb.append(data.getPhone());
            sb.replace(3, 7, "****");
            phone.setText(sb.toString());
        } else {
            phone.setText(data.getPhone());
        }

    }

    /**
     * 更新数据源
     */
    public void update(List<ContactsInfo.UserBean> list) {
        // Both references are updated together so that convert, the section lookups and the base
        // count all see the same list.
        this.list = super.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character as an int, without changing its case.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the top and returns the first index whose uppercased first sort letter equals
        // section, or -1 if none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
