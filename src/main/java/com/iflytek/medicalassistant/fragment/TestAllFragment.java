/*
 * Shows a paged, filterable list of lab test reports for the hospital id of the patient stored in
 * the application object. The rows are grouped by an expandable adapter. onCreateView wires the
 * views, loads the saved filters (key "0004") into filterParamList, creates the network callbacks
 * and starts the first load through the refresh listener. All requests go through getTestList, and
 * its success callback appends parsed items to testItemList, the list the adapter shows. pageIndex
 * and isFilterRequest are shared between the refresh listener, searchTest and the callbacks, and
 * each caller sets them before sending.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.TestAllAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.TestItem;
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
 *检验页面
 */
public class TestAllFragment extends MyBaseFragment {
	private List<TestItem> testItemList;
	private TestAllAdapter testAllAdapter;
	private MedicalApplication application;
	private PatientInfo patientInfo;
	private String hosId;

	private RecyclerView recyclerView;
	private XRefreshView xRefreshView;

	// 网络访问
	private VolleyTool volleyTool;
	
	/**
	 * 1-based page number. onLoadMore raises it, and the failure callbacks lower it so the same
	 * page is retried.
	 */
	private int pageIndex = 1;
	
	/**
	 * Ten items are requested per page.
	 */
	private int pageSize = 10;

    // 筛选参数
    private List<DicInfo> filterParamList = new ArrayList<>();
	
    /** true：用户点击搜索触发网络访问， false:其他情况触发网络访问 */
    private boolean isFilterRequest = false;

	private RecyclerViewExpandableItemManager expMgr;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_patient_test, null);
		
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);

		// The application, patient and hosId are read here rather than in onCreate, so they are
		// ready before the first request below.
		application = (MedicalApplication) getActivity().getApplicationContext();
		patientInfo = application.getPatientInfo();
		hosId = patientInfo.getHosId();

        // Only the side effect of filling filterParamList is used here.
        isHistoryParamsEmpty();

		initVolley();
		initPullToRefreshListView();
		
		return view;
	}

	private void initVolley() {
		volleyTool = new VolleyTool(getActivity()) {
			@Override
			public void getRequest(int msgWhat, SoapResult result) throws
                    JSONException, Exception {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // A reply to a search clears the earlier results first. Other replies append,
                // which for a refresh is onto a list already cleared in onRefresh.
                if (isFilterRequest) {
                    testItemList.clear();
                }

				Gson gson = new Gson();
				List<TestItem> infoList = gson.fromJson(result.getData(), new
                        TypeToken<List<TestItem>>() {
						}.getType());
                // Only a non-empty page hides the empty view. It is shown again only by
                // onErrorRequest when no items are loaded.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                }
                testItemList.addAll(infoList);
                testAllAdapter.update(testItemList);

			}

            @Override
            public void onNetUnConnected() {
                // Reverses the load-more increment. Example: page 3 fails to send, so pageIndex
                // goes back to 2.
                pageIndex--;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				// 数据请求失败
				pageIndex--;
				// Rows already shown are kept on failure. The empty view appears only when the
				// list is empty.
				if (testItemList.size() > 0) {
					xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    testAllAdapter.update(testItemList);
                }
			}
		};
	}
	
	private void initPullToRefreshListView() {
        // The adapter receives this instance and is updated in place, so the list must not be
        // reassigned afterwards.
        testItemList = new ArrayList<>();
        testAllAdapter = new TestAllAdapter(getActivity(), testItemList, patientInfo.getPatId());

		// 可展开分组，默认全部展开
		expMgr = new RecyclerViewExpandableItemManager(null);
		expMgr.setDefaultGroupsExpandedState(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(expMgr.createWrappedAdapter(testAllAdapter));
        expMgr.attachRecyclerView(recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets to page 1 and clears the adapter before sending, so old rows vanish while
                // the reply is pending.
                pageIndex = 1;
                testItemList.clear();
                isFilterRequest = false;
                testAllAdapter.update(testItemList);
                getTestList(hosId, pageIndex, pageSize, filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pageIndex++;
                isFilterRequest = false;
                getTestList(hosId, pageIndex, pageSize, filterParamList, false);
            }
        });

        // Starts the first load through the refresh path set above.
        xRefreshView.startRefresh();
	}

    /**
     * Refills filterParamList from the history saved under "0004", skipping "全部" entries. It
     * returns true only when the history is empty. Example: [全部] alone gives an empty filter list
     * and returns false.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0004");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
        }
        return isEmpty;
    }

    /**
     * 通过上次筛选的参数访问网络并进行界面更新
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // The cast assumes a PatientHomeActivity host. A toast replaces the request only when the
        // filter dialog is showing and no history exists.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            testItemList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(filterParamList.isEmpty() ? false : true);
            getTestList(hosId, pageIndex, pageSize, filterParamList, isShowLoadingDialog);
        }
    }

    /**
     * 获取检验数据
     * @param hosId
     * @param pageIndex
     * @param pageSize
     */
    public void getTestList(String hosId, int pageIndex, int pageSize, List<DicInfo> filter, boolean isShowDialog) {

        // Body fields are pageNum and pageSize as strings plus the filter list. Example: page 1
        // gives pageNum "1", pageSize "10". The JSON is wrapped under code "S0015" and sent to
        // userId/gettestreportlist3/hosId.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filter);
        String list = CommUtil.changeJsonByObj(dataMap);
        Log.d("FILTER_PARAM", list);
        String userId = application.getUserInfo().getUserId();
        String requestMethod = userId + "/" + "gettestreportlist3" + "/" + hosId;
        volleyTool.sendJsonRequest(1001, isShowDialog,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)),
                1, requestMethod);
    }

    /**
     * 以筛选条件为为触发条件显示信息内容
     */
    public void searchTest() {
        // Cleared here and rebuilt from history in requestByHistoryParam. The flag makes the reply
        // replace the current items.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

}
