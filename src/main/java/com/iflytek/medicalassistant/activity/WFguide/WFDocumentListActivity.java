/*
 * Shows a paged, filterable list of guide documents for the disease passed in the launching
 * intent, and opens a detail screen when an item is tapped. onCreate reads cached settings for the
 * year range and sort order, builds the pickers and the response callbacks, then wires the adapter
 * and the refresh view and starts a refresh. Refresh, load-more, the three pickers and onResume
 * all change pageIndex, clear documentList when needed, and call one of two documentSearch
 * overloads, chosen by whether WANFANG_GUIDE_IP is blank. Every response comes back to the same
 * VolleyTool callbacks, which append to documentList, the list instance the adapter shows.
 */
package com.iflytek.medicalassistant.activity.WFguide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.WFGuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfoWanFang;
import com.iflytek.medicalassistant.domain.GuideListInfoWanFang;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.IPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WFDocumentListActivity extends MyBaseActivity{
	@ViewInject(id = R.id.document_title_back,listenerName = "onClick",methodName = "documentClick")
	private LinearLayout titleBack;
	@ViewInject(id = R.id.document_title_txt)
	private TextView documentTitle;
	@ViewInject(id = R.id.document_search,listenerName = "onClick",methodName = "documentClick")
	private LinearLayout documentSearchBtn;

	@ViewInject(id = R.id.document_type,listenerName = "onClick",methodName = "documentClick")
	private TextView documentTypeMenu;
	@ViewInject(id = R.id.document_time,listenerName = "onClick",methodName = "documentClick")
	private TextView documentTimeMenu;
	@ViewInject(id = R.id.document_browse_num,listenerName = "onClick",methodName = "documentClick")
	private TextView documentBrowseMenu;
	@ViewInject(id = R.id.document_periodical,listenerName = "onClick",methodName = "documentClick")
	private TextView documentPeriodicalMenu;


	/**
	 * Built once in initView and reused for every item click; each click overwrites the same three
	 * extras before starting the detail screen.
	 */
	private Intent documentDetailIntent;

	/**
	 * Taken from the "disease" extra and may stay null; it is sent as the search query and shown
	 * as the title.
	 */
	private String disease;
	private ArrayList<String> typeStrings = new ArrayList<>();
	private ArrayList<String> browseNumStrings = new ArrayList<>();
	/**
	 * Year strings from 1989 up to endTime, one per start-picker row.
	 */
	private ArrayList<String> startTimeOption = new ArrayList<>();
	/**
	 * Row i holds the years from startTimeOption[i] up to endTime, so the end column never offers
	 * a year before the chosen start.
	 */
	private ArrayList<List<String>> stopTimeOption = new ArrayList<>();

	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private WFGuideAdapterNew documentListAdapter;
	private List<GuideInfoWanFang> documentList;
	private String sessionId;
	/**
	 * One-based page number sent as startIndex; the error callbacks step it back so the next
	 * load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = 9;

	/**
	 * The first type is fixed at "EBM"; an empty second type stands for all subtypes.
	 */
	private String LCZLTypeFirst = "EBM";
	private String LCZLTypeSecond = "";
	private String startTime;
	private String endTime;

	/**
	 * The picker positions are remembered so each picker reopens on the current selection.
	 */
	private int typePt = 0;
	private int startPt = 0;
	private int endPt = 0;

	private String order = "relevance";
	private int orderPt = 0;

	private WFGuideAdapterNew.OnListItemClickMessageListener clickListener;

	private VolleyTool volleyTool;
	private GuideListInfoWanFang mGuideListInfoWanFang;
	private MedicalApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcoument_list_wf);
		this.app = (MedicalApplication) getApplication();
		// Used only by the overload that takes a sessionId.
		sessionId = ACache.get(getApplicationContext()).getAsString("SessionId");

		// Must run before initView, because initOptionsPickerDatas builds the year rows from
		// endTime.
		initTimeAndOrder();
		initView();
		initListView();

	}

	private void initTimeAndOrder() {
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"))){
			// A cached date is reduced to its year, so the range starts at that year instead of
			// the default.
			startTime = DateUtils.getFormatDateString("yyyy",ACache.get(getApplicationContext()).getAsString("WANFANG_DATE"));
		} else {
			// Default window: a current year of N gives a start year of N − 5.
			startTime = String.valueOf(Integer.valueOf(endTime) - 5);
		}

		// A flag other than "0", "1" or "2" leaves order at its default "relevance".
		if (StringUtils.isNotBlank(ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG"))){
			switch (ACache.get(getApplicationContext()).getAsString("WANFANG_FLAG")){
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

	private void initView() {
		documentDetailIntent = new Intent(this, WFDocumentDetailActivity.class);
		if (getIntent().hasExtra("disease")){
			disease = getIntent().getStringExtra("disease");
		}
		// Without a disease the title falls back to the fixed label.
		if (StringUtils.isNotBlank(disease)){
			documentTitle.setText(disease);
		} else
			documentTitle.setText("医学指南");
		initOptionsPickerDatas();

		// Both overloads send message code 1001, so every page result is handled by this one set
		// of callbacks.
		volleyTool = new VolleyTool(WFDocumentListActivity.this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// Both indicators are stopped first, whichever action started the request.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();

				mGuideListInfoWanFang = new Gson().fromJson(result.getData(),GuideListInfoWanFang.class);
				// A state of "0" means failure. The server message is shown, the page is stepped
				// back and the list is left unchanged.
				if ( StringUtils.isEquals("0",mGuideListInfoWanFang.getState())){
					pageIndex--;
					BaseToast.showToastNotRepeat(WFDocumentListActivity.this.getApplicationContext(),mGuideListInfoWanFang.getMessage(),2000);
				} else {
					List<GuideInfoWanFang> infoList = mGuideListInfoWanFang.getList();
					// Results are appended, so load-more pages add up; the refresh, picker and
					// onResume paths clear the list before they request page 1.
					documentList.addAll(infoList);

					// The empty view depends on the total list size, so an empty later page does
					// not hide rows that are already loaded.
					if (documentList.size() > 0){
						xRefreshView.enableEmptyView(false);
					} else {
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
				// Undoing the increment keeps pageIndex pointing at the last page that actually
				// loaded.
				pageIndex--;
				if (documentList.size() > 0){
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
		// This same instance goes to the adapter and is changed in place everywhere, with
		// dataSetChanged called after each change.
		documentList = new ArrayList<>();

		recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		clickListener = new WFGuideAdapterNew.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				documentDetailIntent.putExtra("GUIDE_INFO",
						new Gson().toJson(documentList.get(position)));
				// The title is chosen by checking the item's first type for substrings in order: a
				// type containing both "病例文献" and "指南规范" gets "病例文献", and a type with neither gets
				// "循证文献".
				documentDetailIntent.putExtra("title",
						documentList.get(position).getLCZLTypeFirst().contains("病例文献")?"病例文献":
								documentList.get(position).getLCZLTypeFirst().contains("指南规范")?"指南规范":"循证文献");
				documentDetailIntent.putExtra("IS_COLLECT",documentList.get(position).get_isFavorite());
				startActivity(documentDetailIntent);
			}
		};
		documentListAdapter = new WFGuideAdapterNew(this,documentList, clickListener);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(documentListAdapter);
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		//设置刷新完成以后，headerview固定的时间
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		// Shown only when enableEmptyView(true) is called from the callbacks above.
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A refresh always restarts from page 1 and empties the list before it requests.
				pageIndex = 1;
				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				// A non-blank WANFANG_GUIDE_IP selects the JSON POST overload; otherwise the
				// query-string overload with sessionId goes to WFGuideActivity.WanFang_ServerIP.
				if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
					documentSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				} else {
					documentSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				}
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// The page is advanced before the request; a failed response steps it back.
				pageIndex++;
				if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
					documentSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				} else {
					documentSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				}
			}
		});
		// No other call in onCreate sends a request, so the first page is loaded through this
		// refresh.
		xRefreshView.startRefresh();

	}

	/**
	 * Builds a query-string request. Only query and secondtype are URL-encoded, and startIndex
	 * carries the page number rather than an item offset; for query "a b" and page 2 the path
	 * starts "NewSearch?query=a+b&sessionId=…" and contains "&startIndex=2&pageSize=9".
	 */
	public void documentSearch(String query,String sessionId,String type,String secondtype,String order,
							   String startdate,String enddate,int startIndex,int pageSize){
		try {
			// A null query is sent as an empty value instead of failing.
			String query_URL = URLEncoder.encode(query == null ? "" : query, "utf-8");
			// secondtype gets no null check; the callers here pass LCZLTypeSecond, which starts as
			// "" and is only set to a picker string or "".
			String secondtype_URL = URLEncoder.encode(secondtype, "utf-8");
			String requestMethod = "NewSearch?query=" + query_URL + "&sessionId=" + sessionId + "&type=" + type +
					"&secondtype=" + secondtype_URL +"&order=" + order +
					"&startdate=" + startdate + "&enddate=" + enddate + "&startIndex=" + startIndex + "&pageSize=" + pageSize + "&thirdId=KDXF";

			volleyTool.sendJsonRequestToWanFang(1001,false,0,requestMethod, WFGuideActivity.WanFang_ServerIP);
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, no request is sent.
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same search as a JSON body: the user's credentials and the filter values go into
	 * one map, CommUtil turns the map into JSON, and that JSON is wrapped with the code "S0023"
	 * before it is posted to WANFANG_GUIDE_IP.
	 */
	public void documentSearch(String query,String type,String secondtype,String order,
							   String startdate,String enddate,int startIndex,int pageSize){
		try {

			String userId = app.getUserInfo().getWfId();
			String password = app.getUserInfo().getWfPsw();
			String email = app.getUserInfo().getWfEmail();
			String organId = app.getUserInfo().getOrganId();

			Map<String,Object> dataMap = new ArrayMap<>();
			dataMap.put("userId",userId);
			dataMap.put("password",password);
			dataMap.put("email",email);
			dataMap.put("organId",organId);
			dataMap.put("thirdId","KDXF");
			dataMap.put("userName",app.getUserInfo().getUserId());
			dataMap.put("order",order);

			dataMap.put("type",type);
			dataMap.put("secondtype",secondtype);
			dataMap.put("startdate",startdate);
			dataMap.put("enddate",enddate);
			// startIndex and pageSize go into the map as numbers, not strings.
			dataMap.put("startIndex",startIndex);
			dataMap.put("pageSize",pageSize);
			dataMap.put("query",query);


			String list = CommUtil.changeJsonByObj(dataMap);
			String requestMethod = "service/getAllDocumentByKeyword";


			volleyTool.sendJsonRequest(1001,false, new Gson().toJson(CommUtil.getRequestParam(
			app, "S0023", list)),1,requestMethod, IPConfig.getInstance().WANFANG_GUIDE_IP);
		} catch (Exception e) {
			// Any exception while building or sending, for example from the user-info getters, is
			// only printed, and no request goes out.
			e.printStackTrace();
		}
	}

	private void initOptionsPickerDatas() {
		String[] typeArray = getResources().getStringArray(R.array.document);
		for (String str : typeArray){
			typeStrings.add(str);
		}
		String[] numArray = getResources().getStringArray(R.array.browse_num_wf);
		for (String str : numArray){
			browseNumStrings.add(str);
		}
		// The count includes both ends: an endTime of 1991 gives 3 years, start rows 1989, 1990
		// and 1991, and end rows [1989, 1990, 1991], [1990, 1991] and [1991].
		int yearsNum = Integer.valueOf(endTime) - 1989 + 1;
		for (int i = 0; i < yearsNum; i ++){
			List<String> stopTimeOptionTemp = new ArrayList<>();
			startTimeOption.add(String.valueOf(i + 1989));
			for (int j = i; j < yearsNum ;j ++) {
				stopTimeOptionTemp.add(String.valueOf(j + 1989));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}

	}

	private void showTimeOptions() {
		OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
		timeOptionsPickerView.setOptionsTextSize(18);
		// The two columns are linked, so the end column shows the row of stopTimeOption that
		// matches the selected start.
		timeOptionsPickerView.setPicker(startTimeOption,stopTimeOption,true);
		timeOptionsPickerView.setCyclic(false);

		// endTime must be a year in the picker, since the rows are looked up by value; a
		// startTime that is not starts the picker on the first year. endPt is an offset within the start row, so endPt = end year − start year.
		startPt = startTimeOption.indexOf(startTime);
		if (startPt < 0) {
			startPt = 0;
		}
		endPt = stopTimeOption.get(startPt).indexOf(endTime);

		timeOptionsPickerView.setSelectOptions(startPt,endPt);

		timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Both indices are checked against the lists before use, so a position outside
				// them triggers no search.
				if (options1 <= (stopTimeOption.size() - 1)){
					if (options2 <= (stopTimeOption.get(options1).size() -1)){
						// A new range starts over: the list is cleared and page 1 is requested
						// with the chosen years.
						documentList.clear();
						documentListAdapter.dataSetChanged(documentList);
						startTime = startTimeOption.get(options1);
						startPt = options1;
						endTime = stopTimeOption.get(options1).get(options2);
						endPt = options2;
						pageIndex = 1;
						if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
							documentSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
						} else {
							documentSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
						}
					}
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
				// The picker label is used directly as secondtype, except "全部", which becomes ""
				// to mean no subtype filter.
				LCZLTypeSecond  = typeStrings.get(options1);
				LCZLTypeSecond = "全部".equals(LCZLTypeSecond) ? "" : LCZLTypeSecond;

				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				pageIndex = 1;
				if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
					documentSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				} else {
					documentSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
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


		// Positions 0, 1 and 2 stand for CitedCount, Date and relevance here and in the listener
		// below, so the two mappings must stay in step.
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
				// An index above 2 leaves order unchanged but still reloads page 1.
				if (options1 == 0){
					order = "CitedCount";
				} else if (options1 == 1){
					order = "Date";
				} else if (options1 == 2){
					order = "relevance";
				}

				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				pageIndex = 1;
				if (StringUtils.isNotBlank(IPConfig.getInstance().WANFANG_GUIDE_IP)) {
					documentSearch(disease,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				} else {
					documentSearch(disease,sessionId,LCZLTypeFirst,LCZLTypeSecond,order,startTime,endTime,pageIndex,pageSize);
				}
			}
		});
		orderOptionsPickerView.show();
	}

	/**
	 * Bound through the ViewInject annotations above; a view id with no matching case does
	 * nothing.
	 */
	public void documentClick(View view){
		switch (view.getId()){
			case R.id.document_title_back:
				finish();
				break;
			case R.id.document_search:
				// The search screen is opened without extras.
				Intent searchIntent = new Intent(this, WFGuideSearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.document_type: //类型
				showTypeOptions();
				break;
			case R.id.document_time: //时间
				showTimeOptions();
				break;
			case R.id.document_browse_num: //排序
				showOrderOptions();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The global collect flag is cleared before the reload, so each time it is set the list
		// reloads only once; the reload restarts at page 1 through the refresh path.
		if (MedicalApplication.isCollectState()){
			MedicalApplication.setCollectState(false);
			if (documentList == null){
				documentList = new ArrayList<>();
			}
			documentList.clear();
			documentListAdapter.dataSetChanged(documentList);
			pageIndex = 1;
			if (xRefreshView != null){
				xRefreshView.startRefresh();
			}

		}
	}
}
