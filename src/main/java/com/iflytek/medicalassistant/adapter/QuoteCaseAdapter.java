/*
 * Shows quoted case records as collapsible list rows whose detail text is fetched over the network
 * on first expand. Each expand click stores its row position in contentPosition, marks the record
 * expanded and sends one request through the VolleyTool built in initVolley. The callback caches
 * the returned or fallback text in contentTextMap and writes it into the TextView that
 * contentTextViewList holds for that position. Long-pressing the text opens a word-split screen
 * for a result, and the quote-all button hands the text to the host. Both of these cast the
 * context to QuoteCaseActivity, so the adapter must be created with that activity.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.report.BigBangProActivity;
import com.iflytek.medicalassistant.activity.report.QuoteCaseActivity;
import com.iflytek.medicalassistant.activity.report.ScyllaBigBangProActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteCaseAdapter extends AdapterUtil<QuoteInnerCaseInfo>{
	private VolleyTool volleyTool;
	private MedicalApplication application;
	private List<QuoteInnerCaseInfo> list;
	/**
	 * Holds one content TextView per position. A view is added the first time its position is
	 * bound, and later binds replace it with the view now bound.
	 */
	private List<TextView> contentTextViewList = new ArrayList<TextView>();
	/**
	 * Content text loaded for each position.
	 */
	private Map<Integer, String> contentTextMap = new HashMap<Integer, String>();
	/**
	 * Position of the row most recently expanded. The network callbacks read it.
	 */
	private int contentPosition;
	
	/**
	 * All records are forced to collapsed here because convert draws each row from the record's
	 * expand flag.
	 */
	public QuoteCaseAdapter(Context mContext, List<QuoteInnerCaseInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
		application = (MedicalApplication) mContext.getApplicationContext();
		this.list = list;
		for (QuoteInnerCaseInfo voiceCaseInfo : list) {
			voiceCaseInfo.setExpand(false);
		}
		initVolley();
	}

	/**
	 * Only this adapter's own reference, which the click handlers mark expanded, changes here; the
	 * list given to the superclass is not reassigned.
	 */
	public void update(List<QuoteInnerCaseInfo> list) {  
		this.list = list;
		notifyDataSetChanged(); 
	}
	
	private void initVolley() {
		volleyTool = new VolleyTool(mContext) {

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// The response data is read as a JSON array of records, and only the first
				// element's content is used.
				List<QuoteInnerCaseInfo> caseInfos = new Gson().fromJson(result.getData(), new TypeToken<List<QuoteInnerCaseInfo>>() {}.getType());
				// Caching the text lets convert restore it when an expanded row is rebound after
				// scrolling.
				contentTextMap.put(contentPosition, caseInfos.get(0).getContent());
				contentTextViewList.get(contentPosition).setText(caseInfos.get(0).getContent());
			}

			@Override
			public void onNetUnConnected() {
				
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// The fixed fallback text is cached like a real result, so a rebound row shows it
				// instead of blank content.
				contentTextMap.put(contentPosition, "暂无数据");
				contentTextViewList.get(contentPosition).setText("暂无数据");
			}
			
		};
	}
	
	@Override
	public void convert(final QuoteInnerCaseInfo data, ViewHoldUtil viewHold,
			final int position) {
		LinearLayout dateAndType = viewHold.getView(R.id.ll_date_type);
		final LinearLayout detail = viewHold.getView(R.id.ll_quote_detail);
		TextView date = viewHold.getView(R.id.tv_date);
		TextView type = viewHold.getView(R.id.tv_case_type);
		TextView quoteAll = viewHold.getView(R.id.tv_quote_all);
		final ImageView isExpand = viewHold.getView(R.id.iv_isexpand);
		final TextView content = viewHold.getView(R.id.tv_case_content);
		// An index past the end appends, and any other index replaces the entry, so each entry is
		// the view currently bound for that row. The append lands at index size(), which equals
		// position when rows are first bound in order 0, 1, 2.
		if (position >= contentTextViewList.size()) {
			contentTextViewList.add(content);
		} else {
			contentTextViewList.set(position, content);
		}
		String data_date = DateUtils.getFormatDateString(
				"yyyy-MM-dd HH:mm", data.getRecordDate());
		date.setText(data_date);
		type.setText(data.getListName());
		
		// An expanded row gets its text from the cache; before the fetch for that row has
		// answered, the map returns null.
		if (data.isExpand()) {
			isExpand.setBackgroundResource(R.mipmap.voice_case_up);
			detail.setVisibility(View.VISIBLE);
			content.setText(contentTextMap.get(position));
		} else {
			isExpand.setBackgroundResource(R.mipmap.voice_case_down);
			detail.setVisibility(View.GONE);
		}
		
		dateAndType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every expand sends a new request, even when text is already cached. Collapsing
				// sends nothing and leaves the cache as it is.
				if (!data.isExpand()) {
					// This must be set before the request is sent, because both callbacks use it
					// to pick the map key and the TextView.
					contentPosition = position;
					detail.setVisibility(View.VISIBLE);
					isExpand.setBackgroundResource(R.mipmap.voice_case_up);
					list.get(position).setExpand(true);
					getCaseContent(data.getId());
				} else {
					detail.setVisibility(View.GONE);
					isExpand.setBackgroundResource(R.mipmap.voice_case_down);
					list.get(position).setExpand(false);
				}
			}
		});
		
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Intent intent = new Intent();
				if (Boolean.parseBoolean(IPConfig.getInstance().IS_PRIVATECLUDE_TAG)){
					intent.setClass(mContext,ScyllaBigBangProActivity.class);
				}else{
					intent.setClass(mContext,BigBangProActivity.class);
				}
				intent.putExtra("editContent", content.getText().toString());
				((QuoteCaseActivity)mContext).startActivityForResult(intent, 8198);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		quoteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((QuoteCaseActivity) mContext).quoteCaseContent(content.getText().toString());
			}
		});
	}
	
	private void getCaseContent(String elecId) {
		// The path is the user id, then "/getelecdetail/", then the record id, for example
		// "u1/getelecdetail/42". The body is the shared request parameters built for code "S0004",
		// and 1001 is the msgWhat given back to getRequest.
		String requestMethod = application.getUserInfo().getUserId() + "/getelecdetail/" + elecId;
		volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, requestMethod);
	}
	
}
