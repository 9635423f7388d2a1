/*
 * Shows a paged, expandable list of consultation groups, each holding child consultation entries,
 * loaded from the business service. Pull-down refresh, load-more, a filter change and a posted
 * refresh event all load data through getInviteList. Its reply either replaces InviteList (page 1)
 * or appends to it, and the adapter is built on that same list, so changes are made in place and
 * then notified. The pageIndex field holds the last page asked for, and the error callbacks step
 * it back when a later page fails. Tapping a child opens a detail screen for a result, and the
 * entry that comes back is written over the tapped child.
 */
package com.iflytek.medicalassistant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.iflytek.medicalassistant.activity.ProConsulDetailActivity;
import com.iflytek.medicalassistant.adapter.ProConsulPatAdapter;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Must be created through newInstance, because onCreate reads the "param" argument without a null
 * check on the arguments bundle.
 */
public class ProAcceptListFragment extends MyBaseFragment {
    private ProConsulPatAdapter mBeInvitedListAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerViewExpandableItemManager recyclerViewManager;
    private CacheInfo cacheInfo;
    private XRefreshView xRefreshView;
    /**
     * One-based page number of the last page requested; onRefresh sets it to 1 and onLoadMore
     * raises it before the request is sent.
     */
    private int pageIndex = 1;
    /**
     * Groups per page; refreshListBySubmit also uses it as the minimum request size and to work
     * out the page count afterwards.
     */
    private int pageSize = 3;
/**
 * Sent to the server as "param"; when non-empty, every group in each reply is shown expanded.
 */
private String mParam;
    /**
     * 邀请会诊列表
     */
    private List<ProConsulPatInfo> InviteList = new ArrayList<>();
    /**
     * 筛选条件list
     */
    private List<DicInfo> sureFlag = new ArrayList<>();
    /**
     * 上下文
     */
    private Context context;
    /**
     * Where the tapped child was when the detail screen opened, together with that child object,
     * so onActivityResult can check that it is still there.
     */
    private int mGroupPosition;
    private int mChildPostition;
    private ProConsulPatInfo.ConListBean mEditConsul;

    public static ProAcceptListFragment newInstance(String param) {
        ProAcceptListFragment fragment = new ProAcceptListFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The value comes from the bundle that newInstance stores.
        mParam=getArguments().getString("param");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here and the fragment
        // framework adds it.
        View view = inflater.inflate(R.layout.fragment_consul_pro, null);
        initListView(view);
        return view;
    }

