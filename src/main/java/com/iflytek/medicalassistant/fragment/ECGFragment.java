/*
 * Lists the electrocardiograms for the current hospital id in a pull-to-refresh RecyclerView, one
 * page at a time, and opens the chosen record as a PDF or an image set. Pull-down clears
 * ecgInfoList and asks for page 1. Load-more raises pageIndex first, and the request handler
 * lowers it again if the list request fails or the network is down. ecgInfoList is the same list
 * object the adapter holds, so it is only cleared and appended to, never replaced. A tap records
 * the row in currentPt and asks for its detail. The detail response (1002) then reads that row to
 * fill the extras of the screen it opens.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.patientlist.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.activity.patientlist.EcgPdfViewActivity;
import com.iflytek.medicalassistant.adapter.ECGAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ECGInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/** 
 * @ClassName: EcgFragment (心电图) 
 * @Description: 心电图 
 */
public class ECGFragment extends MyBaseFragment {

	private ECGAdapter ecgAdapter;
	private List<ECGInfo> ecgInfoList;
	private PatientInfo patientInfo;
	private ECGAdapter.OnListItemClickMessageListener onListItemClickMessageListener;
	/**
	 * This is the page number of the most recent list request. It is lowered by one when that
	 * request fails, so a retry asks for the same page again.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * This is true only while a list (1001) request is outstanding. It makes sure the failure
	 * handlers roll back pageIndex for list requests only, never for detail requests.
	 */
	private boolean listRequestPending = false;
	private MedicalApplication application;
	private VolleyTool volleyTool;
	/**
	 * This is the row of the last tap. The 1002 response reads it to name the opened screen, so a
	 * second tap before the reply arrives changes which row is used.
	 */
	private int currentPt = 0;
	private XRefreshView xRefreshView;
	private RecyclerView recyclerView;
	private String hosId;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ecg, null);
		recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
		xRefreshView = (XRefreshView)view.findViewById(R.id.xrefreshview);
		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = application.getPatientInfo();
		// The hospital id is captured once and used for every list request. getEcgImgList reads it
		// again from the application each time.
		hosId= patientInfo.getHosId();
		initVolley();
		initPullToRefreshListView();
		return view;
	}
	
	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException,
					Exception {
				switch (msgWhat) {
				case 1001:
					// The pending flag is cleared before anything else, so the failure handlers do
					// not roll back a page that has already succeeded.
					listRequestPending = false;
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					List<ECGInfo> infoList = new Gson().fromJson(result.getData(),
		    				new TypeToken<List<ECGInfo>>() {}.getType());
					// Only a non-empty page turns the empty view off. An empty page leaves
					// whatever empty-view state was set before.
					if(infoList.size()>0){
				        xRefreshView.enableEmptyView(false);
					}
					// New rows are appended, so load-more pages build up in order after the rows
					// of earlier pages.
					ecgInfoList.addAll(infoList);
					ecgAdapter.update(ecgInfoList);
					break;
				case 1002:
					// Only the imgURL of the first array element is checked. If no element, no
					// key, or no pdf or jpg text is found, nothing is opened.
					String ecgUrl="" ;
					JsonArray ecgArray =new JsonParser().parse(result.getData())
							.getAsJsonArray();
					if(ecgArray!=null && !ecgArray.isJsonNull() && ecgArray.size() > 0){
						JsonObject ecgObj = ecgArray.get(0).getAsJsonObject();
						if(ecgObj.has("imgURL"))
							ecgUrl = ecgObj.get("imgURL").getAsString();
					}
					//返回url为pdf跳pdf，为jpg时图片数据放入缓存后跳图片页
					if(ecgUrl.contains("pdf")){
						Intent intent = new Intent(getActivity(), EcgPdfViewActivity.class);
						intent.putExtra("APP_ID", ecgInfoList.get(currentPt).getAppId());
						intent.putExtra("ECG_NAME", ecgInfoList.get(currentPt).getChkParamName());
						getActivity().startActivity(intent);
					}else if(ecgUrl.contains("jpg")){
						Intent ecgImgView = new Intent(getActivity(), CheckPicsViewPageActivity.class);
						 // The whole raw detail response is cached under NUM_IMG_LIST for the
						 // image screen to read. Only the title is passed in the intent.
						 ACache.get(getActivity().getApplicationContext()).put("NUM_IMG_LIST", result.getData());
						 ecgImgView.putExtra("CHECK_TITLE", ecgInfoList.get(currentPt).getChkParamName());
						 startActivity(ecgImgView);	 						
					}
					break;
				}
			}
			
			@Override
			public void onNetUnConnected() {
				// This follows the same rollback as onErrorRequest, so losing the network during
				// load-more does not skip a page.
				if (listRequestPending) {
					listRequestPending = false;
					pageIndex--;
				}
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
			
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// This undoes the increment of a list request so the next load-more retries the same
				// page; after a failed refresh it drops to 0, so the next load-more asks for page 1.
				if (listRequestPending) {
					listRequestPending = false;
					pageIndex--;
				}
				// When rows are already shown, the list is kept, and only error code 00058
				// produces a 暂无数据 toast. With no rows, the empty view is shown instead.
				if(ecgInfoList.size() > 0)
				{
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					if(StringUtils.isEquals(result.getErrorCode(),"00058")){
						BaseToast.showToastNotRepeat(getActivity().getApplicationContext(), "暂无数据", 2000);
					}
				}else {
					xRefreshView.enableEmptyView(true);
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					ecgAdapter.update(ecgInfoList);
				}
			
			}
		};
	}
	
	private void initPullToRefreshListView() {
		// This list is created once and given to the adapter. Refresh and load-more only clear it
		// or add to it, so the adapter keeps seeing the same instance.
		ecgInfoList = new ArrayList<>();
		this.onListItemClickMessageListener = new ECGAdapter.OnListItemClickMessageListener() {
			@Override
			public void onItemClicked(int position) {
				/* 为空或者position越界不做处理 */
				if(null == ecgInfoList || !(position < ecgInfoList.size()))
				{
					return;
				}
				// The position is saved before the request, because the 1002 response has no other
				// way to know which row it belongs to.
				currentPt = position;
				getEcgImgList(ecgInfoList.get(position).getAppId());
			}			
		};
		ecgAdapter = new ECGAdapter(getActivity(), ecgInfoList, this.onListItemClickMessageListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(ecgAdapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// The page is reset and the adapter is emptied before the request, so the rows
				// from page 1 replace the old list instead of being added to it.
				pageIndex = 1;
				ecgInfoList.clear();
				ecgAdapter.update(ecgInfoList);
				getECGList(hosId, pageIndex, pageSize);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// The increment happens before the request. If the request fails, the failure
				// handlers undo it.
				pageIndex ++;
				getECGList(hosId, pageIndex, pageSize);
			}
		});
		// This starts the first load right after setup, through the refresh listener above.
		xRefreshView.startRefresh();
	}
	
	/**
	 * The pageIndex and pageSize parameters hide the fields of the same names. Only the arguments
	 * go into the request, but the pending flag set below still ties any failure to the pageIndex
	 * field.
	 */
	public void getECGList(String hosId,int pageIndex,int pageSize){
		Map<String,Object> dataMap=new HashMap<String,Object>();
		dataMap.put("pageNum", String.valueOf(pageIndex));
		dataMap.put("pageSize", String.valueOf(pageSize));
		dataMap.put("hosId", hosId);
		String list = CommUtil.changeJsonByObj(dataMap);
		String userId = application.getUserInfo().getUserId();
		String actionName = userId + "/getEcglist";
		// The flag is set before sending, so a failure reported back from the network layer finds
		// it already true.
		listRequestPending = true;
		volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil
				.getRequestParam(application, "S0015", list)),1, actionName);
	}
	
	private void getEcgImgList(String appId){
		// The hospital id is read fresh from the application patient for each detail request,
		// using the S006 service code.
		String hosId = application.getPatientInfo().getHosId();
		String actionName = hosId + "/getEcgDetail";
		Map<String,Object> dataMap=new HashMap<String,Object>();
		dataMap.put("appId", appId);
		String list = CommUtil.changeJsonByObj(dataMap);
		volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil
				.getRequestParam(application, "S006", list)),1, actionName);
	}
}
