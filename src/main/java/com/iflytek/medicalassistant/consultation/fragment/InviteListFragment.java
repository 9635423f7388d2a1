/*
 * Shows a paged, expandable list of consultation invitations fetched from the business server, and
 * opens an edit screen when an entry is tapped. getListByFilter reads the cached filter choices
 * into sureFlag and then starts a refresh. refreshList resets to page 1, bumps requestGeneration
 * and clears InviteList before getInviteList asks for the first page, while load-more raises
 * pageIndex and asks for the next one. Responses append to InviteList, which is shared with the
 * adapter and the expand/collapse listeners, and callbacks from an older generation are dropped. A
 * tap records the entry's state, fetches its detail and, on success, starts the edit activity with
 * its id and state.
 */
package com.iflytek.medicalassistant.consultation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.activity.CreateConsulActivity;
import com.iflytek.medicalassistant.consultation.activity.EditConsulActivity;
import com.iflytek.medicalassistant.consultation.adapter.NewInvitedAdapter;
import com.iflytek.medicalassistant.consultation.bean.NewConsultationInviteInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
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

public class InviteListFragment extends MyBaseFragment {
    @BindView(R.id.float_button)
    ImageView floatingActionButton;
    private XRefreshView xRefreshView;
    /**
     * One-based number of the last requested page; it is raised before a load-more and lowered
     * again when that request fails, so the next attempt asks for the same page.
     */
    private int pageIndex = 1;
    // Bumped on every refresh so responses to requests sent before it are ignored.
    private int requestGeneration = 0;
    private NewInvitedAdapter mInviteListAdapter;
    /**
     * Sent as pageSize with every list request and never changed, so page numbers stay consistent
     * across load-more calls.
     */
    private static final int pageSize = 3;
    /**
     * Active filters, rebuilt by getListByFilter; when empty, only the first group of page 1
     * starts expanded, otherwise every received group does.
     */
    private List<DicInfo> sureFlag = new ArrayList<>();

    private String mBcState;
    private String mBcId;
    private RecyclerView mRecyclerView;
    private RecyclerViewExpandableItemManager recyclerViewManager;
    /**
     * Handed to the adapter by reference, so it is always changed in place (clear, addAll) and
     * then notified, never replaced.
     */
    private List<NewConsultationInviteInfo> InviteList = new ArrayList<>();
    private List<DicInfo> filterParamList = new ArrayList<>();
    private boolean isFilterRequest = false;

