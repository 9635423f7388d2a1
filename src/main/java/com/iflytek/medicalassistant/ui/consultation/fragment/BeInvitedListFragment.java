/*
 * Shows a paged, pull-to-refresh list of consultations in which the current user is invited, and
 * opens the detail screen for a tapped row. Pull-down resets to page 1, clears the list and
 * requests again; pull-up raises pageIndex and appends the next page. Each request goes through
 * the current VolleyTool with code 1001, whose callback parses the reply with Gson, appends it to
 * beInvitedList and pushes the list to the adapter, while the failure callbacks roll pageIndex
 * back.
 */
package com.iflytek.medicalassistant.ui.consultation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.ui.consultation.adapter.BeInvitedListAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 被邀请会诊列表
 */

public class BeInvitedListFragment extends MyBaseFragment {

    private MedicalApplication application;
    private CacheInfo cacheInfo;
    private VolleyTool volleyTool;
    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    private List<ConsultationInviteInfo> beInvitedList;
    private BeInvitedListAdapter mBeInvitedListAdapter;

    /**
     * One-based page number sent as pageNum; load-more raises it before sending and the failure
     * callbacks lower it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Only assigned here, so every request in this fragment sends sureFlag 0.
     */
    private int sureFlag = 0;

    /**
     * Resets paging and swaps in a new empty list; before onCreateView xRefreshView is still null,
     * so only this state is reset and no refresh starts.
     */
    @OnEvent(name = "CONSUL_BE_INVITED_REFRESH", onBefore = true, ui = true)
    public void refresh() {
        pageIndex = 1;
        beInvitedList = new ArrayList<>();
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MedicalApplication) getActivity().getApplicationContext();
        // Read once here; its user id starts every request path built in getInviteList.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_be_invited_consultation, null);
        // The VolleyTool must exist before initListView, which ends by starting a refresh that
        // sends a request through it.
        initVolley();
        initListView(view);
        return view;
    }

    private void initListView(View views) {

        xRefreshView = (XRefreshView) views.findViewById(R.id.xrefreshview_consul_beinvited);
        mRecyclerView = (RecyclerView) views.findViewById(R.id.recycler_view_consul_beinvited);

        beInvitedList = new ArrayList<>();
        mBeInvitedListAdapter = new BeInvitedListAdapter(getActivity(), beInvitedList);

        mBeInvitedListAdapter.setOnItemClickListener(new BasePtrLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards taps on an empty list; position indexes beInvitedList directly, the same
                // list last handed to the adapter.
                if (beInvitedList != null && beInvitedList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(),
                            BeInvitedConsultationActivity.class);
                    // The int bcId travels as a String extra, e.g. 42 becomes "42".
                    intent.putExtra("BE_INVITED_BCID", String.valueOf(beInvitedList.get(position).getBcId()));
                    intent.putExtra("BE_INVITED_FLAG", "1");
                    startActivity(intent);

                }
            }
        });
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mBeInvitedListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                pageIndex = 1;
                beInvitedList.clear();
                mBeInvitedListAdapter.update(beInvitedList);
                // A fresh VolleyTool makes callbacks from requests sent by the previous one fail
                // the identity check in getRequest and onErrorRequest, so late replies cannot
                // append to the new list.
                initVolley();
                getInviteList(pageIndex, pageSize, sureFlag);

            }

            @Override
            public void onLoadMore(boolean isSilence) {

                // Raised before sending; if the request fails, a failure callback lowers it again,
                // e.g. 2 to 3 then back to 2.
                pageIndex += 1;
                getInviteList(pageIndex, pageSize, sureFlag);

            }
        });
        xRefreshView.startRefresh();
    }


    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws
                    JSONException, Exception {
                if (this != volleyTool) {
                    return;
                }
                switch (msgWhat) {
                    case 1001:
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                        List<ConsultationInviteInfo> list = new Gson().fromJson
                                (soapResult.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                                }.getType());
                        // The empty view is turned off only when a page has rows; an empty page
                        // leaves its state unchanged.
                        if (list.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // Appends rather than replaces, so page 2 follows page 1; refresh clears
                        // the list first.
                        beInvitedList.addAll(list);
                        mBeInvitedListAdapter.update(beInvitedList);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Never lowers below 1, so a failed page-1 refresh keeps pageIndex at 1; unlike
                // the other callbacks, this one has no identity check.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
                if (this != volleyTool) {
                    return;
                }
                // Undoes the load-more increment; rows already shown stay and only the indicators
                // stop, otherwise the empty view is turned on.
                pageIndex--;
                if (beInvitedList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {

                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                }
            }
        };
    }

    /**
     * Only the new-consultation id reacts, and only with a toast.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_consultation:
                BaseToast.showToastNotRepeat(application, "新建会诊", 2000);
                break;

            default:
                break;
        }
    }

    /**
     * 获取列表
     *
     * @param pageIndex 页码
     * @param pageSize  页面大小
     * @param sureFlag  确认标志
     */
    private void getInviteList(int pageIndex, int pageSize, int sureFlag) {

        // inviteredFlag goes as the string "1" while the paging and sureFlag values go as ints,
        // e.g. page 2 sends pageNum 2 and pageSize 10.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("inviteredFlag", "1");
        dataMap.put("sureFlag", sureFlag);
        dataMap.put("pageNum", pageIndex);
        dataMap.put("pageSize", pageSize);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/" + "getConsultationList";

        // Code 1001 is the case getRequest handles; the map is turned into JSON by CommUtil,
        // wrapped with the application and the "S0004" code by getRequestParam, then serialized
        // again with Gson.
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);

    }

}
