/*
 * Shows a paged, filterable list of medical literature for a disease name passed in the launch
 * intent. onCreate reads the configured year range and sort order, fills the picker data, builds
 * the network callback object, and then starts a refresh that loads page 1. A pull-down refresh or
 * any type, year or sort choice resets pageIndex to 1, clears documentList and calls one of two
 * documentSearch overloads, chosen by whether a guide server address is configured. Both overloads
 * use request id 1001, and the shared getRequest callback appends each returned page to
 * documentList. Load-more advances pageIndex, and the failure paths step it back.
 */
package com.iflytek.medicalassistant.ui.guide.wfguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.wfguide.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.ui.guide.wfguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WFDocumentListActivity extends MyBaseActivity {

	@ViewInject(id = R.id.document_title_txt)
	private TextView documentTitle;
	@ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "documentClick")
	private LinearLayout titleBack;
	@ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "documentClick")
	private LinearLayout documentSearchBtn;
	@ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "documentClick")
	private TextView documentTypeMenu;
	@ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "documentClick")
	private TextView documentTimeMenu;
	@ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "documentClick")
	private TextView documentBrowseMenu;
	/**
	 * Holds the same documentList instance the activity mutates, so every clear or addAll must be
	 * followed by dataSetChanged for the rows to match.
	 */
	private WFGuideAdapterNew documentListAdapter;
	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private List<GuideInfoWanFang> documentList;
	private ArrayList<String> typeStrings = new ArrayList<String>();// 文献类型
	private ArrayList<String> browseNumStrings = new ArrayList<String>(); // 排序方式
	private ArrayList<String> startTimeOption = new ArrayList<String>();// 开始时间
	private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();// 结束时间

	private OnListItemClickMessageListener clickListener;
	private String disease;// 传入的疾病名称
	private VolleyTool volleyTool;
	/**
	 * One-based page number sent as startIndex, so it counts pages, not items. Load-more moves it
	 * forward before the request, and failures move it back.
	 */
	private int pageIndex = 1;
	/**
	 * Nine items are requested per page.
	 */
	private int pageSize = 9;
	private String startTime;
	private String endTime;
	/**
	 * Sent as the type parameter and never changed in this class.
	 */
	private String LCZLTypeFirst = "EBM";// 文献一级类型
	private String LCZLTypeSecond = "";// 文献二级类型，选择“全部”时为空
	private String order = "relevance";// 排序方式：被引次数、发表时间、相关度
	/**
	 * The picker positions below remember the last choice so a picker reopens on it; orderPt is
	 * recomputed from order each time the sort picker opens.
	 */
	private int typePt = 0;// 文献类型选择
	private int startPt = 0;// 开始时间选择
	private int endPt = 0;// 结束时间选择
	private int orderPt = 0;// 排序方式选择
	private MedicalApplication app;
	private String sessionId;
	private Intent documentDetailIntent;
	private GuideListInfoWanFang mGuideListInfoWanFang;

	@OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
	public void updateCollect(final int position) {//更新收藏状态
		documentList.get(position).set_isFavorite(!documentList.get(position).get_isFavorite());
		documentListAdapter.notifyItemChanged(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcoument_list_wf);
		app = (MedicalApplication) getApplication();
		sessionId = CacheUtil.getInstance().getSessionId();
		// Must run before initView, because initOptionsPickerDatas reads endTime to size the year
		// lists.
		initTimeAndOrder();
		initView();
		initListView();
	}

	private void initTimeAndOrder() {
		ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
		//初始化入参
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		if (StringUtils.isNotBlank(configInfo.getWanfangDate())) {
			startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
		}else{
			startTime = String.valueOf(Integer.valueOf(endTime)-5);
		}
		if (StringUtils.isNotBlank(configInfo.getWanfangFlag())) {
			// The config flag maps 0 to date order, 1 to relevance and 2 to citation count; any
			// other value keeps the relevance default from the field.
			switch (configInfo.getWanfangFlag()) {
				case "0":
					order = "Date";
					break;
				case "1":
					order = "relevance";
					break;
				case "2":
					order = "CitedCount";
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// One Intent is reused for every row tap; each tap overwrites the same four extras before
		// starting the detail screen.
		documentDetailIntent = new Intent(this, WFDocumentDetailActivity.class);
		if (getIntent().hasExtra("disease")) {
			disease = getIntent().getStringExtra("disease");
		}
		if (StringUtils.isNotBlank(disease)) {
			documentTitle.setText(disease);
		}else {
			documentTitle.setText("医学指南");
		}
		initOptionsPickerDatas();// 初始化各种选择框数据
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// Both loading animations are stopped first, so they end whether the page succeeds
				// or the server reports a failure.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				mGuideListInfoWanFang = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
				// A state of "0" marks a failed page. pageIndex is stepped back so the next
				// load-more asks for the same page again, and the server message is shown for 2000
				// ms.
				if (StringUtils.isEquals("0", mGuideListInfoWanFang.getState())) {
					pageIndex--;
					BaseToast.showToastNotRepeat(WFDocumentListActivity.this.getApplicationContext(), mGuideListInfoWanFang.getMessage(), 2000);
					return;
				}else {
					List<GuideInfoWanFang> infoList = mGuideListInfoWanFang.getList();
					// New items are appended, not replacing the list. A first page only replaces
					// old rows because the caller cleared documentList before sending the request.
					documentList.addAll(infoList);
					// The empty view is shown only when the list is still empty after this page,
					// for example when page 1 returns no items.
					if (documentList.size() > 0) {
						xRefreshView.enableEmptyView(false);
					}else{
						xRefreshView.enableEmptyView(true);
					}
					documentListAdapter.dataSetChanged(documentList);
				}
			}

			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Undoes the increment from load-more or the reset to 1, so the failed page is the
				// one requested next. The empty view appears only when nothing has been loaded
				// yet.
				pageIndex--;
				if (documentList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}else{
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}
			}
		};
	}

	private void initListView() {
		documentList = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		clickListener = new OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(documentList.get(position)));
				// The detail title is chosen from the item's first-level type: the case-literature
				// label if that type contains it, else the guideline label, else the
				// evidence-based label.
				documentDetailIntent.putExtra("title", documentList.get(position).getLCZLTypeFirst().contains("病例文献") ? "病例文献" : 
							documentList.get(position).getLCZLTypeFirst().contains("指南规范") ? "指南规范" : "循证文献");
				documentDetailIntent.putExtra("IS_COLLECT", documentList.get(position).get_isFavorite());
                // The index is taken from documentList at tap time and only points at the same
                // item while the list is unchanged.
                documentDetailIntent.putExtra("POSITION", position);
				startActivity(documentDetailIntent);
			}
		};
		documentListAdapter = new WFGuideAdapterNew(this, documentList, clickListener);
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerView.setAdapter(documentListAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
		// Turns on pull-up loading, which calls onLoadMore below.
		xRefreshView.setPullLoadEnable(true);// 开启上啦
		xRefreshView.setPinnedTime(200);//设置刷新完成以后，headerview固定的时间
		xRefreshView.setMoveForHorizontal(true);//解决横向滑动上下抖动的问题
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		//设置xRefreshView的监听
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A refresh always starts over from page 1 with an empty list, so old rows never
				// mix with new results.
				pageIndex = 1;
				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				// With a guide server address configured, the JSON overload sends stored user
				// credentials. Otherwise the GET overload is sent with the session id to the
				// server address from the string resources.
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
					documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// The page number is advanced before sending; getRequest and onErrorRequest step
				// it back if the page fails.
				pageIndex++;
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
					documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}
 		});
		/**
		 * 先进行初始化，然后调用刷新，可自动弹出加载的动画
		 */
		xRefreshView.startRefresh();
 	}

	/**
	 * 万方文献搜索，直接请求万方服务器
	 */
	public void documentSearch(String query, String sessionId, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
		try {
			// A null query becomes an empty string. The query and secondtype are URL-encoded,
			// while the other parameters are appended exactly as given.
			String query_URL = URLEncoder.encode(query == null ? "" : query, "utf-8");
			String secondtype_URL = URLEncoder.encode(secondtype, "utf-8");
			String list = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&type=" + type
					+ "&secondtype=" + secondtype_URL + "&order=" + order + "&startdate=" + startdate
					+ "&enddate=" + enddate + "&startIndex=" + startIndex + "&pageSize=" + pageSize
					+ "&thirdId=KDXF";
			// Uses the same request id 1001 as the other overload, so both are handled by the
			// single getRequest callback built in initView.
			volleyTool.sendJsonRequestToWanFang(1001, false, 0, list, getResources().getString(R.string.WanFang_ServerIP));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform supports, so this branch is not expected to
			// run; if it did, no request would be sent.
			e.printStackTrace();
		}
	}

	/**
	 * 万方文献搜索，通过配置的指南服务器请求
	 */
	public void documentSearch(String query, String type, String secondtype, String order, String startdate, String enddate, int startIndex, int pageSize) {
		// The credentials and organization id come from the cached user info, so that cache must
		// be filled before a search runs.
		CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		try {
			String userId = cacheInfo.getWfId();
			String password = cacheInfo.getWfPsw();
			String email = cacheInfo.getWfEmail();
			String organId = cacheInfo.getOrganId();
			Map<String, Object> dataMap = new ArrayMap<>();
			dataMap.put("userId", userId);
			dataMap.put("password", password);
			dataMap.put("email", email);
			dataMap.put("organId", organId);
			dataMap.put("thirdId", "KDXF");
			dataMap.put("userName", cacheInfo.getUserId());
			dataMap.put("order", order);
			dataMap.put("type", type);
			dataMap.put("secondtype", secondtype);
			dataMap.put("startdate", startdate);
			dataMap.put("enddate", enddate);
			// startIndex and pageSize go into the map as numbers, while the other values are
			// strings; query may be null here.
			dataMap.put("startIndex", startIndex);
			dataMap.put("pageSize", pageSize);
			dataMap.put("query", query);
			// The map is turned into a JSON string, wrapped by getRequestParam with the
			// application and the code S0023, and the wrapper is serialized again with Gson as the
			// request body.
			String list = CommUtil.changeJsonByObj(dataMap);
			String requestMethod = "service/getAllDocumentByKeyword";
			volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0023",list)), 1, requestMethod, IPConfigManager.getInstance().getGuideServerIP());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化各种选择框数据
	private void initOptionsPickerDatas() {

		// 文献类型初始化
		String[] typeArray = getResources().getStringArray(R.array.document);
		// Picker rows follow the order of the resource array; showTypeOptions turns the selected
		// row text directly into the second-level type.
		for (String str : typeArray) {
			typeStrings.add(str);
		}

		String[] numArray = getResources().getStringArray(R.array.browse_num_wf);
		for (String str : numArray) {
			browseNumStrings.add(str);
		}

		// 初始化时间选项，起始年份为1989
		int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
		for (int i = 0; i < yearsNum; i++) {
			List<String> stopTimeOptionTemp = new ArrayList<String>();
			startTimeOption.add(String.valueOf(i + 1989));
			for (int j = i; j < yearsNum; j++) {
				stopTimeOptionTemp.add(String.valueOf(j + 1989));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}
	}

	/**
	 * 时间选择框
	 */
	private void showTimeOptions() {
		OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
		timeOptionsPickerView.setOptionsTextSize(18);
		timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
		timeOptionsPickerView.setCyclic(false);
		// A startTime that is not a year string from startTimeOption starts the picker on the
		// first year, and endTime must appear in that start year's row. The stop index is counted from the start year, so with start 1989 (row
		// 0), endPt equals endTime minus 1989.
		startPt = startTimeOption.indexOf(startTime);
		if (startPt < 0) {
			startPt = 0;
		}
		// The end index is looked up in the row of the chosen start year, so it is endTime minus
		// the start year.
		endPt = stopTimeOption.get(startPt).indexOf(endTime);
		timeOptionsPickerView.setSelectOptions(startPt, endPt);
		timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// Before reading the lists, both indexes are checked against the sizes of the
				// nested lists; a selection outside them changes nothing.
				int options1Size = stopTimeOption.size() - 1;
				if(options1 <= options1Size) {
					int options2Size = stopTimeOption.get(options1).size()
							- 1;
					if(option2 <= options2Size) {
						// The list is emptied right away, and both the new years and their picker
						// positions are saved before page 1 is requested.
						documentList.clear();
						documentListAdapter.dataSetChanged(documentList);
						startTime = startTimeOption.get(options1);
						startPt = options1;
						endTime = stopTimeOption.get(options1).get(option2);
						endPt = option2;
						pageIndex = 1;
						if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
							documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}else {
							documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}
					}
				}
			}
		});
		timeOptionsPickerView.show();
	}

	/**
	 * 文献类型选择框
	 */
	private void showTypeOptions() {
		OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
		typeOptionsPickerView.setOptionsTextSize(18);
		typeOptionsPickerView.setPicker(typeStrings);
		typeOptionsPickerView.setCyclic(false);
		typeOptionsPickerView.setSelectOptions(typePt);
		typeOptionsPickerView
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						typePt = options1;
						LCZLTypeSecond = typeStrings.get(options1);
						// Choosing the "all" row sends an empty second-level type, as the field
						// comment describes.
						LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;
						documentList.clear();
						documentListAdapter.dataSetChanged(documentList);
						pageIndex = 1;
						if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
							documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}else {
							documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}
					}
				});
		typeOptionsPickerView.show();
	}

	/**
	 * 排序方式选择框
	 */
	private void showOrderOptions() {
		OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
		orderOptionsPickerView.setOptionsTextSize(18);
		orderOptionsPickerView.setPicker(browseNumStrings);
		orderOptionsPickerView.setCyclic(false);
		// Maps the current sort key to a picker row: citation count 0, date 1, relevance 2. It
		// assumes the browse_num_wf array lists its rows in that order; an unknown key keeps the
		// previous orderPt.
		switch (order) {
			case "CitedCount":
				orderPt = 0;
				break;
			case "Date":
				orderPt = 1;
				break;
			case "relevance":
				orderPt = 2;
				break;
			default:
				break;
		}
		orderOptionsPickerView.setSelectOptions(orderPt);
		orderOptionsPickerView
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						orderPt = options1;
						// The reverse mapping of the switch above; any other row index keeps the
						// current order and still triggers a new search.
						if(options1 == 0){
							order = "CitedCount";
						} else if(options1 == 1){
							order = "Date";
						} else if(options1 == 2){
							order = "relevance";
						}
						documentList.clear();
						documentListAdapter.dataSetChanged(documentList);
						pageIndex = 1;
						if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())) {
							documentSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}else {
							documentSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
						}
					}
				});
		orderOptionsPickerView.show();
	}

	/**
	 * Every clickable header view is bound to this method through its ViewInject annotation, and
	 * the view id decides the action.
	 */
	public void documentClick(View view) {
		switch (view.getId()) {
			case R.id.document_title_back:
				finish();
				break;
			//文献搜索按钮
			case R.id.document_search:
				Intent searchIntent = new Intent(WFDocumentListActivity.this, WFGuideSearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.document_type:
				showTypeOptions();
				break;
			case R.id.document_time:
				showTimeOptions();
				break;
			case R.id.document_browse_num:
				showOrderOptions();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The collect flag is cleared as soon as it is read, so the list is redrawn once per
		// change. This redraw only rebinds documentList and does not reload it from the server.
		if (CacheUtil.isCollectState()) {
			CacheUtil.setCollectState(false);
			if (documentList == null) {
				documentList = new ArrayList<GuideInfoWanFang>();
			}
		  	documentListAdapter.dataSetChanged(documentList);
		}
	}
}
