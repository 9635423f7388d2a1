/*
 * Shows a patient's long-term doctor orders as a paged, pull-to-refresh list whose rows are groups
 * of orders. onCreate builds the VolleyTool callbacks and reads the patient id, so both exist
 * before onCreateView loads the cached filters and starts the first refresh. Every request goes
 * through longAdviceRequest. The VolleyTool callbacks append returned groups to
 * longDoctorOrderList, or step pageIndex back on failure. searchLongAdvice and the
 * REFRESHLONGORDER handler both restart at page 1; searchLongAdvice first reloads the cached
 * filters and marks the response to replace the list.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.order.OrderDetailActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.DoctorAdviceInfoAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LongAdviceFragment extends MyBaseFragment {
	private MedicalApplication application;// 声明BD
	private VolleyTool volleyTool;// 实例化请求对像
	/**
	 * Each inner list is one adapter row, and a click sends that whole inner list to
	 * OrderDetailActivity. The adapter holds this object, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<List<OrderInfo>> longDoctorOrderList = new ArrayList<List<OrderInfo>>();// 长期列表
	private RecyclerView recyclerView;
	private XRefreshView xRefreshView;
	private DoctorAdviceInfoAdapter doctorAdviceAdapter;// 长期医嘱列表适配器
	private DoctorAdviceInfoAdapter.OnListItemClickMessageListener onListItemClickMessageListener;// 长期条目点击监听器
	/**
	 * 1-based page number. Load more raises it before sending, and both failure callbacks lower it
	 * again so the same page is retried.
	 */
	private int pageIndex = 1;// 分页索引
	private int pageSize = 9;// 分页条数
	private PatientInfo patientInfo;
	private String patientId;// 患者ID
	/**
	 * Sent unchanged as the type field of every request.
	 */
	private String tempAdviceType = "长嘱";// 长期医嘱请求类型
	private List<DicInfo> filterParamList = new ArrayList<DicInfo>();// 筛选条件集合
	/**
	 * When true, the next successful response replaces longDoctorOrderList instead of being
	 * appended. Only searchLongAdvice sets it; pull-down refresh and load more reset it.
	 */
	private boolean isFilterRequest = false;// 是否为筛选列表标志

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MedicalApplication) getActivity()
				.getApplicationContext();// 初始化
		initVolley();
		initData();// 初试化数据

	}

	/**
	 * 功能： 初始化数据 patientInfo，patientId
	 */
	private void initData() {
		// Requires the application to hold a current patient; the id is read once here and used in
		// every request URL.
		patientInfo = application.getPatientInfo();
		patientId = patientInfo.getPatId();
	}

	/**
	 * 判断本地缓存是否为空，同时将 不为空的缓存赋值给filterParamList
	 * 
	 * @return 本地缓存是否为空
	 */
	private boolean isHistoryParamsEmpty() {
		List<DicInfo> historyFilterParam = null;
		boolean isHistoryParamsEmpty;
		if (!filterParamList.isEmpty()) {
			filterParamList.clear();
		}
		// The list is rebuilt from the filters cached under "0001", skipping entries named "全部". A
		// cache of [全部, A, B] gives [A, B] and returns false. Only an empty cache returns true, so
		// a cache holding just "全部" leaves the list empty but still returns false.
		historyFilterParam = CommUtil.getHistoryFilterParams(application,
				"0001");
		if (historyFilterParam.isEmpty()) {
			isHistoryParamsEmpty = true;
		} else {

			for (int i = 0; i < historyFilterParam.size(); i++) {
				String param = historyFilterParam.get(i).getDictName();
				if (!"全部".equals(param)) {
					filterParamList.add(historyFilterParam.get(i));
				}
			}
			historyFilterParam.clear();
			isHistoryParamsEmpty = false;
		}

		return isHistoryParamsEmpty;
	}

	/**
	 * 功能：通过历史参数发送请求 参数：判断是否显示提示框
	 *
	 */
	private void requestByHistoryParam(boolean isShow) {
		// The host must be a PatientHomeActivity, because each branch casts to it. While the
		// filter dialog is open, an empty cache only shows a toast and sends nothing. Otherwise
		// the dialog is dismissed, paging restarts at page 1, and the filter icon is lit when any
		// filter remains.
		boolean isHistoryParamsEmpty = isHistoryParamsEmpty();
		if (((PatientHomeActivity) getActivity()).isFilterDialogShow()
				&& isHistoryParamsEmpty) {
			// 如果弹框显示 并且没有筛选缓存 则提示
			BaseToast
					.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
		} else {
			((PatientHomeActivity) getActivity()).dismissFilterDialog();
			// 如果弹出对话框 则隐藏筛选弹框
			longDoctorOrderList.clear();
			pageIndex = 1;
			((PatientHomeActivity) getActivity())
					.changeFilterIconStatus(filterParamList.isEmpty() ? false
							: true);
			longAdviceRequest(pageIndex, pageSize, tempAdviceType,
					filterParamList, isShow);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_long_advice, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
		// Fills filterParamList before initListView starts refreshing, so refresh requests carry
		// the saved filters; the return value is not needed here.
		isHistoryParamsEmpty();
		initListView(view);// 初始化分页列表
		return view;
	}

	// 网络请求
	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void getRequest(int what, SoapResult result)
					throws JSONException, Exception {

				// 返回数据  进行处理  刷新view
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				// After searchLongAdvice, this response replaces what the list holds instead of
				// being added as a next page.
				if (isFilterRequest) {
					longDoctorOrderList.clear();
				}
				Gson gson = new Gson();
				// The data is parsed as a list of order groups. The empty view is switched off
				// only for a non-empty page; an empty page leaves it as it was.
				List<List<OrderInfo>> tmpLongDoctorOrderList = gson
						.fromJson(result.getData(),
								new TypeToken<List<List<OrderInfo>>>() {
								}.getType());

				if (tmpLongDoctorOrderList.size() > 0) {
					xRefreshView.enableEmptyView(false);
				}

				longDoctorOrderList.addAll(tmpLongDoctorOrderList);
				doctorAdviceAdapter.update(longDoctorOrderList);
			}

			@Override
			public void onNetUnConnected() {
				// Undoes the load-more increment so the next load more asks for the same page.
				// After a failed refresh the index drops from 1 to 0, and the next load more
				// requests page 1.
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				pageIndex--;
				// With rows already shown, only the indicators stop. With none, the empty view is
				// turned on and the adapter gets the empty list.
				if (longDoctorOrderList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);

					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					// adapter更新数据
					doctorAdviceAdapter.update(longDoctorOrderList);
				}
			}

		};

	}

	/**
	 * 
	 * 功能： 初始化长期医嘱列表
	 */
	private void initListView(View view) {

		onListItemClickMessageListener = new DoctorAdviceInfoAdapter.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int mLocation) {
				// Ignores positions at or past the end of the list, such as a click arriving after
				// a refresh has cleared it.
				if (longDoctorOrderList == null
						|| mLocation >= longDoctorOrderList.size()) {
					return;
				}
				List<OrderInfo> doctorOrderList = longDoctorOrderList
						.get(mLocation);
				Intent intent = new Intent(getActivity(),
						OrderDetailActivity.class);
				intent.putExtra("medicalAdvice",
						new Gson().toJson(doctorOrderList));
				getActivity().startActivity(intent);
			}
		};
		doctorAdviceAdapter = new DoctorAdviceInfoAdapter(getActivity(),
				longDoctorOrderList, onListItemClickMessageListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(doctorAdviceAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator())
				.setSupportsChangeAnimations(true);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh(boolean isPullDown) {
						// Restarts at page 1 and empties the list and adapter first, because the
						// success callback appends.
						pageIndex = 1;
						longDoctorOrderList.clear();
						isFilterRequest = false;
						doctorAdviceAdapter.update(longDoctorOrderList);
						longAdviceRequest(pageIndex, pageSize, tempAdviceType,
								filterParamList, false); // 刷新数据
					}

					@Override
					public void onLoadMore(boolean isSilence) {
						// Advances before the request; a failure callback steps back.
						pageIndex++;
						isFilterRequest = false;
						longAdviceRequest(pageIndex, pageSize, tempAdviceType,
								filterParamList, false);

					}
				});
		xRefreshView.startRefresh();
	}



	/**
	 * 网络请求的再次封装
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param tempAdviceType
	 * @param filterParamList
	 * @param isShowLoad
	 */
	private void longAdviceRequest(int pageIndex, int pageSize,
			String tempAdviceType, List<DicInfo> filterParamList,
			boolean isShowLoad) {
		// 设置请求参数
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The parameters shadow the fields of the same name, so the caller decides which page and
		// filters are sent. Page number and size go as strings.
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("type", tempAdviceType);
		dataMap.put("filters", filterParamList);

		String param = CommUtil.changeJsonByObj(dataMap);
		Log.d("FILTER_PARAM", param);

		// Needs a logged-in user. The URL is the user id, "/getprescriptionlist/", then the
		// patient id read in initData; the payload is wrapped with code "S0008" under request code
		// 1001, which getRequest does not check.
		String userId = application.getUserInfo().getUserId();
		// 设置请求地址
		String url = userId + "/getprescriptionlist/" + patientId;

		// 发送post请求

		volleyTool.sendJsonRequest(1001, isShowLoad, new Gson()
				.toJson(CommUtil.getRequestParam(application, "S0008", param)),
				1, url);
	}

	/**
	 * 检索数据
	 */
	public void searchLongAdvice() {
		// requestByHistoryParam refills the filters from the cache and, unless it only shows the
		// toast, sends page 1 with isShow true.
		filterParamList.clear();
		isFilterRequest = true;
		requestByHistoryParam(true);
	}

	@OnEvent(name = "REFRESHLONGORDER", onBefore = true, ui = true)
	public void refreshLongOrder() {
		// Restarts at page 1 with the current filters but bypasses requestByHistoryParam, so the
		// dialog, the filter icon and isFilterRequest are left as they were.
		if (longDoctorOrderList == null) {
			longDoctorOrderList = new ArrayList<List<OrderInfo>>();
		}
		pageIndex = 1;
		longDoctorOrderList.clear();
		longAdviceRequest(pageIndex, pageSize, tempAdviceType,
				filterParamList, false);
	}
}
