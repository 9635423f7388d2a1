/*
 * Shows GuideInfoWanFang items as search-result rows in a RecyclerView and lets the user add or
 * remove each one as a favorite. onBindViewHolder picks the labels and category color from the
 * item's first type. It shows either the collect or the collected button, based on the favorite
 * flag, and wires both buttons to send a Favorites request with state 1 or 0. Before each request,
 * initVolley builds a new VolleyTool whose callbacks keep the clicked row, flip its favorite flag
 * on success, then notify collectEventListener or redraw the list. Whole-row taps go through
 * onClick to the OnListItemClickMessageListener.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.guide.wfguide.activity.WFMyCollectActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.ui.guide.wfguide.callback.OnListItemClickMessageListener;

import java.util.List;

import org.json.JSONException;

public class WFGuideAdapterNew extends RecyclerView.Adapter<WFGuideAdapterNew.MyViewHolder> implements View.OnClickListener {
	private List<GuideInfoWanFang> guideInfoWanFangList;
	private Context context;
	// ----------点击事件
	private OnListItemClickMessageListener mOnItemClickListener;
	private VolleyTool volleyTool;
	private String sessionId;
	private MedicalApplication application;
	/**
	 * Row of the most recent collect or cancel click. Each request's callbacks keep the row it
	 * was sent for.
	 */
	private int pt;
	/**
	 * 1 after a collect click and 0 after a cancel click; collectGuide and recallCollectGuide send
	 * it as the state query parameter.
	 */
	private int state;
	/**
	 * When set, it is told after a successful request, and the adapter does not redraw itself.
	 */
	private WFMyCollectActivity.CollectEventListener collectEventListener;

	public WFGuideAdapterNew(Context context, List<GuideInfoWanFang> data, OnListItemClickMessageListener listener) {
		this.context = context;
		guideInfoWanFangList = data;
		mOnItemClickListener = listener;
		// 获取application和sessionId
		application = (MedicalApplication) context.getApplicationContext();
		sessionId = CacheUtil.getInstance().getSessionId();
		// Gives volleyTool a value before any click; its callbacks keep row 0, since pt is still 0
		// here.
		initVolley();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
		MyViewHolder vh = new MyViewHolder(v);
		// The adapter itself handles whole-row taps; see onClick.
		vh.itemView.setOnClickListener(this);
		return vh;

	}


	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final GuideInfoWanFang data = guideInfoWanFangList.get(position);
		// Types are matched with contains, so the first matching branch wins. A type that matches
		// none of the three leaves the recycled holder's earlier texts and labels in place.
		if(data.getLCZLTypeFirst() != null){
			// 设置指南 期刊 文档不同类型
			if (data.getLCZLTypeFirst().contains("指南规范")) {
				holder.tv_author_mark.setText("发布单位");
				holder.tv_year_mark.setText("发布年份");

				StringBuffer makerString = new StringBuffer();
				List<String> makerList = data.getCreator();
				if (makerList != null) {
					for (int i = 0; i < makerList.size(); i++) {
						makerString.append(makerList.get(i));
					}
				}

				holder.tv_name.setText(data.getTitle());
				holder.tv_author.setText(data.getSource());
				holder.tv_year.setText(data.getYear() + "");
				holder.tv_category.setBackgroundResource(R.color.guide_mark);
				holder.tv_category.setText("指南规范");
				holder.tv_pageview.setVisibility(View.VISIBLE);
				holder.tv_pageview.setText("浏览量:" + data.getBrowsedTimes());

			} else if (data.getLCZLTypeFirst().contains("病例文献")) {
				holder.tv_author_mark.setText("期刊");
				holder.tv_year_mark.setText("作者");

				holder.tv_name.setText(data.getTitle());
				holder.tv_author.setText(data.getSource());
				// Authors are joined with no separator, so [A, B] shows as AB, and they fill the
				// tv_year slot, which is labeled 作者 here.
				StringBuffer authorList = new StringBuffer();
				if (data.getCreator() != null) {
					for (int i = 0; i < data.getCreator().size(); i++)
						authorList.append(data.getCreator().get(i));
				}
				holder.tv_year.setText(authorList);
				holder.tv_category.setBackgroundResource(R.color.case_mark);
				holder.tv_category.setText("病例文献");
				holder.tv_pageview.setVisibility(View.VISIBLE);
				holder.tv_pageview.setText("浏览量:" + data.getBrowsedTimes());

			} else if (data.getLCZLTypeFirst().contains("循证文献")) {
				holder.tv_author_mark.setText("期刊");
				holder.tv_year_mark.setText("作者");

				holder.tv_name.setText(data.getTitle());
				holder.tv_author.setText(data.getSource());
				StringBuffer authorList = new StringBuffer();
				if (data.getCreator() != null) {
					for (int i = 0; i < data.getCreator().size(); i++) {
						authorList.append(data.getCreator().get(i));
					}
				}
				holder.tv_year.setText(authorList);
				holder.tv_category.setBackgroundResource(R.color.document_mark);
				holder.tv_category.setText("循证文献");
				holder.tv_pageview.setVisibility(View.VISIBLE);
				holder.tv_pageview.setText("浏览量:" + data.getBrowsedTimes());
			}

		}
		else {
			// A row with no type clears tv_category; a null title or source shows as empty
			// text.
			holder.tv_author_mark.setText("期刊");
			holder.tv_year_mark.setText("作者");

			holder.tv_name.setText(data.getTitle()==null ? "":data.getTitle());
			holder.tv_author.setText(data.getSource()==null ? "":data.getSource());
			StringBuffer authorList = new StringBuffer();
			if (data.getCreator() != null) {
				for (int i = 0; i < data.getCreator().size(); i++) {
					authorList.append(data.getCreator().get(i));
				}
			}
			holder.tv_year.setText(authorList);
			// Resource id 0 clears a background left over from a recycled row of another type.
			holder.tv_category.setBackgroundResource(0);
			holder.tv_category.setText("");
			holder.tv_pageview.setVisibility(View.VISIBLE);
			holder.tv_pageview.setText("浏览量:" + data.getBrowsedTimes());
		}
		// 收藏/取消收藏
		if (data.get_isFavorite()) {
			holder.ll_becollected.setVisibility(View.VISIBLE);
			holder.ll_collect.setVisibility(View.GONE);
		} else {
			holder.ll_collect.setVisibility(View.VISIBLE);
			holder.ll_becollected.setVisibility(View.GONE);
		}
		// 收藏点击事件
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击收藏添加该GuideInfo.getArticleID到收藏夹
				GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
				// Set before the request is sent; that request's callbacks keep pt as their row.
				pt = position;
				// collectGuide reads state when it builds the query, so it must be set before that
				// call.
				state = 1;
				collectGuide(guideInfo);
				// Set as soon as the request is sent, whatever the server later answers.
				CacheUtil.setCollectState(true);


			}
		});
		holder.ll_becollected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击取消收藏，移除该GuideInfo.getArticleID收藏
				GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
				pt = position;
				// Sent as state=0 in the request that recallCollectGuide builds.
				state = 0;
				// 取消收藏请求
				recallCollectGuide(guideInfo);
				CacheUtil.setCollectState(true);
			}
		});

	}

	/**
	 * 数据变化重新刷新
	 *
	 * @param data
	 */
	public void dataSetChanged(List<GuideInfoWanFang> data) {
		// Request callbacks index this field by their stored row when the reply arrives, so they
		// act on whichever list is current at that time.
		this.guideInfoWanFangList = data;
		this.notifyDataSetChanged();
	}

	// 收藏网络请求
	public void collectGuide(GuideInfoWanFang guideInfo){
		String requestMethod = "Favorites?articleId=" + guideInfo.getArticleID()
				+ "&state=" + state
				+"&sessionId=" + sessionId +"&thirdId=KDXF";
		// Rebuilt here so the new callbacks keep the pt that the click handler just set.
		initVolley();
		// The server address comes from the WanFang_ServerIP string resource.
		volleyTool.sendJsonRequestToWanFang(1001,
				true,
				0,
				requestMethod,
				context.getResources().getString(R.string.WanFang_ServerIP));

	}
	/**
	 * 取消收藏
	 * @param guideInfo
       */
	public void recallCollectGuide(GuideInfoWanFang guideInfo){
		// Same query as collectGuide; only the state value set by the click handler differs.
		String requestMethod = "Favorites?articleId=" + guideInfo.getArticleID()
				+ "&state=" + state
				+ "&sessionId=" + sessionId +"&thirdId=KDXF";
		initVolley();
		volleyTool.sendJsonRequestToWanFang(1001,
				true,
				0,
				requestMethod,
				context.getResources().getString(R.string.WanFang_ServerIP));
	}

	/**
	 * 设置收藏请求后更新ui界面的监听，未设置时直接刷新列表
	 * @param listener
	 */
	public void setCollectEventListener(WFMyCollectActivity.CollectEventListener listener) {
		collectEventListener = listener;
	}


	/**
	 * 收藏网络请求回调
	 */
	//  网络请求远程加载资源，返回回调
	private void initVolley(){
		// Copied into a final local, so each VolleyTool keeps the row it was built for even after
		// later clicks change pt.
		final int requestPosition = pt;
		volleyTool = new VolleyTool(context){
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// 收藏成功
				if (!guideInfoWanFangList.get(requestPosition).get_isFavorite()){
					BaseToast.showToastNotRepeat(context,"收藏成功",2000);
					guideInfoWanFangList.get(requestPosition).set_isFavorite(true);
				}else {
					BaseToast.showToastNotRepeat(context,"取消收藏成功",2000);
					guideInfoWanFangList.get(requestPosition).set_isFavorite(false);
				}
				// With a listener set, redrawing is left to it; otherwise every row is rebound.
				if (collectEventListener != null) {
					collectEventListener.updateCollectView();
				}else {
					// 不用回调更新直接跟新ui
					dataSetChanged(guideInfoWanFangList);
				}

			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {

				// On failure the flag is left unchanged and only picks which message is shown.
				if (!guideInfoWanFangList.get(requestPosition).get_isFavorite()) {
					BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
				} else {
					BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
				}
			}

		};
	}


	@Override
	public int getItemCount() {
		return guideInfoWanFangList.size();
	}
	/**
	 * 点击回调接口
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Looks up the holder from the tapped view rather than a bound position, so the index
		// stays right after rows are inserted or removed.
		RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
		RecyclerView.ViewHolder viewHolder = rv.findContainingViewHolder(v);
		final int rootPosition = viewHolder.getAdapterPosition();
		// NO_POSITION, as for a row being removed before the next layout, is ignored.
		if (rootPosition != RecyclerView.NO_POSITION) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClicked(rootPosition);
			}
		}
	}

	/**
	 * Looks up the row's child views once, so binding needs no further lookups.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		//条目布局
		TextView tv_name;
		TextView tv_author;
		TextView tv_year;
		TextView tv_category;
		LinearLayout ll_collect;
		LinearLayout ll_becollected;
		TextView tv_author_mark;
		TextView tv_year_mark;
		TextView tv_pageview;
		public MyViewHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_author = (TextView) itemView.findViewById(R.id.tv_author);
			tv_year = (TextView) itemView.findViewById(R.id.tv_year);
			tv_category = (TextView) itemView.findViewById(R.id.tv_category);
			tv_author_mark = (TextView) itemView.findViewById(R.id.tv_author_mark);
			tv_year_mark = (TextView) itemView.findViewById(R.id.tv_year_mark);
			tv_pageview = (TextView) itemView.findViewById(R.id.tv_pageview);
			ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
			ll_becollected = (LinearLayout) itemView.findViewById(R.id.ll_becollected);
		}
	}





}
