/*
 * Binds a list of QuoteMouldInfo records to swipe-to-reveal rows. Each row shows the record's case
 * name, an optional checkbox, and two revealed buttons for single and batch delete.
 * setShowCheckBox switches between two modes. In normal mode a row tap notifies
 * MyItemClickListener, uploads a click log and opens MouldManageActivity for that record; in
 * checkbox mode a tap toggles the record's checked flag and reports it through
 * ButtonListener.updateCount. At most one row stays revealed at a time, tracked in
 * mTagIItemFrameLayout, and scrolling dismisses it.
 */
package com.iflytek.medicalassistant.modules.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.modules.activity.MouldManageActivity;
import com.iflytek.medicalassistant.modules.bean.QuoteMouldInfo;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

import java.util.List;

public class MouldManageListAdapter extends RecyclerView.Adapter<MouldManageListAdapter.MyViewHolder> {
	
	private List<QuoteMouldInfo> quoteMouldInfoList;
	/**
	 * True while in batch-select mode; besides showing checkboxes it also blocks the long-press
	 * reveal of the delete buttons.
	 */
	private boolean isShowCheckBox = false;
	
	private MyItemClickListener mMyItemClickListener;
	/**
	 * Set by listviewScroll; while true, each row bound is dismissed so recycled rows never appear
	 * already revealed.
	 */
	private boolean isScroll = false;
	/**
	 * The row whose buttons were last revealed by long press; null until the first long press.
	 */
	private IItemFrameLayout mTagIItemFrameLayout;
	private ButtonListener buttonListener;
	private Context context;
	/**
	 * When false, long press never reveals the delete buttons, whatever the mode.
	 */
	private boolean isDeleteAble;

	public interface MyItemClickListener {
		public void itemClick(int position);
	}

	public interface ButtonListener {
		void showEditLayout();

		void deleteMould(String mouldId);

		void updateCount(boolean isChecked);
	}

	public MouldManageListAdapter(Context context, List<QuoteMouldInfo> quoteMouldInfoList, boolean isDeleteAble) {
		this.context = context;
		this.quoteMouldInfoList = quoteMouldInfoList;
		this.isDeleteAble = isDeleteAble;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_mould_manage_list, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		//模板内容
		holder.tv_case_type.setText(quoteMouldInfoList.get(position).getCaseName());
		
		//首字母显示
		// The group letter is drawn above the row by MouldManageListActivity's FloatingItemDecoration,
		// so the row's own letter header stays hidden in both branches.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.ll_mould_list_letter.setVisibility(View.GONE);
			// The header letter is still filled in for the head row of each group, the first row
			// whose first letter matches; e.g. shouPin values "abc", "Ade", "bcd" make rows 0 and
			// 2 heads, since "Ade" maps back to row 0.
			holder.tv_mould_list_shoupin.setText(quoteMouldInfoList.get(position).getShouPin());
		} else {
			holder.ll_mould_list_letter.setVisibility(View.GONE);
		}
		
