/*
 * Shows a paged list of knowledge search results for the keyword passed in the launching intent,
 * and lets the user narrow it by category and subtype, by year range and by sort order. Every
 * fetch goes through search, which packs the current filter fields into a request map and posts it
 * through the VolleyTool built in initVolley. The success callback appends the parsed page to the
 * result list that the adapter shares. Refresh, each picker selection and a set collect-state flag
 * reset pageIndex to 1 and clear the list first; load-more raises pageIndex, and the failure
 * callbacks lower it again.
 */
package com.iflytek.medicalassistant.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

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

public class GuideSearchResultActivity extends MyBaseActivity implements View.OnClickListener{
	private List<GuideInfo> guideSearchResultList;
	/**
	 * One-based page number sent as pageNum; every new query puts it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Rows requested per page.
	 */
	private int pageSize = 9;
	/**
	 * Category code: "0" means all, and "1", "2" or "3" follow the first column of the type
	 * picker.
	 */
	private String query = "0";
	private GuideAdapterNew guideSearchResultAdapter;
	private MedicalApplication app;
	private String keyword;
	/**
	 * Subtype filter; empty means no subtype, and the picker maps "全部" to empty.
	 */
	private String type = "";
	/**
	 * Empty until a sort is picked, then "click" or "year".
	 */
	private String order = "";
	/**
	 * Year strings bounding the search; onCreate sets them to 1980 and the current year.
	 */
	private String startTime;
	private String endTime;
	private RecyclerView recyclerView;
	private XRefreshView xRefreshView;
	private VolleyTool volleyTool;
	private GuideAdapterNew.OnListItemClickMessageListener clickListener;
	@ViewInject(id=R.id.title_back,listenerName="onClick",methodName="onClick")
	private LinearLayout back;
	@ViewInject(id=R.id.ll_type,listenerName="onClick",methodName="onClick")
	private LinearLayout typeMenu;
	@ViewInject(id=R.id.ll_time,listenerName="onClick",methodName="onClick")
	private LinearLayout timeMenu;
	@ViewInject(id=R.id.ll_author,listenerName="onClick",methodName="onClick")
	private LinearLayout authorMenu;
	private OptionsPickerView typeOptionPickerView;
	private ArrayList<String> firstType;
	private ArrayList<List<String>> secondType;
	/**
	 * Last type selection, so the picker reopens on it.
	 */
	private int firstTypePt = 0;
	private int secondTypePt = 0;
	private OptionsPickerView timeOptionPickerView;
	private ArrayList<String> startTimeOption;
	private ArrayList<List<String>> stopTimeOption;
	/**
	 * Last year-range selection, used the same way.
	 */
	private int startPt = 0;
	private int stopPt = 0;
	/**
	 * Sort labels loaded in initData; index 0 maps to "click" and index 1 to "year".
	 */
	private ArrayList<String> browseNumStrings = new ArrayList<String>();
	private int orderPt = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_search_result_wf);
		app = (MedicalApplication)getApplication();
		keyword = getIntent().getStringExtra("keyword");
		// Must be set before initData, which derives the year options from startTime and endTime.
		startTime = "1980";
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// initVolley comes before initListView because initListView ends with startRefresh, and
		// the refresh listener calls search, which uses volleyTool.
		initVolley();
		initListView();
		initData(keyword);
	}
	
	private void initVolley(){
		volleyTool = new VolleyTool(this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)throws JSONException, Exception {
				// Both indicators are stopped because either a refresh or a load-more may have
				// sent the request.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				Gson gson = new Gson();
				// The response data is a JSON array of GuideInfo; one page at most pageSize long.
				List<GuideInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {}.getType());
				// The empty view is shown only when neither the latest page nor earlier pages
				// have any rows.
				if(infoList.size() > 0 || guideSearchResultList.size() > 0){
					xRefreshView.enableEmptyView(false);
				}else{
					xRefreshView.enableEmptyView(true);
				}
				// Rows are appended, so every caller that wants a fresh list clears it before
				// calling search.
				guideSearchResultList.addAll(infoList);
				guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
			}

			@Override
			public void onNetUnConnected() {
				// Rolls the page number back so a later load-more asks for the same page again.
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
			
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				pageIndex--;
				// Rows already loaded stay visible; the empty view appears only when nothing has
				// loaded.
				if (guideSearchResultList.size() > 0) {
				    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
				}else{
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					xRefreshView.enableEmptyView(true);
				}
			}
		};
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView() {
		// The adapter holds this same list, so the code mutates it with clear and addAll instead
		// of replacing it.
		guideSearchResultList = new ArrayList<GuideInfo>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
		clickListener=new GuideAdapterNew.OnListItemClickMessageListener(){

			@Override
			public void onItemClicked(int position) {
				GuideInfo info = guideSearchResultList.get(position);
				String category = info.getCategory();
				Intent intent = new Intent();
                // Category "1" opens the guidance detail screen; "2" and "3" open the document
                // detail screen with different titles.
                if (StringUtils.isEquals(category, "1")) {
                    intent.setClass(GuideSearchResultActivity.this,
                            GuidanceDetailActivity.class);
                } else if (StringUtils.isEquals(category, "2")) {
                    intent.setClass(GuideSearchResultActivity.this,
                            DocumentDetailActivity.class);
                    intent.putExtra("title", "文献详情");
                } else if (StringUtils.isEquals(category, "3")) {
                    intent.setClass(GuideSearchResultActivity.this,
                            DocumentDetailActivity.class);
                    intent.putExtra("title", "相关病例");
                }
				// Passes the item's like flag and the whole item as JSON to the detail screen.
				intent.putExtra("IS_COLLECT", guideSearchResultList.get(position).getLike());
				intent.putExtra("GUIDE_INFO",new Gson().toJson(info));
				startActivity(intent);
			}
		};
		guideSearchResultAdapter = new GuideAdapterNew(this, guideSearchResultList,clickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(guideSearchResultAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(true);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// A refresh restarts at page 1 with an empty list; no dialog is shown because the
				// pull indicator already shows progress.
				pageIndex = 1;
				guideSearchResultList.clear();
				search(false,query,pageIndex, pageSize, order, startTime, endTime, type, keyword);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				// The page number goes up before the request; the failure callbacks undo this.
				pageIndex++;
				search(false,query,pageIndex, pageSize, order, startTime, endTime, type, keyword);
			}
		});
		// Starts the first load through the refresh listener.
		xRefreshView.startRefresh();
	}
	
	private void initData(String keyword){
		firstType = new ArrayList<String>();
		secondType = new ArrayList<List<String>>();
		// The three subtype lists are added in the same order as firstType, so one index picks
		// both the query code and its subtype list.
		ArrayList<String> secondType01 = new ArrayList<String>();
		ArrayList<String> secondType02 = new ArrayList<String>();
		ArrayList<String> secondType03 = new ArrayList<String>();
		String[] guideTypes = getResources().getStringArray(R.array.guide_medical);
		for(String str:guideTypes){
			secondType01.add(str);
		}
		String[] documentTypes = getResources().getStringArray(R.array.document);
		for(String str:documentTypes){
			secondType02.add(str);
		}
		String[] caseTypes = getResources().getStringArray(R.array.case_document);
		for(String str:caseTypes){
			secondType03.add(str);
		}
		secondType.add(secondType01);
		secondType.add(secondType02);
		secondType.add(secondType03);
		firstType.add("医学指南");
		firstType.add("循证文献");
		firstType.add("相关病例");
		String[] browseNums = getResources().getStringArray(R.array.browse_num);
		for(String str:browseNums){
			browseNumStrings.add(str);
		}
		startTimeOption = new ArrayList<String>();
		stopTimeOption = new ArrayList<List<String>>();
		// Counts the years inclusively: 1980 to 1982 gives 3.
		int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
		for(int i = 0;i < yearsNum;i++){
			ArrayList<String> stopTimeOptionTemp = new ArrayList<String>();
			// The years are counted up from 1980, which matches startTime because initData runs
			// only from onCreate, while startTime is still "1980".
			startTimeOption.add(String.valueOf(i + 1980));
			// j starts at i, so each start year offers only end years equal to it or later; with 3
			// years, start index 1 offers 1981 and 1982.
			for(int j = i;j < yearsNum;j++){
				stopTimeOptionTemp.add(String.valueOf(j + 1980));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}
	}
	
	/**
	 * @param pageIndex 页索引号
	 * @param pageSize 每页大小
	 * @param order 相关排序
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @param type 子类型
	 * @param keyword 病名关键字
	 */
	public void search(boolean isShowDialog,String query,int pageIndex, int pageSize, String order,
			String startDate, String endDate, String type, String keyword) {
		// The keyword is sent under the "disease" key; empty type and order strings are sent as
		// they are.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("query", query);
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("order", order);
		dataMap.put("startDate", startDate);
		dataMap.put("endDate", endDate);
		dataMap.put("type", type);
		dataMap.put("disease", keyword);
		// The map is turned into a JSON string and wrapped by getRequestParam under service code
		// "S0003" before being sent.
		String list = CommUtil.changeJson(dataMap);
		// The path is built from the user id and hospital code and sent to the knowledge server;
		// 1001 is the msgWhat passed to getRequest.
		String url = app.getUserInfo().getUserId()
				+ "/artsearch/" + app.getUserInfo().getHosCode();
		volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(
				getApplicationContext(), "S0003", list)),
				1, url,IPConfig.getInstance().KNOWLEDGE_SERVER);
	}
	
	@Override
	public void onClick(View v) {
		// Handles the clicks wired by the ViewInject annotations on the four header views.
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.ll_type:
				showTypeOptionPickerView();
				break;
			case R.id.ll_time:
				showTimeOptionPickerView();
				break;
			case R.id.ll_author:
				showOrderOptions();
				break;
		default:
			break;
		}
	}
	
	private void showTypeOptionPickerView(){
		// A new picker is built on each open and shows the saved selection.
		typeOptionPickerView  = new OptionsPickerView(this);
		typeOptionPickerView.setOptionsTextSize(18);
		typeOptionPickerView.setPicker(firstType, secondType, true);
		typeOptionPickerView.setCyclic(false);
		typeOptionPickerView.setSelectOptions(firstTypePt,secondTypePt);// 设置选项
		typeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				//封装一下传的值并通知列表再刷		
				if (options1 == 0){
					query = "1";//医学指南
				}else if (options1 == 1){
					query = "2";//循证文献
				}else if (options1 == 2){
					query = "3";//相关病例
				}else{
					query = "0";//全部
				}
				// Reset before search so the new filter starts from page 1 with an empty list.
				pageIndex = 1;
				guideSearchResultList.clear();
				guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
				// The subtype is read from the list that belongs to the chosen category; "全部"
				// becomes empty so no subtype filter is sent.
				type = secondType.get(options1).get(options2);
				type = "全部".equals(type)?"":type;
				firstTypePt = options1;
				secondTypePt = options2;
				// A dialog is shown here because no pull indicator is active.
				search(true,query,pageIndex, pageSize, order, startTime, endTime, type, keyword);
			}
		});
		typeOptionPickerView.show();
	}
	
	private void showTimeOptionPickerView(){
		timeOptionPickerView  = new OptionsPickerView(this);
		timeOptionPickerView.setOptionsTextSize(18);
		timeOptionPickerView.setPicker(startTimeOption, stopTimeOption, true);
		// Unlike the type picker, this one wraps around.
		timeOptionPickerView.setCyclic(true);
		timeOptionPickerView.setSelectOptions(startPt,stopPt);// 设置选项
		timeOptionPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				//封装一下传的值并通知列表再刷
				pageIndex = 1;
				guideSearchResultList.clear();
				guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
				startTime = startTimeOption.get(options1);
				// The end year comes from the stop list of the chosen start, so it is never before
				// startTime; options 1 and 1 give 1981 to 1982.
				endTime = stopTimeOption.get(options1).get(options2);
				startPt = options1;
				stopPt = options2;
				search(true,query,pageIndex, pageSize, order, startTime, endTime, type, keyword);
			}
		});
		timeOptionPickerView.show();
	}
	
	private void showOrderOptions(){
		OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
		orderOptionsPickerView.setOptionsTextSize(18);
		orderOptionsPickerView.setPicker(browseNumStrings);
		orderOptionsPickerView.setCyclic(false);
		orderOptionsPickerView.setSelectOptions(orderPt);// 设置选项
		orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				orderPt = options1;
				// An index above 1 leaves order as it was.
				if (options1 == 0){
					order = "click";//浏览量
				}else if (options1 == 1){
					order = "year";//创建时间
				}
				guideSearchResultList.clear();
				guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
				//封装一下orderPt的值并通知列表再刷
				pageIndex = 1;
				search(true,query,pageIndex, pageSize, order, startTime, endTime, type, keyword);
			}
		});
		orderOptionsPickerView.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When the shared collect-state flag is set, the flag is cleared and the list is reloaded
		// from page 1.
		if (MedicalApplication.isCollectState()) {
			MedicalApplication.setCollectState(false);// 状态复位
			if (guideSearchResultList == null ){
				guideSearchResultList = new ArrayList<GuideInfo>();
			}
			guideSearchResultList.clear();
			guideSearchResultAdapter.dataSetChanged(guideSearchResultList);
			pageIndex = 1;
			// The refresh goes through the same listener as a pull-down, which calls search.
			if (xRefreshView != null) {
				xRefreshView.startRefresh();// 刷新列表
			}
		}
	}
}