    /**
     * 初始化列表
     *
     * @param view
     */
    private void initListView(View view) {
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_consul_beinvited);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_beinvited);
        // Built with no saved state, so every group starts in the default state set on the next
        // line, which is expanded.
        recyclerViewManager = new RecyclerViewExpandableItemManager(null);
        recyclerViewManager.setDefaultGroupsExpandedState(true);
        // The expand and collapse listeners copy the manager's state into each bean's expand flag,
        // keyed by group position in InviteList.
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
        // The adapter is given InviteList itself, so clearing or appending to that list changes
        // what it shows once it is notified.
        mBeInvitedListAdapter = new ProConsulPatAdapter(getActivity(), InviteList,0);
        mBeInvitedListAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // The RecyclerView gets the manager's wrapping adapter, not the raw one, so group and
        // child positions are mapped by the manager.
        mRecyclerView.setAdapter(recyclerViewManager.createWrappedAdapter(mBeInvitedListAdapter));
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(defaultItemAnimator);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        recyclerViewManager.attachRecyclerView(mRecyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // Empty and network-error layouts are switched on and off by the load callbacks below;
        // network_error_load_btn is the retry control in the error layout.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                pageIndex = 1;
                getInviteList(pageIndex, pageSize, sureFlag);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request; if the request fails, onCodeError with
                // handlerError, or onNetError, lowers it again.
                pageIndex++;
                getInviteList(pageIndex, pageSize, sureFlag);
            }
        });
        //列表点击
        mBeInvitedListAdapter.setListener(new ProConsulPatAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                IDataUtil.getInstance().onEvent("consultation", "consultation_0002");
                if (InviteList != null && InviteList.size() > 0) {
                    mGroupPosition = groupPosition;
                    mChildPostition = childPosition;
                    // Reads the child through the group at groupPosition; the guard above only
                    // checks that InviteList is non-empty.
                    mEditConsul = InviteList.get(groupPosition).getConList().get(childPosition);
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ProConsulDetailActivity.class);
                    // The positions and the child are remembered so that onActivityResult can
                    // replace this same child, and only while it is still at those positions.
                    intent.putExtra("CONSUL_DETAIL_INFO_LIST", new Gson().toJson(InviteList.get(groupPosition).getConList().get(childPosition)));
                    // Request code 1002 must match the check in onActivityResult, or the returned
                    // entry is ignored.
                    intent.putExtra("CONSUL_TYPE_INFO", "1");
                    startActivityForResult(intent, 1002);
                }
            }
        });
        // Sets off the first load through onRefresh, with page 1 and whatever filters are already
        // set.
        xRefreshView.startRefresh();
    }

    /**
     *省级专家更新列表
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled detail screen, or any other request code, leaves the list untouched.
        if (requestCode == 1002&& resultCode == Activity.RESULT_OK ) {
            String ConsultationDetail = data.getStringExtra("CONSUL_BACK_DATE_DETAIL");
            // Gson returns null when the extra is missing, and the next check handles that.
            ProConsulPatInfo.ConListBean conListBean = new Gson().fromJson(ConsultationDetail, ProConsulPatInfo.ConListBean.class);
            if (conListBean != null) {
                if (InviteList != null && mGroupPosition < InviteList.size()) {
                    // The returned detail overwrites the child at the position captured on click,
                    // if that child is still there.
                    List<ProConsulPatInfo.ConListBean> conList = InviteList.get(mGroupPosition).getConList();
                    // The identity check (==) skips the update if a reload has replaced the beans
                    // since the tap, even when the positions still exist.
                    if (mChildPostition < conList.size() && conList.get(mChildPostition) == mEditConsul) {
                        conList.set(mChildPostition, conListBean);
                        mBeInvitedListAdapter.updatePosition(InviteList);
                    }
                }
            }
        }
    }

    /**
     * 提交后刷新列表
     */
    @OnEvent(name = "PRO_ACCEPT_LIST_REFRESH", onBefore = true, ui = true)
    private void refreshListBySubmit() {
        // With 7 groups shown this asks for page 1 of size 7 and then sets pageIndex to (7+3-1)/3
        // = 3. With none shown, Math.max gives 3, and pageIndex ends at 1.
        int loadedSize = Math.max(InviteList.size(), pageSize);
        pageIndex = 1;
        // Resets to page 1 and asks for as many rows as are shown now (at least one page), so one
        // request reloads everything visible. With 3 groups loaded after one page, it asks for
        // page 1 with pageSize 3. The field then points at the last page covered.
        getInviteList(pageIndex, loadedSize, sureFlag);
        // Runs as soon as the request is sent, before any reply; an error-code reply later resets
        // the field to 1 through onCodeError.
        pageIndex = (loadedSize + pageSize - 1) / pageSize;
    }


    /**
     * 获取被邀请会诊列表列表
     *
     * @param pageIndex
     * @param pageSize
     * @param sureFlag
     */
    private void getInviteList(int pageIndex, int pageSize, List<DicInfo> sureFlag) {
        // In the callbacks below, pageIndex, pageSize and sureFlag are this method's parameters,
        // which hide the fields, so "pageIndex == 1" tests the page that was asked for.
        Map<String, Object> map = new HashMap<>();
        map.put("param", mParam);
        map.put("inviteredFlag", "1");
        map.put("filters", sureFlag);
        map.put("pageNum", pageIndex);
        map.put("pageSize", pageSize);
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request body is built by NetUtil.getRequestParam from the map and the "S0004" code,
        // and is sent with the cached user id.
        service.getConsultationListSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getContext(), map, "S0004"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getContext(), false) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                // The same callback serves both refresh and load-more, so both indicators are
                // stopped whichever one started the request.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                xRefreshView.enableNetWorkErrorView(false);
                List<ProConsulPatInfo> list = new Gson().fromJson(httpResult.getData(), new TypeToken<List<ProConsulPatInfo>>() {
                }.getType());
                // The empty view is switched off for a non-empty result and on for an empty first
                // page. An empty later page leaves its previous state untouched.
                if (list.size() > 0) {
                    xRefreshView.enableEmptyView(false);
                } else if (pageIndex == 1) {
                    xRefreshView.enableEmptyView(true);
                }
                //如果有筛选条件，展开全部显示
                if ((sureFlag != null && !sureFlag.isEmpty())||!StringUtils.isEmpty(mParam)) {
                    // Filters or a non-empty mParam expand every group in this page. Without them,
                    // only the first group of page 1 is expanded, and groups on later pages keep
                    // the flag the server sent.
                    for (ProConsulPatInfo proConsulPatInfo : list) {
                        proConsulPatInfo.setExpand(true);
                    }
                } else {
                    if (pageIndex == 1 && list.size() > 0) {
                        list.get(0).setExpand(true);
                    }
                }
                // Page 1 replaces the list and later pages append, so a refresh never leaves stale
                // groups behind.
                if (pageIndex == 1) {
                    InviteList.clear();
                }
                InviteList.addAll(list);
                mBeInvitedListAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                // Copies the requested page into the field so that handlerError, which reads the
                // field, decides between stepping back and clearing. For example, a failed load of
                // page 3 leaves the field at 2.
                ProAcceptListFragment.this.pageIndex = pageIndex;
                handlerError(httpResult);
            }

            @Override
            protected void onNetError(String msg) throws Exception {
                // A failed first page keeps the current list and shows the network error view; a
                // failed later page also lowers the field so the next load-more asks for the same
                // page again.
                if (pageIndex > 1) {
                    ProAcceptListFragment.this.pageIndex--;
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                xRefreshView.enableNetWorkErrorView(true);
            }
        });
    }

    private void handlerError(HttpResult httpResult) {
        // A failed later page keeps what is already loaded. A failed first page clears the list
        // and shows the empty view.
        if (pageIndex > 1) {
            pageIndex--;
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
        } else {
            InviteList.clear();
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            mBeInvitedListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 筛选后刷新列表
     *
     * @param json
     */
    public void getListByFilter(String json) {
        // The JSON is a list of filter groups. Entry 0 of each inner list is skipped, and only
        // checked entries from index 1 onward become filters.
        List<List<DicInfo>> list = new Gson().fromJson(json, new TypeToken<List<List<DicInfo>>>() {
        }.getType());
        List<DicInfo> mSureFlagTemp = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).size(); j++) {
                    if (j == 0) {
                        continue;
                    }
                    if (list.get(i).get(j).isChecked()) {
                        mSureFlagTemp.add(list.get(i).get(j));
                        // The names of the checked entries are joined with trailing spaces for the
                        // analytics event below.
                        stringBuilder.append(list.get(i).get(j).getDictName());
                        stringBuilder.append(" ");
                    }
                }
            }
        }
        // A new list replaces the old one, so a request already sent keeps the filters it was
        // built with.
        sureFlag = mSureFlagTemp;
        // When the view does not exist yet, only the filters are stored, and the startRefresh in
        // initListView uses them later.
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
        //埋点
        Map<String, String> mapTemp = IDataUtil.getInstance().getMap();
        mapTemp.put("filter_content", stringBuilder.toString());
        IDataUtil.getInstance().onEvent("consultation", "consultation_0001", mapTemp);
    }


    /**
     * 获取详情
     *
     */
    private void getProConsulDetail(int bcId, int groupPosition, int childPostition) {
        Map<String, Object> map = new HashMap<>();
        map.put("bcId", bcId + "");
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), map, "S0015"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity(), true) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                List<ProConsulPatInfo.ConListBean> list = new Gson().fromJson(httpResult.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                }.getType());
                // The positions are used as given, with no check that the list still has that
                // shape.
                InviteList.get(groupPosition).getConList().set(childPostition, list.get(0));
                mBeInvitedListAdapter.updatePosition(InviteList);
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                // Error codes only show a toast that is not repeated, for 2000 ms; network errors
                // are silently ignored.
                BaseToast.showToastNotRepeat(getActivity(), httpResult.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String msg) throws Exception {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
