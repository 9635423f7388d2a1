/*
 * Shows users in a list grouped by the first letter of their sort letters, with a letter header on
 * the first user of each group. It also masks the middle of longer phone numbers. convert asks
 * getSectionForPosition for the row's letter code, then asks getPositionForSection for the first
 * row with that letter. The list is therefore expected to arrive already ordered by sort letters.
 */
package com.iflytek.medicalassistant.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.UserBean;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 通讯录用户列表适配器
 */
public class ContactUserAdapter extends AdapterUtil<UserBean> {
	private Context mContext;

	private List<UserBean> list = null;

	public ContactUserAdapter(Context mContext, List<UserBean> list, int layout) {
		super(mContext, list, layout);
		this.list = list;
		this.mContext = mContext;
	}


	@Override
	public void convert(final UserBean userBean, ViewHoldUtil holder, final int position) {
		//分类
		TextView contactTitle = (TextView) holder.getView(R.id.tv_contacts_title);
		LinearLayout item_layout = (LinearLayout) holder.getView(R.id.ll_contacts_layout);
		//头像
		ImageView contactIcon = (ImageView) holder.getView(R.id.iv_contacts_icon);
		//姓名
		TextView contactName = (TextView) holder.getView(R.id.tv_contacts_name);
		//职务
		TextView contactPost = (TextView) holder.getView(R.id.tv_contacts_post);
		//电话
		TextView contactPhone = (TextView) holder.getView(R.id.tv_contacts_phone);

		// The section is the character code of the first sort letter, so "B" gives 66. The header
		// layout is shown only when this row is the first one found with that letter.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			item_layout.setVisibility(View.VISIBLE);
			contactTitle.setText(list.get(position).getSortLetters());
		} else {
			item_layout.setVisibility(View.GONE);
		}
		contactName.setText(userBean.getRealName());
		contactPost.setText(userBean.getUserTitile());
		if (StringUtils.isEmpty(userBean.getUserTitile())) {
			//没有title的实例 不显示
			contactPost.setVisibility(View.INVISIBLE);
		} else {
			contactPost.setVisibility(View.VISIBLE);
		}
		// Numbers longer than eight characters have indices 3 to 6 replaced, so "12345678901"
		// becomes "123****8901". Shorter or null numbers are shown as they are.
		if (userBean.getPhone() != null && userBean.getPhone().length() > 8) {
			//中间4位替换为****
			StringBuffer sb = new StringBuffer();
			sb.append(userBean.getPhone());
			sb.replace(3, 7, "****");
			contactPhone.setText(sb.toString());
		} else {
			contactPhone.setText(userBean.getPhone());
		}
	}

	public void update(List<UserBean> list) {
		// Both this class's own list and the inherited one are pointed at the new list, because
		// convert and the section lookups read this class's field.
		this.list = super.list = list;
		notifyDataSetChanged();
	}

	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans the rows in order and compares each uppercased first sort letter to the section
		// code. Returns -1 when nothing matches. Every sort string must be non-empty for charAt(0)
		// to succeed.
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
