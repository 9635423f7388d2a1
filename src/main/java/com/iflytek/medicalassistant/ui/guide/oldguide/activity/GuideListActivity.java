/*
 * Shows a paged list of medical guides fetched from the knowledge server and lets the user filter
 * it by type, year range and sort order. Every path that reloads data clears guideList, resets
 * pageIndex to 1 and calls guideSearch. The same guideList object is handed to the adapter and is
 * appended to by the VolleyTool success callback. Pull-up loading increments pageIndex, and the
 * failure callbacks undo that increment. Like flags are toggled in place by the UPDATE_COLLECT
 * event, and onResume redraws the list when CacheUtil reports a collect change.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.ui.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.ui.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GuideListActivity extends MyBaseActivity{

	@ViewInject(id = R.id.document_title_back, listenerName = "onClick", methodName = "guideListClick")
	private LinearLayout titleBack;
	@ViewInject(id = R.id.document_search, listenerName = "onClick", methodName = "guideListClick")
	private LinearLayout documentSearchBtn;
	@ViewInject(id = R.id.document_type, listenerName = "onClick", methodName = "guideListClick")
	private TextView documentTypeMenu;
	@ViewInject(id = R.id.document_time, listenerName = "onClick", methodName = "guideListClick")
	private TextView documentTimeMenu;
	@ViewInject(id = R.id.document_browse_num, listenerName = "onClick", methodName = "guideListClick")
	private TextView documentBrowseMenu;
	
	@ViewInject(id = R.id.document_title_txt)
	private TextView documentTitle;
	
	/**
	 * Labels for the type picker and the sort picker, loaded from string-array resources once in
	 * initOptionsPickerDatas.
	 */
	private ArrayList<String> typeStrings = new ArrayList<String>();
	private ArrayList<String> browseNumStrings = new ArrayList<String>();
	
	/**
	 * Linked year pickers: startTimeOption holds every start year, and stopTimeOption at the same
	 * index holds the end years from that start year on.
	 */
	private ArrayList<String> startTimeOption = new ArrayList<String>();
	private ArrayList<List<String>> stopTimeOption = new ArrayList<List<String>>();
	
	private GuideAdapterNew guideListAdapter;//列表适配器
	private List<GuideInfo> guideList;//列表数据
	private VolleyTool volleyTool;// 服务类
	private Intent guideDetailIntent;// 跳转到详情的intent
	// 获取请求list的参数初始化
	private int pageIndex = 1;
	/**
	 * Rows requested per page; it is sent as pageSize on every request.
	 */
	private int pageSize = 9;
	private String query = "1";
	private String type = "";
	private String disease;
	/**
	 * Picker indexes remembered so that each picker reopens on the last chosen row.
	 */
	private int typePt = 0;
	private int startPt = 0;
	private int endPt = 0;
	private String startTime, endTime;
	private String order = "";
	private int orderPt = 0;
	
	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	// 列表项点击监听
	private OnListItemClickMessageListener clickListener;
	private MedicalApplication app;

	/**
	 * Toggles the like flag of one row in place: "0" becomes "1" and any other value becomes "0".
	 * Only that row is redrawn. The position must be a valid index into guideList.
	 */
	@OnEvent(name="UPDATE_COLLECT", onBefore=true, ui=true)
	public void updateCollect(int position) {
		// 0表示取消,1表示收藏
		guideList.get(position).setLike(StringUtils.isEquals(guideList.get(position).getLike(), "0")?"1":"0");
		guideListAdapter.notifyItemChanged(position);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list_wf);
		app = (MedicalApplication) getApplication();		
		
		// These must be set before initView, because initOptionsPickerDatas builds the year lists
		// from them.
		startTime = "1980";
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		
		initView();
		initListView();
	}

	private void initView() {
		// One intent is reused for every row click, and its extras are overwritten each time.
		guideDetailIntent = new Intent(this, GuidanceDetailActivity.class);
		
		if(getIntent().hasExtra("disease")){			
			disease =  getIntent().getStringExtra("disease");
		}
		if(StringUtils.isNotBlank(disease)){
			documentTitle.setText(disease);
		}else{
			documentTitle.setText("医学指南");
		}
		
		initOptionsPickerDatas();
		volleyTool = new VolleyTool(GuideListActivity.this) {
			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// Called once per page. The parsed page is appended, not substituted, so a reload
				// relies on the caller having already cleared guideList.
				LogUtil.i("testResult", result.getData());

				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				List<GuideInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>(){}.getType());
				// The empty view is only switched off here. An empty page leaves its state
				// unchanged.
				if(infoList.size() > 0){
						xRefreshView.enableEmptyView(false);
				}				
				guideList.addAll(infoList);
				guideListAdapter.dataSetChanged(guideList);
			}
			
			@Override
			public void onNetUnConnected() {
				// Rolls back the increment made by onLoadMore, so the next pull-up asks for the
				// same page again.
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
			
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				LogUtil.i("testResult", result.getErrorName());	
				pageIndex--;
				// The empty placeholder is shown only when nothing has been loaded at all.
				// Otherwise the rows already shown are kept.
				if(guideList.size() > 0){					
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
		
		// The list must exist before the adapter is built, because the adapter and the network
		// callback share this same instance.
		guideList = new ArrayList<GuideInfo>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);		
		clickListener = new OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				// Passes the whole row as JSON, plus its like flag and list position, to the
				// detail screen.
				guideDetailIntent.putExtra("GUIDE_INFO", new Gson().toJson(guideList.get(position)));
				guideDetailIntent.putExtra("IS_COLLECT", guideList.get(position).getLike());
				guideDetailIntent.putExtra("POSITION",position);
				startActivity(guideDetailIntent);				
			}
		};
		
		guideListAdapter = new GuideAdapterNew(this, guideList,clickListener);
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerView.setAdapter(guideListAdapter);
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
		//设置刷新完成以后，headerview固定的时间 
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

			@Override
			public void onRefresh(boolean isPullDown) {
				// A pull-down restarts from page 1 and empties the list first, so getRequest's
				// append yields a fresh list.
				pageIndex = 1;
				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);
				guideSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				pageIndex++;
				guideSearch(false, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}
		});
		
		// Triggers onRefresh, which performs the first page request.
		xRefreshView.startRefresh();

	}

	/**
	 * Packs the filters into a map and turns it into a JSON string with CommUtil.changeJson. The
	 * request is wrapped by CommUtil.getRequestParam under code "S0003" and sent to the knowledge
	 * server. The task path is userId/artsearch/hosCode from the cached user. The pageIndex
	 * parameter shadows the field, so callers must pass the current field value.
	 */
	public void guideSearch(boolean isShowDialog, String query, int pageIndex, int pageSize, String order, String startDate, String endDate, String type, String keyword){
		
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("query", query);
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("order", order);
		dataMap.put("startDate", startDate);
		dataMap.put("endDate", endDate);
		dataMap.put("type", type);
		dataMap.put("disease", keyword);
		
		String list = CommUtil.changeJson(dataMap);
		
		String task = UserCacheInfoManager.getInstance().getCacheInfo().getUserId()+"/"+
					  "artsearch"+"/"+
					  UserCacheInfoManager.getInstance().getCacheInfo().getHosCode();
		volleyTool.sendJsonRequest(
				1001, 
				isShowDialog, 
				new Gson().toJson(CommUtil.getRequestParam(app, "S0003", list)), 
				1,
				task,
				IPConfigManager.getInstance().getKnowledgeServer()
				);
	}

	private void initOptionsPickerDatas() {
		String[] types = getResources().getStringArray(R.array.guide_medical);
		for (String type : types) {
			typeStrings.add(type);
		}
		
		String[] browseNum = getResources().getStringArray(R.array.browse_num);
		for (String num : browseNum) {
			browseNumStrings.add(num);
		}
		
		// Builds a triangular table anchored at 1980. For example, with yearsNum = 3, start index
		// 1 maps to 1980+1, and its stop list holds 1980+1 and 1980+2. An end year can therefore
		// never precede its start year.
		int yearsNum = Integer.valueOf(endTime) - Integer.valueOf(startTime) + 1;
		for(int i=0;i<yearsNum;i++){
			ArrayList<String> stopTimeOptionTemp = new ArrayList<String>();
			startTimeOption.add(String.valueOf(i + 1980));
			for(int j=i;j<yearsNum;j++){
				stopTimeOptionTemp.add(String.valueOf(j + 1980));
			}
			stopTimeOption.add(stopTimeOptionTemp);
		}
	}
	
	private void showTimeOptions() {
		OptionsPickerView timeOptionsPickerView = new OptionsPickerView(this);
		timeOptionsPickerView.setOptionsTextSize(18);
		// The third argument links the two columns, so the second column shows the stop list
		// belonging to the selected start year.
		timeOptionsPickerView.setPicker(startTimeOption, stopTimeOption, true);
		timeOptionsPickerView.setCyclic(true);
		timeOptionsPickerView.setSelectOptions(startPt, endPt);
		timeOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Drops a selection whose indexes fall outside the year tables instead of throwing
				// on the get calls below.
				if(options1 > stopTimeOption.size() - 1 || options2 > stopTimeOption.get(options1).size() - 1){
					return;
				}
				
				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);
				startTime = startTimeOption.get(options1);
				startPt = options1;
				endTime = stopTimeOption.get(options1).get(options2);
				endPt = options2;
				pageIndex = 1;
				guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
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
				type = typeStrings.get(options1);
				// The "全部" entry is sent as an empty type string.
				type = "全部".equals(type)?"":type;
				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);
				pageIndex = 1;
				guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}
		});	
		
		typeOptionsPickerView.show();
	}
	
	private void showOrderOptions() {
		OptionsPickerView orderOptionsPickerView = new OptionsPickerView(this);
		orderOptionsPickerView.setOptionsTextSize(18);
		orderOptionsPickerView.setPicker(browseNumStrings);
		orderOptionsPickerView.setCyclic(false);
		orderOptionsPickerView.setSelectOptions(orderPt);
		orderOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				orderPt = options1;
				// Index 0 sorts by "click" and index 1 by "year". Any other index keeps the
				// previous order value.
				if(options1 == 0){
					order = "click";
				}else if(options1 == 1){
					order = "year";
				}
				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);
				pageIndex = 1;
				guideSearch(true, query, pageIndex, pageSize, order, startTime, endTime, type, disease);
			}
		});
		
		orderOptionsPickerView.show();
	}
	
	public void guideListClick(View view) {
		switch (view.getId()) {
		case R.id.document_title_back:
			finish();
			break;
		case R.id.document_search:
			Intent searchIntent = new Intent(GuideListActivity.this, GuideSearchActivity.class);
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
		
		// Reacts to a collect change flagged in CacheUtil while this screen was hidden. The flag
		// is reset first so the redraw happens only once per change.
		if(CacheUtil.isCollectState()){	
			CacheUtil.setCollectState(false);
			if(guideList == null){
				 guideList = new ArrayList<GuideInfo>();
			}
			guideListAdapter.dataSetChanged(guideList);
		}
	}
	
	
}
