/*
 * Shows the current patient's structured voice records as expandable groups, loaded ten at a time
 * with pull-to-refresh and load-more. Every page request goes through getCaseList. On success,
 * transResult either replaces the list (first page or filter request) or appends to it, merging a
 * group that continues across pages, and then hands the list to the adapter. The refresh listener,
 * the network callbacks and the event handlers all read and change caseVoiceInfoGroupList,
 * pageIndex and isFilterRequest, so pageIndex is set before each request and rolled back on
 * failure. Row actions open, delete or submit one record through separate requests, and the player
 * is released when the page is paused, hidden or destroyed.
 */
package com.iflytek.medicalassistant.p_emr.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.adapter.StructuralCaseAdapter;
import com.iflytek.medicalassistant.p_emr.bean.StructuralCaseGroup;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomEmptyView;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description ： 语音病历列表 版本2
 */
public class VoiceCaseFragmentNew extends MyLazyFragment {

    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private StructuralCaseAdapter voiceCaseListAdapterNew;

    /**
     * Backing list of groups, each holding a record list. It is replaced with a new instance in
     * initialize and refresh, so the adapter is given each new list through update.
     */
    private List<StructuralCaseGroup> caseVoiceInfoGroupList = new ArrayList<>();

    /**
     * One-based page number sent with each list request. A value of 1 tells transResult to replace
     * the list rather than append to it.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private Application application;
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * Set true only by searchVoiceCase. The refresh and load-more listeners reset it to false, so
     * later pages append again.
     */
    private boolean isFilterRequest = false;//是否是筛选请求
    /**
     * Snapshot taken in onCreate and used only for the isFromCollect check. The requests read
     * hosId and patId from CacheUtil again each time they run.
     */
    private PatientInfo patientInfo;
    private RecyclerViewExpandableItemManager expMgr;
    private MediaplayerUtil mediaplayerUtil;//播放器工具类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before isHistoryParamsEmpty runs, because that method reads the stored
        // filters through this application context.
        application = (Application) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        isHistoryParamsEmpty();
    }

    private void initRecyclerView() {
        voiceCaseListAdapterNew = new StructuralCaseAdapter(getActivity(), caseVoiceInfoGroupList);
        voiceCaseListAdapterNew.SetMyOnItemClickListener(new StructuralCaseAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(int groupPosition, int childPosition) {
                // Positions come from the adapter's current rows. They index the field's current
                // list, which refresh keeps in step with the adapter.
                StructuralCaseGroup.StructuralCaseInfo structuralCaseInfo = caseVoiceInfoGroupList.get(groupPosition).getRecordList().get(childPosition);
                getStructuralRecordByFlowId(structuralCaseInfo.getFlowId());
                Map<String, String> param = IDataUtil.getInstance().getMap();
                param.put("case", structuralCaseInfo.getCaseName());
                // Tracking event that carries the clicked record's name under the "case" key.
                IDataUtil.getInstance().onEvent("detail", "detail_0009", param);
            }

            @Override
            public void myDeleteClick(int groupPos, int childPos) {
                deleteCase(groupPos, childPos);
            }

            @Override
            public void mySubmitClick(int groupPos, int childPos) {
                submitCase(groupPos, childPos);
            }

        });

        // Created with no saved state, so groups start from the default expanded state set below
        // rather than from a restored one.
        expMgr = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        expMgr.setDefaultGroupsExpandedState(true);
        // The adapter set on the RecyclerView is the wrapper built by the expandable manager.
        // Group and child changes must therefore be reported through expMgr's notify methods, as
        // deleteCase and submitCase do.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(voiceCaseListAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        expMgr.attachRecyclerView(recyclerView);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);

        CustomEmptyView customEmptyView = new CustomEmptyView.Builder(getActivity())
                .setHintText("暂无数据,请等待更新!")
                .invalidat();
        xRefreshView.setEmptyView(customEmptyView);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down always reloads from page 1, and transResult then clears the old
                // groups before adding the new ones.
                pageIndex = 1;
                isFilterRequest = false;
                // Marks the adapter as scrolling until the scroll listener sees the next idle
                // state.
                voiceCaseListAdapterNew.listvewScrol(true);
                if (null != mediaplayerUtil) {
                    mediaplayerUtil.stopPlay();
                }
                //刷新病历数量
                EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
                getCaseList(String.valueOf(pageIndex));
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Incremented before the request; doError or onNetError undoes this if the request
                // fails.
                pageIndex++;
                isFilterRequest = false;
                getCaseList(String.valueOf(pageIndex));
            }
        });

        // Called after the listener is set, so it fires onRefresh and loads the first page as soon
        // as the view is built.
        xRefreshView.startRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The adapter is told scrolling stopped only at idle. Settling leaves the
                        // flag as the drag set it.
                        voiceCaseListAdapterNew.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://滑动中
                        voiceCaseListAdapterNew.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    //处理返回数据
    private void transResult(String resultValue) {
        // A first-page or filter response replaces the current groups. It also re-expands any
        // group the user collapsed, so the fresh list opens fully expanded.
        if (isFilterRequest || pageIndex == 1) {
            if (null != expMgr && !expMgr.isAllGroupsExpanded())
                expMgr.expandAll();
            caseVoiceInfoGroupList.clear();
        }

        // The response data is a JSON array of groups. A response with no groups still clears the
        // list on page 1, but it does not turn the empty view on here.
        List<StructuralCaseGroup> structuralCaseGroupList = new Gson().fromJson(resultValue, new TypeToken<List<StructuralCaseGroup>>() {
        }.getType());

        if (structuralCaseGroupList.size() > 0)
            xRefreshView.enableEmptyView(false);

        //同名分组与已有的最后一组合并
        if (caseVoiceInfoGroupList.size() > 0 && structuralCaseGroupList.size() > 0) {
            String dirName = structuralCaseGroupList.get(0).getCaseDircName();
            if (StringUtils.isEquals(dirName, caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getCaseDircName())) {
                caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getRecordList().addAll(structuralCaseGroupList.get(0).getRecordList());
                structuralCaseGroupList.remove(0);
            }
        }

        caseVoiceInfoGroupList.addAll(structuralCaseGroupList);
        voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
    }

    //删除病历
    private void deleteCase(int groupPos, int childPos) {
        Map<String, Object> map = new HashMap<>();
        // The record is captured now, because the success callback searches for this same object
        // later.
        StructuralCaseGroup.StructuralCaseInfo caseInfo = caseVoiceInfoGroupList.get(groupPos).getRecordList().get(childPos);
        map.put("flowId", caseInfo.getFlowId());
        map.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.deleteStructuralRecord(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), map, "")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity(), false) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                //刷新病历数量
                EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");

                // The positions are looked up again from the deleted record, because the list may
                // have changed while the request was in flight.
                int gPos = -1;
                int cPos = -1;
                for (int i = 0; i < caseVoiceInfoGroupList.size() && gPos < 0; i++) {
                    List<StructuralCaseGroup.StructuralCaseInfo> records = caseVoiceInfoGroupList.get(i).getRecordList();
                    for (int j = 0; j < records.size(); j++) {
                        // Matches by object identity. A record replaced through submitCase, or
                        // dropped by a refresh while the delete was in flight, is not found, and
                        // the method then returns without touching the list.
                        if (records.get(j) == caseInfo) {
                            gPos = i;
                            cPos = j;
                            break;
                        }
                    }
                }
                if (gPos < 0) {
                    return;
                }
                // The group count is held as a string. Example: "4" is parsed, reduced by one and
                // stored back as "3".
                String caseCount = caseVoiceInfoGroupList.get(gPos).getCount();
                caseVoiceInfoGroupList.get(gPos).getRecordList().remove(cPos);
                //重新赋值总数
                int count = Integer.valueOf(caseCount) - 1;
                caseVoiceInfoGroupList.get(gPos).setCount(count+"");
                // The group header is refreshed before any removal, while gPos still points at
                // this group.
                expMgr.notifyGroupItemChanged(gPos);
                // Removing the last record removes the whole group and reports a group removal
                // instead of a child removal.
                if (caseVoiceInfoGroupList.get(gPos).getRecordList().size() <= 0) {
                    caseVoiceInfoGroupList.remove(gPos);
                    expMgr.notifyGroupItemRemoved(gPos);
                } else {
                    expMgr.notifyChildItemRemoved(gPos, cPos);
                }

                if (caseVoiceInfoGroupList.size() <= 0) {
                    xRefreshView.enableEmptyView(true);
                }
            }

            @Override
            protected void onCodeError(HttpResult errorResult) throws Exception {
                BaseToast.showToastNotRepeat(getActivity(), errorResult.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String error) throws Exception {

            }
        });
    }

    //提交病历
    private void submitCase(int groupPos, int childPos) {
        Map<String, Object> map = new HashMap<>();
        // The positions are used again inside the success callback, so the returned record goes
        // into the slot that was clicked.
        StructuralCaseGroup.StructuralCaseInfo caseInfo = caseVoiceInfoGroupList.get(groupPos).getRecordList().get(childPos);
        map.put("flowId", caseInfo.getFlowId());
        map.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.submitStructoralRecordById(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), CacheUtil.getInstance().getPatientInfo().getPatId(), NetUtil.getRequestParam(getActivity(), map, ""))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getActivity(), false) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                BaseToast.showToastNotRepeat(getActivity(), "病历提交成功", 2000);
                // The server returns the updated record, which replaces the old object in place.
                // Its count and group are left unchanged.
                StructuralCaseGroup.StructuralCaseInfo caseInfo = new Gson().fromJson(httpResult.getData(), StructuralCaseGroup.StructuralCaseInfo.class);
                caseVoiceInfoGroupList.get(groupPos).getRecordList().set(childPos, caseInfo);
                expMgr.notifyChildItemChanged(groupPos, childPos);
            }

            @Override
            protected void onCodeError(HttpResult errorResult) throws Exception {
                BaseToast.showToastNotRepeat(getActivity(), errorResult.getErrorMessage(), 2000);
            }

            @Override
            protected void onNetError(String error) throws Exception {

            }
        });
    }

    @Override
    public void initialize() {
        // A fresh list is created before the adapter is built in initRecyclerView, so the adapter
        // and this field start out sharing one instance.
        caseVoiceInfoGroupList = new ArrayList<>();
        recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) content.findViewById(R.id.xrefreshview);
        initRecyclerView();
        mediaplayerUtil = new MediaplayerUtil();
    }

    //搜索
    public void searchVoiceCase() {
        // Clearing here has no lasting effect, because requestByHistoryParam rebuilds
        // filterParamList from the stored history straight away.
        filterParamList.clear();
        // Makes the next response replace the list even if pageIndex was above 1.
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * Runs on the UI thread when the CASE_REFRESH event fires, before the other handlers. It
     * resets paging and the filters and then triggers a pull-down refresh.
     */
    @OnEvent(name = "CASE_REFRESH", onBefore = true, ui = true)
    public void refresh() {
        pageIndex = 1;
        // The adapter is given the new list at once so it shows the same rows the click handler reads.
        caseVoiceInfoGroupList = new ArrayList<>();
        if (null != voiceCaseListAdapterNew) {
            voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
        }
        // The filters are dropped here. The next requestByHistoryParam or isHistoryParamsEmpty
        // call rebuilds them from the stored history.
        filterParamList.clear();
        if (null != xRefreshView) {
            xRefreshView.startRefresh();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_voice_case_new;
    }

    /**
     * Despite its name, this handler only starts a refresh, which through onRefresh also stops any
     * playback.
     */
    @OnEvent(name = "REFRESH_HTML_CASE", onBefore = true, ui = true)
    public void stopPlayVoice() {//刷新
        if (null != xRefreshView) {
            xRefreshView.startRefresh();
        }
    }

    @OnEvent(name = "NO_DATA", onBefore = true, ui = true)
    public void setNoData() {//设置空列表
        // Assumes the view has been built, since xRefreshView is used without a null check.
        xRefreshView.enableEmptyView(true);
    }

    /*是否为筛选 创建筛选-------------------------------------*/

    /**
     * 检查历史参数内容是否为空
     */
    private boolean isHistoryParamsEmpty() {
        // Rebuilds filterParamList from the stored history under key "0002". It returns true only
        // when the history is empty, and in that case the list is left empty.
        if (!filterParamList.isEmpty()) filterParamList.clear();
        List<DicInfo> filterParams = CommUtil.getHistoryFilterParams(application, "0002");
        if (filterParams.isEmpty()) {
            return true;
        }
        for (int i = 0; i < filterParams.size(); i++) {
            // Entries named "全部" are skipped, so choosing that option alone leaves the list empty,
            // as if no filter were set.
            if (!"全部".equals(filterParams.get(i).getDictName())) {//不为全部时添加
                filterParamList.add(filterParams.get(i));
            }
        }
        return false;
    }


    /**
     * 通过历史筛选参数请求数据
     */
    private void requestByHistoryParam(boolean isDisMiss) {
        isHistoryParamsEmpty();//重新判断下历史筛选参数

        ((PatientHomeActivity) getActivity()).dismissFilterDialog();
        pageIndex = 1;
        ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());//更改icon图标
        getCaseList(String.valueOf(pageIndex));

    }

    /**
     * 获取病历列表
     *
     * @param pageNum 页码
     */
    private void getDataList(final String pageNum, final List<DicInfo> filterParams, boolean showLoadingDialog) {
        // 患者来自收藏时停止请求
        if (patientInfo.isFromCollect()) {
            // A collected patient is never requested. doError shows the empty state on page 1, or
            // rolls back the page counter otherwise.
            doError(null);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("pageSize", String.valueOf(pageSize));
        param.put("filters", filterParams);
        LogUtil.d("FILTER_PARAM", CommUtil.changeJsonByObj(param));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Composed from the user id and hospital id, but not passed to the request below.
        String cacheKey = userId + "/readvoicerecord5/" + CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getVoiceCaseList(userId, CacheUtil.getInstance().getPatientInfo().getHosId(),
                NetUtil.getRequestParam(getActivity(), param, "S0004")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(
                        new BaseRetrofitObserver(getActivity(), showLoadingDialog) {
                            @Override
                            protected void onSuccess(HttpResult httpResult) throws Exception {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                                // A successful response hides any network-error view left from an
                                // earlier failure before the data is applied.
                                xRefreshView.enableNetWorkErrorView(false);
                                //处理返回数据
                                transResult(httpResult.getData());
                            }

                            @Override
                            protected void onCodeError(HttpResult errorResult) throws Exception {
                                doError(errorResult);
                            }

                            @Override
                            protected void onNetError(String error) throws Exception {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                                xRefreshView.enableNetWorkErrorView(true);
                            }
                        });
    }

    /**
     * @param errorResult 异常信息
     */
    private void doError(HttpResult errorResult) {
        //无权限操作
        if (null != errorResult && ("00076".equals(errorResult.getErrorCode())
                || "00146".equals(errorResult.getErrorCode()))) {
            // Swaps the empty view for the no-authority layout. Nothing later in this class sets
            // the empty view back, so that layout stays for any later empty state.
            xRefreshView.setEmptyView(R.layout.layout_no_authority);
            xRefreshView.enableEmptyView(true);
        }
        // Example: a load-more fails after onLoadMore raised pageIndex to 3. pageIndex falls back
        // to 2 and the rows already shown stay. On page 1 the list is emptied and the empty view
        // shown instead.
        if (pageIndex > 1) {
            pageIndex--;
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        } else {
            caseVoiceInfoGroupList.clear();
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            // The adapter is updated after clearing so it stops showing the removed groups.
            voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
        }
    }

    /**
     * 新的结构化病历列表接口
     */
    private void getCaseList(final String pageNum) {
        // 患者来自收藏时停止请求
        if (patientInfo.isFromCollect()) {
            // onLoadMore has already raised pageIndex, and doError rolls it back here, so the next
            // load-more asks for the same page again.
            doError(null);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNum);
        param.put("pageSize", String.valueOf(pageSize));
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // Read from the cache at request time, so a patient changed after onCreate is used for the
        // request.
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getStructuralRecordList(userId, hosId,
                NetUtil.getRequestParam(getActivity(), param, "S0004")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(
                        new BaseRetrofitObserver(getActivity(), false) {
                            @Override
                            protected void onSuccess(HttpResult httpResult) throws Exception {
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                                xRefreshView.enableNetWorkErrorView(false);
                                transResult(httpResult.getData());
                            }

                            @Override
                            protected void onCodeError(HttpResult errorResult) throws Exception {
                                doError(errorResult);
                            }

                            @Override
                            protected void onNetError(String error) throws Exception {
                                // On a network failure the shown rows are kept. Only a page above
                                // 1 is rolled back, so page 1 stays at 1 and the network-error
                                // view is shown.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                xRefreshView.stopRefresh();
                                xRefreshView.stopLoadMore();
                                xRefreshView.enableNetWorkErrorView(true);
                            }
                        });
    }

    //获取结构化病历详情
    private void getStructuralRecordByFlowId(String flowId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        Map<String, Object> param = new HashMap<>();
        param.put("hosId", hosId);
        param.put("flowId", flowId);
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // Fetches one record's details by flow id and shows a blocking loading dialog while it
        // runs.
        businessService.getStructuralRecordByFlowId(userId,
                NetUtil.getRequestParam(getActivity(), param, "S0004")).compose(NetUtil.<HttpResult>setThread())
                .subscribe(
                        new BaseRetrofitObserver(getActivity(), true) {
                            @Override
                            protected void onSuccess(HttpResult httpResult) throws Exception {
                                // The data is a JSON array. Only its first element is cached, and
                                // an empty array makes get(0) throw.
                                List<StructuralCaseGroup.StructuralCaseInfo> structuralCaseInfoList = new Gson().fromJson(httpResult.getData(), new TypeToken<List<StructuralCaseGroup.StructuralCaseInfo>>() {
                                }.getType());
                                // The record is cached as JSON before the detail page starts, so
                                // that page can read it from CacheUtil.
                                CacheUtil.getInstance().setStructuralCaseInfo(new Gson().toJson(structuralCaseInfoList.get(0)));

                                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckynxq", "104");
                                Intent intent = new Intent();
                                // The activity is started by class name. IS_FROM_CREATE false
                                // marks it as opened from this list rather than from creating a
                                // case.
                                intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity");
                                intent.putExtra("IS_FROM_CREATE", false);
                                getActivity().startActivity(intent);
                            }

                            @Override
                            protected void onCodeError(HttpResult errorResult) throws Exception {
                                BaseToast.showToastNotRepeat(getActivity(), errorResult.getErrorMessage(), 2000);
                            }

                            @Override
                            protected void onNetError(String error) throws Exception {
                                BaseToast.showToastNotRepeat(getActivity(), error, 2000);
                            }
                        });
    }

    /* 生命周期------------------------------------*/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is also released in onPause and when the fragment is hidden, so this call may
        // follow an earlier release.
        if (null != mediaplayerUtil) {
            mediaplayerUtil.release();
        }
    }

    @Override
    public void onPause() {
        // Released before the superclass pause so that playback stops as soon as the page leaves
        // the foreground.
        if (null != mediaplayerUtil) {
            mediaplayerUtil.release();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only hiding releases the player. Becoming visible does nothing here before the
        // superclass call.
        if (!isVisibleToUser) {
            if (null != mediaplayerUtil) {
                mediaplayerUtil.release();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
