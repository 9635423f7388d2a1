/*
 * Lists guide, literature and related-case search results, and lets the user collect or uncollect
 * each one on the knowledge server. convert picks the labels, the author text and the tag color
 * from the row's category, and shows either the collect or the collected button from its like
 * flag. A button click records its row in pt and sends an add or cancel request through the single
 * VolleyTool built in the constructor. The response handlers read the row at pt to pick their
 * toast and flip its like flag, then refresh through the collect listener if one is set, else
 * through this adapter.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.guide.oldguide.activity.MyCollectActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索指南文献列表adapter
 */
public class GuideSearchResultAdapter extends AdapterUtil<GuideInfo> {
	/**
	 * Cast from the context's application context; it supplies the logged-in user's id and
	 * hospital code for request paths, and it receives the collect-state flag.
	 */
	private MedicalApplication application;
	private Context context;
	/**
	 * Separate from the base class's list field. Click handlers and response callbacks index into
	 * this one, so it must point at the same list the base class binds rows from.
	 */
	private List<GuideInfo> list;
	private VolleyTool volleyTool;
	private MyCollectActivity.CollectEventListener collectEventListener;
	/**
	 * Position of the row whose button was clicked last. The response callbacks read this row, so
	 * it is set before each request is sent.
	 */
	private int pt;

	public GuideSearchResultAdapter(Context mContext, List<GuideInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
		application = (MedicalApplication) mContext.getApplicationContext();
		context = (Context) mContext;
		this.list = list;
		initVolley();
	}

