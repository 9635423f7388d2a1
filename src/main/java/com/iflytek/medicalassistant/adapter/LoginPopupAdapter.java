/*
 * Shows saved login accounts in a popup list, each with a delete button. A delete removes the
 * account from local storage and from the list, then fires an EventBus event named by mEventMethod
 * with -1 and the removed account.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.dao.UserInfoDao;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 用户登录弹出列表适配器
 *
 */
public class LoginPopupAdapter extends AdapterUtil<UserInfo> {
	private UserInfoDao userInfoDao;
	private String mEventMethod;
	public LoginPopupAdapter(Context mContext, List<UserInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
		userInfoDao = new UserInfoDao(mContext);
	}

	@Override
	public void convert(final UserInfo data, ViewHoldUtil viewHold,
			final int position) {
		TextView userPhone = viewHold.getView(R.id.popup_item_name);
		LinearLayout deleteLayout = viewHold
				.getView(R.id.popup_item_delete_layout);

		userPhone.setText(data.getAppAccount());
		deleteLayout.setOnClickListener(new View.OnClickListener() { //删除数据库中该条数据

					@Override
					public void onClick(View view) {
						// The database row is deleted by phone number, while the event carries the
						// app account.
						String number = data.getUserPhone();
						userInfoDao.deleteUser(number);
						// Uses the position captured when this row was bound. notifyDataSetChanged
						// then rebinds the rows, so the remaining rows get their new positions.
						list.remove(position);
						EventBus.getInstance().fireEvent(mEventMethod, Integer.valueOf(-1), data.getAppAccount());
						notifyDataSetChanged();
					}
				});

	}
	public void update(List<UserInfo> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * If this is never set, a delete fires the event with a null method name.
	 */
	public void setmEventMethod(String mEventMethod) {
		this.mEventMethod = mEventMethod;
	}
}
