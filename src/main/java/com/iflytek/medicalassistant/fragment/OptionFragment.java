/*
 * Loads the current patient's opinion entries in one unpaged request and shows them in a
 * pull-to-refresh list. onCreateView gets the application, builds the VolleyTool callbacks, and
 * then sets up the list and starts a refresh. That order is needed because the refresh listener
 * sends through volleyTool, and getDataFromWeb reads the application. Each refresh clears
 * optionInfoLists. The success callback appends the response, switches the empty view, and shows
 * infoLayout only while entries exist.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.OptionInfoAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OptionFragment extends MyBaseFragment{
	private RecyclerView recyclerView;			//意见条目RecyclerView
	/**
	 * Created in initListView and shared with the adapter; it is cleared and refilled in place.
	 */
	private List<OptionInfo> optionInfoLists;	//意见条目
	private OptionInfoAdapter adapter;			//意见条目适配器
	private VolleyTool volleyTool;				//实例化请求对像
	private MedicalApplication application;		//声明BD
	/**
	 * Shown when a response leaves entries. Hidden when a response or failure leaves none.
	 */
	private LinearLayout infoLayout;			//条目布局，用于监看条目是否为空设置布局可见性
	private XRefreshView xRefreshView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_option_info, null);
		recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
		infoLayout = (LinearLayout) view.findViewById(R.id.ll_option_information);
		xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
		application = (MedicalApplication) getActivity().getApplicationContext();//初始化
		initVolley();//初始化网络请求
		initListView();//初始化列表
		return view;
	}
	
	// 网络请求
	public void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void getRequest(int what, SoapResult result)
					throws JSONException, Exception {
				
				//返回数据  进行处理  刷新view
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				Gson gson= new Gson();
				// This local list shadows the field, so the field is reached through
				// OptionFragment.this. Unlike the paged fragments, an empty response turns the
				// empty view back on.
				List<OptionInfo> optionInfoLists = gson
						.fromJson(result.getData(),
								new TypeToken<List<OptionInfo>>() {
								}.getType());
				
				if(optionInfoLists.size()>0){
					xRefreshView.enableEmptyView(false);
				}else {
					xRefreshView.enableEmptyView(true);
				}
				OptionFragment.this.optionInfoLists.addAll(optionInfoLists);
				adapter.update(OptionFragment.this.optionInfoLists);
				if(OptionFragment.this.optionInfoLists.size()>0&&OptionFragment.this.optionInfoLists!=null){
					infoLayout.setVisibility(View.VISIBLE);
				}else{
					infoLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNetUnConnected() {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				// Hides the entry layout only when nothing has been loaded; existing entries stay
				// visible.
				if(optionInfoLists.isEmpty()){
					infoLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// There is no page counter to roll back. With no entries, the adapter is notified
				// and infoLayout is hidden; the empty view is left as it was.
				if(optionInfoLists.size()>0){
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}
				else{
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
					adapter.notifyDataSetChanged();
					infoLayout.setVisibility(View.GONE);
				}

			}

		};

	}

	// 初始化意见列表
	public void initListView() {
		optionInfoLists = new ArrayList<OptionInfo>();	//list用于存储返回条目
		adapter = new OptionInfoAdapter(getActivity(), optionInfoLists);//实例化意见适配器
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator())
				.setSupportsChangeAnimations(true);
		// Load more is off and its callback is empty, since the request carries no page number.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPinnedTime(200);
		xRefreshView.setMoveForHorizontal(true);
		xRefreshView.setEmptyView(R.layout.layout_emptyview);
		xRefreshView
				.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
					@Override
					public void onRefresh(boolean isPullDown) {
						// Clearing before the request keeps a refresh from duplicating entries,
						// because the success callback appends.
						optionInfoLists.clear();
						adapter.update(optionInfoLists);
						// 刷新数据
						getDataFromWeb();
					}

					@Override
					public void onLoadMore(boolean isSilence) {

					}
				});
		xRefreshView.startRefresh();
	}
	public void getDataFromWeb (){
		// The URL is the user id, "/getopinfo/", then the hospital id of the application's current
		// patient. The payload is wrapped with code "S0002" and empty data, and the show-loading
		// argument is false.
		String userId = application.getUserInfo().getUserId();
		// 设置请求地址
		String url = userId + "/getopinfo/"+application.getPatientInfo().getHosId();
		volleyTool.sendJsonRequest(1001, false,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0002", "")), 1, url);
	}

}
