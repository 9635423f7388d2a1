/*
 * A RecyclerView adapter that shows one cell per ward-round member, followed by one extra add
 * cell. getItemCount reports one more than the list size, and onBindViewHolder branches on whether
 * the position is the last one. Member cells load an avatar from a URL built from the cached user
 * info and show a shortened doctor name. Taps go to the one MyItemClickListener given through
 * setOnItemClickListener. update swaps in a new list and redraws every cell.
 */
package com.iflytek.medicalassistant.ui.rounds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.ui.rounds.bean.WardRoundMemberInfo;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.List;

public class WardRoundMemberHeadAdapter extends RecyclerView.Adapter<WardRoundMemberHeadAdapter.MyViewHolder> {

	private Context mContext;
	/**
	 * Stored as given, not copied, so the caller's later changes to this list show on the next
	 * bind; update replaces the reference.
	 */
	private List<WardRoundMemberInfo> list;
	private final MedicalApplication mApp;
	/**
	 * Stays null until setOnItemClickListener is called, and every click handler checks for null,
	 * so taps before then do nothing.
	 */
	private MyItemClickListener mListener;

	/**
	 * Looks up the three child views once per inflated item, so binds reuse them instead of
	 * searching again.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		private ImageView mHeadIcon;
		private TextView mHeadName;
		private LinearLayout layout;

		public MyViewHolder(View itemView) {
			super(itemView);
			mHeadIcon = (ImageView) itemView
					.findViewById(R.id.iv_chat_head_icon);
			mHeadName = (TextView) itemView
					.findViewById(R.id.tv_chat_head_name);
			layout = (LinearLayout) itemView
					.findViewById(R.id.ll_chat_head_layout);
		}
	}

	public WardRoundMemberHeadAdapter(Context context,
			List<WardRoundMemberInfo> mlist) {
		super();
		this.mContext = context;
		mApp = (MedicalApplication) context.getApplicationContext();
		this.list = mlist;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		// Passing parent with false gives the item its parent's layout params but leaves attaching
		// the view to RecyclerView.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.item_ward_round_chat_head, parent, false);
		MyViewHolder vh = new MyViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder,
			final int position) {
		// Every position except the last is drawn as a member. The last position is always the add
		// cell.
		if (position != getItemCount() - 1) {
			// The avatar is keyed by doctor id plus the cached hospital code; for example, id d1
			// and code h2 give the path /geticonbyfile/d1/h2, which goes after the file web server
			// address.
			String userName = list.get(position).getDocId();
			CacheInfo info = UserCacheInfoManager.getInstance()
					.getCacheInfo();
			String hosCode = info.getHosCode();
			String requestMethod = "/geticonbyfile/" + userName + "/" + hosCode;
			String name = list.get(position).getDocName();
			// Names longer than three characters keep their first three characters plus an
			// ellipsis, so a five-character name shows three characters and "..."; a name of three
			// or fewer characters, or null, is passed through unchanged.
			if (name != null && name.length() > 3) {
				name = name.substring(0, 3) + "...";
			}
			holder.mHeadName.setText(name);
			// The colour and background are reset here because holders are recycled, and a former
			// add cell would otherwise keep its blue or grey text and its add icon.
			holder.mHeadName.setTextColor(mContext.getResources().getColor(
					R.color.comm_black));
			holder.mHeadIcon.setBackground(null);
			ImageUtil.loadRoundHead(mContext, 70.0F, null, IPConfigManager.getInstance()
					.getFileWebServer() + requestMethod, holder.mHeadIcon);
			holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Reports the position captured at bind time; update's full refresh binds
						// every cell again, so the captured value follows list changes made
						// through update.
						mListener.onItemClick(v, position);
					}
				}
			});

		} else {
			holder.mHeadName.setText("添加");
			// Clears any avatar left from a recycled member cell; the add icon is drawn as the
			// background instead.
			holder.mHeadIcon.setImageDrawable(null);
			// At 50 members or more the add cell is drawn grey with the unadd icon. Tapping it
			// then shows the full toast instead of calling onAddClick.
			if (list.size() < 50) {
				holder.mHeadName.setTextColor(mContext.getResources().getColor(
						R.color.home_bg_blue));
				holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(
						R.mipmap.icon_ward_round_head_add));
			} else {
				holder.mHeadName.setTextColor(mContext.getResources().getColor(
						R.color.comm_thi_gray));
				holder.mHeadIcon.setBackground(mContext.getResources().getDrawable(
						R.mipmap.icon_ward_round_head_unadd));
			}
			 holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
							// Reads the list size again at tap time rather than relying on the
							// colour chosen at bind, so the limit holds even if the list grew in
							// place.
							if(list.size() >= 50){
								BaseToast.showToastNotRepeat(mContext, "人员已满", 2000);
							}else{
								if (mListener != null) {
									mListener.onAddClick(v);
								}
							}

				}
			 });
		}
	}

	@Override
	public int getItemCount() {
		// The extra item is the add cell, so an empty list still yields one item, the add cell
		// alone.
		return list.size() + 1;
	}

	public void update(List<WardRoundMemberInfo> mlist) {
		this.list = mlist;
		// A full refresh is needed because a size change moves the add cell and may flip its
		// enabled look.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * onItemClick receives the position of a member cell; onAddClick fires only from the add cell
	 * while the list is below 50.
	 */
	public interface MyItemClickListener {
		void onItemClick(View view, int position);

		void onAddClick(View view);
	}
}