	@Override
	public void convert(final GuideInfo data, ViewHoldUtil viewHold,
			final int position) {
		TextView tvname = (TextView) viewHold.getView(R.id.tv_name);
		TextView tvauthor = (TextView) viewHold.getView(R.id.tv_author);
		TextView tvyear = (TextView) viewHold.getView(R.id.tv_year);
		TextView tvcategory = (TextView) viewHold.getView(R.id.tv_category);
		TextView tvauthormark = (TextView) viewHold.getView(R.id.tv_author_mark);
		TextView tvyearmark = (TextView) viewHold.getView(R.id.tv_year_mark);
		TextView tvpageview = (TextView) viewHold.getView(R.id.tv_pageview);
		LinearLayout llcollect = (LinearLayout) viewHold.getView(R.id.ll_collect);
		LinearLayout llcollected = (LinearLayout) viewHold.getView(R.id.ll_becollected);

		// Category "1" shows publishing unit and year, with makers joined without a separator, so
		// ["A","B"] gives "AB". Categories "2" and "3" differ only in tag color and text, and both
		// put the source in the author slot and the joined authors in the year slot. Any other
		// category value sets none of these views.
		if (StringUtils.isEquals(data.getCategory(), "1")) {
			tvauthormark.setText("发布单位");
			tvyearmark.setText("发布年份");
			StringBuffer sb = new StringBuffer();
			List<String> authorList = data.getMaker_list();
			if (authorList != null) {
				for (int j = 0; j < authorList.size(); j++) {
					sb.append(authorList.get(j));
				}
			}
			tvname.setText(data.getTitle());
			tvauthor.setText(sb);
			tvyear.setText(data.getPublished_date());
			tvcategory.setBackgroundResource(R.color.guide_mark);
			tvcategory.setText("指南");
			tvpageview.setVisibility(View.VISIBLE);
			tvpageview.setText("浏览量:" + data.getBrowsed_times());
		} else if (StringUtils.isEquals(data.getCategory(), "2")) {
			tvauthormark.setText("期刊");
			tvyearmark.setText("作者");
			tvname.setText(data.getTitle());
			tvauthor.setText(data.getSource());
			StringBuffer sb = new StringBuffer();
			if (data.getAuthor() != null) {
				for (int j = 0; j < data.getAuthor().size(); j++) {
					sb.append(data.getAuthor().get(j));
				}
			}
			tvyear.setText(sb);
			tvcategory.setBackgroundResource(R.color.document_mark);
			tvcategory.setText("文献");
			tvpageview.setVisibility(View.VISIBLE);
			tvpageview.setText("浏览量:" + data.getBrowsed_times());
		} else if (StringUtils.isEquals(data.getCategory(), "3")) {
			tvauthormark.setText("期刊");
			tvyearmark.setText("作者");
			tvname.setText(data.getTitle());
			tvauthor.setText(data.getSource());
			StringBuffer sb = new StringBuffer();
			if (data.getAuthor() != null) {
				for (int j = 0; j < data.getAuthor().size(); j++) {
					sb.append(data.getAuthor().get(j));
				}
			}
			tvyear.setText(sb);
			tvcategory.setBackgroundResource(R.color.case_mark);
			tvcategory.setText("相关病例");
			tvpageview.setVisibility(View.VISIBLE);
			tvpageview.setText("浏览量:" + data.getBrowsed_times());
		}
		
		// Only a like value of exactly "1" counts as collected; null or any other value shows the
		// collect button.
		if(StringUtils.isEquals("1", data.getLike())) {
			llcollected.setVisibility(View.VISIBLE);
			llcollect.setVisibility(View.GONE);
		} else {
			llcollect.setVisibility(View.VISIBLE);
			llcollected.setVisibility(View.GONE);
		}
		
		llcollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the row from this.list by the position captured at bind time, rather than
				// using data.
				GuideInfo guide = (GuideInfo) list.get(position);
				pt = position;
				collectGuide(guide);
				application.setCollectState(true);
			}
		});
		
		llcollected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GuideInfo guide = (GuideInfo) list.get(position);
				pt = position;
				recallCollectGuide(guide);
				application.setCollectState(true);
			}
		});

	}

	/**
	 * 更新集合
	 * 
	 */
	public void dataSetChanged(List<GuideInfo> list) {
		// Both fields are reassigned so that the base adapter and the click handlers read the same
		// list.
		this.list = super.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * 收藏回调
	 */
	private void initVolley() {
		volleyTool = new VolleyTool(context) {

			@Override
			public void getRequest(int method, SoapResult result)
					throws JSONException, Exception {
				// Success flips the row's like flag. "1" becomes "0" after a cancel, and any
				// other value becomes "1" after a collect.
				String like = list.get(pt).getLike();
				if(!StringUtils.isEquals(like, "1")) {
					BaseToast.showToastNotRepeat(context,"收藏成功", 2000);
					list.get(pt).setLike("1");
				} else {
					BaseToast.showToastNotRepeat(context,"取消收藏成功", 2000);
					list.get(pt).setLike("0");
				}
				if(collectEventListener != null) {
					collectEventListener.updateCollectView();
				} else {
					dataSetChanged(list);
				}
			}

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// The flag is left unchanged on failure, so a value other than "1" means a collect
				// attempt failed.
				String like = list.get(pt).getLike();
				if(!StringUtils.isEquals(like, "1")) {
					BaseToast.showToastNotRepeat(context,"收藏失败", 2000);
				} else {
					BaseToast.showToastNotRepeat(context,"取消收藏失败", 2000);
				}
			}
			
		};
	}
	
	/**
	 * 收藏指南
	 */
	public void collectGuide(GuideInfo guide) {
		// The request body is a JSON object with the article id, and the category as its type,
		// wrapped by CommUtil.getRequestParam under service code S0020. The path is
		// userId/addfavor/hosCode on the knowledge server.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("artId", guide.get_id());
		dataMap.put("artType", guide.getCategory());
		String dataList = CommUtil.changeJson(dataMap);
		String docId = application.getUserInfo().getUserId();
		String method = docId + "/addfavor/"
				+ application.getUserInfo().getHosCode();
		volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil
				.getRequestParam(mContext, "S0020", dataList)), 1, method,
				IPConfig.getInstance().KNOWLEDGE_SERVER);
	}
	
	/**
	 * 取消收藏指南
	 */
	public void recallCollectGuide(GuideInfo guide) {
		// Same request shape as collectGuide, but with the cancelfavor path and service code
		// S0021.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("artId", guide.get_id());
		dataMap.put("artType", guide.getCategory());
		String dataList = CommUtil.changeJson(dataMap);
		String docId = application.getUserInfo().getUserId();
		String method = docId + "/cancelfavor/"
				+ application.getUserInfo().getHosCode();
		volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil
				.getRequestParam(mContext, "S0021", dataList)), 1, method,
				IPConfig.getInstance().KNOWLEDGE_SERVER);
	}
	
	/**
	 * 设置收藏监听
	 */
	public void setCollectEventListener(MyCollectActivity.CollectEventListener collectEventListener) {
		// When set, a successful collect or cancel calls its updateCollectView instead of
		// refreshing this adapter.
		this.collectEventListener = collectEventListener;
	}
	/**
	 * 数据更新
	 * @param list
	 */
	public void update(List<GuideInfo> list){
		// Same effect as dataSetChanged.
		this.list = super.list = list;
		this.notifyDataSetChanged();
	}
}
