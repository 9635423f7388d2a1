/*
 * Shows the user's consultation invites as a paged list with pull-to-refresh and load-more, and
 * passes taps to the edit screen and deletes to the adapter. getInviteList posts the page number,
 * page size and a state filter through the current VolleyTool; a reply with code 1001 appends that
 * page to InviteList, the same list object the adapter holds after update. A refresh resets to
 * page 1, clears the list and builds a new VolleyTool, so replies that arrive for an older tool
 * are dropped by the this != volleyTool checks. pageIndex rises before each load-more and is
 * stepped back in the failure callbacks.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.DeletePopupWindow;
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

public class InviteListFragment extends MyBaseFragment {

    @ViewInject(id = R.id.ll_new_consultation, listenerName = "onClick", methodName = "onClick")
    private LinearLayout ll_newInvite;

    private VolleyTool volleyTool;
    /**
     * Shared with the adapter. refresh() swaps in a new object, which the adapter gets again when
     * onRefresh calls update.
     */
    private List<ConsultationInviteInfo> InviteList;
    private MedicalApplication application;

    /**
     * One-based page number sent as pageNum.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int sureFlag = 0; //筛选的会诊状态：0全部，1已确认，2待确认，3新建
    /**
     * Chosen filter entries; requestByHistoryParam maps their names to sureFlag.
     */
    private List<DicInfo> filterParamList = new ArrayList<>();
    private boolean isFilterRequest = false;
    private DeletePopupWindow mDeletePopupWindow;
    private InviteListAdapter mInviteListAdapter;
    private RecyclerView mRecyclerView;
    private XRefreshView xRefreshView;


    /**
     * Runs on the UI thread when the event fires. If the view does not exist yet, only the page
     * and list are reset and no request is sent.
     */
    @OnEvent(name = "CONSUL_INVITE_REFRESH", onBefore = true, ui = true)
    public void refresh() {
        pageIndex = 1;
        InviteList = new ArrayList<>();
        if (xRefreshView != null){
            xRefreshView.startRefresh();
        }

    }

    @OnEvent(name = "DELECONSULITEM", onBefore = true, ui = true)
    public void delete(int itemPosition) {
        // itemPosition must be a valid index into the current InviteList, or get throws.
        long id = InviteList.get(itemPosition).getBcId();
        mInviteListAdapter.deleteVoiceCase(itemPosition, id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getInviteList can read the user id for the request URL.
        application = (MedicalApplication) getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_consultation, null);
        // volleyTool exists before initListView starts the first refresh, so a request can go out
        // as soon as loading begins.
        initVolley();
        initListView(view);
        return view;
    }



    /***
     * 初始化长按删除弹窗
     */
    private void initLongClickDelWindow() {
        // Builds the popup with the application context. Its delete callback calls the adapter
        // only when the record's spare department codes equal its department id.
        mDeletePopupWindow = new DeletePopupWindow(getActivity().getApplicationContext());
        mDeletePopupWindow.setDeleteListener(new DeletePopupWindow.OnDeleteClickListener() {
            @Override
            public void delete(int position) {
                String SpareDptCodes = InviteList.get(position).getSpareDptCodes();
                String DptId = InviteList.get(position).getDptId();
                // Unequal codes mean the delete is refused with a toast and no request is sent.
                if (!StringUtils.isEquals(SpareDptCodes, DptId)) {
                    Toast.makeText(getActivity().getApplicationContext(), "已有科室确认,无法删除", Toast.LENGTH_SHORT).show();

                } else {
                    long id = InviteList.get(position).getBcId();
                    mInviteListAdapter.deleteVoiceCase(position, id);

                }
            }

        });
    }

    private void initListView(View view) {

        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_consul_invite);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_consul_invite);
        InviteList = new ArrayList<>();
        // The adapter receives this very list object, so records added to InviteList show after
        // update.
        mInviteListAdapter = new InviteListAdapter(getActivity(), InviteList);

        mInviteListAdapter.SetMyOnItemClickListener(new InviteListAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {

                // With no records the tap is ignored.
                if (InviteList == null || InviteList.size() <= 0) {

                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), EditConsultationActivity.class);
                    intent.putExtra("BE_INVITED_BCID", InviteList.get(position).getBcId() + "");
                    intent.putExtra("ITEMPOSITION", position);
                    startActivity(intent);

                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mInviteListAdapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        // Load-more is turned on, and the empty layout is shown when the list has no rows.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Order matters: the page is reset and the list cleared, the adapter redraws with
                // the scroll flag set so open rows are dismissed, a new tool is built so replies
                // to earlier loads are ignored, and only then is page 1 requested.
                pageIndex = 1;
                InviteList.clear();
                mInviteListAdapter.listvewScrol(true);
                mInviteListAdapter.update(InviteList);
                initVolley();
                getInviteList(pageIndex, pageSize, sureFlag);
            }

            @Override
            public void onLoadMore(boolean isSilence) {

                // The page advances before the request; the failure callbacks step it back.
                pageIndex++;
                getInviteList(pageIndex, pageSize, sureFlag);

            }


        });
        //首次进入刷新数据
        xRefreshView.startRefresh();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Idle clears the scroll flag and dragging sets it; settling leaves it
                    // unchanged.
                    case RecyclerView.SCROLL_STATE_IDLE:

                        mInviteListAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        mInviteListAdapter.listvewScrol(true);

                        break;
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mInviteListAdapter.SetMyOnItemClickListener(new InviteListAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                if (InviteList == null || InviteList.size() <= 0) {

                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity().getApplicationContext(), EditConsultationActivity.class);
                    intent.putExtra("BE_INVITED_BCID", InviteList.get(position).getBcId() + "");
                    intent.putExtra("ITEMPOSITION", position);
                    startActivity(intent);

                }
            }
        });

    }

    private void initVolley() {

        volleyTool = new VolleyTool(getActivity()) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException,
                    Exception {
                // 成功后，则展示到界面上
                switch (msgWhat) {
                    /** 获取会诊邀请列表 */
                    case 1001: {
                        // A reply to an older tool is a load-more sent before a refresh.
                        if (this != volleyTool) {
                            break;
                        }
                        // Both indicators stop because refresh and load-more share request code
                        // 1001.
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();

                        // The reply's data is parsed as a JSON array of invite records.
                        List<ConsultationInviteInfo> list = new Gson().fromJson(
                                result.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                                }.getType());

                        // An empty page leaves the empty-view setting as it is; records are
                        // appended so earlier pages stay in the list.
                        if (list.size() > 0) {
                            xRefreshView.enableEmptyView(false);
                        }
                        InviteList.addAll(list);
                        mInviteListAdapter.update(InviteList);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Undoes the load-more increment and keeps the page at no less than 1. There is no
                // current-tool check here, so a failure for an older tool also stops the
                // indicators.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                if (this != volleyTool) {
                    return;
                }
                // Steps back only for the current tool. Example: page 1 fails, pageIndex becomes
                // 0, and the next load-more raises it to 1 and asks for page 1 again.
                pageIndex--;
                // With records present the list stays as it is; with none, the empty view is
                // turned on and the adapter redraws.
                if (InviteList.size() > 0) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();

                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                    mInviteListAdapter.update(InviteList);
                }
            }
        };
    }

    public void searchInviteConsul() {
        // With the filters cleared, the loop in requestByHistoryParam runs zero times, so sureFlag
        // is reset to 0 here and the filter icon turns off.
        filterParamList.clear();
        sureFlag = 0;
        isFilterRequest = true;
        requestByHistoryParam(true);
    }

    /**
     * The host must be a ConsultationManagerActivity or the cast throws. The list is cleared and
     * the page reset before the request. Later entries win: with 已确认 then 新建, sureFlag ends as 3.
     * A name not among the four leaves sureFlag as it was.
     */
    private void requestByHistoryParam(boolean isShowLoadingDialog) {
        (((ConsultationManagerActivity) getActivity())).dismissFilterDialog(); //关闭筛选弹窗
        InviteList.clear();
        pageIndex = 1;
        (((ConsultationManagerActivity) getActivity())).changeFilterIconStatus(!filterParamList.isEmpty());
        for (DicInfo dicInfo : filterParamList) {
            if (dicInfo.getDictName().equals("全部"))
                sureFlag = 0;
            if (dicInfo.getDictName().equals("已确认"))
                sureFlag = 1;
            if (dicInfo.getDictName().equals("待确认"))
                sureFlag = 2;
            if (dicInfo.getDictName().equals("新建"))
                sureFlag = 3;
        }

        getInviteList(pageIndex, pageSize, sureFlag);
    }

    /**
     * 使用本地保存的过滤条件填充过滤列表（去除“全部”）
     *
     * @return 本地没有保存过滤条件时返回true
     */
    private boolean isHistoryParamsEmpty() {
        // Returns true only when nothing was saved. If the only saved entry is 全部, it returns
        // false and filterParamList stays empty.
        boolean isEmpty = false;
        if (!filterParamList.isEmpty())
            filterParamList.clear();
        List<DicInfo> historyFilterParams = CommUtil.getHistoryFilterParams(application,
                "1010");
        if (historyFilterParams.isEmpty()) {
            isEmpty = true;
        } else {
            for (int j = 0; j < historyFilterParams.size(); j++) {
                String dicName = historyFilterParams.get(j).getDictName();
                // 去除全部
                if (!"全部".equals(dicName)) {
                    filterParamList.add(historyFilterParams.get(j));
                }
            }
            historyFilterParams.clear();
        }
        return isEmpty;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_consultation:
                startActivity(new Intent(getActivity(), CreateConsulActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * The parameters hide the fields of the same names. The request always goes through the
     * current volleyTool, so its reply is handled by whichever tool existed when it was sent. The
     * data map holds Objects, and changeJsonByObj serializes it.
     */
    private void getInviteList(final int pageIndex, final int pageSize, int sureFlag) {
        final Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("inviteredFlag", "0");
        dataMap.put("sureFlag", sureFlag);
        dataMap.put("pageNum", pageIndex);
        dataMap.put("pageSize", pageSize);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/getConsultationList";

        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", list)),
                1, requestMethod);
    }

}
