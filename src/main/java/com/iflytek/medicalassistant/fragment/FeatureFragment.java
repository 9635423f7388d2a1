/*
 * Loads the current patient's feature list five entries per page into a grouped ListView with
 * pull-down refresh and pull-up load-more. Pull-down resets the page counter i to 1 and empties
 * dataList. Pull-up raises i, and the error handler lowers it again. Each successful reply is
 * appended to dataList, which the adapter shares. When a request fails, the list shows either "all
 * complete" or the no-data state, depending on whether any rows are already loaded.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.sign.adapter.FeatureGroupAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.ui.patient.sign.bean.FeatureInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FeatureFragment extends MyBaseFragment {

	private PatientInfo patientInfo;
	/** 患者特征列表 */
	private List<FeatureInfo> dataList;
	private VolleyTool volleyTool;
	private FeatureGroupAdapter featureGroupAdapter;
	/**
	 * This map is reused for every request. Each call overwrites both keys, so no value from an
	 * earlier page remains.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();
	private MedicalApplication application;
	/** 当前页 */
	private int i = 1;
	private ListView mListView;
	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer loadMoreListViewContainer;
	private IPullToRefreshListView iPullToRefreshListView;
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		application = (MedicalApplication) getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.activity_featrue, null);
		// initData has to run before the adapter is built, because dataList is passed to the
		// adapter and must already exist.
		initData();
		
		mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.featrue_framelayout);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.featrue_container);
		mListView = (ListView) view.findViewById(R.id.featrue_listview);

		featureGroupAdapter = new FeatureGroupAdapter(getActivity(), dataList, R.layout.featrue_group_item);
		mListView.setAdapter(featureGroupAdapter);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		initVolley();
		initListView();
		// userId is set after the listeners are attached. It is read only when getFeatureList
		// builds a request path.
		userId = ((MedicalApplication) getActivity().getApplication()).getUserInfo().getUserId();
		
		return view;
	}
	
	private void initListView() {
		iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
			
			@Override
			public void onPullUp(LoadMoreContainer loadMoreContainer) {
				// The counter is raised before the request. If the request fails, onErrorRequest
				// lowers it, so the next pull-up asks for the same page again.
				i++;
				getFeatureList(String.valueOf(i));
			}
			
			@Override
			public void onPullDown(PtrFrameLayout frame) {
				// The list is emptied and the adapter notified before the request, so page 1
				// starts from an empty list.
				i = 1;
				dataList.clear();
				featureGroupAdapter.notifyDataSetChanged();
				getFeatureList(String.valueOf(i));
			}
		};
	}

	private void initData() {
		dataList = new ArrayList<>();
		this.patientInfo = application.getPatientInfo();
	}

	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				// 成功加载完毕
				iPullToRefreshListView.loadDataComplete();
				// msgWhat is not checked. Every success reply is treated as a list of FeatureInfo.
				List<FeatureInfo> infoList = new Gson().fromJson(result.getData(),
						new TypeToken<List<FeatureInfo>>() {
				}.getType());
				addAllResultList(infoList);
			}

			@Override
			public void onNetUnConnected() {
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// A failed request on page 1 keeps i at 1. A failure on page 3 brings i back to 2,
				// so the next pull-up asks for page 3 again.
				if(i > 1){
					i--;
				}
				//加载失败
				if(dataList.size()>0)
				{
					// If rows are already loaded, they are kept and the list is marked complete.
					// Only an empty list shows the no-data state.
					iPullToRefreshListView.isAllComplete();
				}
				else
				{
					iPullToRefreshListView.noData();
					featureGroupAdapter.notifyDataSetChanged();
				}
			}

		};
	}

	private void addAllResultList(List<FeatureInfo> infoList) {
		// A null or empty page adds nothing and triggers no redraw. The loading indicator was
		// already stopped before this call.
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		dataList.addAll(infoList);
		featureGroupAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取患者特征列表信息
	 * */
	private void getFeatureList(String pageNum) {
		paramsMap.put("pageNum", pageNum);
		paramsMap.put("pageSize", "5");// 页大小

		String paramsJson = CommUtil.changeJson(paramsMap);
		String actionName = userId + "/getpatientsign/" + patientInfo.getPatId();
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil
				.getRequestParam(application, "S0008", paramsJson)),
				1, actionName);
	}

}
