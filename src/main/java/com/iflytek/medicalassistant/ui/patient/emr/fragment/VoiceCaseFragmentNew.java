/*
 * Shows a patient's voice records as date groups in an expandable list, with pull-to-refresh,
 * paged loading and an optional saved filter. onCreateView loads the cached patient and saved
 * filter, builds the network callbacks, then sets up the list and starts a refresh, which sends
 * the first page request. Each response is parsed into groups and merged into
 * caseVoiceInfoGroupList, the list read by the adapter and the expand and collapse listeners.
 * Event bus events reload the list, show the empty view or stop playback, and the lifecycle
 * methods create and release the media player.
 */
package com.iflytek.medicalassistant.ui.patient.emr.fragment;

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
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaseVoiceInfoGroup;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.ui.patient.emr.EMRCacheUtil;
import com.iflytek.medicalassistant.ui.patient.emr.adapter.VoiceCaseListAdapterNew;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;
import com.iflytek.medicalassistant.widget.DeletePopupWindow;
import com.iflytek.medicalassistant.widget.GuideView;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * <p>
 *     语音病例列表
 * </p>
 */
public class VoiceCaseFragmentNew extends MyBaseFragment {
    private VoiceCaseListAdapterNew voiceCaseListAdapterNew;
    private RecyclerView recyclerView;
    private List<CaseVoiceInfoGroup> caseVoiceInfoGroupList;
    private PatientInfo patientInfo;
    private XRefreshView xRefreshView;
    /**
     * Page numbers start at 1; load-more raises this before its request and the failure callbacks
     * lower it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private GuideView guideView;
    private MediaplayerUtil mediaplayerUtil;
    private VolleyTool volleyTool;
    /**
     * Filter entries sent with every request; refilled from the saved filter by
     * isHistoryParamsEmpty and cleared by refresh.
     */
    private List<DicInfo> filterParamList = new ArrayList<DicInfo>();
    private MedicalApplication application;
    /**
     * When true, the next response replaces the list instead of being appended; only
     * searchVoiceCase sets it.
     */
    private boolean isFilterRequest = false;
    private RecyclerViewExpandableItemManager expMgr;
    private int groupItemClickPosition = -1; //上一次点击的group
    private DeletePopupWindow mDeletePopupWindow;  // 删除病例弹窗

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_case_new, container, false);
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        caseVoiceInfoGroupList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        isHistoryParamsEmpty();
        initVolley();
        initRecyclerView();
        return view;
    }


    private void initRecyclerView() {
        // mediaplayerUtil is still null on first creation; onResume builds a player and passes it
        // to the adapter.
        voiceCaseListAdapterNew = new VoiceCaseListAdapterNew(getActivity(), caseVoiceInfoGroupList, mediaplayerUtil, patientInfo);

        // Passing null means no saved expand state is restored.
        expMgr = new RecyclerViewExpandableItemManager(null);

        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
                // groupPosition indexes caseVoiceInfoGroupList, so this list must hold the same
                // groups the adapter shows.
                caseVoiceInfoGroupList.get(groupItemClickPosition).setExpand(true);
                voiceCaseListAdapterNew.listvewScrol(true);
            }
        });
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
                caseVoiceInfoGroupList.get(groupItemClickPosition).setExpand(false);
            }
        });

        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity()));
        // 默认为展开状态
        expMgr.setDefaultGroupsExpandedState(true);
        // The list shows the wrapped adapter, not the raw one, so expand and collapse go through
        // expMgr; attachRecyclerView follows once it is set.
        recyclerView.setAdapter(expMgr.createWrappedAdapter(voiceCaseListAdapterNew));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        expMgr.attachRecyclerView(recyclerView);

        //x刷新加载
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts at page 1 with an empty list and keeps the current filter;
                // transResult then appends to the empty list.
                pageIndex = 1;
                caseVoiceInfoGroupList.clear();
                voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
                isFilterRequest = false;
                voiceCaseListAdapterNew.listvewScrol(true);
                EventBus.getInstance().fireEvent("REFRESH_CASE_COUNT");
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is raised before the request; on failure the callbacks step it back so
                // the next load-more asks for the same page again.
                pageIndex++;
                isFilterRequest = false;
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }
        });
        // Triggers onRefresh above, which sends the first request.
        xRefreshView.startRefresh();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:  //滚动停止
                        voiceCaseListAdapterNew.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //手指正在拖动滚动
                        voiceCaseListAdapterNew.listvewScrol(true);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:  //滚动正在进行，即不是停止也不是拖动时
                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });

    }

    public void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // On success the response is merged first, then both the refresh and load-more
                // indicators stop.
                transResult(result.getData());
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onNetUnConnected() {
                // Rolls back the page raised by onLoadMore; the guard keeps it at 1 or more, so a
                // failed first page stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // With rows already shown, only the indicators stop; with none, the empty view is
                // turned on and the adapter is given the empty list.
                if (caseVoiceInfoGroupList.size() > 0) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
                }
            }
        };
    }

    /**
     * 处理结果.
     */
    private void transResult(String result) {
        if (isFilterRequest) {
            caseVoiceInfoGroupList.clear();
        }
        List<CaseVoiceInfoGroup> voiceList = new Gson().fromJson(result, new TypeToken<List<CaseVoiceInfoGroup>>() {
        }.getType());
        // The empty view is only turned off here, never turned on; the error callback and
        // setNoData turn it on.
        if (voiceList.size() > 0) {
            xRefreshView.enableEmptyView(false);
        }
        if (caseVoiceInfoGroupList.size() > 0 && voiceList.size() > 0) {  // 界面已有数据
            // Pages can split one date across two responses. Example: the last shown group for a
            // date holds 3 records and the new page starts with that same date holding 2; the 2
            // are added to the shown group, making 5, and the duplicate group is dropped before
            // the rest are appended.
            if (StringUtils.isEquals(voiceList.get(0).getDate(), caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getDate())) {  // 界面已有数据的最后一条日期 和 上拉加载请求回来第一条相同
                caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getRecordList().addAll(voiceList.get(0).getRecordList());
                voiceList.remove(0);
            }
        }
        caseVoiceInfoGroupList.addAll(voiceList);
        voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
    }


    /**
     * 按历史筛选条件重新请求数据.
     */
    public void searchVoiceCase() {
        // The cleared filter is refilled from the saved filter inside requestByHistoryParam, and
        // the flag makes the response replace the list.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }


    @OnEvent(name = "CASE_REFRESH", onBefore = true, ui = true)
    public void refresh() {
        // The filter is cleared as well, so the refresh started below asks for page 1 with no
        // filters.
        pageIndex = 1;
        caseVoiceInfoGroupList = new ArrayList<>();
        // The adapter is given the new list at once so it shows the same rows the expand and
        // collapse handlers read.
        if (null != voiceCaseListAdapterNew) {
            voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
        }
        filterParamList.clear();
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
    }

    @OnEvent(name = "NO_DATA", onBefore = true, ui = true)
    public void setNoData() {
        // Called by the NO_DATA event; transResult turns the empty view off again once a page with
        // records arrives.
        xRefreshView.enableEmptyView(true);
    }

    /**
     * 判断历史条件是否为空.
     */
    private boolean isHistoryParamsEmpty() {
        // Returns true only when nothing was saved; if every saved entry is named "全部" it returns
        // false, yet filterParamList stays empty. It also refills filterParamList as a side
        // effect.
        boolean isEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        //用于缓存上次过滤的条件
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0002");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
        }
        return isEmpty;
    }


    /**
     * 通过历史参数请求数据
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // The host must be a PatientHomeActivity. With the filter dialog open and nothing saved,
        // only a toast is shown and no request is sent.
        if (((PatientHomeActivity) getActivity()).isFilterDialogShow() && isParamsEmpty) {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        } else {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            caseVoiceInfoGroupList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
            getDataList(String.valueOf(pageIndex), filterParamList, isShowLoadingDialog);
        }
    }

    /**
     * 获取数据列表.
     */
    private void getDataList(String pageNum, List<DicInfo> filter, boolean isShowDialog) {
        // The body holds the page number, page size and filter list, serialized to JSON and then
        // wrapped by CommUtil.getRequestParam with the code shown.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("pageNum", pageNum);
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filter);
        String list = CommUtil.changeJsonByObj(dataMap);
        LogUtil.d("FILTER_PARAM", list);
        // The request path is the cached user id, the method name and the patient's hospital id,
        // joined by slashes.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/" + "readvoicerecord5" + "/" + patientInfo.getHosId();
        // 1001 is the msgWhat passed back to getRequest, which does not check it.
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaplayerUtil != null) {
            mediaplayerUtil.release();
        }
    }

    @Override
    public void onPause() {
        if (mediaplayerUtil != null) {
            mediaplayerUtil.release();
        }
        if (voiceCaseListAdapterNew != null) {
            voiceCaseListAdapterNew.stopAnimation();
        }
        super.onPause();
        // The adapter's scroll flag is set to true after pausing, the same as during a drag or a
        // refresh.
        voiceCaseListAdapterNew.listvewScrol(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The long-press-delete guide is shown once; storing "1" in EMRCacheUtil keeps it from
        // showing again.
        if (isVisibleToUser && getActivity() != null && !StringUtils.isEquals(EMRCacheUtil.getInstance().getIsFirstLoadingDelete(), "1")) {

            guideView = new GuideView(getActivity(), R.mipmap.guideview_longpress_delete);
            EMRCacheUtil.getInstance().setIsFirstLoadingDelete("1");
        }
        // When the page is hidden, playback is released and the adapter's playing animation stops.
        if (!isVisibleToUser && mediaplayerUtil != null) {
            mediaplayerUtil.release();
            voiceCaseListAdapterNew.stopAnimation();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // A player is created only when the field is null, so a player kept after onPause is
        // reused here.
        if (mediaplayerUtil == null) {
            mediaplayerUtil = new MediaplayerUtil();
            voiceCaseListAdapterNew.setMediaplayerUtil(mediaplayerUtil);
        }
        super.onResume();
    }

    @OnEvent(name = "STOP_PLAY_VOICE", onBefore = true, ui = true)
    public void stopPlayVoice() {
        if (mediaplayerUtil != null) {
            mediaplayerUtil.stopPlay();
        }
        if (voiceCaseListAdapterNew != null) {
            voiceCaseListAdapterNew.stopAnimation();
        }
    }

}
