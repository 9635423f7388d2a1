/*
 * Shows the operation records of the patient held in CacheUtil in a pull-to-refresh list, plus an
 * info block (infoLayout) that is shown only while the list has rows. Each refresh clears the
 * shared optionInfoLists and fetches by the cached patient's hosId through volleyTool. The success
 * callback parses the JSON array, appends it, updates the adapter, and then sets the empty view
 * and block visibility from the result. Load-more is disabled, so a refresh replaces the list.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.patientinfo.adapter.OptionInfoAdapter;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OptionFragment extends MyBaseFragment {
    private MedicalApplication application;
    private List<OptionInfo> optionInfoLists;
    private VolleyTool volleyTool;
    private OptionInfoAdapter adapter;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private LinearLayout infoLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_option_info, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_option_information);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        application = (MedicalApplication) getActivity().getApplicationContext();
        // initVolley runs first because initListView ends with startRefresh, which leads to
        // getDataFromWeb sending through volleyTool.
        initVolley();
        initListView();
        return view;
    }

    public void initVolley() {

        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

                Gson g = new Gson();

                List<OptionInfo> firstInfoList = g.fromJson(result.getData(), new TypeToken<List<OptionInfo>>() {
                }.getType());
                // With the list cleared by onRefresh, e.g. 2 parsed records give 2 rows, no empty
                // view and a visible block, while an empty array shows layout_emptyview and hides
                // the block.
                if (firstInfoList.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else {
                    xRefreshView.enableEmptyView(true);
                }
                optionInfoLists.addAll(firstInfoList);
                adapter.update(optionInfoLists);

                if (optionInfoLists.size() > 0 && optionInfoLists != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                } else {
                    infoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetUnConnected() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                // Without a connection the current rows stay on screen; the block is hidden only
                // when there were no rows.
                if (optionInfoLists.isEmpty()) {
                    infoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failure keeps existing rows on screen; with no rows it redraws the empty
                // adapter and hides the block.
                if (optionInfoLists.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    adapter.notifyDataSetChanged();
                    infoLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    public void initListView() {
        // Created before the adapter and passed to it; the callbacks add to and clear this same
        // instance.
        optionInfoLists = new ArrayList<>();
        adapter = new OptionInfoAdapter(getActivity(), optionInfoLists);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(true);
        // Pull-up loading is off, so onLoadMore stays empty and data changes only through
        // onRefresh.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                optionInfoLists.clear();
                adapter.update(optionInfoLists);
                getDataFromWeb();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });

        xRefreshView.startRefresh();
    }

    public void getDataFromWeb() {
        String currentUserId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();


        // Read from CacheUtil at each request rather than kept in a field, so a patient replaced
        // in the cache between refreshes is used by the next request.
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();

        // E.g. user "u1" and hosId "h9" give "u1/getopinfo/h9"; the JSON body comes from
        // CommUtil.getRequestParam with "S0002".
        String strUrl = currentUserId + "/getopinfo/" + hosId;

        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0002", "")), 1, strUrl);
    }

}
