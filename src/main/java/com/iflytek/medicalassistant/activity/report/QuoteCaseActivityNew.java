/*
 * Shows the current patient's electronic case records as a paged list. The user can expand one
 * record to see its text split into sentences, pick sentences, and send the joined text back to
 * the calling screen. onCreate wires an expandable RecyclerView, a refresh view with
 * pull-to-refresh and load-more, and a VolleyTool whose getRequest branches on request code 1001
 * (one list page) or 1002 (one record's content). Refresh and load-more call getInnerCaseList with
 * pageIndex and pageSize. Expanding a group calls getCaseContent, whose reply fills mCaseInfoList,
 * and the select-all and confirm handlers read that same list.
 */
package com.iflytek.medicalassistant.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.QuoteCaseAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.domain.BigBangCaseInfoNew;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class QuoteCaseActivityNew extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@ViewInject(id = R.id.cb_select_all, listenerName = "onClick", methodName = "btnClick")
	private CheckBox cb_select_all;
	// 整篇引用
	@ViewInject(id = R.id.tv_quote_all_confirm, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout tv_confirm;
	/**
	 * Sentences of the currently expanded record, each with its own selection flag; it is cleared
	 * on every expand and collapse and refilled by the 1002 reply.
	 */
	private List<BigBangCaseInfoNew> mCaseInfoList = new ArrayList<BigBangCaseInfoNew>();
	@ViewInject(id = R.id.ll_select_all, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout ll_select_all;
	@ViewInject(id = R.id.ll_hidden)
	private LinearLayout ll_hidden;
	private PatientInfo patientInfo;
	/**
	 * Records gathered across all loaded pages; the adapter is updated with this same list after
	 * each change, and a refresh clears it.
	 */
	private List<QuoteInnerCaseInfo> caseInfoList;
	/**
	 * Next page number to ask for, starting at 1: refresh resets it to 1, load-more adds one, and
	 * a failed load-more takes that one back.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	/**
	 * True while a load-more request is pending, so the error handler knows whether pageIndex must
	 * be rolled back.
	 */
	private boolean isLoadingMore = false;
	/** 向前一页的Intent Key */
	public static final String RESULT_INTENT_KEY = "QUOTE_CONTENT";
	private QuoteCaseAdapterNew quoteCaseAdapter;
	private MedicalApplication application;
	private GuideView guideView;
	private VolleyTool volleyTool;

	/**
	 * Group last expanded or collapsed, -1 before any; the expand listener uses it to collapse the
	 * previously open group.
	 */
	private int groupItemClickPosition = -1;

	private XRefreshView xRefreshView;

	private RecyclerView recyclerView;
	private RecyclerViewExpandableItemManager expMgr;

	/**
	 * Event handler that only sets the checkbox state; the sentences' selection flags are left
	 * unchanged here.
	 */
	@OnEvent(name = "QUOTE_CASE_IF_ALL_SELECT" , onBefore = true, ui = true)
	public void selectAll(boolean isAll){
		cb_select_all.setChecked(isAll);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_case_new);
		application = (MedicalApplication) getApplication();
		// 病历数据
		patientInfo = application.getPatientInfo();

		caseInfoList = new ArrayList<QuoteInnerCaseInfo>();
		mCaseInfoList = new ArrayList<>();

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

		initVolley();

		quoteCaseAdapter = new QuoteCaseAdapterNew(this, caseInfoList);

		expMgr = new RecyclerViewExpandableItemManager(null);
		expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
				//第一次加载引入电子病历时显示的引导页
				if(StringUtils.isEquals(ACache.get(getApplicationContext()).getAsString("IS_FIRST_LOADING_QUOTE_CASE_BIGBANG"), "0")){
					guideView = new GuideView(QuoteCaseActivityNew.this, R.mipmap.guideview_longpress_quote_bigbang);
					ACache.get(getApplicationContext()).put("IS_FIRST_LOADING_QUOTE_CASE_BIGBANG", "1");
				}
				// Collapsing the earlier group keeps a single record open, since mCaseInfoList
				// only holds one record's sentences.
				if(groupItemClickPosition > -1 && groupItemClickPosition != groupPosition){
					expMgr.collapseGroup(groupItemClickPosition);
				}
				ll_hidden.setVisibility(View.VISIBLE);
				// Cleared before the content request so the 1002 reply appends to an empty list.
				mCaseInfoList.clear();
				groupItemClickPosition = groupPosition;
				cb_select_all.setChecked(false);
				// Resets every record's expand flag so only the group just opened is marked.
				for(QuoteInnerCaseInfo quoteInnerCaseInfo : caseInfoList){
					quoteInnerCaseInfo.setExpand(false);
				}
				caseInfoList.get(groupPosition).setExpand(true);
				getCaseContent(caseInfoList.get(groupPosition).getId());
				quoteCaseAdapter.listvewScrol(true);
			}
		});
		expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
				ll_hidden.setVisibility(View.GONE);
				mCaseInfoList.clear();
				groupItemClickPosition = groupPosition;
				// The sentence bar is hidden and the list cleared, so confirm and select-all act
				// on nothing until another group opens.
				caseInfoList.get(groupPosition).setExpand(false);
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(expMgr.createWrappedAdapter(quoteCaseAdapter));
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		expMgr.attachRecyclerView(recyclerView);

		xRefreshView.setPullLoadEnable(true);

		xRefreshView.setPinnedTime(200);

		xRefreshView.setMoveForHorizontal(true);

		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A pull-down starts over: page 1, an emptied list and adapter, and the sentence
				// bar hidden.
				pageIndex = 1;
				isLoadingMore = false;
				caseInfoList.clear();
				quoteCaseAdapter.update(caseInfoList);
				ll_hidden.setVisibility(View.GONE);
				getInnerCaseList(pageIndex, pageSize, false);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// pageIndex is raised before the request; onErrorRequest lowers it again if the
				// request fails.
				++pageIndex;
				isLoadingMore = true;
				getInnerCaseList(pageIndex, pageSize, false);
			}
		});
		// Starts a refresh so the first page is requested through the listener above.
		xRefreshView.startRefresh();

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

				// The adapter gets true while the list is being dragged and false once scrolling
				// stops; fling leaves it unchanged.
				switch (newState) {
					//滚动静止，即停止状态 (0:停止， 1:拖拽, 2:惯性滚动)
					case RecyclerView.SCROLL_STATE_IDLE:
						quoteCaseAdapter.listvewScrol(false);
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						quoteCaseAdapter.listvewScrol(true);
						break;
					default:
						break;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}
		});

	}

	private void initVolley(){
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// msgWhat is the code given to sendJsonRequest: 1001 from getInnerCaseList, 1002
				// from getCaseContent.
				switch (msgWhat) {
					case 1001:
						// Both indicators are stopped, because the reply may answer either a
						// refresh or a load-more.
						isLoadingMore = false;
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
						List<QuoteInnerCaseInfo> resultList = new Gson().fromJson(result.getData(), new TypeToken<List<QuoteInnerCaseInfo>>(){}.getType());
						// The empty view is turned off once any page returns rows, and turned back
						// on when the list is still empty.
						if(resultList.size() > 0){
							xRefreshView.enableEmptyView(false);
						} else if (caseInfoList.isEmpty()) {
							xRefreshView.enableEmptyView(true);
						}
						// New rows are appended, so earlier pages stay; only onRefresh clears the
						// list.
						caseInfoList.addAll(resultList);
						quoteCaseAdapter.update(caseInfoList);
						break;
					case 1002:
						// Only the first returned record is used, and an empty result list throws
						// here. The split below splits after each 。, so "甲。乙。" becomes
						// ["甲。", "乙。"], with each sentence keeping its period.
						List<QuoteInnerCaseInfo> caseInfos = new Gson().fromJson(result.getData(), new TypeToken<List<QuoteInnerCaseInfo>>(){}.getType());
						// 按句号把病历内容切分成句
						String[] splitContent = caseInfos.get(0).getContent().trim().split("(?<=。)");
						// Each sentence starts unselected.
						for(String str : splitContent) {
							mCaseInfoList.add(new BigBangCaseInfoNew(str, false));
						}
						quoteCaseAdapter.updateBigBang(mCaseInfoList);
						break;
					default:
						break;
				}
			}

			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// A failed load-more steps pageIndex back by one, so the next one asks for the
				// same page again.
				if(isLoadingMore){
					isLoadingMore = false;
					--pageIndex;
				}
				// When rows are already shown they are kept and only load-more stops; with no rows
				// the empty view is enabled and the adapter is redrawn.
				if(caseInfoList.size() > 0){
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					quoteCaseAdapter.update(caseInfoList);
				}

			}
		};
	}

	/**
	 * Click handler named in the ViewInject annotations of the back, select-all row, checkbox and
	 * confirm views.
	 */
	public void btnClick(View v) {
		switch(v.getId()){
			case R.id.title_back:
				this.finish();
				break;
			case R.id.ll_select_all:
				// A tap on the row toggles the checkbox itself, then applies the new state to
				// every sentence, as the checkbox branch does.
				cb_select_all.setChecked(!cb_select_all.isChecked());
				if(cb_select_all.isChecked()){
					for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
						bigBangCaseInfoNew.setSelectState(true);;
					}
					// 日志上传
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qx", "1051");
				} else {
					for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
						bigBangCaseInfoNew.setSelectState(false);
					}
				}
				quoteCaseAdapter.updateBigBang(mCaseInfoList);
				break;
			// By the time onClick runs, the checkbox has already toggled, so isChecked gives the
			// new state.
			case R.id.cb_select_all:
				if(cb_select_all.isChecked()){
					for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
						bigBangCaseInfoNew.setSelectState(true);;
					}
					// 日志上传
					VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "qx", "1051");
				} else {
					for (BigBangCaseInfoNew bigBangCaseInfoNew : mCaseInfoList) {
						bigBangCaseInfoNew.setSelectState(false);
					}
				}
				quoteCaseAdapter.updateBigBang(mCaseInfoList);
				break;
			case R.id.tv_quote_all_confirm:
				// Joins the selected sentences in list order, using the bigbang text when
				// isbigbang is set and the case text otherwise; with none selected, an empty
				// string is still returned.
				StringBuffer bf = new StringBuffer();
				for(int i = 0; i < mCaseInfoList.size(); i++) {
					if(mCaseInfoList.get(i).isSelectState()){
						if(mCaseInfoList.get(i).isbigbang()){
							bf.append(mCaseInfoList.get(i).getBigbangContent());
						}else{
							bf.append(mCaseInfoList.get(i).getCaseContent());
						}					}
				}
				quoteCaseContent(bf.toString());
				break;
		}
	}

	/**
	 * 引用全文返回
	 * 
	 * @param caseContent
	 */
	public void quoteCaseContent(String caseContent) {
		// 跳转回上一个页面，结束当前页面
		Intent backResultIntent = new Intent();
		// The caller reads the quoted text under RESULT_INTENT_KEY from the result intent.
		backResultIntent.putExtra(RESULT_INTENT_KEY, caseContent);
		setResult(RESULT_OK, backResultIntent);
		this.finish();

	}

	/**
	 * 条件查询内部病历
	 * 
	 * @param pageIndex
	 * @param pageSize
	 */
	private void getInnerCaseList(int pageIndex, int pageSize, boolean isShowDialog) {
		// Page number and size are sent as strings, with an empty filter list, so all of the
		// patient's records are paged.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("filters", new ArrayList<Object>());

		String list = CommUtil.changeJsonByObj(dataMap);
		// The path is the user id, then geteleclistcite, then the patient's hospital id.
		String requestMethod = application.getUserInfo().getUserId() + "/geteleclistcite" + "/" + patientInfo.getHosId();
		// Code 1001 sends the reply to the list branch of getRequest; both callers pass false, so
		// no dialog is shown.
		volleyTool.sendJsonRequest(1001, isShowDialog,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
	}

	private void getCaseContent(String elecId){
		// Fetches a single record by its id; code 1002 sends the reply to the sentence-splitting
		// branch, and a dialog is shown while it loads.
		String requestMethod = application.getUserInfo().getUserId() + "/getelecdetail" + "/" + elecId;
		volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", "")), 1, requestMethod);
	}
}
