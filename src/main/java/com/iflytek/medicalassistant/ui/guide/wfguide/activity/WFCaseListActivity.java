/*
 * Shows a paged, filterable list of case documents for an optional disease keyword, fetched from a
 * literature search backend. onCreate sets the default year range and sort order, builds the
 * picker data and the network callback, then wires the RecyclerView and XRefreshView and starts
 * the first refresh. Refresh, load-more and each picker choice all call one of two caseSearch
 * overloads, picked by whether a guide server IP is configured. The response callback appends to
 * caseList, the same list the adapter renders; pageIndex is advanced before a request and stepped
 * back when a request fails. Item clicks open a detail screen with the row's JSON and position,
 * and the UPDATE_COLLECT event flips that row's favorite flag.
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

public class WFCaseListActivity extends MyBaseActivity {

	/**
	 * The injected click listeners route taps on the three filter menus, the back button and the
	 * search button to caseClick, which switches on the view id.
	 */
	@ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "caseClick")
	private TextView documentBrowseMenu;
	@ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "caseClick")
	private TextView documentTimeMenu;
	@ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "caseClick")
	private TextView documentTypeMenu;
	@ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "caseClick")
	private LinearLayout titleBack;
	@ViewInject(id = R.id.document_title_txt)
	private TextView documentTitle;
	@ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "caseClick")
	private LinearLayout documentSearchBtn;

	/**
	 * One list instance is handed to the adapter and is cleared in place before each new search,
	 * so the adapter and the response callback always work on the same rows.
	 */
	private List<GuideInfoWanFang> caseList;
	private RecyclerView recyclerView;
	private XRefreshView xRefreshView;

	private WFGuideAdapterNew caseListAdapter;
	private OnListItemClickMessageListener clickListener;
	private MedicalApplication app;
	private VolleyTool volleyTool;
	private String sessionId;

	private String disease;
	/**
	 * Built once and reused for every item click; each click overwrites its extras before starting
	 * the detail screen.
	 */
	private Intent documentDetailIntent;

	private ArrayList<String> typeStrings = new ArrayList<>();
	private ArrayList<String> browseNumStrings = new ArrayList<>();

	// 时间
	private ArrayList<String> startTimeOption = new ArrayList<>();
	/**
	 * Row i holds the end years from start year i through the current year, so the second picker
	 * column can never offer an end year before the chosen start year.
	 */
	private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();

	/**
	 * One-based page counter sent as startIndex; 1 means the first page, and it is reset to 1
	 * whenever the filters or the refresh start a new search.
	 */
	private int pageIndex = 1;
	private int pageSize = 9;

	// 指南类型，默认所有的
	private String LCZLTypeFirst = "Case";
	private String LCZLTypeSecond = "";
	/**
	 * Picker positions are kept so that a reopened picker shows the last choice.
	 */
	private int typePt = 0;
	// 更新日期
	private int startPt = 0;
	private int endPt = 0;
	// 排序方式
	private String order = "relevance";
	private int orderPt = 0;

	private GuideListInfoWanFang mGuideListInfoWanFang;

	/**
	 * Both are four-digit year strings; endTime also sets the last year offered by the time
	 * picker.
	 */
	private String startTime;
	private String endTime;

	/**
	 * Toggles the favorite flag of the row at position and redraws only that row; position must be
	 * a valid index into caseList or the get call throws.
	 */
	@OnEvent(name = "UPDATE_COLLECT", onBefore = true, ui = true)
	public void updateCollect(int position){
		caseList.get(position).set_isFavorite(!caseList.get(position).get_isFavorite());
		caseListAdapter.notifyItemChanged(position);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcoument_list_wf);
		app = (MedicalApplication) getApplication();
		sessionId = CacheUtil.getInstance().getSessionId();
		sessionId = CacheUtil.getInstance().getSessionId();
		//获取下拉条的开始时间、结束时间及排序方式
		initTimeAndOrder();
		// initView has to come before initListView, since the refresh started there sends its
		// request through volleyTool.
		initView();
		initListView();
	}

	/**
	 * endTime is the current year. startTime is the year of the configured date, or five years
	 * before endTime when none is set: with a current year Y the range becomes Y-5 to Y.
	 */
	private void initTimeAndOrder() {
		ConfigInfo configInfo = IPConfigManager.getInstance().getConfigInfo();
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		if (StringUtils.isNotBlank(configInfo.getWanfangDate())){
			startTime = DateUtils.getFormatDateString("yyyy", configInfo.getWanfangDate());
		}else {
			startTime = String.valueOf(Integer.valueOf(endTime)-5);
		}
		// Flag "0" selects Date, "1" relevance and "2" CitedCount; a blank or any other value
		// keeps the default "relevance".
		if (StringUtils.isNotBlank(configInfo.getWanfangFlag())){
			switch (configInfo.getWanfangFlag()){
				case "0":
					order = "Date";
					break;
				case "1":
					order = "relevance";
					break;
				case "2":
					order = "CitedCount";
					break;
			}
		}
	}

	/**
	 * Uses the disease extra as both the title and the search query; when it is absent or blank
	 * the fixed title is shown and the query stays null.
	 */
	private void initView() {
		if (getIntent().hasExtra("disease")) {
			disease = getIntent().getStringExtra("disease");
		}
		if (StringUtils.isNotBlank(disease)) {
			documentTitle.setText(disease);
		} else {
			documentTitle.setText("医学指南");
		}
		documentDetailIntent = new Intent(this, WFDocumentDetailActivity.class);
		initOptionsPickerDatas();
		// Both request paths report to this one callback, so it has to handle the JSON and the GET
		// responses alike.
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// Both indicators are stopped on every response, since the same callback serves
				// pull-to-refresh and load-more.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				mGuideListInfoWanFang = new Gson().fromJson(result.getData(), GuideListInfoWanFang.class);
				// A state of "0" counts as a failed page: the counter goes back so the next
				// load-more asks for the same page again, and the server message is shown for 2000
				// ms.
				if (StringUtils.isEquals("0", mGuideListInfoWanFang.getState())) {
					pageIndex--;
					BaseToast.showToastNotRepeat(WFCaseListActivity.this.getApplicationContext(),
							mGuideListInfoWanFang
							.getMessage(), 2000);
				} else {
					List<GuideInfoWanFang> infoList = mGuideListInfoWanFang.getList();
					// Results are appended, not replaced; a new search relies on the caller having
					// cleared caseList first.
					caseList.addAll(infoList);

					// The empty view is shown only when nothing has been loaded at all, so an
					// empty later page leaves the earlier rows visible.
					if (caseList.size() > 0) {
						xRefreshView.enableEmptyView(false);
					} else {
						xRefreshView.enableEmptyView(true);
					}
					caseListAdapter.dataSetChanged(caseList);
				}
			}

			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// The page counter is rolled back here as well, so a failed load-more can be
				// retried; the empty view appears only if no rows are loaded yet.
				pageIndex--;
				if (caseList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}
			}
		};
	}

	private void initListView() {
		caseList = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		clickListener = new OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				documentDetailIntent.putExtra("GUIDE_INFO",
						new Gson().toJson(caseList.get(position)));
				documentDetailIntent.putExtra("title", "病例文献");
				documentDetailIntent.putExtra("IS_COLLECT", caseList.get(position).get_isFavorite());
				documentDetailIntent.putExtra("POSITION", position);
				startActivity(documentDetailIntent);
			}

		};
		caseListAdapter = new WFGuideAdapterNew(this, caseList,clickListener);
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerView.setAdapter(caseListAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		// 允许上拉加载
		xRefreshView.setPullLoadEnable(true);
		// 设置刷新完成以后，headerview固定的时间
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		//设置空数据显示的View
		xRefreshView.setEmptyView(R.layout.layout_emptyview);

		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A pull-down starts over from the first page and empties the list before the
				// request goes out.
				pageIndex = 1;
				caseList.clear();
				caseListAdapter.dataSetChanged(caseList);
				// A non-blank guide server IP selects the JSON overload, which sends the cached
				// account fields; otherwise the session-id GET overload is used.
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
					caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Moves to the next page before the request; the response callback steps it back
				// if the page fails.
				pageIndex += 1;
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
					caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}
		});
		// Starts the first load through the refresh listener's onRefresh, so no separate initial
		// search call is needed.
		xRefreshView.startRefresh();
	}

	/**
	 * Builds a GET query string. Only query and secondtype are URL-encoded, and a null query
	 * becomes an empty string. For page 2 the request carries startIndex=2&pageSize=9. An encoding
	 * failure is printed and no request is sent.
	 */
	public void caseSearch(String query, String sessionId, String type, String secondtype, String order, String startdate
			, String enddate, int startIndex, int pageSize) {
			String requestMethod;
			try {
				query = URLEncoder.encode(query == null ? "" : query, "utf-8");
				secondtype = URLEncoder.encode(secondtype, "utf-8");
				requestMethod = "NewSearch?query=" + query
						+"&sessionId="+sessionId
						+"&type=" + type
						+"&secondtype="+secondtype
						+"&order="+order
						+ "&startdate=" + startdate
						+ "&enddate=" + enddate
						+ "&startIndex=" + startIndex
						+ "&pageSize=" + pageSize
						+ "&thirdId=KDXF";
				// The request goes to the server named by the WanFang_ServerIP resource, using
				// message id 1001.
				volleyTool.sendJsonRequestToWanFang(1001, false, 0, requestMethod,
						getResources().getString(R.string.WanFang_ServerIP));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	}

	/**
	 * Sends the search as JSON to the configured guide server, with the account fields taken from
	 * the user cache. Any exception, including one raised while reading a missing cache entry, is
	 * printed and the request is skipped.
	 */
	public void caseSearch(String query, String type, String secondtype, String order, String startdate, String enddate,
						   int startIndex, int pageSize){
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
			dataMap.put("userName",cacheInfo.getUserId());
			dataMap.put("order", order);
			dataMap.put("type", type);
			dataMap.put("secondtype", secondtype);
			dataMap.put("startdate", startdate);
			dataMap.put("enddate", enddate);
			dataMap.put("startIndex", startIndex);
			dataMap.put("pageSize", pageSize);
			dataMap.put("query", query);
			// The parameter map is turned into a JSON string and wrapped with the service code
			// S0023 before it is serialized as the request body.
			String list = CommUtil.changeJsonByObj(dataMap);
			String requestMethod = "service/getAllDocumentByKeyword";
			volleyTool.sendJsonRequest(1001,false,new Gson().toJson(CommUtil.getRequestParam(app,
					"S0023",list)),1,requestMethod,IPConfigManager.getInstance().getGuideServerIP());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the type and order picker lists from string arrays and builds the year lists from 1989
	 * through endTime.
	 */
	private void initOptionsPickerDatas() {

		// 文献类型选取器初始化
		String[] typeArray = getResources().getStringArray(R.array.case_document);
		for (String typeItem : typeArray) {
			typeStrings.add(typeItem);
		}
		// 排序方式选取器初始化
		String[] numArray = getResources().getStringArray(R.array.browse_num_wf);
		for (String numItem : numArray) {
			browseNumStrings.add(numItem);
		}
		// 时间选取器初始化
		int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
		for (int i = 0; i < yearsNum; i++) {
			ArrayList<String> stopTimeOptionTemp = new ArrayList<String>();
			startTimeOption.add(String.valueOf(i + 1989));
			for (int j = i; j < yearsNum; j++) {
				stopTimeOptionTemp.add(String.valueOf(j + 1989));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}
	}

	private void showTimeOptions() {
		OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
		timeOptionsPickerView.setOptionsTextSize(18);
		timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
		timeOptionsPickerView.setCyclic(false);
		// A start year outside the list, for example a configured year before 1989, falls back to
		// the first entry.
		startPt = startTimeOption.indexOf(startTime);
		if (startPt < 0) {
			startPt = 0;
		}
		endPt = stopTimeOption.get(startPt).indexOf(endTime);
		timeOptionsPickerView.setSelectOptions(startPt, endPt);
		timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// 选项越界时不处理
				int options1Size = stopTimeOption.size()-1;
				if (options1 > options1Size){
					return;
				}
				int options2Size = stopTimeOption.get(options1).size()-1;
				if (options2> options2Size){
					return;
				}
				// The list is cleared before the filter fields change so that the new search
				// starts from an empty list on page 1.
				caseList.clear();
				caseListAdapter.dataSetChanged(caseList);

				startTime = startTimeOption.get(options1);
				startPt = options1;
				endTime = stopTimeOption.get(options1).get(options2);
				endPt = options2;

				pageIndex = 1;
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
					caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}
		});
		timeOptionsPickerView.show();
	}

	private void showTypeOptions() {
		OptionsPickerView typeOptionsPickerView = new OptionsPickerView(this);
		typeOptionsPickerView.setOptionsTextSize(18);
		typeOptionsPickerView.setPicker(typeStrings);
		typeOptionsPickerView.setCyclic(false);
		typeOptionsPickerView.setSelectOptions(typePt);
		typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				typePt = options1;
				// The picker index maps straight to the string array entry; the "全部" entry becomes
				// an empty secondtype, meaning no second-level filter.
				LCZLTypeSecond = typeStrings.get(options1);
				//如果选择全部  传入的值为空
				LCZLTypeSecond = "全部".equals(LCZLTypeSecond)?"":LCZLTypeSecond;
				caseList.clear();
				caseListAdapter.dataSetChanged(caseList);
				pageIndex = 1;
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
					caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}

			}
		});
		typeOptionsPickerView.show();
	}

	private void showOrderOptions() {
		OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
		orderOptionsPickerView.setOptionsTextSize(18);
		orderOptionsPickerView.setPicker(browseNumStrings);
		orderOptionsPickerView.setCyclic(false);
		// Maps the current order to its picker index so the picker opens on it. The listener below
		// maps the index back: 0 is CitedCount, 1 is Date and 2 is relevance.
		switch (order){
			case "CitedCount":
				orderPt = 0;
				break;
			case "Date":
				orderPt = 1;
				break;
			case "relevance":
				orderPt = 2;
				break;
		}
		orderOptionsPickerView.setSelectOptions(orderPt);
		orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				orderPt = options1;
				if (options1 == 0) {
					order = "CitedCount";
				} else if (options1 == 1) {
					order = "Date";
				} else if (options1 == 2) {
					order = "relevance";
				}
				caseList.clear();
				caseListAdapter.dataSetChanged(caseList);
				pageIndex = 1;
				if (StringUtils.isNotBlank(IPConfigManager.getInstance().getGuideServerIP())){
					caseSearch(disease, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}else {
					caseSearch(disease, sessionId, LCZLTypeFirst, LCZLTypeSecond, order, startTime, endTime, pageIndex, pageSize);
				}
			}
		});
		orderOptionsPickerView.show();
	}

	/**
	 * Dispatches the injected clicks by view id. The three filter menus each open a picker whose
	 * selection starts a new search from page 1.
	 */
	public void caseClick(View view) {
		switch (view.getId()) {
			case R.id.document_title_back :
				finish();
				break;
			case R.id.document_search:
				Intent searchIntent = new Intent(this,WFGuideSearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.document_type :
				showTypeOptions();
				break;
			case R.id.document_time :
				showTimeOptions();
				break;
			case R.id.document_browse_num :
				showOrderOptions();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When another screen has set the collect flag, the flag is cleared and the whole list is
		// redrawn so that changed favorite states show.
		if (CacheUtil.isCollectState()) {
			CacheUtil.setCollectState(false);
			if(caseList==null){
				caseList = new ArrayList<>();
			}
			caseListAdapter.dataSetChanged(caseList);
		}
	}
}
