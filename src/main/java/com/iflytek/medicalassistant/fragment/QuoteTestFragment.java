/*
 * Loads the current patient's test reports from the server one page at a time and shows them in an
 * expandable RecyclerView. Pulling down resets to page 1, empties the shared list, and requests
 * that page under request code 1001. Pulling up asks for the next page. The VolleyTool callback
 * appends each returned page to testList, the same list the adapter holds, and then refreshes the
 * adapter. If a request fails, the page counter is stepped back and the list shows either its end
 * state or its empty state.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.QuoteTestAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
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

/**
 * 引用检验Fragment
 */
public class QuoteTestFragment extends MyBaseFragment {
    /**
     * One-based page number shared by both pull callbacks and the error handler. Pull-down sets it
     * to 1, pull-up raises it before requesting, and a failure lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * This same instance is handed to the adapter, so appending here and calling update keeps both
     * in step.
     */
    private List<TestItem> testList;
    private String patientId;
    private PatientInfo patientInfo;
    private MedicalApplication application;
    private QuoteTestAdapter testAdapter;
    private VolleyTool volleyTool;
    private IPullToRefreshListView iPullToRefreshListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private ListView mListView;
    private RecyclerView mRecyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (MedicalApplication) getActivity().getApplicationContext();
        // Requires the application to already hold a PatientInfo; a null here fails on the next
        // line.
        patientInfo = application.getPatientInfo();
        // The HosId value is used as the last path segment of every list request.
        patientId = patientInfo.getHosId();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quote_test_new, null);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.pcfl_test);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.lmlvc_test);
        mListView = (ListView) view.findViewById(R.id.lv_quote_test);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_quote_test);

        initVolley();
        initListView();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001: {
                        // The pull-to-refresh state is closed before parsing, so it is closed even
                        // if the JSON is malformed.
                        iPullToRefreshListView.loadDataComplete();
                        List<TestItem> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        // Pages accumulate: with pageSize 10, page 2 adds items 11 to 20 after
                        // page 1's ten.
                        testList.addAll(infoList);
                        testAdapter.update(testList);
                        break;
                    }
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // After a failed page 3 the counter drops back to 2, so the next pull-up asks for
                // page 3 again.
                pageIndex--;
                // If earlier pages loaded, the list is marked complete; otherwise it shows the
                // no-data state with an empty adapter.
                if (testList.size() > 0) {
                    iPullToRefreshListView.isAllComplete();
                } else {
                    iPullToRefreshListView.noData();
                    testAdapter.update(testList);
                }
            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    private void initListView() {
        testList = new ArrayList<>();
        // The report groups are shown in the layout's expandable list, as QuoteTestActivity shows
        // them. The adapter exists before the first pull-down below updates it.
        testAdapter = new QuoteTestAdapter(getActivity(), testList);
        // A null saved state means no group expansion is restored.
        RecyclerViewExpandableItemManager expMgr = new RecyclerViewExpandableItemManager(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The RecyclerView gets the manager's wrapping adapter rather than testAdapter itself, and
        // the manager is then attached to that view.
        mRecyclerView.setAdapter(expMgr.createWrappedAdapter(testAdapter));
        expMgr.attachRecyclerView(mRecyclerView);
        iPullToRefreshListView = new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {

            @Override
            public void onPullDown(PtrFrameLayout frame) {
                pageIndex = 1;
                // The list is cleared and the adapter refreshed before the request, so stale rows
                // are gone while page 1 loads.
                testList.clear();
                testAdapter.update(testList);
                getTestList(patientId, pageIndex, pageSize);
                // Fires REPLACE_NULL_NUM with the value 2 to EventBus listeners on every refresh.
                EventBus.getInstance().fireEvent("REPLACE_NULL_NUM", Integer.valueOf(2));
                application.removeTestMixItemList();
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                pageIndex++;
                getTestList(patientId, pageIndex, pageSize);
            }
        };
    }

    /**
     * 通过网络获取检验报告列表
     */
    public void getTestList(String patientId, int pageIndex, int pageSize) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        // The filter list is always sent empty.
        dataMap.put("filters", new ArrayList<>());

        String list = CommUtil.changeJsonByObj(dataMap);
        String userName = application.getUserInfo().getUserId();
        // For user id "u1" and patient "p9" this gives "u1/gettestreportlistcite/p9".
        String requestMethod = userName + "/gettestreportlistcite/" + patientId;


        // Code 1001 routes the reply to the matching case in getRequest. The body is wrapped under
        // service code "S0015".
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(
                CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

}