		//checkbox点击操作
		holder.chk_mould_list.setChecked(quoteMouldInfoList.get(position).isChecked());
		// The listener reads isShowCheckBox when tapped rather than when bound, so a mode switch
		// applies at once; position is the one captured at the last bind.
		holder.mould_manage_list_framelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCheckBox) {
					// Toggle the model first so the flag survives rebinding, then mirror it on the
					// checkbox and report the new state through updateCount.
					quoteMouldInfoList.get(position).setChecked(!quoteMouldInfoList.get(position).isChecked());
					holder.chk_mould_list.setChecked(quoteMouldInfoList.get(position).isChecked());
					if (buttonListener != null) {
						buttonListener.updateCount(quoteMouldInfoList.get(position).isChecked());
					}
				} else {
					if (null != mMyItemClickListener) {
						mMyItemClickListener.itemClick(position);
					}
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "bjmb", "118");

					QuoteMouldInfo quoteCaseInfo = quoteMouldInfoList.get(position);
					// Opens the edit screen, passing the record's id under the extra key recordId.
					Intent intent = new Intent(context, MouldManageActivity.class);
					intent.putExtra("recordId", quoteCaseInfo.getId());
					context.startActivity(intent);
				}
			}
		});
		
		//是否显示checkbox
		if (isShowCheckBox) {
			holder.chk_mould_list.setVisibility(View.VISIBLE);
		} else {
			holder.chk_mould_list.setVisibility(View.GONE);
		}
		
		//控件拉出属性设置
		holder.mould_manage_list_framelayout.setUnLongClick(isShowCheckBox || !isDeleteAble);
		holder.mould_manage_list_framelayout.setText1("删除");
		holder.mould_manage_list_framelayout.setImage1(R.mipmap.icon_case_button_delete);
		holder.mould_manage_list_framelayout.setText2("批量删除");
		holder.mould_manage_list_framelayout.setText2Background(context.getResources().getDrawable(R.drawable.bg_case_button_delete));
		//拉出按钮点击事件
		holder.mould_manage_list_framelayout.setButtonClickListener(new IItemFrameLayout.ButtonClickListener() {
			/*删除单条模板按钮*/
			@Override
			public void onButton1Click(View v) {
				if (buttonListener != null) {
					// Only the id is handed to the listener; the adapter removes nothing itself,
					// so the row disappears only after a new list arrives through update.
					buttonListener.deleteMould(quoteMouldInfoList.get(position).getId());
				}
			}

			/*批量删除模板按钮*/
			@Override
			public void onButton2Click(View v) {
				if (buttonListener != null) {
					buttonListener.showEditLayout();
				}
				// Entering checkbox mode rebinds every row through notifyDataSetChanged, so all
				// checkboxes show and long press turns off.
				setShowCheckBox(true);
			}

			@Override
			public void onButton3Click(View v) {
			}
		});
		
		//控件长按事件
		holder.mould_manage_list_framelayout.setOnLongClickListener(new IItemFrameLayout.MyLongClickListener() {

			@Override
			public void onMyLongClick(IItemFrameLayout iItemFrameLayout) {
				// When a different row is long-pressed, close the previously revealed one first,
				// keeping at most one open.
				if (mTagIItemFrameLayout != null && !iItemFrameLayout.equals(mTagIItemFrameLayout)) {
					mTagIItemFrameLayout.dismiss();
				}
				mTagIItemFrameLayout = iItemFrameLayout;
			}
		});
		
		//listview 滚动设置
		if (isScroll) {
			holder.mould_manage_list_framelayout.dismiss();
		}
	}

	/**
	 * Besides storing the scroll state, closes the tracked revealed row right away, because that
	 * row may not be rebound while scrolling.
	 */
	public void listviewScroll(boolean isScroll) {
		this.isScroll = isScroll;
		if (mTagIItemFrameLayout != null) {
			mTagIItemFrameLayout.dismiss();
		}
	}

	@Override
	public int getItemCount() {
		return quoteMouldInfoList.size();
	}
	
	/*setter*/
	
	public void setButtonListener(ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}
	/**
	 * Keeps the passed list object itself rather than a copy, then redraws all rows.
	 */
	public void update(List<QuoteMouldInfo> quoteMouldInfoList) {
		this.quoteMouldInfoList = quoteMouldInfoList;
		notifyDataSetChanged();
	}
	public void setShowCheckBox(boolean isShowCheckBox) {
		this.isShowCheckBox = isShowCheckBox;
		notifyDataSetChanged();
	}

	/**
	 * 获取position的Char asc码
	 */
	public int getSectionForPosition(int position) {
		// Returns the first character of shouPin widened to its char code, e.g. "abc" gives 97;
		// shouPin must be non-empty or charAt throws.
		return quoteMouldInfoList.get(position).getShouPin().charAt(0);
	}

	/**
	 * 根据Char asc码判断属于张位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first letter equals the upper-cased section; -1 when
		// none match. A row is the head of its letter group when this returns its own position.
		for (int i = 0; i < quoteMouldInfoList.size(); i++) {
			String shouPin = quoteMouldInfoList.get(i).getShouPin().toUpperCase();
			char firstChar = shouPin.charAt(0);
			// Both sides are upper-cased, so a lower-case section from getSectionForPosition still
			// matches: 97 becomes 65, equal to 'A'.
			if (firstChar == Character.toUpperCase(section)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Looks up the row's views once per inflated layout so binding never repeats findViewById.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		LinearLayout ll_mould_list_letter;
		TextView tv_mould_list_shoupin, tv_case_type;
		CheckBox chk_mould_list;
		IItemFrameLayout mould_manage_list_framelayout;
		public MyViewHolder(View view) {
			super(view);
			tv_case_type = (TextView) view.findViewById(R.id.tv_case_type);
			ll_mould_list_letter = (LinearLayout) view.findViewById(R.id.ll_mould_list_letter);
			tv_mould_list_shoupin = (TextView) view.findViewById(R.id.tv_mould_list_shoupin);
			mould_manage_list_framelayout = (IItemFrameLayout) view.findViewById(R.id.mould_manage_list_framelayout);
			chk_mould_list = (CheckBox) view.findViewById(R.id.chk_mould_list);
		}
	}

	public void setMyItemClickListener(MyItemClickListener mMyItemClickListener) {
		this.mMyItemClickListener = mMyItemClickListener;
	}
}
