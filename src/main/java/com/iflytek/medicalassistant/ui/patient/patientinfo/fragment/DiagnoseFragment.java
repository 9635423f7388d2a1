/*
 * Shows the diagnoses of the patient held in CacheUtil in a pull-to-refresh list. A refresh clears
 * the shared diagnoseInfoList and requests the list by hosId through volleyTool. The success
 * callback parses the JSON array into DiagnoseInfo objects, appends them and pushes the list to
 * the adapter. Load-more is disabled, so each refresh replaces the whole list.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.fragment;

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
import com.iflytek.medicalassistant.p_patient.adapter.DiagnoseAdapter;
import com.iflytek.medicalassistant.p_patient.bean.DiagnoseInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DiagnoseFragment extends MyBaseFragment {
    private RecyclerView recyclerView;

    private XRefreshView xRefreshView;

    /**
     * Reset to 1 on each refresh and decremented on a failed request, so after a failed first
     * refresh it reads 0 until the next refresh sets it back.
     */
    private int pageIndex = 1;// 第一次刷新加载
    private int pageSize = 10;// 一页加载的数目
    private MedicalApplication application;

    private DiagnoseAdapter diagnoseAdapter;

    private String patientId;
    private String hosId;
    private List<DiagnoseInfo> diagnoseInfoList;
    private VolleyTool volleyTool;
    private PatientInfo patientInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diagnose, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        application = (MedicalApplication) getActivity().getApplicationContext();

        // Assumes CacheUtil already holds a patient; with none, reading its ids here would throw
        // before any view setup.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        patientId = patientInfo.getPatId();
        hosId = patientInfo.getHosId();

        // volleyTool has to exist before initPullToRefreshListView ends, because its startRefresh
        // leads to getDiagnoseList, which sends through volleyTool.
        initVolley();
        initPullToRefreshListView();
        return view;
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Gson g = new Gson();
                List<DiagnoseInfo> diagnoseInfos = g.fromJson(result.getData(), new TypeToken<List<DiagnoseInfo>>() {
                }.getType());
                // Refresh cleared the list first, so e.g. 3 parsed items leave 3 rows with the
                // empty view off, while an empty array leaves no rows and shows layout_emptyview.
                if (diagnoseInfos.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else {
                    xRefreshView.enableEmptyView(true);
                }
                diagnoseInfoList.addAll(diagnoseInfos);
                diagnoseAdapter.update(diagnoseInfoList);
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Steps the page counter back; both branches stop the indicators, and only the
                // empty-list branch rebinds the adapter so the cleared list is redrawn.
                pageIndex--;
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
        // One ArrayList is created here and handed to the adapter; the Volley callbacks add to and
        // clear this same instance before calling update.
        diagnoseInfoList = new ArrayList<DiagnoseInfo>();
        diagnoseAdapter = new DiagnoseAdapter(getActivity(), diagnoseInfoList);

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(diagnoseAdapter);

        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(true);
        // Pull-up loading is off, so onLoadMore below stays empty and the list changes only
        // through onRefresh.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                diagnoseInfoList.clear();
                diagnoseAdapter.update(diagnoseInfoList);
                getDiagnoseList(hosId, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });


        // Starts a refresh without user input, so the first load runs as soon as the view is
        // built.
        xRefreshView.startRefresh();


    }


    public void getDiagnoseList(String hosId, int pageIndex, int pageSize) {

        // The path is the cached user id, a fixed segment, then hosId, e.g. user "u1" and hosId
        // "h9" give "u1/getdiainfobyhosidv1/h9"; the JSON body comes from CommUtil.getRequestParam
        // with "S0015".
        String userName = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        String strUrl = userName + "/getdiainfobyhosidv1/" + hosId;

        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, strUrl);


    }


}
