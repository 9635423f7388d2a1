/*
 * Shows contact search results in a RecyclerView, one row per user with department, name, title
 * and a partly masked phone number. The whole list is replaced through update. Rows are inflated
 * from one layout and bound by position. A tap on a row's root layout is passed to an optional
 * OnItemClickListener together with that row's position.
 */
package com.iflytek.medicalassistant.contacts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录查找结果适配器
 */
public class ContactsSearchAdapter extends RecyclerView.Adapter<ContactsSearchAdapter.MyViewHolder> {
	/**
	 * Starts empty, but the constructor and update assign whatever list the caller passes.
	 * getItemCount then needs that list to be non-null.
	 */
	private List<UserBean> data = new ArrayList<>();
	private Context context;
	private OnItemClickListener mOnItemClickListener;

	class MyViewHolder extends RecyclerView.ViewHolder{
		TextView dpt;
		TextView name;
		TextView post;
		TextView phone;
		RelativeLayout root;

		public MyViewHolder(View view) {
			super(view);
			dpt = (TextView) view.findViewById(R.id.tv_contacts_search_result_dpt);
			name = (TextView) view.findViewById(R.id.tv_contacts_result_name);
			post = (TextView) view.findViewById(R.id.tv_contacts_result_post);
			phone = (TextView) view.findViewById(R.id.tv_contacts_result_phone);
			root = (RelativeLayout) view.findViewById(R.id.rl_root);
		}
	}

	public ContactsSearchAdapter(Context context, List<UserBean> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Swaps in the caller's list reference rather than a copy, then redraws every row.
	 */
	public void update(List<UserBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching lets the view take the parent's layout
		// params while the RecyclerView attaches it itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_search_result, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		holder.dpt.setText(data.get(position).getDptName());
		holder.name.setText(data.get(position).getRealName());
		holder.post.setText(data.get(position).getUserTitile());
		// Uses the same masking as the user list: more than eight characters turns indices 3
		// through 6 into four asterisks, so "12345678901" shows as "123****8901".
		if (data.get(position).getPhone() != null && data.get(position).getPhone().length() > 8) {
			//中间4位替换为****
			StringBuffer sb = new StringBuffer();
			sb.append(data.get(position).getPhone());
			sb.replace(3, 7, "****");
			holder.phone.setText(sb.toString());
		} else {
			holder.phone.setText(data.get(position).getPhone());
		}
		// A fresh click listener is set on each bind so a recycled row reports the position it now
		// shows. With no listener registered, a tap does nothing.
		holder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果设置了回调，则设置点击事件
				if(mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * 定义回调接口
	 */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	/**
	 * Can be called before or after rows are bound, because the click handler reads this field at
	 * tap time.
	 */
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
}