    /**
     * Answers the invite-refresh event by firing another named event on the framework bus rather
     * than reloading here.
     */
    @OnEvent(name = "CONSUL_INVITE_REFRESH",onBefore = true,ui = true)
    public void refresh(){
        EventBus.getInstance().fireEvent("REFRESH_BEINVITED_FILTER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invite_consultation, null);
        ButterKnife.bind(this, root);
        initListView(root);
        return root;
    }

    private void initListView(View root) {

        xRefreshView = root.findViewById(R.id.xrefreshview_consul_invite);
        mRecyclerView = root.findViewById(R.id.recycler_view_consul_invite);
        recyclerViewManager = new RecyclerViewExpandableItemManager(null);
        // Groups start expanded unless the model or the user collapses them.
        recyclerViewManager.setDefaultGroupsExpandedState(true);
        recyclerViewManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                // Copies the widget's expand state into the model so it survives
                // notifyDataSetChanged; groupPosition indexes InviteList directly, one group per
                // entry.
                InviteList.get(groupPosition).setExpand(true);

            }
        });
        recyclerViewManager.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                InviteList.get(groupPosition).setExpand(false);

            }
        });
        mInviteListAdapter = new NewInvitedAdapter(getActivity(),InviteList,0);
        // Set before the adapter is wrapped and attached, because RecyclerView rejects a change to
        // stable ids once observers are registered.
        mInviteListAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(recyclerViewManager.createWrappedAdapter(mInviteListAdapter));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        recyclerViewManager.attachRecyclerView(mRecyclerView);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        // The retry button is looked up by id inside the error layout.
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down always restarts from page 1 with the current filters.
                refreshList();
            }
            @Override
            public void onLoadMore(boolean isSilence) {
                // Advances the page before asking; the failure paths lower it again.
                pageIndex++;
                getInviteList(pageIndex,pageSize,sureFlag);
            }
        });
        // Loads the saved filter selection and starts the first refresh, so even the first fetch
        // is filtered.
        getListByFilter();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Settling (fling) matches neither case, so the adapter's scroll flag
                        // keeps its last value until the list is idle.
                        mInviteListAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mInviteListAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mInviteListAdapter.setListener(new NewInvitedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int group, int postion) {
                if(InviteList !=null && InviteList.size()>0){
                    long currentTimeMillis = System.currentTimeMillis();
                    VoiceLogUtil.getInstance().onClickLogUpload(currentTimeMillis, "hzxq", "115");
                    //获取点击之后的bcid，跳转到详情界面
                    mBcState = InviteList.get(group).getConList().get(postion).getBcState();
                    // mBcState is assigned just above because getConDetail's success callback
                    // reads it when building the intent.
                    getConDetail( String.valueOf(InviteList.get(group).getConList().get(postion).getBcId()));
                }
            }
        });
    }

    /**
     * The generation is bumped before the list is cleared, so a still-pending response for an
     * older page is ignored instead of being appended to the emptied list.
     */
    private void refreshList(){
        pageIndex = 1;
        requestGeneration++;
        InviteList.clear();
        getInviteList(pageIndex,pageSize,sureFlag);
    }

    /**
     * Lowers pageIndex without a floor (a failed load-more of page 3 leaves it at 2), stops both
     * spinners and shows the empty view only when nothing is loaded.
     */
    private void handlerError(HttpResult result) {
        pageIndex--;
        if (InviteList.size() > 0) {
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            mInviteListAdapter.notifyDataSetChanged();

        }
        // For these two error codes the server message is toasted and a new refresh is started,
        // which sets pageIndex back to 1.
        if (StringUtils.isEquals(result.getErrorCode(), "00072") ||
                StringUtils.isEquals(result.getErrorCode(), "00160")) {
            BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(),
                    2000);
            xRefreshView.startRefresh();
        }
    }

    @OnClick(R.id.float_button)
    public void onClick(View view) {
        int id = view.getId();
        // The id check matches the binding, which routes only the floating button here.
        if (id == R.id.float_button) {
            long currentTimeMillis = System.currentTimeMillis();
            VoiceLogUtil.getInstance().onClickLogUpload(currentTimeMillis, "xjhz", "115");
            startActivity(new Intent(getActivity(), CreateConsulActivity.class));
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the success callback reads the values
     * passed at call time; onNetError names the field explicitly.
     */
    private void getInviteList(int pageIndex,int pageSize,List<DicInfo> sureFlag){
        Map<String, Object> param = new HashMap<>();
        // Captured at send time and compared in every callback below.
        final int generation = requestGeneration;
        param.put("inviteredFlag","0");
        param.put("filters",sureFlag);
        param.put("pageNum",pageIndex);
        param.put("pageSize",pageSize);
        BusinessRetrofitWrapper.getInstance().getService()
                .getInviteList2(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(getActivity(),param,"S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(),false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // A mismatch means refreshList ran after this request was sent, so its
                        // data belongs to a list that has been discarded.
                        if (generation != requestGeneration) {
                            return;
                        }
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        xRefreshView.enableNetWorkErrorView(false);
                        Gson gson = new Gson();
                        // The data is parsed as a JSON array of groups, each carrying the conList
                        // that a tap reads from.
                        List<NewConsultationInviteInfo> list =  gson.fromJson(result.getData(),
                                new TypeToken<List<NewConsultationInviteInfo>>(){}.getType());
                        // The empty view is hidden when this page has rows and shown only when
                        // nothing was loaded at all, so an empty later page keeps the existing
                        // rows on screen.
                        if(list.size()>0){
                            xRefreshView.enableEmptyView(false);
                        } else if (InviteList.isEmpty()) {
                            xRefreshView.enableEmptyView(true);
                        }
                        if(sureFlag ==null || sureFlag.isEmpty()){
                            if(pageIndex ==1 && !list.isEmpty()){
                                list.get(0).setExpand(true);
                            }
                        }else{
                            for (NewConsultationInviteInfo info:list) {
                                info.setExpand(true);
                            }
                        }
                        // Appends rather than replaces; refreshList is the only place that clears
                        // the list.
                        InviteList.addAll(list);
                        mInviteListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        if (generation != requestGeneration) {
                            return;
                        }
                        handlerError(result);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Unlike handlerError, this never goes below 1, so a failed first load
                        // still asks for page 1 next time.
                        if (InviteListFragment.this.pageIndex > 1) {
                            InviteListFragment.this.pageIndex--;
                        }
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        // Shown regardless of how many rows are already loaded.
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * 获取详情
     * @param bcId
     */
    private void getConDetail(String bcId){
        // Kept in a field because the success callback reads mBcId when building the intent.
        mBcId = bcId;
        Map<String, Object> param = new HashMap<>();
        param.put("bcId",bcId);
        //访问接口获取会诊详情
        BusinessRetrofitWrapper.getInstance().getService()
                .getConDetail(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(getContext(),param,"S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(getContext(),true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        //跳转到编辑界面
                        Intent intent = new Intent();
                        intent.setClass(getContext(), EditConsulActivity.class);
                        intent.putExtra("BE_INVITED_BCID",mBcId);
                        intent.putExtra("BE_INVITED_STATE",mBcState);
                        intent.putExtra("ITEMPOSITION","0");

                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Raised first so the decrement inside handlerError leaves the list's page
                        // number as it was, since this request did not load a page.
                        pageIndex++;
                        handlerError(result);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * Skips element 0 of the cached filter list and keeps only the checked entries of the rest;
     * cached [A, B checked, C, D checked] gives [B, D]. A missing cache, which Gson parses to
     * null, gives an empty filter list.
     */
    @OnEvent(name = "REFRESH_INVITED_FILTER", onBefore = true, ui = true)
    public void getListByFilter(){
        String filterList = CacheUtil.getInstance().getConsulFilterList();
        List<DicInfo> listFromCache = new Gson().fromJson(filterList, new TypeToken<List<DicInfo>>() {
        }.getType());
        List<DicInfo> listParam = new ArrayList<>();
        if(listFromCache !=null){
            for (int i = 0; i < listFromCache.size(); i++) {
                if(i ==0 ){
                    continue;
                }
                if(listFromCache.get(i).isChecked()){
                    listParam.add(listFromCache.get(i));
                }
            }
        }

        // Must be set before the refresh starts, because refreshList passes this field to
        // getInviteList.
        sureFlag= listParam;
        xRefreshView.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avoids starting a second refresh while one is running, such as the one getListByFilter
        // starts during onCreateView.
        if(!xRefreshView.mPullRefreshing) {
            xRefreshView.startRefresh();
        }
    }
}
