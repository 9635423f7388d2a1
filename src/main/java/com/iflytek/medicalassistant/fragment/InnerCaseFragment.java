/*
 * Shows one patient's in-hospital case records as groups. It pages them from the server and merges
 * each page into the groups already shown. Saved filters are read into filterParamList, and
 * getDataList posts a page request. The VolleyTool callbacks hand the reply to transData, which
 * regroups every fetched entry by directory name and refreshes CaseGroupAdapter. Pull-down
 * restarts at page 1, pull-up asks for the next page, and searchInnerCase reloads page 1 from the
 * saved filters.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.CaseGroupAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.p_emr.bean.CaseGroup;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.p_emr.bean.InnerCaseInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @说明: 院内病历
 */

public class InnerCaseFragment extends MyBaseFragment {

	private PtrFrameLayout mPtrFrameLayout;
	private ListView mListView;
	private IPullToRefreshListView iPullToRefreshListView;
	private LoadMoreListViewContainer loadMoreListViewContainer;
    private VolleyTool volleyTool;
	
    /**
     * 1-based number of the latest page requested. Pull-up raises it before asking, and a failed
     * request lowers it back, so the next pull-up retries the same page.
     */
    private int pageIndex;
    private int pageSize = 10;
    private List<CaseGroup> caseGroupList;//用于列表展示的数据
    private List<String> groupStrs;//分组排重用的列表,用于保存分组拉取到的Name
    private List<CaseGroup> caseInfoList;//此类数据临时用于保存拉取的数据

    private Gson gson;
    
	private PatientInfo patientInfo;
    private CaseGroupAdapter caseGroupAdapter;
	private MedicalApplication application;
	/**
	 * Saved filters without any entry named 全部. The list is sent as the filters field of every
	 * request, so an empty list asks for unfiltered records.
	 */
	private List<DicInfo> filterParamList = new ArrayList<DicInfo>();
	
