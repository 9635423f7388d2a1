/*
 * Shows a paged, pull-to-refresh list of the current user's consultation invitations, fetched from
 * the server and filtered by a confirmation status. A refresh, from XRefreshView or the
 * CONSUL_BE_INVITED_REFRESH event, resets pageIndex to 1 and empties the list. Load-more raises
 * pageIndex. Both call getInviteList, whose JSON reply arrives in the VolleyTool callback under
 * request code 1001 and is appended to beInvitedList. Filtering reads saved filter choices into
 * filterParamList, maps their names to sureFlag and restarts from page 1; that sureFlag then stays
 * in effect for later refreshes and page loads.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ConsultationInviteInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BeInvitedListFragment extends MyBaseFragment {
    private RecyclerView mRecyclerView;
    private XRefreshView xRefreshView;
    private BeInvitedListAdapter mBeInvitedListAdapter;
    private List<ConsultationInviteInfo> beInvitedList;
    /**
     * 1-based page number sent as pageNum. Refresh and filtering set it back to 1, load-more
     * raises it, and a failed request lowers it again so the next load asks for the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private VolleyTool volleyTool;
    private MedicalApplication application;
    /**
     * Status filter sent with every list request, set in requestByHistoryParam: 0 for 全部, 1 for
     * 已确认, 2 for 待确认, 3 for 新建. It starts at 0.
     */
    private int sureFlag = 0;
    /**
     * Rebuilt from saved history by isHistoryParamsEmpty, with 全部 entries left out; when it is
     * empty the filter icon is shown as inactive.
     */
    private List<DicInfo> filterParamList = new ArrayList<DicInfo>();
    private boolean isFilterRequest = false;

    /**
     * Runs on the UI thread when the event is posted. startRefresh leads to onRefresh, which
     * clears the list, hands it to the adapter and fetches page 1. The null check skips the reload
     * while the view has not been built yet.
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
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_be_invited_consultation, null);
        // volleyTool has to exist before initListView, because initListView ends by starting the
        // first refresh.
        initVolley();
        initListView(view);
        return view;
    }

    private void initListView(View view) {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_consul_beinvited);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_beinvited);
        beInvitedList = new ArrayList<ConsultationInviteInfo>();

        mBeInvitedListAdapter = new BeInvitedListAdapter(getActivity(), beInvitedList);
        mBeInvitedListAdapter.SetMyOnItemClickListener(new BeInvitedListAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Clicks that arrive while the list is empty, for example just after a refresh
                // cleared it, are ignored.
                if (beInvitedList != null && beInvitedList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), BeInvitedConsultationActivity.class);
                    // The invite's bcId goes as a string, together with the fixed flag "1".
                    intent.putExtra("BE_INVITED_BCID", String.valueOf(beInvitedList.get(position).getBcId()));
                    intent.putExtra("BE_INVITED_FLAG", "1");
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mBeInvitedListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        //设置刷新完成以后，headerview固定的时间
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // The empty layout is switched on by a failed request on an empty list and switched off by
        // any reply that has rows.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The list is cleared in place and the adapter redrawn before the request, so old
                // rows vanish at once. initVolley then installs a new VolleyTool, which makes
                // replies to requests from the previous instance fail the this != volleyTool
                // checks and get dropped.
                pageIndex = 1;
                beInvitedList.clear();
                mBeInvitedListAdapter.update(beInvitedList);
                initVolley();
                getInviteList(pageIndex, pageSize, sureFlag);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The next page keeps the current sureFlag, so pages stay within one filter.
                pageIndex++;
                getInviteList(pageIndex, pageSize, sureFlag);
            }
        });

        xRefreshView.startRefresh();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int what, SoapResult ret) throws JSONException,
                    Exception {
                // Only the VolleyTool installed most recently may touch the list. A late reply
                // from an earlier refresh returns here instead of appending stale rows.
                if (this != volleyTool) {
                    return;
                }
                switch (what) {
                    case 1001:
                        // Both indicators are stopped because the reply may answer either a
                        // refresh or a load-more.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                        List<ConsultationInviteInfo> list = new Gson().fromJson(
                                ret.getData(),
                                new TypeToken<List<ConsultationInviteInfo>>() {
                                }
                                        .getType());
                        // An empty page leaves the empty-view state as it was. Only a page with
                        // rows turns it off.
                        if (list.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        // Rows are appended in arrival order, so page 2 follows page 1 in the same
                        // list.
                        beInvitedList.addAll(list);
                        mBeInvitedListAdapter.update(beInvitedList);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Undoes the load-more increment without going below 1. For example, a load-more
                // from 2 to 3 without network returns pageIndex to 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult ret) throws Exception {
                if (this != volleyTool) {
                    return;
                }
                // Rolls the page back so the next load-more retries the page that failed. For
                // example, 3 fails and becomes 2, and the next load-more asks for 3 again.
                pageIndex--;
                // Rows already shown are kept. Only an empty list switches on the empty layout.
                if (beInvitedList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    mBeInvitedListAdapter.update(beInvitedList);
                }
            }
        };
    }

    /**
     * Public entry point that applies the saved filter. filterParamList is rebuilt from history in
     * requestByHistoryParam anyway.
     */
    public void searchBeInvitedConsul() {
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * The hosting activity must be a ConsultationManagerActivity, or the casts throw. If the
     * filter dialog is open and no saved filter exists, only a toast is shown and no request is
     * sent.
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        // Besides answering, this call refills filterParamList. It must therefore run before the
        // filter icon status and sureFlag are derived from that list.
        boolean isParamsEmpty = isHistoryParamsEmpty();
        if (((ConsultationManagerActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((ConsultationManagerActivity) getActivity()).dismissFilterDialog();
            beInvitedList.clear();
            pageIndex = 1;
            ((ConsultationManagerActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
            // When several names match, the last one wins. With no match, sureFlag falls back to
            // 0 (全部).
            sureFlag = 0;
            // For example, saved choices 已确认 and then 新建 give sureFlag 3.
            for (DicInfo dicInfo : filterParamList) {
                if (dicInfo.getDictName().equals("全部")) {
                    sureFlag = 0;
                }
                if (dicInfo.getDictName().equals("已确认")) {
                    sureFlag = 1;
                }
                if (dicInfo.getDictName().equals("待确认")) {
                    sureFlag = 2;
                }
                if (dicInfo.getDictName().equals("新建")) {
                    sureFlag = 3;
                }
            }
            // pageIndex is 1 here, so the filtered list starts from its first page.
            getInviteList(pageIndex, pageSize, sureFlag);
        }
    }

    /**
     * Returns true only when no saved filter exists at all. A history holding only 全部 returns
     * false but leaves filterParamList empty, so the icon shows as inactive and sureFlag stays 0.
     */
    private boolean isHistoryParamsEmpty() {
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        // Reads the saved filter choices stored for this list under its fixed key.
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "2020");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
            historyFilterParams.clear();
        }
        return isEmpty;
    }

    /**
     * Only the ll_new_consultation view is handled, and it only shows a toast.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_consultation:
                BaseToast.showToastNotRepeat(application, "新建会诊", 2000);
                break;
        }
    }

    /**
     * 获取待我会诊列表（被会诊）
     *
     * @param pageIndex 页码
     * @param pageSize  每页条数
     */
    private void getInviteList(int pageIndex, int pageSize, int sureFlag) {
        // sureFlag, pageNum and pageSize go as numbers and inviteredFlag as the string "1". The
        // map is serialized, wrapped with the S0004 code and posted to the user's
        // getConsultationList path under request code 1001, which getRequest handles.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("inviteredFlag", "1");
        dataMap.put("sureFlag", sureFlag);
        dataMap.put("pageNum", pageIndex);
        dataMap.put("pageSize", pageSize);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/getConsultationList";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }
}
