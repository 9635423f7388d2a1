/*
 * Lists the current patient's pathology records page by page. When a row is tapped, it opens that
 * record in PathologyDetailActivity as JSON under the key PATHOLOGY. onCreateView reads the cached
 * patient's hosId before initVolley and initPullToRefreshListView, whose final startRefresh sends
 * the first request. Pull-down clears the list and asks for page 1, and load-more asks for the
 * next page. The VolleyTool callbacks append results, stop the spinners and toggle the empty view.
 */
package com.iflytek.medicalassistant.ui.patient.pathology.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.pathology.activity.PathologyDetailActivity;
import com.iflytek.medicalassistant.ui.patient.pathology.adapter.PathologyAdapter;
import com.iflytek.medicalassistant.ui.patient.pathology.bean.PathologyInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PathologyFragment extends MyBaseFragment {

	/**
	 * One-based number of the page last asked for. Load-more raises it before the request and both
	 * failure callbacks lower it, so a failed load going from page 2 to 3 leaves it at 2 and the
	 * next load-more asks for 3 again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private MedicalApplication application;
	private PatientInfo patientInfo;
	private String hosId;
	private RecyclerView recyclerView;
	private PathologyAdapter pathologyAdapter;
	private XRefreshView xRefreshView;
	private List<PathologyInfo> pathologyInfoList;
	private PathologyAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
	private VolleyTool volleyTool;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pathology, null);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = CacheUtil.getInstance().getPatientInfo();
		// Read once here, and every request, refresh and load-more alike, uses this id, so the
		// patient cached at view creation decides what is listed.
		hosId = patientInfo.getHosId();

		initVolley();
		initPullToRefreshListView();

		return view;
	}

	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				Gson gson = new Gson();
				List<PathologyInfo> infoList;
				infoList = gson.fromJson(result.getData(), new TypeToken<List<PathologyInfo>>() {}.getType());
				// This only turns the empty view off; an empty page leaves its state as it was.
				if (infoList.size() > 0){
					xRefreshView.enableEmptyView(false);
				}
				// Results are appended, not replaced: refresh clears the list before it asks for
				// page 1, so pages add up in order as load-more proceeds.
				pathologyInfoList.addAll(infoList);
				pathologyAdapter.update(pathologyInfoList);
			}

			@Override
			public void onNetUnConnected() {
				pageIndex--;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				pageIndex--;
				// With rows already shown, a failure only ends the spinners; with none, the empty
				// view is shown instead.
				if (pathologyInfoList.size() > 0){
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					pathologyAdapter.update(pathologyInfoList);
				}
			}
		};
	}

	private void initPullToRefreshListView() {
		pathologyInfoList = new ArrayList<>();
		onListItemClickMessageListener = new PathologyAdapter.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				// The position comes from the adapter and can be stale if the list was cleared
				// between the tap and this call, so it is checked against the current size.
				if (pathologyInfoList != null && position < pathologyInfoList.size()){
					Intent intent = new Intent(getActivity(), PathologyDetailActivity.class);
					intent.putExtra("PATHOLOGY", new Gson().toJson(pathologyInfoList.get(position)));
					getActivity().startActivity(intent);
				}
			}
		};
		pathologyAdapter = new PathologyAdapter(getActivity(), pathologyInfoList, onListItemClickMessageListener);
		RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(pathologyAdapter);

		// The cast holds for RecyclerView's default animator, which is a SimpleItemAnimator; an
		// animator of another type would make it throw.
		SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
		animator.setSupportsChangeAnimations(true);

		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// Resetting to 1 also recovers from a failed refresh, which leaves pageIndex at 0.
				pageIndex = 1;
				pathologyInfoList.clear();
				pathologyAdapter.update(pathologyInfoList);
				getPathologyList(hosId, pageIndex, pageSize);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				pageIndex++;
				getPathologyList(hosId, pageIndex, pageSize);
			}
		});

		// Starts a refresh straight away, which runs onRefresh and so loads page 1 without a pull
		// from the user.
		xRefreshView.startRefresh();
	}

	/**
	 * 病理列表查询
	 * @param hosId
	 * @param pageIndex
	 * @param pageSize
	 */
	public void getPathologyList(String hosId, int pageIndex, int pageSize){
		// The page number and size go as strings along with the hospital id, and CommUtil wraps
		// them with the code S0015 into the request body.
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("hosId", hosId);
		String list = CommUtil.changeJsonByObj(dataMap);

		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String requestMethod = userId + "/getPathologylist";

		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
	}
}