    /**
     * When true, transData drops all data fetched so far before merging the reply. It is set by
     * searchInnerCase and cleared by either pull gesture.
     */
    private boolean isFilterRequest = false;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inner_case, null);
        pageIndex = 1;
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        caseGroupList = new ArrayList<CaseGroup>();
        groupStrs = new ArrayList<String>();
        caseInfoList = new ArrayList<CaseGroup>();
        gson = new Gson();
		
        mPtrFrameLayout = (PtrFrameLayout) view
				.findViewById(R.id.inner_case_framelayout);
		mListView = (ListView) view.findViewById(R.id.inner_case_listview);
		loadMoreListViewContainer = (LoadMoreListViewContainer) view
				.findViewById(R.id.inner_case_container);
		
		// Called only for its side effect, which fills filterParamList before any request is sent.
		isHistoryParamsEmpty();
		initVolley();
		initListView();
		
        return view;
    }

	private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
			
			@Override
			public void onNetUnConnected() {
								
			}
			
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
				transData(result);
				iPullToRefreshListView.loadDataComplete();
			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// Undoes the increment made by onPullUp so the failed page is asked for again.
				// Page 1 never goes below 1.
				if (pageIndex > 1) pageIndex--;
				// With rows already shown, the list is marked complete. With none, the no-data
				// state is shown instead.
				if (caseGroupList.size() > 0) {
					iPullToRefreshListView.isAllComplete();
				} else {
					iPullToRefreshListView.noData();
					caseGroupAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	/**
	 * 判断本地是否有历史筛选记录
	 */
	private boolean isHistoryParamsEmpty() {
        boolean isListEmpty = false;
        if (!filterParamList.isEmpty()) {
        	filterParamList.clear();
        }
        // Saved filters are read under the fixed key 0002. The returned list must not be null,
        // because isEmpty is called on it.
        List<DicInfo> filterList = CommUtil.getHistoryFilterParams(application, "0002");
        if (filterList.isEmpty()) {
        	isListEmpty = true;
        } else {
			for (int j = 0; j < filterList.size(); j++) {
				//全部的为空或者为默认，则展示全部数据
				String name = filterList.get(j).getDictName();
				// Entries named 全部 are skipped. A saved list made only of them leaves
				// filterParamList empty but still makes the method return false.
				if (!"全部".equals(name)) {
					filterParamList.add(filterList.get(j));
				}
			}
    	}
        // True only when nothing at all is saved. filterParamList has been cleared in either case.
        return isListEmpty;
    }
	 
	/**
	 * 根据病历历史筛选条件请求列表
	 * @param isShowLoadingDialog 是否展示加载框
	 */
	private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isListEmpty = isHistoryParamsEmpty();
        // An empty saved list stops the search with a toast only while the filter dialog is open;
        // otherwise the search goes on unfiltered. The casts require the host activity to be
        // PatientHomeActivity and throw ClassCastException otherwise.
        if(((PatientHomeActivity)getActivity()).isFilterDialogShow()){
            if (isListEmpty) {
                BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
                return;
            }
        }

		((PatientHomeActivity)getActivity()).dismissFilterDialog();
        // Rows, group names and page are reset before page 1 is requested, so the reply is not
        // merged with the previous results.
        caseInfoList.clear();
        caseGroupList.clear();
        groupStrs.clear();
        pageIndex =1;
        ((PatientHomeActivity)getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());//修改筛选图标状态
        getDataList(String.valueOf(pageIndex), filterParamList, isShowLoadingDialog);
    }

    /**
     * 请求列表数据
     * @param filterList 筛选条件列表
     * @param isShowDialog true为显示加载框
     */
    private void getDataList(String pageIndex, List<DicInfo> filterList, boolean isShowDialog) {
    	// The pageIndex parameter shadows the field. The body is a JSON map of pageNum, pageSize
    	// and filters, with both numbers sent as strings: "2" and "10" for the second page.
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("pageNum", pageIndex);
    	map.put("pageSize", String.valueOf(pageSize));
    	map.put("filters", filterList);
        String param = CommUtil.changeJsonByObj(map);
        LogUtil.d("FILTER_PARAM", param);
        // The relative path joins the user id and the patient id, so both must already be loaded
        // in the application.
        String url = application.getUserInfo().getUserId() + "/geteleclist/" + patientInfo.getPatId();
        int codeUrl = 1001;
		// Request code 1001 and key S0004 are passed as they are. The reply arrives in getRequest
		// or onErrorRequest of the VolleyTool built in initVolley.
		volleyTool.sendJsonRequest(codeUrl, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", param)), 1, url);
    }
    
    /**
     * 转变数据格式，用于展示
     */
	private void transData(SoapResult result) {
		if (isFilterRequest) {
			caseGroupList.clear();
			groupStrs.clear();
			caseInfoList.clear();
		}
		List<CaseGroup> caseData = gson.fromJson(result.getData(), new TypeToken<List<CaseGroup>>() {
		}.getType());
		// Every entry fetched since the last reset is kept, so each reply regroups all pages, not
		// only the new one.
		caseInfoList.addAll(caseData);
        
		caseGroupList = new ArrayList<CaseGroup>();
		
		//分组
		for (CaseGroup caseInfo : caseInfoList) {
			// groupStrs keeps distinct directory names in first-seen order, and that order becomes
			// the group order on screen.
			if (!groupStrs.contains(caseInfo.getDirName())) {
				groupStrs.add(caseInfo.getDirName());
			}
		}
		
		// Each name collects the records of every entry that shares it. Example: page 1 gives A
		// with 2 records and B with 1, then page 2 gives A with 3; the result is A with 5 records,
		// then B with 1.
		for (int j = 0; j < groupStrs.size(); j++) {
			CaseGroup caseGroup = new CaseGroup();
			List<InnerCaseInfo> innerCaseList = new ArrayList<InnerCaseInfo>();//此类列表临时用于保存合并的病历数据列表
			String count = "";
			for (CaseGroup caseInfo : caseInfoList) {
				if (groupStrs.get(j).equals(caseInfo.getDirName())) {
					innerCaseList.addAll(caseInfo.getRecords());
					// When a name appears in several entries, the count of the last one wins.
					count = caseInfo.getCount();
				} 
			}
			
			caseGroup.setDirName(groupStrs.get(j));
			caseGroup.setRecords(innerCaseList);
			caseGroup.setCount(count);
			caseGroupList.add(caseGroup);
		}
		// The adapter gets a new list object on every reply, not the list it was constructed with.
		caseGroupAdapter.update(caseGroupList);
		
	}
	
	/**
	 * 为listview加载数据
	 */
    private void initListView() {
        caseGroupList = new ArrayList<CaseGroup>();
        caseGroupAdapter = new CaseGroupAdapter(getActivity(), caseGroupList, R.layout.case_group_item);
        mListView.setAdapter(caseGroupAdapter);
        iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
			
			@Override
			public void onPullDown(PtrFrameLayout frame) {
				// The lists are replaced rather than cleared, so isFilterRequest can be false
				// while transData still starts from empty data.
				pageIndex = 1;
				caseGroupList = new ArrayList<CaseGroup>();
		        groupStrs = new ArrayList<String>();
		        caseInfoList = new ArrayList<CaseGroup>();
		        isFilterRequest = false;
	            getDataList(String.valueOf(pageIndex), filterParamList, false);
			}
			
			@Override
			public void onPullUp(LoadMoreContainer container) {
				// The page is raised before the request, and onErrorRequest lowers it again if the
				// request fails.
				pageIndex += 1;
		        isFilterRequest = false;
	            getDataList(String.valueOf(pageIndex), filterParamList, false);
			}
		};
    }
	 
    /**
     * @说明:触发历史筛选条件搜索列表数据
     */
	public void searchInnerCase() {
		// The filters are cleared here and reloaded from storage inside requestByHistoryParam,
		// while isFilterRequest makes the reply replace the current rows.
		filterParamList.clear();
		isFilterRequest = true;
		requestByHistoryParam(true);
	}

}
