/*
 * Shows a paged, pull-to-refresh list of medical guides, optionally narrowed to a disease passed
 * in the launching intent, with pickers for guide type, year range and sort order. Every picker
 * choice and every refresh clears guideList, resets pageIndex to 1 and calls guideSearch, while
 * load-more increments pageIndex and appends to the list. guideSearch posts the current filter
 * fields to the guide service, and its observer appends the results and switches the refresh
 * view's empty and network-error states. guideList is shared by the adapter, the item click
 * listener and the collect-toggle event, so all of them index the same list. onCreate must set the
 * year bounds before initView builds the year picker data.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.guide.oldguide.adapter.GuideAdapterNew;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;
import com.iflytek.medicalassistant.guide.oldguide.callback.OnListItemClickMessageListener;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.guideserver.GuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.GuideService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideListActivity extends MyBaseActivity {
	/**
	 * Entries of the guide_medical string array shown by the type picker; typePt indexes into this
	 * list.
	 */
	private ArrayList<String> typeStrings = new ArrayList<>();
	private ArrayList<String> browseNumStrings = new ArrayList<>();
	/**
	 * Start years, plus for each start index the end years allowed from that start year onward;
	 * the two lists are index-aligned for the linked picker.
	 */
	private ArrayList<String> startTimeOption = new ArrayList<>();
	private ArrayList<List<String>> stopTimeOption = new ArrayList<>();
	private Intent guideDetailIntent;
	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private GuideAdapterNew guideListAdapter;
	private List<GuideInfo> guideList;
	private OnListItemClickMessageListener clickListener;
	/**
	 * One-based page number sent as pageNum; rolled back by one when a request fails, so the next
	 * load-more asks for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = 9;
	/**
	 * Filter values sent on every request; type and order stay empty strings until the matching
	 * picker is used.
	 */
	private String query = "1";
	private String type = "";
	private String disease;
	private String startTime;// 开始年份
	private String endTime;// 结束年份
	/**
	 * Last picked indices, so each picker reopens on the previous selection.
	 */
	private int typePt = 0;
	private int startPt = 0;
	private int endPt = 0;
	private String order = "";
	private int orderPt = 0;

	/**
	 * Flips the like flag of the guide at position, turning "0" into "1" and any other value into
	 * "0", then redraws only that row. position indexes guideList, so it must still match the list
	 * that was loaded when the event was raised.
	 */
	@OnEvent(name = "UPDATE_COLLECT", ui = true, onBefore = true)
	public void updateCollect(int position) {
		guideList.get(position).setLike(StringUtils.isEquals(guideList.get(position).getLike(),"0") ? "1" : "0");
		guideListAdapter.notifyItemChanged(position);
	}

	@BindView(R.id.document_title_back)
	public LinearLayout titleBack;
	@BindView(R.id.document_title_txt)
	public TextView documentTitle;
	@BindView(R.id.document_search)
	public LinearLayout documentSearchBtn;
	@BindView(R.id.document_type)
	public TextView documentTypeMenu;
	@BindView(R.id.document_time)
	public TextView documentTimeMenu;
	@BindView(R.id.document_browse_num)
	public TextView documentBrowseMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list_wf);
		ButterKnife.bind(this);

		// Year range defaults to 1980 through the current calendar year; both must be set before
		// initView, because initOptionsPickerDatas parses them to size the year picker.
		startTime = "1980";
		endTime = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

		initView();
		initListView();
	}

	private void initView() {
		guideDetailIntent = new Intent(this, GuidanceDetailActivity.class);
		// disease stays null when the intent lacks it; the title then falls back to the default
		// text and requests carry a null disease.
		if (this.getIntent().hasExtra("disease")) {
			disease = this.getIntent().getStringExtra("disease");
		}

		if (StringUtils.isNotBlank(disease)) {
			documentTitle.setText(disease);
		}else {
			documentTitle.setText("医学指南");
		}

		initOptionsPickerDatas();
	}

	private void initListView() {
		guideList = new ArrayList<GuideInfo>();

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

		// Opens the detail screen with the guide as JSON, its like flag and its list position; the
		// single guideDetailIntent is reused, so each click overwrites the previous extras.
		clickListener = new OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				guideDetailIntent.putExtra("GUIDE_INFO",new Gson().toJson(guideList.get(position)));
				guideDetailIntent.putExtra("IS_COLLECT",guideList.get(position).getLike());
				guideDetailIntent.putExtra("POSITION",position);
				startActivity(guideDetailIntent);
			}
		};
		guideListAdapter = new GuideAdapterNew(this, guideList, clickListener);
		recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));

		recyclerView.setAdapter(guideListAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setCustomHeaderView(new CustomGifHeader(this));
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		// The empty and network-error views are toggled by the observer callbacks in guideSearch;
		// network_error_load_btn is the button inside the error view.
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// Refresh restarts from page 1 and empties the list first, because onSuccess
				// appends rather than replaces.
				pageIndex = 1;

				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);
				guideSearch(false,query,pageIndex,pageSize,order,startTime,endTime,type,disease);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Incremented before the request; onCodeError and onNetError decrement it again if
				// the page fails.
				pageIndex++;

				guideSearch(false,query,pageIndex,pageSize,order,startTime,endTime,type,disease);
			}
		});
		// Triggers the first onRefresh, which issues the initial page-1 request.
		xRefreshView.startRefresh();
	}

	/**
	 * Sends all filters as strings in one map, wrapped by NetUtil.getRequestParam with the code
	 * "S0003", together with the cached user id and hospital code. showLoading is false for
	 * refresh and load-more and true for picker changes.
	 */
	public void guideSearch(boolean showLoading,String query, int pageNum, int pageSize, String order,String startDate, String endDate, String type, String disease){
		Map<String,Object> map = new HashMap<>();
		map.put("query",query);
		map.put("pageNum",String.valueOf(pageNum));
		map.put("pageSize",String.valueOf(pageSize));
		map.put("order",order);
		map.put("startDate",startDate);
		map.put("endDate",endDate);
		map.put("type",type);
		map.put("disease",disease);

		GuideService guideService = GuideRetrofitWrapper.getInstance().getService();
		guideService.getOldGuideList(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
				UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(),
				NetUtil.getRequestParam(GuideListActivity.this, map,
				"S0003"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(GuideListActivity.this, showLoading) {
					@Override
					protected void onSuccess(HttpResult result) throws Exception {
						//停止刷新
						xRefreshView.stopRefresh();
						// Load-more is stopped as well, since this one observer serves both
						// refresh and load-more requests.
						xRefreshView.stopLoadMore();
						xRefreshView.enableNetWorkErrorView(false);

						// The data is parsed as a JSON array of GuideInfo and appended to
						// guideList; onSuccess only ever hides the empty view, so an empty page
						// does not show it.
						List<GuideInfo> List = new Gson().fromJson(result.getData(), new TypeToken<List<GuideInfo>>() {}.getType());
						if (List.size() > 0){
							xRefreshView.enableEmptyView(false);
						}
						guideList.addAll(List);
						guideListAdapter.dataSetChanged(guideList);
					}

					@Override
					protected void onCodeError(HttpResult result) throws Exception {
						// Undoes the page increment; the empty view is shown only when nothing has
						// been loaded, otherwise the rows already shown stay visible.
						pageIndex--;
						if (guideList.size() > 0) {
							xRefreshView.stopRefresh();
							xRefreshView.stopLoadMore();
						} else {
							xRefreshView.enableEmptyView(true);
							xRefreshView.stopRefresh();
							xRefreshView.stopLoadMore();
						}
					}

					@Override
					protected void onNetError(String msg) throws Exception {
						// Same page rollback as onCodeError; here the network-error view is shown
						// however many rows are already loaded.
						pageIndex--;
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
						xRefreshView.enableNetWorkErrorView(true);
					}
				});
	}

	private void initOptionsPickerDatas() {
		String[] typeArray = getResources().getStringArray(R.array.guide_medical);
		for (String str : typeArray) {
			typeStrings.add(str);
		}

		String[] orderArray = getResources().getStringArray(R.array.browse_num);
		for (String str : orderArray) {
			browseNumStrings.add(str);
		}

		// Example: with years 1980 to 1982, timeSight is 3, the start options are 1980, 1981 and
		// 1982, and the end options are [1980,1981,1982], [1981,1982] and [1982], so an end year
		// is never before its start year. The 1980 offset matches the startTime default.
		int timeSight = (Integer.valueOf(endTime) - Integer.valueOf(startTime)) + 1;
		for (int i = 0; i < timeSight; i++) {
			List<String> innerTimeData = new ArrayList<>();
			startTimeOption.add(String.valueOf(i + 1980));

			for (int j = i; j < timeSight; j++) {
				innerTimeData.add(String.valueOf(j + 1980));
			}
			stopTimeOption.add(innerTimeData);
		}
	}

	private void showTimeOptions() {
		OptionsPickerView timePickerView = new OptionsPickerView(GuideListActivity.this);
		timePickerView.setOptionsTextSize(18);
		timePickerView.setPicker(startTimeOption, stopTimeOption, true);
		timePickerView.setCyclic(true);
		// Reopens on the last chosen start and end indices kept in startPt and endPt.
		timePickerView.setSelectOptions(startPt, endPt);
		timePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				// Rejects indices outside the built lists; a rejected selection leaves the filters
				// and the list unchanged.
				if (options1 > stopTimeOption.size() - 1) return;
				if (options2 > stopTimeOption.get(options1).size() - 1) return;

				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);

				// startPt and endPt keep the picker indices, while startTime and endTime keep the
				// year strings sent to the server.
				startTime = startTimeOption.get(options1);
				startPt = options1;
				if (options2 > stopTimeOption.get(options1).size()) {
					endTime = stopTimeOption.get(options1).get(stopTimeOption.get(options1).size() - 1);
				}else {
					endTime = stopTimeOption.get(options1).get(options2);
				}
				endPt = options2;

				pageIndex = 1;
				guideSearch(true,query,pageIndex,pageSize,order,startTime,endTime,type,disease);
			}
		});
		timePickerView.show();
	}

	private void showTypeOptions() {
		OptionsPickerView typePickerView = new OptionsPickerView(GuideListActivity.this);
		typePickerView.setOptionsTextSize(18);
		typePickerView.setPicker(typeStrings);
		typePickerView.setCyclic(false);
		typePickerView.setSelectOptions(typePt);
		typePickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3) {
				typePt = options1;
				type = typeStrings.get(options1);
				// The entry equal to "全部" is sent as an empty type, the same value type has before
				// any choice.
				type = "全部".equals(type)?"":type;

				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);

				pageIndex = 1;
				guideSearch(true,query,pageIndex,pageSize,order,startTime,endTime,type,disease);
			}
		});
		typePickerView.show();
	}

	private void showOrderOptions() {
		OptionsPickerView orderPickerView = new OptionsPickerView(GuideListActivity.this);
		orderPickerView.setOptionsTextSize(18);
		orderPickerView.setPicker(browseNumStrings);
		orderPickerView.setCyclic(false);
		orderPickerView.setSelectOptions(orderPt);
		orderPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				orderPt = options1;
				// Index 0 sends "click" and index 1 sends "year"; any other index keeps the
				// previous order value.
				if (options1 == 0){
					order = "click";
				}else if (options1 == 1){
					order = "year";
				}

				guideList.clear();
				guideListAdapter.dataSetChanged(guideList);

				pageIndex = 1;
				guideSearch(true,query,pageIndex,pageSize,order,startTime,endTime,type,disease);
			}
		});
		orderPickerView.show();
	}

	@OnClick(R.id.document_browse_num)
	public void documentBrowseNumClick() {
		showOrderOptions();
	}

	@OnClick(R.id.document_time)
	public void documentTimeClick() {
		showTimeOptions();
	}

	@OnClick(R.id.document_type)
	public void documentTypeClick() {
		showTypeOptions();
	}

	/**
	 * Opens the separate search screen without passing the current filters.
	 */
	@OnClick(R.id.document_search)
	public void documentSearchClick() {
		startActivity(new Intent(this, GuideSearchActivity.class));
	}

	@OnClick(R.id.document_title_back)
	public void drawBack() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the collect flag in CacheUtil is set, it is reset and the whole list is redrawn so
		// changed like flags appear; the null check keeps guideList non-null for the adapter.
		if(CacheUtil.isCollectState()){
			CacheUtil.setCollectState(false);
			if(guideList == null){
				guideList = new ArrayList<>();
			}
			guideListAdapter.dataSetChanged(guideList);
		}
	}
}
