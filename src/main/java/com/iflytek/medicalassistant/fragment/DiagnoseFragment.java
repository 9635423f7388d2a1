/*
 * Loads a patient's diagnosis list on each pull-down and shows it in a RecyclerView under a
 * pull-to-refresh view with load-more turned off. Each refresh empties the list and the adapter,
 * then getDiagnoseList sends one request for the patient. The reply handler stops the indicator,
 * turns on the empty view when the reply has no rows, and appends the rows otherwise. The refresh
 * starts by itself as soon as the view is built.
 */
package com.iflytek.medicalassistant.fragment;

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
import com.iflytek.medicalassistant.p_patient.adapter.DiagnoseAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DiagnoseFragment extends MyBaseFragment {
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private List<DiagnoseInfo> diagnoseInfoList;
    private int pageIndex = 1;
    private int pageSize = 10;
    private VolleyTool volleyTool;
    private DiagnoseAdapter diagnoseAdapter;
    private String patientId;
    private String hosId;
    private MedicalApplication application;
    private PatientInfo patientInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnose, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        // This patient id goes into the request path built by getDiagnoseList.
        patientId = patientInfo.getPatId();
        hosId = patientInfo.getHosId();
        // initVolley runs first because startRefresh in initPullToRefreshListView sends the
        // request right away.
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
                List<DiagnoseInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<DiagnoseInfo>>() {
                }.getType());
                // Each refresh starts from an empty list, so an empty reply means there is nothing
                // to show and the empty view is turned on.
                if (infoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else {
                    xRefreshView.enableEmptyView(true);
                }
                diagnoseInfoList.addAll(infoList);
                diagnoseAdapter.update(diagnoseInfoList);
            }

            @Override
            public void onNetUnConnected() {
                // When offline, only the indicators stop. The list, already emptied by the
                // refresh, stays empty.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                pageIndex--;
                // With no rows loaded, the adapter is given the empty list; the empty view is not
                // switched on here.
                if (diagnoseInfoList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    diagnoseAdapter.update(diagnoseInfoList);
                }
            }
        };
    }

    private void initPullToRefreshListView() {
        diagnoseInfoList = new ArrayList<>();
        diagnoseAdapter = new DiagnoseAdapter(getActivity(),diagnoseInfoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(diagnoseAdapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Load-more is off, so all rows come from the single refresh request and onLoadMore does
        // nothing.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(200);//点击时adapter刷新timer
        xRefreshView.setMoveForHorizontal(true);//解决横向滑动冲突
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                diagnoseInfoList.clear();
                // The adapter gets the emptied list before the request, so old rows disappear
                // while the request is pending.
                diagnoseAdapter.update(diagnoseInfoList);
                getDiagnoseList(hosId, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
        xRefreshView.startRefresh();
    }

    public void getDiagnoseList(String hosId, int pageIndex, int pageSize) {
        String userName = application.getUserInfo().getUserId();
        String requestMethod = userName + "/getdiainfo/" + patientId;
        // The path is userId/getdiainfo/patientId, and the data part given to getRequestParam is
        // empty. It uses service code S0015 and reply code 1001 and shows no loading dialog.
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, requestMethod);
    }
}
