/*
 * Shows a paged list of the current patient's in-hospital cases that can be quoted. onCreateView
 * reads the patient and the user from the application, then builds the Volley callbacks and the
 * pull-to-refresh list, and both pull gestures call getInnerCaseList. A pull-down sets pageIndex
 * back to 1 and clears caseInfoList, and a pull-up moves pageIndex forward. Each successful
 * response appends its page to caseInfoList and passes the whole list to the adapter, while a
 * failed request rolls pageIndex back.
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
import com.iflytek.medicalassistant.adapter.QuoteCaseAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.pulltorefresh.IPullToRefreshListView;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.QuoteInnerCaseInfo;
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
 * <p>
 * 功能 :引用院内病例
 */
public class QuoteCaseFragment extends MyBaseFragment {


    // 分页用的信息
    private int pageIndex = 1;
    /**
     * With the 1-based pageIndex above, this sets which window of cases is requested; it is sent
     * as the string pageSize.
     */
    private int pageSize = 10;
    private PatientInfo patientInfo;
    private List<QuoteInnerCaseInfo> caseInfoList;
    private QuoteCaseAdapter quoteCaseAdapter;
    private PtrFrameLayout mPtrFrameLayout; // 下拉刷新
    private ListView mListView;
    private LoadMoreListViewContainer loadMoreListViewContainer; // 上拉加载
    private IPullToRefreshListView iPullToRefreshListView;
    private VolleyTool volleyTool;
    private MedicalApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_case, null);
        // The user id and the patient's hosId used by getInnerCaseList come from these two reads,
        // so they must be set before any pull fires.
        application= (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = ((MedicalApplication) getActivity().getApplicationContext()).getPatientInfo();
        caseInfoList = new ArrayList<QuoteInnerCaseInfo>();
        // initListView, called below, reassigns these three fields from the quote_case ids and
        // also replaces caseInfoList, so the values held afterwards come from initListView.
        mPtrFrameLayout = (PtrFrameLayout)view.findViewById(R.id.inner_case_framelayout);
        mListView = (ListView)view.findViewById(R.id.inner_case_listview);
        loadMoreListViewContainer = (LoadMoreListViewContainer)view.findViewById(R.id.inner_case_container);
        // initVolley runs before the list is built because the pull handlers send through
        // volleyTool.
        initVolley();
        initListView(view);
        return view;
    }


    private void initVolley(){
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                // The loading indicator is ended before parsing; the data is a JSON array of
                // QuoteInnerCaseInfo, and the page is appended so that earlier pages stay visible.
                iPullToRefreshListView.loadDataComplete();
                List<QuoteInnerCaseInfo> resultList = new Gson().fromJson(soapResult.getData(),new TypeToken<List<QuoteInnerCaseInfo>>() {
                }.getType());
                caseInfoList.addAll(resultList);
                quoteCaseAdapter.update(caseInfoList);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                // Undoes the pull-up step so that a retry asks for the same page: a failed page 3
                // leaves pageIndex at 2, and the next pull-up sends pageNum 3 again. After a
                // failed pull-down it drops to 0, so the next pull-up requests page 1. If rows are
                // shown the list is marked complete; otherwise the empty state shows.
                pageIndex--;
                if(caseInfoList.size()>0){
                    iPullToRefreshListView.isAllComplete();
                }else{
                    iPullToRefreshListView.noData();
                    quoteCaseAdapter.update(caseInfoList);
                }
            }
        };
    }


    private void initListView(View view){
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.quote_case_framelayout);
        loadMoreListViewContainer = (LoadMoreListViewContainer) view
                .findViewById(R.id.quote_case_container);
        mListView = (ListView) view.findViewById(R.id.quote_case_listview);
        // Created before the adapter so that the adapter and the callbacks start from the same
        // list object.
        caseInfoList = new ArrayList<QuoteInnerCaseInfo>();
        quoteCaseAdapter = new QuoteCaseAdapter(getActivity(),caseInfoList,R.layout.item_quote_case);
        mListView.setAdapter(quoteCaseAdapter);
        iPullToRefreshListView= new IPullToRefreshListView(getActivity(), mPtrFrameLayout, loadMoreListViewContainer, mListView) {
            @Override
            public void onPullDown(PtrFrameLayout paramPtrFrameLayout) {
                // The rows are cleared and the adapter is refreshed before the request, so stale
                // rows vanish at once; the page 1 response then refills the list.
                pageIndex = 1;
                caseInfoList.clear();
                quoteCaseAdapter.update(caseInfoList);
                getInnerCaseList(pageIndex,pageSize,false);
            }

            @Override
            public void onPullUp(LoadMoreContainer loadMoreContainer) {
                // Incremented first so the request names the next page; onErrorRequest reverts it
                // on failure.
                pageIndex++;
                getInnerCaseList(pageIndex,pageSize,false);
            }
        };
    }


    /**
     * The parameters shadow the fields, so the page sent is exactly the argument; both callers
     * pass false for isShowDialog.
     */
    private void getInnerCaseList(int pageIndex,int pageSize,boolean isShowDialog){
        // The body holds pageNum and pageSize as strings plus an empty filters list. It is
        // serialised, wrapped with service code S0004 and sent with message id 1001 to the path
        // userId/geteleclistcite/hosId.
        Map<String,Object> map=new HashMap<>();
        map.put("pageNum",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        map.put("filters",new ArrayList<>());
        final String json= CommUtil.changeJsonByObj(map);
        String userId = application.getUserInfo().getUserId();
        String URLparam=userId+"/"+"geteleclistcite"+"/"+patientInfo.getHosId();
        volleyTool.sendJsonRequest(1001,isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", json)), 1, URLparam);

    }


}
