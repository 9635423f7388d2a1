/*
 * Fills list rows from GuideInfoWanFang records through the AdapterUtil base class and lets each
 * row be added to or removed from favorites over the network. convert picks the labels, the text
 * and a colored category tag from the record's first type string, and shows the collect or
 * collected button from its favorite flag. A button click sets state, then collectGuide or
 * recallCollectGuide sends a Favorites query through a new VolleyTool that initVolley builds for
 * that record and action. On success the callback sets the record's flag and either notifies the
 * collect listener or rebinds the list.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFMyCollectActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

import org.json.JSONException;

public class WFGuideSearchResultAdapter extends AdapterUtil<GuideInfoWanFang> {
	private Context context;
	private MedicalApplication application;
	private int state;
	private String sessionId;
	/**
	 * Kept as this adapter's own reference; click handlers and the success rebind read from it,
	 * and dataSetChanged and update replace it.
	 */
	private	List<GuideInfoWanFang> list;
	private WFMyCollectActivity.CollectEventListener collectEventListener;
	
	/**
	 * layoutId goes to AdapterUtil as the row layout. The session id is read once from ACache
	 * under "SessionId" and reused in every query.
	 */
	public WFGuideSearchResultAdapter(Context mContext,
			List<GuideInfoWanFang> list, int layoutId) {
		super(mContext, list, layoutId);
		 application=(MedicalApplication)mContext.getApplicationContext();
		this.context = mContext;
		sessionId=ACache.get(context).getAsString("SessionId");
		this.list=list;
	}

	@Override
	public void convert(GuideInfoWanFang data, ViewHoldUtil viewHold,
			final int position) {
		// Views are fetched by id through ViewHoldUtil on each bind.
		TextView title = viewHold.getView(R.id.tv_name) ;
		TextView author=viewHold.getView(R.id.tv_author);
		TextView year=viewHold.getView(R.id.tv_year);
		TextView category=viewHold.getView(R.id.tv_category);
		TextView authorMark = viewHold.getView(R.id.tv_author_mark) ;
		TextView yearMark= viewHold.getView(R.id.tv_year_mark) ;
		TextView pageView = viewHold.getView(R.id.tv_pageview) ;
		LinearLayout collect=viewHold.getView(R.id.ll_collect);
		LinearLayout beCollected=viewHold.getView(R.id.ll_becollected);

			// Branches are tested in the order 指南规范, 病例文献, 循证文献, so a type string naming several
			// types takes the first match.
			if(data.getLCZLTypeFirst().contains("指南规范")){
				authorMark.setText("发布单位");
				yearMark.setText("发布年份");
				StringBuffer makerString=new StringBuffer();
				List<String> makerList=data.getCreator();
				if(makerList!=null) {
					for (int i = 0; i < makerList.size(); i++) {
						makerString.append(makerList.get(i));
					}
				}
				title.setText(data.getTitle());
				author.setText(data.getSource());
				// Concatenating with "" hands setText text, so a numeric year is shown rather than
				// treated as a resource id.
				year.setText(data.getYear()+"");
				category.setBackgroundResource(R.color.guide_mark);
				category.setText("指南规范");
				pageView.setVisibility(View.VISIBLE);
				pageView.setText("浏览量:"+data.getBrowsedTimes());

			}else if(data.getLCZLTypeFirst().contains("病例文献")&&!data.getLCZLTypeFirst().contains("指南规范")){
				authorMark.setText("期刊");
				yearMark.setText("作者");
				title.setText(data.getTitle());
				author.setText(data.getSource());
				// Creator names are joined with no separator, so ["A","B"] is shown as "AB" under
				// the 作者 label.
				StringBuffer authorList=new StringBuffer();
				if(data.getCreator()!=null) {
					for (int i = 0; i < data.getCreator().size(); i++) {
						authorList.append(data.getCreator().get(i));
					}
				}
				year.setText(authorList);
				category.setBackgroundResource(R.color.case_mark);
				category.setText("病例文献");
				pageView.setVisibility(View.VISIBLE);
				pageView.setText("浏览量:"+data.getBrowsedTimes());

			}else if(data.getLCZLTypeFirst().contains("循证文献")){
				authorMark.setText("期刊");
				yearMark.setText("作者");
				title.setText(data.getTitle());
				author.setText(data.getSource());
				StringBuffer authorList=new StringBuffer();
				if(data.getCreator()!=null) {
					for (int i = 0; i < data.getCreator().size(); i++) {
						authorList.append(data.getCreator().get(i));
					}
				}
				year.setText(authorList);
				category.setBackgroundResource(R.color.document_mark);
				category.setText("循证文献");
				pageView.setVisibility(View.VISIBLE);
				pageView.setText("浏览量:"+data.getBrowsedTimes());
			}
		// Both visibilities are set on every bind so that a recycled row never shows both buttons
		// or neither.
		if(data.get_isFavorite()){
			beCollected.setVisibility(View.VISIBLE);
			collect.setVisibility(View.GONE);
		}else{
			collect.setVisibility(View.VISIBLE);
			beCollected.setVisibility(View.GONE);
		}
		// The click reads the item at the bind-time position from the current list field.
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideInfoWanFang guideInfo=list.get(position);
				// state must be set before sending. It goes into the query (1 adds,
				// 0 removes), and the response callback uses the state sent with that request.
				state = 1;
				collectGuide(guideInfo);
				MedicalApplication.setCollectState(true);
			}
		});
		beCollected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideInfoWanFang guideInfo = list.get(position);
				state = 0;
				recallCollectGuide(guideInfo);
				MedicalApplication.setCollectState(true);
			}
		});
	}
	/**
	 * Clicks index into list by position, so it must be the same list
	 * whose rows are shown.
	 */
	public void dataSetChanged(List<GuideInfoWanFang> changedList){
		this.list = changedList;
		this.notifyDataSetChanged();
	}
	/**
	 * Each request gets its own tool that captures the record object and the action. Overlapping
	 * clicks on different rows therefore each update their own record, whatever state holds when
	 * the responses arrive.
	 */
	private VolleyTool initVolley(final GuideInfoWanFang guideInfo, final int action) {
		return new VolleyTool(context) {
			@Override
			public void onNetUnConnected() {}
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// The flag is set from the action sent with this request, and the toast names it.
				if (action == 1) {
					BaseToast.showToastNotRepeat(context, "收藏成功", 2000);
					guideInfo.set_isFavorite(true);
				} else {
					BaseToast.showToastNotRepeat(context, "取消收藏成功", 2000);
					guideInfo.set_isFavorite(false);
				}
				// Either the listener refreshes its own view, or the list is rebound so that the
				// row's buttons follow the new flag.
				if(collectEventListener!=null){
					collectEventListener.updateCollectView();
				}else{
					dataSetChanged(list);
				}
			}
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// On failure only a toast is shown, worded from the action sent, and the record's
				// flag is left as it was.
				if (action == 1) {
					BaseToast.showToastNotRepeat(context, "收藏失败", 2000);
				} else {
					BaseToast.showToastNotRepeat(context, "取消收藏失败", 2000);
				}

			}
		};
	}
	/**
	 *
	 * 收藏
	 */
	public void collectGuide(GuideInfoWanFang guideInfo) {
		String requestMethod = "Favorites?articleId="+guideInfo.getArticleID()+"&state="+state+"&sessionId="+sessionId+"&thirdId=KDXF";
		// The server address comes from a string resource. The current state is passed to
		// initVolley as the action, so the callbacks match what this query asked for.
		initVolley(guideInfo, state).sendJsonRequestToWanFang(1001, true, 0, requestMethod, context.getString(R.string.WanFang_ServerIP));
	}
	public void recallCollectGuide(GuideInfoWanFang guideInfo) {
		// Differs from collectGuide only through the state of 0 that the caller sets first.
		String requestMethod = "Favorites?articleId="+guideInfo.getArticleID()+"&state="+state+"&sessionId="+sessionId+"&thirdId=KDXF";
		initVolley(guideInfo, state).sendJsonRequestToWanFang(1001, true, 0, requestMethod, context.getString(R.string.WanFang_ServerIP));
	}

//	设置收藏后的监听
	public void setCollectEventListener(WFMyCollectActivity.CollectEventListener collectEventListener){
		this.collectEventListener = collectEventListener;
	}

	/**
	 * Has the same effect as dataSetChanged: it replaces the list reference and rebinds every row.
	 */
	public void update(List<GuideInfoWanFang> list){
		this.list=list;
		notifyDataSetChanged();
	}
}
