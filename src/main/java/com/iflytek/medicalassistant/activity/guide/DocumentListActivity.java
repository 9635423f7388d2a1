/*
 * Shows a paged, filterable list of guide documents, optionally narrowed to a disease passed in
 * the launching intent. Pull-to-refresh, load-more and the type, year-range and order pickers all
 * set pageIndex and call documentSearch. The response callback appends the parsed GuideInfo items
 * to the shared documentList and refreshes the adapter. Filter choices live in fields, so every
 * later page request reuses the current order, year range, type and disease. Tapping an item opens
 * the detail screen with that item as JSON, and onResume reloads from page one when the
 * application's collect flag is set.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.GuideInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class DocumentListActivity extends MyBaseActivity {

	@ViewInject(id = R.id.document_title_txt) private TextView documentTitle;
	@ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "documentClick") private LinearLayout documentSearchBtn;
	@ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "documentClick") private LinearLayout titleBack;

	@ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "documentClick") private TextView documentTypeMenu;
	@ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "documentClick") private TextView documentTimeMenu;
	@ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "documentClick") private TextView documentBrowseMenu;
	@ViewInject(id = R.id.document_periodical, listenerName = "onClick", methodName = "documentClick") private TextView documentPeriodicalMenu;

	/**
	 * Picker labels read from string-array resources; typeStrings entries are sent to the server
	 * as the type filter.
	 */
	private ArrayList<String> typeStrings = new ArrayList<>();
	private ArrayList<String> browseNumStrings = new ArrayList<>();

	/**
	 * startTimeOption holds each year from 1980 to the current year; stopTimeOption at index i
	 * holds the years from startTimeOption[i] onward, so an end year can never precede the start
	 * year.
	 */
	private ArrayList<String> startTimeOption = new ArrayList<>();
	private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
	/**
	 * Year strings sent as startDate and endDate; onCreate sets them before initView because
	 * initOptionsPickerDatas parses them to size the picker lists.
	 */
	private String startTime;
	private String endTime;

	/** 当前页 */
	private int pageIndex = 1;
	/** 每页大小 */
	private int pageSize = 9;
	/**
	 * Sent unchanged with every search request.
	 */
	private String query = "2";
	private String disease;

	private String type = "";
	/**
	 * Picker positions, reapplied as the initial selection each time a picker is reopened; endPt
	 * is an index within the start year's sublist, not within all years.
	 */
	private int typePt = 0;
	private int startPt = 0;
	private int endPt = 0;

	/**
	 * Empty until the order picker is used; index 0 sets "click" and index 1 sets "year".
	 */
	private String order = "";
	private int orderPt = 0;

	private GuideAdapterNew documentListAdapter;
	private MedicalApplication app;
	private Intent documentDetailIntent;

	private VolleyTool volleyTool;
	private List<GuideInfo> documentList;
	private RecyclerView recyclerView;
	private XRefreshView xRefreshView;
	private GuideAdapterNew.OnListItemClickMessageListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dcoument_list_wf);
		this.app=(MedicalApplication)getApplication();
		// Must run before initView: initOptionsPickerDatas computes the year count from these two
		// strings.
		startTime = "1980";
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

		initView();
		initListView();
	}

	private void initView() {
		documentDetailIntent = new Intent(this, DocumentDetailActivity.class);
		if (this.getIntent().hasExtra("disease")) {
			disease = this.getIntent().getStringExtra("disease");
		}
		if (StringUtils.isNotBlank(disease)) {
			documentTitle.setText(disease);
		} else {
			documentTitle.setText("医学指南");
		}
		initOptionsPickerDatas();

		// Response callbacks for every documentSearch request; they share documentList and
		// pageIndex with the refresh listener and the pickers.
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// Both indicators are stopped because the same callback answers refresh, load-more
				// and picker requests.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				final Gson gson = new Gson();
				List<GuideInfo> itemList = gson.fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {
				}.getType());
				// The empty view is only switched off here; an empty page leaves it as it was.
				if (itemList.size() > 0) {
					xRefreshView.enableEmptyView(false);
				}
				// Results are appended, so every caller that starts again at page 1 clears
				// documentList first; otherwise old rows would stay above the new ones.
				documentList.addAll(itemList);
				documentListAdapter.dataSetChanged(documentList);
			}

			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Undoes the increment so the next load-more asks for the same page again; after a
				// failed page-1 request pageIndex becomes 0, and the next load-more raises it back
				// to 1.
				pageIndex--;
				// The empty view is shown only when nothing has loaded; rows already on screen
				// stay visible after a failed later page.
				if (documentList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopLoadMore();
					xRefreshView.stopRefresh();
				}
			}
		};

	}

	private void initListView() {
		// The adapter below is built on this same list instance, so the callbacks can mutate
		// documentList and then call dataSetChanged.
		documentList = new ArrayList<>();

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

		clickListener = new GuideAdapterNew.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int index) {
				// The detail intent is reused, so each click overwrites the previous item's extras
				// before starting it.
				documentDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(documentList.get(index)));
				documentDetailIntent.putExtra("title", "文献详情");
				documentDetailIntent.putExtra("IS_COLLECT", documentList.get(index).getLike());
				startActivity(documentDetailIntent);
			}
		};

		documentListAdapter = new GuideAdapterNew(this, documentList, clickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(documentListAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh(boolean isPullDown) {
				// Starting over: page 1, list cleared so the appended response replaces the old
				// content.
				pageIndex = 1;
				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Incremented before the request; onErrorRequest decrements it if the request
				// fails.
				pageIndex++;
				documentSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}

		});

		// Begins the first load through the refresh listener set above.
		xRefreshView.startRefresh();

	}

	/**
	 * 搜索
	 *
	 * @param keyword
	 */
	public void documentSearch(boolean isShowDialog, String query, int pageIndex, int pageSize, String order, String startDate, String endDate, String type, String keyword) {
		// Every filter goes into one map, which CommUtil.changeJson turns into the JSON payload.
		// That payload is wrapped with code S0003 and posted as request 1001 to the knowledge
		// server. The keyword parameter is sent under the key "disease".
		Map<String, String> dataMap = new HashMap<>();
		dataMap.put("query", query);
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("order", order);
		dataMap.put("startDate", startDate);
		dataMap.put("endDate", endDate);
		dataMap.put("type", type);
		dataMap.put("disease", keyword);
		String list = CommUtil.changeJson(dataMap);
		Log.i("list", list);
		// Path built from the user's id and hospital code, e.g. user "u1" at hospital "h1" gives
		// "u1/artsearch/h1".
		String requestMethod=app.getUserInfo().getUserId()+"/"+"artsearch/"+app.getUserInfo().getHosCode();
		volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S0003", list)), 1,requestMethod, IPConfig.getInstance().KNOWLEDGE_SERVER);

	}

	private void initOptionsPickerDatas() {
		String[] typeArray = getResources().getStringArray(R.array.document);
		for (String str : typeArray) {
			typeStrings.add(str);
		}


		String[] numArray = getResources().getStringArray(R.array.browse_num);
		for (String str : numArray) {
			browseNumStrings.add(str);
		}

		// Inclusive year count. With startTime "1980" and endTime "1982" it is 3, giving starts
		// [1980, 1981, 1982] and end lists [[1980, 1981, 1982], [1981, 1982], [1982]]. The loop
		// adds to the literal 1980, which matches startTime only because onCreate sets it to that
		// value.
		int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
		for (int i = 0; i < yearsNum; i++) {
			ArrayList<String> stopTimeOptionTemp = new ArrayList<>();
			startTimeOption.add(String.valueOf(i + 1980));
			for (int j = i; j < yearsNum; j++) {
				stopTimeOptionTemp.add(String.valueOf(j + 1980));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}
	}

	private void showTimeOptions() {
		OptionsPickerView timeOptionsPickerView = new OptionsPickerView<>(this);
		timeOptionsPickerView.setOptionsTextSize(18);
		// 二级选择器
		timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
		// 设置是否循环滚动
		timeOptionsPickerView.setCyclic(true);
		timeOptionsPickerView.setSelectOptions(startPt, endPt);
		timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Both indices are checked against the nested lists before use; an out-of-range
				// selection is ignored and sends no request.
				int options1Size = stopTimeOption.size() - 1;
				if (options1 <= options1Size) {
					int options2Size = stopTimeOption.get(options1).size() - 1;
					if (options2 <= options2Size) {
						documentList.clear();
						documentListAdapter.dataSetChanged(documentList);
						startTime = startTimeOption.get(options1);
						startPt = options1;
						// options2 indexes the sublist for the chosen start year; e.g. start index
						// 1 with options2 0 gives the second year again, not the first.
						endTime = stopTimeOption.get(options1).get(options2);
						endPt = options2;
						pageIndex = 1;
						documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
					}
				}
			}
		});
		timeOptionsPickerView.show();
	}

	private void showTypeOptions() {
		OptionsPickerView typeOptionsPickerView = new OptionsPickerView<>(this);
		typeOptionsPickerView.setOptionsTextSize(18);
		typeOptionsPickerView.setPicker(typeStrings);
		typeOptionsPickerView.setCyclic(false);
		typeOptionsPickerView.setSelectOptions(typePt);
		typeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				typePt = options1;
				type = typeStrings.get(options1);
				// The "全部" entry is sent as an empty type string; any other label is sent as is.
				type = "全部".equals(type) ? "" : type;
				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				pageIndex = 1;
				documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}
		});
		typeOptionsPickerView.show();
	}

	private void showOrderOptions() {
		OptionsPickerView orderOptionsPickerView = new OptionsPickerView<>(this);
		orderOptionsPickerView.setOptionsTextSize(18);
		orderOptionsPickerView.setPicker(browseNumStrings);
		orderOptionsPickerView.setCyclic(false);
		orderOptionsPickerView.setSelectOptions(orderPt);
		orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				orderPt = options1;
				// Indices other than 0 and 1 keep the previous order value.
				if (options1 == 0) {
					order = "click";
				} else if (options1 == 1) {
					order = "year";
				}
				documentList.clear();
				documentListAdapter.dataSetChanged(documentList);
				pageIndex = 1;
				documentSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}
		});
		orderOptionsPickerView.show();
	}

	/**
	 * 按钮点击事件
	 *
	 * @param view
	 */
	public void documentClick(View view) {

		// Dispatch for the injected click listeners; a view with no matching case falls to default
		// and does nothing.
		switch (view.getId()) {
		case R.id.document_title_back:
			finish();
			break;
		case R.id.document_search:
			Intent searchIntent = new Intent(DocumentListActivity.this, GuideSearchActivity.class);
			startActivity(searchIntent);
			break;
		// 筛选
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
		// The flag is cleared before reloading, so one setting causes exactly one reload from page
		// 1; the null checks cover a resume before initListView has built the list and view.
		if(MedicalApplication.isCollectState()){
			MedicalApplication.setCollectState(false);
			if (documentList == null) {
				documentList = new ArrayList<>();
			}
			documentList.clear();
			documentListAdapter.dataSetChanged(documentList);
			pageIndex = 1;
			if(xRefreshView!=null) {
				xRefreshView.startRefresh();
			}
		}
	}
}
