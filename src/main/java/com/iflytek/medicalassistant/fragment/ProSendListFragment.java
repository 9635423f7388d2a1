/*
 * Shows a paged, expandable list of consultation groups for the current user, fetched from the
 * business server with request code "S0004" and inviteredFlag "0". Pull-to-refresh reloads page 1
 * and load-more asks for the next page: a first page replaces InviteList and later pages are
 * appended, and failures step the page counter back. getListByFilter swaps in new filters and
 * restarts the refresh. Tapping a child opens ConsulEditActivity with request 1002, and the edited
 * item it returns replaces the child that was tapped. InviteList is the list handed to the
 * adapter, and it is changed in place before each notify.
 */
package com.iflytek.medicalassistant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.activity.ConsulEditActivity;
import com.iflytek.medicalassistant.adapter.ProConsulPatAdapter;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProSendListFragment extends MyBaseFragment {

    /**
     * Read from the "param" argument in onCreateView and sent as "param". When it is non-empty,
     * every group in a response is expanded.
     */
    private String mParam = "";
    private ProConsulPatAdapter mInviteListAdapter;
    /**
     * One-based page counter. Load-more raises it before the request, and a failed later page
     * lowers it again, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Number of groups asked for per request.
     */
    private int pageSize = 3;
    /**
     * Checked filter entries built by getListByFilter and sent as "filters". When it is non-empty,
     * every returned group is expanded.
     */
    private List<DicInfo> sureFlag = new ArrayList<>();
    private String mBcState;
    private String mMBcId;

    /**
     * Groups on screen, passed to the adapter at construction. Each group holds its children in
     * getConList().
     */
    private List<ProConsulPatInfo> InviteList = new ArrayList<>();

    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    /**
     * Wraps the adapter so groups can expand and collapse. Its listeners copy each group's state
     * back into the bean's expand flag.
     */
    private RecyclerViewExpandableItemManager recyclerViewManager;
    /**
     * mGroupPosition, mChildPostition and mEditConsul record the tapped child so onActivityResult
     * can find it again.
     */
    private int mGroupPosition;
    private int mChildPostition;
    private ProConsulPatInfo.ConListBean mEditConsul;
    private List<DicInfo> filterParamList = new ArrayList<>();

    /**
     * The param is kept in the arguments bundle, where onCreateView reads it back.
     */
    public static ProSendListFragment newInstance(String param) {
        ProSendListFragment contentFragment = new ProSendListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consul_pro, null);
        ButterKnife.bind(this, view);
        // Needs the arguments set by newInstance, because getArguments() is used without a null
        // check.
        mParam = getArguments().getString("param");
        initListView(view);
        return view;
    }

    private void initListView(View root) {
        xRefreshView = ((XRefreshView) root.findViewById(R.id.xrefreshview_consul_beinvited));
        mRecyclerView = ((RecyclerView) root.findViewById(R.id.recycler_view_consul_beinvited));
        // With no saved state, expansion is not restored from a bundle. The next line makes groups
        // expanded by default.
        recyclerViewManager = new RecyclerViewExpandableItemManager(null);
        recyclerViewManager.setDefaultGroupsExpandedState(true);
        recyclerViewManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {

                // Keeps the bean's flag matching the screen. onSuccess later sets these flags
                // itself for newly loaded groups.
                InviteList.get(groupPosition).setExpand(true);
            }
        });
        recyclerViewManager.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                InviteList.get(groupPosition).setExpand(false);
            }
        });
        mInviteListAdapter = new ProConsulPatAdapter(getActivity(), InviteList, 1);
        mInviteListAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The RecyclerView gets the manager's wrapped adapter, not mInviteListAdapter directly, so
        // group and child positions go through the manager.
        mRecyclerView.setAdapter(recyclerViewManager.createWrappedAdapter(mInviteListAdapter));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        recyclerViewManager.attachRecyclerView(mRecyclerView);

        //初始化刷新头、刷新效果等
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);//上顶时间
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        //监听刷新和更多
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Goes back to page 1 through refreshList. The same path is used by startRefresh
                // below and by getListByFilter.
                refreshList();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The counter is raised before the request. onCodeError and onNetError take it
                // back down if the page fails.
                pageIndex += 1;
                getInviteList(pageIndex, pageSize, sureFlag);
            }
        });
        // Starts the first load through the refresh listener as soon as the view is built, using
        // whatever filters are already in sureFlag.
        xRefreshView.startRefresh();
        mInviteListAdapter.setListener(new ProConsulPatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childposition) {
                // 埋点
                IDataUtil.getInstance().onEvent("consultation", "consultation_0002");
                // Ignores taps while the list is empty, for example after a failed first page
                // cleared it.
                if (InviteList != null && InviteList.size() > 0) {
                    mGroupPosition = groupPosition;
                    mChildPostition = childposition;
                    // The bean itself is kept so onActivityResult can tell by identity whether the
                    // same child is still at the saved position.
                    mEditConsul = InviteList.get(groupPosition).getConList().get(childposition);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ConsulEditActivity.class);
                    // The tapped child goes to the editor as JSON under "CONSUL_DETAIL_INFO_LIST",
                    // with "CONSUL_TYPE_INFO" set to "0".
                    String patListStr = new Gson().toJson(InviteList.get(groupPosition).getConList().get(childposition));
                    intent.putExtra("CONSUL_DETAIL_INFO_LIST", patListStr);
                    intent.putExtra("CONSUL_TYPE_INFO", "0");
                    startActivityForResult(intent, 1002);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            String consulDateDetail = data.getStringExtra("CONSUL_BACK_DATE_DETAIL");
            // Gson returns null for a missing extra, which ends the method here. Otherwise the
            // edited item replaces the child at the group and child position saved when it was
            // clicked, if that child is still there.
            ProConsulPatInfo.ConListBean consulPatInfo = new Gson().fromJson(consulDateDetail, ProConsulPatInfo.ConListBean.class);
            if (consulPatInfo == null) {
                return;
            }
            // A refresh during editing may replace the groups. If group 0, child 2 now holds a
            // different bean, the == check fails and the result is dropped rather than overwriting
            // the wrong item.
            if (InviteList != null && mGroupPosition < InviteList.size()) {
                List<ProConsulPatInfo.ConListBean> conList = InviteList.get(mGroupPosition).getConList();
                if (mChildPostition < conList.size() && conList.get(mChildPostition) == mEditConsul) {
                    conList.set(mChildPostition, consulPatInfo);
                    mInviteListAdapter.updatePosition(InviteList);
                }
            }
        }
    }

    /**
     * 刷新
     */
    public void refreshList() {
        pageIndex = 1;
        getInviteList(pageIndex, pageSize, sureFlag);
    }

    /**
     * A failed later page keeps the rows already shown and steps the counter back, for example
     * from 3 to 2. A failed first page clears the list and shows the empty view.
     */
    private void handlerError(HttpResult rs) {
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
        } else {
            InviteList.clear();
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            mInviteListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 邀请方列表
     */
    private void getInviteList(int pageIndex, int pageSize, List<DicInfo> sureFlag) {
        // Request body: filters, paging and the fragment's param. The user id is taken from the
        // cached login info.
        Map<String, Object> params = new HashMap<>();
        params.put("param", mParam);
        params.put("inviteredFlag", "0");
        params.put("filters", sureFlag);
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        BusinessRetrofitWrapper.getInstance().getService()
                .getConsultationListSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                        , NetUtil.getRequestParam(getActivity(), params, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(), false) {
                    @Override
                    protected void onSuccess(HttpResult rs) throws Exception {
                        // The same callback serves both refresh and load-more, so both indicators
                        // are stopped. Any earlier network-error view is hidden too.
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        xRefreshView.enableNetWorkErrorView(false);
                        List<ProConsulPatInfo> patInfoList = new Gson().fromJson(rs.getData(),
                                new TypeToken<List<ProConsulPatInfo>>() {
                                }.getType());

                        // The empty view is switched off for a non-empty page and on for an empty
                        // first page. An empty later page leaves it as it was.
                        if (patInfoList.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        } else if (pageIndex == 1) {
                            xRefreshView.enableEmptyView(true);
                        }
                        // && binds tighter than ||, so all groups expand when there are filters or
                        // a param. With neither, only the first group of page 1 is expanded.
                        if (sureFlag != null && !sureFlag.isEmpty() || !StringUtils.isEmpty(mParam)) {
                            for (ProConsulPatInfo consulPatInfo : patInfoList) {
                                consulPatInfo.setExpand(true);
                            }
                        } else {
                            if (pageIndex == 1 && !patInfoList.isEmpty()) {
                                patInfoList.get(0).setExpand(true);
                            }
                        }


                        // pageIndex here is the method parameter, not the field. Page 1 replaces
                        // the list and any later page is appended.
                        if (pageIndex == 1) {
                            InviteList.clear();
                        }
                        InviteList.addAll(patInfoList);
                        mInviteListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult rs) throws Exception {
                        handlerError(rs);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        // A network failure leaves the list as it is, steps a load-more page counter
                        // back and shows the network error view. The next success hides it again.
                        if (pageIndex > 1) {
                            // The parameter shadows the field, so the field is written through the
                            // outer instance. A failed page 3 sets the field to 2.
                            ProSendListFragment.this.pageIndex = pageIndex - 1;
                        }
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }


    /**
     * Takes a JSON array of filter groups. In each inner list the first entry is skipped and the
     * checked entries after it are kept. For [[a, b✓, c], [d✓, e✓]] the filter becomes [b, e]; a
     * null input gives an empty filter.
     */
    public void getListByFilter(String filterJsonArray) {


        List<List<DicInfo>> lists = new Gson().fromJson(filterJsonArray,
                new TypeToken<List<List<DicInfo>>>() {
                }.getType());

        List<DicInfo> sureFlagList = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                for (int j = 0; j < lists.get(i).size(); j++) {
                    if (j != 0) {
                        if (lists.get(i).get(j).isChecked()) {
                            sureFlagList.add(lists.get(i).get(j));
                        }
                    }
                }
            }
        }

        // The new filter replaces the old one. If the view is not built yet, xRefreshView is null,
        // and the initial startRefresh in initListView will use this filter.
        this.sureFlag = sureFlagList;

        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }

    /**
     * Fetches one consultation by bcId with request code "S0015". The first entry of the reply
     * replaces the child at the given group and child positions, and the adapter is told about the
     * change.
     */
    private void getProConsulDetail(int bcId, final int groupPosition, final int childPostition) {
        Map<String, Object> params = new HashMap<>();
        params.put("bcId", "" + bcId);
        BusinessRetrofitWrapper.getInstance().getService()
                .getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(getActivity(), params, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult rs) throws Exception {
                        List<ProConsulPatInfo.ConListBean> consulPatInfo = new Gson().fromJson(rs.getData(),
                                new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                                }.getType());
                        // Uses the first element of the reply and the positions as given. There
                        // are no size checks here, unlike in onActivityResult.
                        InviteList.get(groupPosition).getConList().set(childPostition, consulPatInfo.get(0));
                        mInviteListAdapter.updatePosition(InviteList);
                    }

                    @Override
                    protected void onCodeError(HttpResult rs) throws Exception {
                        // A server-side error is shown as a toast for 2000 ms. Network errors are
                        // silent.
                        BaseToast.showToastNotRepeat(getActivity(), rs.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();


    }
}
