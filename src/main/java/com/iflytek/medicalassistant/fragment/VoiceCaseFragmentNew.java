/*
 * Shows a patient's voice records as an expandable list of date groups, loaded page by page from a
 * server with pull-to-refresh and load-more. onCreateView reads the saved filters, builds the
 * network tool and the list, then starts a refresh whose listener requests page one. Each response
 * is parsed in transResult and added to caseVoiceInfoGroupList, which the adapter and the expand
 * and collapse handlers share. pageIndex holds the last page requested and is rolled back when a
 * request fails, while filtering and the CASE_REFRESH event both restart from page one. A media
 * player is created in onResume and released on pause, on hide and on destroy.
 */
package com.iflytek.medicalassistant.fragment;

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
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.adapter.VoiceCaseListAdapterNew;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
import com.iflytek.medicalassistant.components.GuideView;
import com.iflytek.medicalassistant.domain.CaseVoiceInfoGroup;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.fragment.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.MediaplayerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VoiceCaseFragmentNew extends MyBaseFragment {
    private VoiceCaseListAdapterNew voiceCaseListAdapterNew;
    private List<CaseVoiceInfoGroup> caseVoiceInfoGroupList;
    private RecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expMgr;
    private XRefreshView xRefreshView;
    private VolleyTool volleyTool;
    /**
     * Last page requested, counted from 1; refresh resets it to 1 and load-more increments it
     * before the request is sent.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private MedicalApplication application;
    private PatientInfo patientInfo;
    // 筛选项列表
    private List<DicInfo> filterParamList = new ArrayList<>();
    /**
     * When true, transResult clears the list before adding the response, so a filtered result
     * replaces the rows instead of being appended; only searchVoiceCase sets it, and refresh and
     * load-more clear it.
     */
    private boolean isFilterRequest = false;
    private MediaplayerUtil mediaplayerUtil;
    private DeletePopupWindow mDeletePopupWindow;
    // 最近展开或收起的组位置
    private int groupItemClickPosition = -1;
    private GuideView guideView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_case_new, container, false);
        application = (MedicalApplication) getActivity().getApplicationContext();
        patientInfo = application.getPatientInfo();
        caseVoiceInfoGroupList = new ArrayList<>();
        // xml文件中寻声语录rv控件
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        //初始化筛选项
        isHistoryParamsEmpty();
        initVolley();
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        // mediaplayerUtil is still null on first creation, because onResume runs after
        // onCreateView; onResume hands the player to the adapter later.
        voiceCaseListAdapterNew = new VoiceCaseListAdapterNew(getActivity(), caseVoiceInfoGroupList, mediaplayerUtil, patientInfo);
        //添加组item点击事件,RecyclerView控制组展开式不是用adapter来控制的,是用RecyclerViewExpandableItemManager类来控制
        expMgr = new RecyclerViewExpandableItemManager(null);
        //组展开事件回调
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
                // Keeps the group model's expand flag in step with the manager so the adapter can
                // read each group's state.
                caseVoiceInfoGroupList.get(groupItemClickPosition).setExpand(true);
                voiceCaseListAdapterNew.listvewScrol(true);
            }
        });
        //组收起事件回调
        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                groupItemClickPosition = groupPosition;
                caseVoiceInfoGroupList.get(groupItemClickPosition).setExpand(false);
            }
        });
        //设置RecyclerView为线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置默认列表状态展开
        expMgr.setDefaultGroupsExpandedState(true);
        //设置expMgr ,为RecyclerView中item的expMgr,既可以将我们的Adapter变成可以支持点击显示子item的适配器
        recyclerView.setAdapter(expMgr.createWrappedAdapter(voiceCaseListAdapterNew));
        //设置item的动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        //必需绑定到RecyclerView
        expMgr.attachRecyclerView(recyclerView);

        // Pull-down triggers onRefresh below and pull-up at the end triggers onLoadMore.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        //传入刷新布局EmptyView的xml
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Clears the list and pushes the empty list to the adapter before sending, so old
                // rows do not stay on screen while page one loads.
                pageIndex = 1;
                caseVoiceInfoGroupList.clear();
                voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
                isFilterRequest = false;
                voiceCaseListAdapterNew.listvewScrol(true);
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example: after pages 1 and 2 the next request is page 3; if it fails, the
                // request callbacks step back to 2 so the next pull retries page 3.
                pageIndex++;
                isFilterRequest = false;
                getDataList(String.valueOf(pageIndex), filterParamList, false);
            }
        });
        // Invokes the onRefresh listener above, which issues the first page request.
        xRefreshView.startRefresh();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle tells the adapter scrolling stopped and dragging tells it scrolling
                // started; the settling state falls to default and leaves the adapter's flag as it
                // was.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动
                        voiceCaseListAdapterNew.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 正在被拖拽滚动
                        voiceCaseListAdapterNew.listvewScrol(true);
                        break;
                    default:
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
                // Parses the data before the indicators are stopped, so the list already holds the
                // new page when the loading header or footer closes.
                transResult(result.getData());
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onNetUnConnected() {
                // Only a page above 1 is rolled back, so pageIndex never drops below 1.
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
                // When rows are already shown they stay; the empty view is enabled only when
                // nothing has loaded.
                if (VoiceCaseFragmentNew.this.caseVoiceInfoGroupList.size() > 0) {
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

    private void transResult(String result) {
        // A filter response replaces everything shown rather than adding a page.
        if (isFilterRequest) {
            caseVoiceInfoGroupList.clear();
        }
        Gson gson = new Gson();
        List<CaseVoiceInfoGroup> voiceList = gson.fromJson(result, new TypeToken<List<CaseVoiceInfoGroup>>() {
        }.getType());
        // The empty view is turned off only when at least one group came back; an empty response
        // leaves it as it was.
        if (voiceList.size() > 0) {
            xRefreshView.enableEmptyView(false);
        }
        // 上一页存在，并且加载数据为下一页的第一条数据的时间与上一页的最后一条数据时间相同的时候
        if (caseVoiceInfoGroupList.size() > 0 && !voiceList.isEmpty() && StringUtils.isEquals(voiceList.get(0).getDate(), caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getDate())) {
            caseVoiceInfoGroupList.get(caseVoiceInfoGroupList.size() - 1).getRecordList().addAll(voiceList.get(0).getRecordList());
            voiceList.remove(0);
        }
        caseVoiceInfoGroupList.addAll(voiceList);
        voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
    }

    //筛选
    public void searchVoiceCase() {
        // The list is refilled at once by requestByHistoryParam from the stored history.
        filterParamList.clear();
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    // 读取历史筛选条件，返回是否为空
    private boolean isHistoryParamsEmpty() {
        boolean isHistoryParamsEmpty = false;
        if (!filterParamList.isEmpty()) {
            filterParamList.clear();
        }
        // Replaces filterParamList with the stored filters and leaves out any entry named "全部", so
        // that choice sends no filter. The result is true only when nothing is stored; if only
        // "全部" entries are stored it returns false while filterParamList ends up empty.
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application, "0002");
        if (historyFilterParams.isEmpty()) {
            isHistoryParamsEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
        }
        return isHistoryParamsEmpty;
    }

    //根据当前筛选条件情况来决定是否请求数据
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        boolean isParamsEmpty = isHistoryParamsEmpty();
        // Requests when the filter dialog is closed or at least one stored filter exists; an open
        // dialog with no stored filters only shows a toast asking for a choice.
        if (!((PatientHomeActivity) getActivity()).isFilterDialogShow() || !isParamsEmpty) {
            ((PatientHomeActivity) getActivity()).dismissFilterDialog();
            // Page one must replace the current rows, so the list is cleared and pageIndex is
            // reset before the request.
            caseVoiceInfoGroupList.clear();
            pageIndex = 1;
            ((PatientHomeActivity) getActivity()).changeFilterIconStatus(!filterParamList.isEmpty());
            // 请求第一页数据
            getDataList(String.valueOf(pageIndex), filterParamList, isShowLoadingDialog);
        } else {
            BaseToast.showToastNotRepeat(getActivity(), "请选择筛选条件", 2000);
        }
    }

    //获取寻声语录数据列表
    private void getDataList(String pageNumber, List<DicInfo> filter, boolean isShowDialog) {
        // Builds a JSON body with pageNum, pageSize and filters, wraps it with
        // CommUtil.getRequestParam and sends it to a path made of the user id and the patient id.
        // Success, no connection and error all return through the callbacks built in initVolley.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pageNum", pageNumber);
        dataMap.put("pageSize", String.valueOf(pageSize));
        dataMap.put("filters", filter);
        String list = CommUtil.changeJsonByObj(dataMap);
        LogUtil.d("FILTER_PARAM", list);
        String requestMethod = application.getUserInfo().getUserId() + "/readvoicerecord3/" + patientInfo.getPatId();
        volleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil.getRequestParam(application, "S0004",
                list)), 1, requestMethod);
    }

    //更新寻声语录数据列表
    @OnEvent(name = "CASE_REFRESH", onBefore = true, ui = true)
    public void refresh() {
        // Runs on the CASE_REFRESH event; both view checks below cover the event arriving before
        // onCreateView has built the views.
        pageIndex = 1;
        caseVoiceInfoGroupList = new ArrayList<>();
        // The adapter is given the new list at once so it shows the same rows the expand and
        // collapse handlers read.
        if (null != voiceCaseListAdapterNew) {
            voiceCaseListAdapterNew.update(caseVoiceInfoGroupList);
        }
        // Clears the filters held in memory; the request started below still sends this empty
        // list.
        filterParamList.clear();
        if (xRefreshView != null) {
            xRefreshView.startRefresh();
        }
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
        // Sound and row animations stop whenever the fragment leaves the foreground.
        if (mediaplayerUtil != null) {
            mediaplayerUtil.release();
        }
        if (voiceCaseListAdapterNew != null) {
            voiceCaseListAdapterNew.stopAnimation();
        }
        super.onPause();
        voiceCaseListAdapterNew.listvewScrol(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && getActivity() != null) {
            // The long-press delete guide is shown only when the cached flag is exactly "0";
            // writing "1" right after keeps it to a single showing, and a missing flag shows
            // nothing.
            if (StringUtils.isEquals(ACache.get(getActivity()).getAsString("IS_FIRST_LOADING_DELETE"), "0")) {
                guideView = new GuideView(getActivity(), R.mipmap.guideview_longpress_delete);
                ACache.get(getActivity()).put("IS_FIRST_LOADING_DELETE", "1");
            }
        }

        // Hiding the page stops any voice still playing and its row animation.
        if (!isVisibleToUser) {
            if (mediaplayerUtil != null) {
                mediaplayerUtil.release();
                voiceCaseListAdapterNew.stopAnimation();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // The player is created only when the field is null, and the adapter gets the same
        // instance so playback started from a row can be released here.
        if (mediaplayerUtil == null) {
            mediaplayerUtil = new MediaplayerUtil();
            voiceCaseListAdapterNew.setMediaplayerUtil(mediaplayerUtil);
        }
        super.onResume();
    }

    @OnEvent(name = "STOP_PLAY_VOICE", onBefore = true, ui = true)
    public void stopPlayVoice() {
        // Both checks allow the STOP_PLAY_VOICE event to arrive before onResume has created the
        // player or before the adapter exists.
        if (mediaplayerUtil != null) {
            mediaplayerUtil.stopPlay();
        }
        if (voiceCaseListAdapterNew != null) {
            voiceCaseListAdapterNew.stopAnimation();
        }
    }
}
