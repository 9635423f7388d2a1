/*
 * Shows a paged, expandable list of consultation invitations for the current user, with
 * pull-to-refresh and load-more driven by XRefreshView. onCreateView builds the list and ends by
 * calling getListByFilter, which reads the saved filter choices into sureFlag and starts a
 * refresh. The refresh listener resets the page, clears InviteList and calls getInviteList, whose
 * callbacks append the parsed groups or roll back the page and switch the empty and network-error
 * views. Tapping a child row fetches its detail and, on success, opens the detail screen. The
 * REFRESH_BEINVITED_FILTER event and onResume both start the refresh again.
 */
package com.iflytek.medicalassistant.consultation.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.consultation.adapter.NewInvitedAdapter;
import com.iflytek.medicalassistant.consultation.bean.NewConsultationInviteInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeInvitedListFragment extends MyBaseFragment {
    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * One-based page number sent with each list request: reset to 1 on refresh, raised by
     * onLoadMore and lowered again when that request fails.
     */
    private int pageIndex = 1;
    // Bumped on every refresh so responses to requests sent before it are ignored.
    private int requestGeneration = 0;
    /**
     * Groups asked for per request; with 3, a load-more at pageIndex 2 asks for the fourth to
     * sixth groups.
     */
    private int pageSize = 3;
    /**
     * Checked filter entries built by getListByFilter; an empty list means no filter, which also
     * changes how onSuccess expands groups.
     */
    private List<DicInfo> sureFlag = new ArrayList<>();
    private Context context;
    private RecyclerViewExpandableItemManager recyclerViewManager;
    private NewInvitedAdapter mBeInvitedListAdapter;
    private CacheInfo cacheInfo;
    /**
     * Groups in load order; a group's index here is the group position the expandable manager and
     * click listener report, and each group holds its child rows in conList.
     */
    private List<NewConsultationInviteInfo> InviteList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_be_invited_consultation, null);
        initListView(mRootView);
        return mRootView;
    }

    private void initListView(View view) {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_consul_beinvited);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_beinvited);
        recyclerViewManager = new RecyclerViewExpandableItemManager(null);
        // Groups start expanded; the two listeners below copy every later expand or collapse into
        // the matching InviteList entry, so the model's flag follows the screen.
        recyclerViewManager.setDefaultGroupsExpandedState(true);
        recyclerViewManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                InviteList.get(groupPosition).setExpand(true);
            }
        });
        recyclerViewManager.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                InviteList.get(groupPosition).setExpand(false);
            }
        });
        mBeInvitedListAdapter = new NewInvitedAdapter(getActivity(), InviteList, 1);
        mBeInvitedListAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The RecyclerView sees only the wrapped adapter, but change notifications are still sent
        // to mBeInvitedListAdapter, which the wrapper forwards.
        mRecyclerView.setAdapter(recyclerViewManager.createWrappedAdapter(mBeInvitedListAdapter));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        // Attached after the adapter and animator are set, so the manager works on the finished
        // RecyclerView.
        recyclerViewManager.attachRecyclerView(mRecyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // The error layout's network_error_load_btn is registered as the control that retries the
        // load.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                // Raising the generation before clearing means any reply still in flight from an
                // older page or filter is dropped instead of being appended to the fresh list.
                requestGeneration++;
                InviteList.clear();
                // Clearing and notifying before the request removes the old rows at once, so a
                // slow or failed reply never leaves stale groups on screen.
                mBeInvitedListAdapter.notifyDataSetChanged();
                getInviteList(pageIndex, pageSize, sureFlag);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                // The page number advances before the request. It is rolled back when the request
                // fails with a code error or a network error.
                pageIndex++;
                getInviteList(pageIndex, pageSize, sureFlag);
            }
        });

        mBeInvitedListAdapter.setListener(new NewInvitedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                // Guards against a click arriving after a refresh has emptied InviteList;
                // groupPosition and childPosition index InviteList and its conList directly.
                if (InviteList != null && InviteList.size() > 0) {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hzxq", "115");
                    NewConsultationInviteInfo.ConListBean consultationInvited = InviteList.get(groupPosition).getConList().get(childPosition);
                    getConDetail(String.valueOf(consultationInvited.getBcId()));
                }
            }
        });
        getListByFilter();
    }


    /**
     * 查询会诊详情
     */
    private void getConDetail(final String bcId) {
        Map<String, Object> params = new HashMap<>();
        params.put("bcId", bcId);
        // The detail reply body is never read here; success only gates navigation, and the detail
        // screen receives just the bcId.
        BusinessRetrofitWrapper.getInstance().getService().getConDetail(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getContext(), params, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), true) {
                    protected void onNetError(String msg) throws Exception {

                    }

                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent();
                        intent.setClass(getActivity().getApplicationContext(), BeInvitedConsultationActivity.class);
                        intent.putExtra("BE_INVITED_BCID", bcId);
                        // Extras passed as strings: the id under BE_INVITED_BCID and the text
                        // "true" under IS_FROM_NOTICE.
                        intent.putExtra("IS_FROM_NOTICE", "true");
                        startActivity(intent);
                    }

                    protected void onCodeError(HttpResult result) throws Exception {
                        // A code error here shares handlerError with the list request, so it can
                        // also show the empty view or restart the list refresh.
                        handlerError(result);
                    }
                });
    }


    private void getInviteList(final int pageNum, final int size, final List<DicInfo> sureFlag) {
        Map<String, Object> params = new HashMap<>();
        // The generation is captured when the request is sent; each callback compares it with the
        // current value and returns when a refresh has happened since.
        final int generation = requestGeneration;
        params.put("inviteredFlag", "1");
        // The sureFlag parameter, not the field, is sent and later read in onSuccess, so the
        // expand rule follows the filter this request used even if the field is replaced
        // meanwhile.
        params.put("filters", sureFlag);
        params.put("pageNum", pageNum);
        params.put("pageSize", size);
        BusinessRetrofitWrapper.getInstance().getService()
                .getInviteList2(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getContext(), params, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {
                    protected void onNetError(String msg) throws Exception {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Only pages above 1 are rolled back, so pageIndex never drops below 1
                        // here; a failed load-more of page 3 returns it to 2, and the next
                        // load-more asks for page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        // Both loading indicators are stopped first, whichever gesture started the
                        // request, before the error view is shown.
                        xRefreshView.enableNetWorkErrorView(true);
                    }

                    protected void onSuccess(HttpResult result) throws Exception {
                        if (generation != requestGeneration) {
                            return;
                        }
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        xRefreshView.enableNetWorkErrorView(false);
                        // The data field is parsed as a JSON array of groups, kept in the server's
                        // order.
                        List<NewConsultationInviteInfo> inviteInfos = new Gson().fromJson(result.getData(),
                                new TypeToken<List<NewConsultationInviteInfo>>() {
                                }.getType());
                        // The empty view is switched off when rows arrive, and on when nothing has
                        // loaded at all.
                        if (inviteInfos.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (InviteList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // Without filters only the first group of page 1 opens; with filters every
                        // returned group opens, for example all three groups of page 2.
                        if (sureFlag == null || sureFlag.isEmpty()) {
                            if (pageNum == 1 && inviteInfos.size() > 0) {
                                inviteInfos.get(0).setExpand(true);
                            }
                        } else {
                            for (NewConsultationInviteInfo info : inviteInfos) {
                                info.setExpand(true);
                            }
                        }
                        // Rows are appended, so a load-more adds below what is shown; onRefresh
                        // has already emptied the list for page 1.
                        InviteList.addAll(inviteInfos);
                        mBeInvitedListAdapter.notifyDataSetChanged();
                    }

                    protected void onCodeError(HttpResult result) throws Exception {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. This runs on every code error of the list request,
                        // including a failed page-1 refresh.
                        pageIndex--;
                        handlerError(result);
                    }
                });
    }


    /**
     * With rows on screen only the indicators stop; with none, the empty view is shown too and the
     * adapter is told the list is empty.
     */
    private void handlerError(HttpResult result) {
        if (InviteList.size() > 0) {
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            mBeInvitedListAdapter.notifyDataSetChanged();
        }
        // For these two error codes the server's message is shown for 2000 ms and a new refresh
        // starts, which goes through onRefresh and resets page and generation.
        if (StringUtils.isEquals(result.getErrorCode(), "00072") || StringUtils.isEquals(result.getErrorCode(), "00160")) {
            BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
            xRefreshView.startRefresh();
        }
    }

    /**
     * Runs on the UI thread when the REFRESH_BEINVITED_FILTER event fires, and once directly at
     * the end of initListView.
     */
    @OnEvent(name = "REFRESH_BEINVITED_FILTER", onBefore = true, ui = true)
    public void getListByFilter() {
        String consulFilterList = CacheUtil.getInstance().getConsulFilterList();
        // Parses the cached filter JSON; when it yields null, selectedFilter stays empty and the
        // list loads unfiltered.
        List<DicInfo> filterlist = new Gson().fromJson(consulFilterList, new TypeToken<List<DicInfo>>() {
        }.getType());
        List<DicInfo> selectedFilter = new ArrayList<>();
        if (filterlist != null) {
            // The entry at index 0 is never selected, even when checked; with entries 0, 1 and 3
            // checked out of four, only 1 and 3 are kept.
            for (int i = 0; i < filterlist.size(); i++) {
                if (i != 0) {
                    if (filterlist.get(i).isChecked()) {
                        selectedFilter.add(filterlist.get(i));
                    }
                }
            }
        }
        sureFlag = selectedFilter;
        // Replacing sureFlag and starting a refresh makes onRefresh send the new filter from page
        // 1.
        xRefreshView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the refresh started by getListByFilter or a pull is still running, this check skips
        // a second start on resume.
        if (!xRefreshView.mPullRefreshing) {
            xRefreshView.startRefresh();
        }
    }
}
