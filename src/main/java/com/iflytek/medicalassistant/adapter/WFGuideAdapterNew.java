/*
 * Binds GuideInfoWanFang records to RecyclerView rows and lets the user add or remove each record
 * as a favorite over the network. onBindViewHolder picks the labels, the text and a colored
 * category tag from the record's first type string, then shows either the collect or the collected
 * button from its favorite flag. A button click stores the row position in pt and the action in
 * state. It then calls collectGuide or recallCollectGuide, which builds a Favorites query and
 * sends it through a VolleyTool that initVolley creates fresh. That tool's callbacks flip the
 * row's flag, show a toast, and either notify the collect listener or rebind the whole list.
 */
package com.iflytek.medicalassistant.adapter;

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
import com.iflytek.medicalassistant.activity.WFcollect.WFMyCollectActivity;
import com.iflytek.medicalassistant.activity.WFguide.WFGuideActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;

import java.util.List;

import org.json.JSONException;

public class WFGuideAdapterNew  extends
		RecyclerView.Adapter<WFGuideAdapterNew.MyViewHolder> implements View.OnClickListener{

	/**
	 * A whole-row click is resolved back to an adapter position through the parent RecyclerView. A
	 * row that is being removed or is not laid out yet reports NO_POSITION and is ignored, so the
	 * listener only gets real indexes.
	 */
	@Override
	public void onClick(View v) {
		final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
		final RecyclerView.ViewHolder holder = rv.findContainingViewHolder(v);
		final int rootPosition = holder.getAdapterPosition();
		if (rootPosition == RecyclerView.NO_POSITION) {
			return;
		}
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClicked(rootPosition);
		}
	}

	/**
	 * Callback for whole-row taps, given the adapter position rather than the data item.
	 */
	public interface  OnListItemClickMessageListener {
		void onItemClicked(int position);
	}

	private OnListItemClickMessageListener mOnItemClickListener;

	private List<GuideInfoWanFang> guideInfoWanFangList;
	private Context context;
	private MedicalApplication application;
	/**
	 * Action of the pending favorite request, 1 to add and 0 to remove, written into the query
	 * string.
	 */
	private int state;
	private String sessionId;
	/**
	 * Row index of the latest favorite click; initVolley copies it into the callbacks of the tool
	 * it builds next.
	 */
	private int pt;
	/**
	 * When set, each successful favorite change is reported to this listener instead of rebinding
	 * the list here.
	 */
	private WFMyCollectActivity.CollectEventListener collectEventListener;
	private  VolleyTool volleyTool;

	/**
	 * The session id is read once from ACache under "SessionId" and reused in every favorite
	 * query. The initVolley call here binds its tool to pt's initial value of 0.
	 */
	public WFGuideAdapterNew(Context context, List<GuideInfoWanFang> data, OnListItemClickMessageListener onItemClickListener) {
		this.context = context;
		this.guideInfoWanFangList = data;
		this.mOnItemClickListener = onItemClickListener;
		application = (MedicalApplication)context.getApplicationContext();
		sessionId=ACache.get(context).getAsString("SessionId");
		initVolley();
	}
	@Override
	public WFGuideAdapterNew.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_guide_search_result, parent, false);
		MyViewHolder vh = new MyViewHolder(v);
		// The adapter itself listens for row clicks, and onClick looks up the position at click
		// time, because holders are reused for other rows.
		vh.itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder,final int position) {
		GuideInfoWanFang data = guideInfoWanFangList.get(position);
		// A null type string falls through to the generic branch below. A string containing more
		// than one type name takes the first match in the order 指南规范, 病例文献, 循证文献.
		if(data.getLCZLTypeFirst()!=null && (data.getLCZLTypeFirst().contains("指南规范")
				|| data.getLCZLTypeFirst().contains("病例文献") || data.getLCZLTypeFirst().contains("循证文献"))) {
			if (data.getLCZLTypeFirst().contains("指南规范")) {
				holder.tv_author_mark.setText("发布单位");
				holder.tv_year_mark.setText("发布年份");
				StringBuffer makerString = new StringBuffer();
				List<String> makerList = data.getCreator();
				if(makerList!=null) {
					for (int i = 0; i < makerList.size(); i++) {
						makerString.append(makerList.get(i));
					}
				}
				holder.tv_name.setText(data.getTitle());
				holder.tv_author.setText(data.getSource());
				// Concatenating with "" hands setText text, so a numeric year is shown rather than
				// treated as a resource id.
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
				// Creator names are appended with no separator, so ["A","B"] is shown as "AB" in
				// the second label column.
				StringBuffer authorList = new StringBuffer();
				if (data.getCreator() != null) {
					for (int i = 0; i < data.getCreator().size(); i++) {
						authorList.append(data.getCreator().get(i));
					}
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
		}else{
			// Only this branch guards the title and source against null, and it clears the category
			// tag.
			holder.tv_category.setText("");
			holder.tv_category.setBackgroundResource(0);
			holder.tv_author_mark.setText("期刊");
			holder.tv_year_mark.setText("作者");
			holder.tv_name.setText(data.getTitle()==null?"":data.getTitle());
			holder.tv_author.setText(data.getSource()==null?"":data.getSource());
			StringBuffer authorList = new StringBuffer();
			if (data.getCreator() != null) {
				for (int i = 0; i < data.getCreator().size(); i++) {
					authorList.append(data.getCreator().get(i));
				}
			}
			holder.tv_year.setText(authorList);
			holder.tv_pageview.setVisibility(View.VISIBLE);
			holder.tv_pageview.setText("浏览量:" + data.getBrowsedTimes());
		}
		// Exactly one of the two favorite buttons is visible. Both visibilities are set on every
		// bind because a recycled holder may still show the opposite state.
		if (data.get_isFavorite()) {
			holder.ll_becollected.setVisibility(View.VISIBLE);
			holder.ll_collect.setVisibility(View.GONE);
		} else {
			holder.ll_collect.setVisibility(View.VISIBLE);
			holder.ll_becollected.setVisibility(View.GONE);
		}
		// The listener captures the bind-time position but reads the item from whatever list the
		// field holds at click time.
		holder.ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
				// pt and state must be set before the request is sent. That request's callbacks keep
				// pt as their item, and state goes into the query (1 adds, 0 removes).
				pt = position;
				state = 1;
				collectGuide(guideInfo);
				MedicalApplication.setCollectState(true);
			}
		});
		holder.ll_becollected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideInfoWanFang guideInfo = guideInfoWanFangList.get(position);
				pt = position;
				state = 0;
				recallCollectGuide(guideInfo);
				MedicalApplication.setCollectState(true);
			}
		});
	}

	/**
	 * Replaces the backing list reference and rebinds every row; row clicks and favorite callbacks
	 * then index into the new list.
	 */
	public void dataSetChanged(List<GuideInfoWanFang> changedList){
		guideInfoWanFangList = changedList;
		notifyDataSetChanged();
	}

	/**
	 *
	 * 收藏
	 */
	public void collectGuide(GuideInfoWanFang guideInfo) {
		// Builds the query from the article id, the state field, the cached session id and a fixed
		// thirdId. With state 1 and article id 42 it reads
		// "Favorites?articleId=42&state=1&sessionId=…&thirdId=KDXF".
		String requestMethod = "Favorites?articleId="+guideInfo.getArticleID()+"&state="+state+"&sessionId="+sessionId+"&thirdId=KDXF";
		// A new tool per request lets its callbacks capture the pt value that the click set just
		// before.
		initVolley();
		volleyTool.sendJsonRequestToWanFang(1001, true, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
	}
	/**
	 * Sends the same request as collectGuide; only the state of 0 set by the caller makes it a
	 * removal.
	 */
	public void recallCollectGuide(GuideInfoWanFang guideInfo) {
		String requestMethod = "Favorites?articleId="+guideInfo.getArticleID()+"&state="+state+"&sessionId="+sessionId+"&thirdId=KDXF";
		initVolley();
		volleyTool.sendJsonRequestToWanFang(1001, true, 0, requestMethod, WFGuideActivity.WanFang_ServerIP);
	}

//	设置收藏后的监听
	public void setCollectEventListener(WFMyCollectActivity.CollectEventListener collectEventListener){
		this.collectEventListener = collectEventListener;
	}
	private void initVolley(){
		// Copied now, so a later click that changes pt does not redirect this tool's callbacks to
		// another row.
		final int requestPosition = pt;
		volleyTool=new VolleyTool(context) {
			@Override
			public void onNetUnConnected() {}
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// The outcome is read from the row's current flag rather than from state: a row
				// not yet favorited becomes favorited, and any other row is cleared.
				if (!guideInfoWanFangList.get(requestPosition).get_isFavorite()) {
					BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
					guideInfoWanFangList.get(requestPosition).set_isFavorite(true);
				} else {
					BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
					guideInfoWanFangList.get(requestPosition).set_isFavorite(false);
				}
				// Either the listener refreshes its own view, or the list is rebound so the row's
				// buttons follow the new flag.
				if(collectEventListener!=null){
					collectEventListener.updateCollectView();
				}else{
					dataSetChanged(guideInfoWanFangList);
				}
			}
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// The failure toast also takes its wording from the flag, which is left unchanged
				// on error.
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
	 * Holds the row's views, looked up once per created holder so that binding does not search the
	 * layout each time.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		TextView tv_name, tv_author, tv_year,
				tv_category,tv_author_mark,tv_year_mark,tv_pageview;
		LinearLayout ll_collect, ll_becollected;
		public MyViewHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_author = (TextView) itemView.findViewById(R.id.tv_author);
			tv_year = (TextView) itemView.findViewById(R.id.tv_year);
			tv_category = (TextView) itemView.findViewById(R.id.tv_category);
			tv_author_mark=(TextView) itemView.findViewById(R.id.tv_author_mark);
			tv_year_mark=(TextView) itemView.findViewById(R.id.tv_year_mark);
			tv_pageview = (TextView) itemView.findViewById(R.id.tv_pageview);
			ll_collect = (LinearLayout) itemView.findViewById(R.id.ll_collect);
			ll_becollected = (LinearLayout) itemView.findViewById(R.id.ll_becollected);
		}
	}

}
