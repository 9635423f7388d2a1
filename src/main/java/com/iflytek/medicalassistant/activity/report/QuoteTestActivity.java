/*
 * Lists the current patient's lab test reports in an expandable list that loads more pages on
 * pull-up. onCreate reads the patient's hospital id and asks for page 1, and each 1001 response
 * appends to testList. The first page builds the RecyclerView, adapter and refresh view, while
 * later pages only notify the wrapped adapter. Pulling up raises pageIndex before the request, and
 * a failed request lowers it again.
 */
package com.iflytek.medicalassistant.activity.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.QuoteTestAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @类名称: QuoteTestActivity
 * @类描述: 检验单引用列表页面
 */

public class QuoteTestActivity extends MyBaseActivity implements RecyclerViewExpandableItemManager.OnGroupExpandListener,
        RecyclerViewExpandableItemManager.OnGroupCollapseListener {
    private MedicalApplication application;
    private VolleyTool volleyTool;
    //-------上拉刷新-------//
    private XRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerView.Adapter mWrappedAdapter;
    private QuoteTestAdapter testAdapter;
    /**
     * Holds all pages loaded so far, in order; the adapter is built on this list.
     */
    private List<TestItem> testList = new ArrayList<>();
    /**
     * The page last requested, starting at 1. onLoadMore raises it before each request and
     * onErrorRequest takes it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private PatientInfo patientInfo;
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_quote_test_new);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = application.getPatientInfo();
        // The current patient's hospital id is the path parameter of every list request.
        patientId = patientInfo.getHosId();

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_quote_test);
        mRefreshView = (XRefreshView)findViewById(R.id.rv_refresh);
        initVolley();
        // Only page 1 is requested here; the list view is set up when its response arrives.
        getTestList(patientId,pageIndex,pageSize);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:
                        //查询检验报告列表
                        Gson gson = new Gson();
                        List<TestItem> infoList = gson.fromJson(result.getData(), new TypeToken<List<TestItem>>() {
                        }.getType());
                        testList.addAll(infoList);
                        // The first page builds the list view once. Later pages redraw and close
                        // the load-more footer; for example, page 2 adds up to 10 items and then
                        // notifies the adapter.
                        if(pageIndex ==1){
                            initRecyclerView();
                        }else {
                            mWrappedAdapter.notifyDataSetChanged();
                            mRefreshView.stopLoadMore();
                        }
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Undoes the raise from onLoadMore so the next pull asks for the same page again.
                // For example, a failure on page 3 leaves pageIndex at 2, and the next pull
                // requests 3.
                pageIndex--;
                if(testList.size()>0){
                    // With items already shown, the footer is marked as complete.
                    mRefreshView.setLoadComplete(true);
                }else if (mWrappedAdapter != null) {
                    mWrappedAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    //------一堆初始化RecyclerView的方法------//
    private void initRecyclerView(){
        mRecyclerView.setHasFixedSize(true);

        // 1. 把View的LayoutManager设置为LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(this);
        // 2. 创建RecyclerViewExpandableItemManager并设置展开/收起监听
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.setOnGroupExpandListener(this);
        expMgr.setOnGroupCollapseListener(this);
        // 3. 用RecyclerViewExpandableItemManager包装原生的Adapter
        testAdapter = new QuoteTestAdapter(application, testList);
        // This wrapped adapter, not testAdapter, goes on the RecyclerView so groups can expand,
        // and page loads notify it.
        mWrappedAdapter = expMgr.createWrappedAdapter(testAdapter); // wrap for expanding
        // 4. 设置View的LayoutManager和Adapter
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expMgr.attachRecyclerView(mRecyclerView);

        //------上拉刷新控件-------//
        mRefreshView.setPinnedTime(1000);
        mRefreshView.setMoveForHorizontal(true);
        mRefreshView.setPullLoadEnable(true);
        // With auto-load off and release-to-load on, the next page loads only after the user pulls
        // up and releases.
        mRefreshView.setAutoLoadMore(false);
        mRefreshView.enableReleaseToLoadMore(true);
        mRefreshView.enableRecyclerViewPullUp(true);
        mRefreshView.enablePullUpWhenLoadCompleted(true);
        mRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // The field is raised first and then passed in, because getTestList's parameters
                // share the fields' names.
                pageIndex++;
                getTestList(patientId, pageIndex, pageSize);
            }
        });
        //------上拉刷新控件-------//
    }

    public void getTestList(String patientId, int pageIndex, int pageSize) {
        Map<String, Object> reqParam = new HashMap<String, Object>();
        // Page number and size are sent as strings, together with an empty filters list.
        reqParam.put("pageNum", String.valueOf(pageIndex));
        reqParam.put("pageSize", String.valueOf(pageSize));
        reqParam.put("filters", new ArrayList<Object>());

        String page = CommUtil.changeJsonByObj(reqParam);

        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/gettestreportlistcite/" + patientId;
        // Code 1001 sends the response to the branch of getRequest that appends the page.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", page)), 1, requestMethod);
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }
}
