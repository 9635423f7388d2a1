/*
 * Shows the current patient's pathology results as a paged, pull-to-refresh list. onCreateView
 * reads the patient and hospital ids from the application and builds the VolleyTool callbacks. It
 * then sets up the list and starts the refresh, whose listener requests pages through
 * getPathologyList. Successful pages are appended to pathologyInfoList, and failures step
 * pageIndex back. Tapping a row opens PathologyDetailActivity with that entry as JSON.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.patientlist.PathologyDetailActivity;
import com.iflytek.medicalassistant.adapter.PathologyAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.PathologyInfo;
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

/**
 * 功能：病理检验fragment
 * 
 */
public class PathologyFragment extends MyBaseFragment{
	private VolleyTool volleyTool;
	private MedicalApplication application;
	private PatientInfo patientInfo;
	private RecyclerView recyclerView;			//病理条目RecyclerView
	private PathologyAdapter pathologyAdapter;			//病理适配器
	/**
	 * Created in initPullToRefreshListView and shared with the adapter. Refresh clears it in
	 * place, and each response is appended.
	 */
	private List<PathologyInfo> pathologyInfoList;	//病理条目
	private PathologyAdapter.OnListItemClickMessageListener onListItemClickMessageListener;// 条目点击监听器
	private XRefreshView xRefreshView;			//xrefresh
	private String hosId;
	private String patientId;
	/**
	 * 1-based page number. Load more raises it before sending, and both failure callbacks lower
	 * it, so the next load more retries a failed page.
	 */
	private int pageIndex=1;//动态分页
	private int pageSize=10;//每页显示条目个数
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pathology, null);

		recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

		application = (MedicalApplication) getActivity().getApplicationContext();//初始化BD
		patientInfo= application.getPatientInfo();
		patientId =patientInfo.getPatId();
		// Requires the application to hold a current patient. The hospital id is read once and
		// sent as hosId in the body of every page request.
		hosId = patientInfo.getHosId();

		initVolley();//初始化网络访问
		initPullToRefreshListView();//初始化XRefreshView

		return view;
	}

	// 网络请求
	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void getRequest(int what, SoapResult result)
					throws JSONException, Exception {

				Gson gson = new Gson();
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				//返回数据  进行处理
				List<PathologyInfo> pathologyInfos = gson
						.fromJson(result.getData(),
								new TypeToken<List<PathologyInfo>>() {
								}.getType());
				// The empty view is switched off only for a non-empty page; an empty page ends the
				// load without changing it.
				if(pathologyInfos.size()>0){
					xRefreshView.enableEmptyView(false);
				}
				pathologyInfoList.addAll(pathologyInfos);
				pathologyAdapter.update(pathologyInfoList);// 刷新数据
			}

			@Override
			public void onNetUnConnected() {
				// Rolls back the page advance. After a failed refresh pageIndex becomes 0, so the
				// next load more requests page 1 again.
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				pageIndex--;
				// With entries shown, only the indicators stop. With none, the empty view is
				// turned on and the adapter gets the empty list.
				if (pathologyInfoList.size() > 0) {
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				} else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					// adapter更新数据
					pathologyAdapter.update(pathologyInfoList);
				}
			}

		};

	}

	// 初始化病理列表及XRefreshView
	private void initPullToRefreshListView() {
		pathologyInfoList = new ArrayList<PathologyInfo>();//用于返回条目接收

		onListItemClickMessageListener = new PathologyAdapter.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int mLocation) {
				// Ignores positions at or past the end of the list, such as a click arriving after
				// a refresh has cleared it.
				if (pathologyInfoList == null
						|| mLocation >= pathologyInfoList.size()) {
					return;
				}
				Intent intent = new Intent(getActivity(),
						PathologyDetailActivity.class);
				// Only the tapped entry is passed, as JSON under "PATHOLOGY".
				intent.putExtra("PATHOLOGY", new Gson().toJson(pathologyInfoList.get(mLocation)));
				getActivity().startActivity(intent);
			}
		};
		pathologyAdapter = new PathologyAdapter(getActivity(), pathologyInfoList, onListItemClickMessageListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(pathologyAdapter);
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
						// Restarts at page 1 and empties the adapter first, because responses are
						// appended.
						pageIndex = 1;
						pathologyInfoList.clear();
						pathologyAdapter.update(pathologyInfoList);
						// 刷新数据
						getPathologyList(hosId,pageIndex,pageSize);
					}

					@Override
					public void onLoadMore(boolean isSilence) {
						// Advances before sending; a failure callback steps back.
						pageIndex++;
						getPathologyList(hosId,pageIndex,pageSize);
					}
				});
		xRefreshView.startRefresh();

	}

	/**
	 * 网络请求的再次封装
	 * 
	 * @param hosId
	 * @param pageIndex
	 * @param pageSize
	 */
	public void getPathologyList(String hosId,int pageIndex,int pageSize) {
		// 设置请求参数
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// The parameters shadow the fields, so the caller picks the page. Page number and size go
		// as strings, with the hospital id in the body rather than the URL.
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("hosId", hosId);
		String param = CommUtil.changeJsonByObj(dataMap);
		// Posts to the user id followed by "/getPathologylist". The payload is wrapped with code
		// "S0015" under request code 1001, and the show-loading argument is false.
		String userId = application.getUserInfo().getUserId();
		// 设置请求地址
		String url = userId + "/getPathologylist";
		// 发送post请求

		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", param)), 1, url);
	}
}
