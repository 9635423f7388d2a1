/*
 * Shows a paged, pull-to-refresh list of notices fetched by read state, and lets the user open or
 * delete each one. init wires the views, the adapter's delete and click listeners, the scroll
 * listener and the refresh listener, then starts a refresh that loads page 1 into noticeInfoList.
 * That list is shared by the adapter and every network callback, and pageIndex, currentPosition
 * and deletePostion carry state from a user action to its later response. A click marks the notice
 * read, then either opens a detail screen or, for consultations, asks the server first and opens
 * the screen from the reply.
 */
package com.iflytek.medicalassistant.notice.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.notice.activity.NoticeDetailActivity;
import com.iflytek.medicalassistant.notice.adapter.NoticeAdapter;
import com.iflytek.medicalassistant.notice.domain.NoticeInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomGifHeader;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getReadState is the only place the read-state filter is chosen, so a subclass can override it to
 * list a different set of notices with the same screen logic.
 */
public class ReadMessageFragment extends MyLazyFragment {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    private CacheInfo cacheInfo;

    /**
     * Rows requested per page; it is sent as the pageSize parameter on every list request.
     */
    private int pageSize = 20;
    /**
     * One-based page number of the last page requested: refresh resets it to 1, load-more adds 1,
     * and a server error on the list request takes 1 back off.
     */
    private int pageIndex = 1;

    /**
     * Index of the last clicked row, or -1 before any click; the read-state and consultation
     * callbacks read it when their responses arrive.
     */
    private int currentPosition = -1;
    /**
     * Index of the row being deleted, kept in a field so the delete response can remove that row.
     */
    private int deletePostion;

    /**
     * The list the adapter was built with; it is cleared and appended in place, and every update
     * passes it to updateData.
     */
    private List<NoticeInfo> noticeInfoList;
    private NoticeAdapter noticeAdapter;

    @Override
    public void initialize() {
        init();
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_read_message;
    }

    private void init() {
        xRefreshView = (XRefreshView) content.findViewById(R.id.fragment_read_message_xrefresh_view);
        recyclerView = (RecyclerView) content.findViewById(R.id.fragment_read_message_recycler_view);

        // The cached user supplies the user id for every request here and the hospital code used
        // to pick the consultation endpoint.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        noticeInfoList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter(getActivity(), noticeInfoList);
        noticeAdapter.setDeleteItemListener(new NoticeAdapter.DeleteItemListener() {
            @Override
            public void deleteItem(int position) {
                deletePostion = position;
                String userId = cacheInfo.getUserId();
                NoticeContentInfo deleteContentInfo = new Gson().fromJson(noticeInfoList.get(position).getAnContent(), NoticeContentInfo.class);
                // Gson returns null for a null or empty anContent; the row's own tempId is sent then.
                String tempId = deleteContentInfo == null ? noticeInfoList.get(position).getTempId() : deleteContentInfo.getTempId();
                BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
                // The row stays visible until the server confirms the delete; on a network error
                // nothing changes.
                businessService.deleteNoticeItem(userId, tempId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                        .compose(NetUtil.<HttpResult>setThread())
                        .subscribe(new BaseRetrofitObserver(getActivity(),true) {
                            @Override
                            protected void onSuccess(HttpResult result) throws Exception {
                                // With more than one row, the deleted row is removed locally. With
                                // only that row left, the list is emptied and page 1 is fetched
                                // again, so the empty view is decided by the server's reply rather
                                // than shown straight away.
                                if (noticeInfoList.size() != 1) {
                                    noticeInfoList.remove(deletePostion);
                                    noticeAdapter.updateData(noticeInfoList);
                                }else{
                                    noticeInfoList.clear();
                                    pageIndex = 1;
                                    getNoticeList(true,pageIndex,pageSize);
                                }
                            }

                            @Override
                            protected void onCodeError(HttpResult result) throws Exception {
                                errorRequest(result);
                            }

                            @Override
                            protected void onNetError(String message) throws Exception {

                            }
                        });
            }
        });
        noticeAdapter.SetMyOnItemClickListener(new NoticeAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, final int position) {
                // Records a click with a fixed tag before any parsing, so clicks on rows that
                // cannot be parsed are still counted.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ck", "108");
                currentPosition = position;
                try {
                    Intent intent = null;

                    final NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeInfoList.get(position).getAnContent(), NoticeContentInfo.class);
                    // A row whose content does not parse is not marked read and opens nothing.
                    if (noticeContentInfo == null) {
                        return;
                    }
                    // Every parsed row is sent to the server as read, even one already read; the
                    // request runs alongside whatever screen opens next.
                    updateNoticeStatus(noticeInfoList.get(position).getTempId());
                    String pushType = noticeContentInfo.getPushType();
                    // A null pushType makes the String switch throw NullPointerException, which
                    // the catch below logs, so no screen opens. Unknown types fall through to the
                    // general notice detail screen.
                    switch (pushType) {
                        case "check_info":
                            intent = new Intent();
                            // Detail screens get their data from CacheUtil's shared detail
                            // content, not from Intent extras; only IS_FROM_NOTICE travels on the
                            // Intent.
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_check.activity.CheckDetailActivity");

                            // The row's title is copied into the parsed content before it is
                            // serialised, so the detail screen sees the list's title rather than
                            // whatever the content holds.
                            noticeContentInfo.setTitle(noticeInfoList.get(position).getTitle());
                            String checkContent = new Gson().toJson(noticeContentInfo);
                            CacheUtil.getInstance().setDetailExtralContent(checkContent);

                            break;
                        case "test_info":
                            intent = new Intent();
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_test.activity.TestDetailActivity");

                            noticeContentInfo.setTitle(noticeInfoList.get(position).getTitle());
                            String testContent = new Gson().toJson(noticeContentInfo);
                            CacheUtil.getInstance().setDetailExtralContent(testContent);
                            break;
                        case "danger_info":
                            intent = new Intent();
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.p_test.activity.DangerTestDetailActivity");

                            noticeContentInfo.setTitle(noticeInfoList.get(position).getTitle());
                            // Danger results also carry the row's message, as the general notice
                            // screen does.
                            noticeContentInfo.setMessage(noticeInfoList.get(position).getMessage());
                            String dangerContent = new Gson().toJson(noticeContentInfo);
                            CacheUtil.getInstance().setDetailExtralContent(dangerContent);
                            break;
                        case "consultation_info":
                            // Consultation notices start no screen here: intent stays null, and
                            // the chosen detail request opens one from its success callback. Which
                            // endpoint is used depends on the hospital code.
                            if (CommUtil.isConsulPro(getActivity(), cacheInfo.getHosCode())) {
                                getProConsulDetail(noticeContentInfo.getIdentity());
                            } else {
                                getConDetail(noticeContentInfo.getIdentity());
                            }
                            break;
                        case "opera_info":
                            // Operation notices log a second, type-specific click and keep their
                            // content's own title.
                            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckss", "108");
                            intent = new Intent();
                            intent.setClassName(getActivity(), "com.iflytek.medicalassistant.operation.activity.OperaManagerActivity");
                            String operaContent = new Gson().toJson(noticeContentInfo);
                            CacheUtil.getInstance().setDetailExtralContent(operaContent);
                            break;
                        case "notice_info":
                        default:
                            intent = new Intent(getActivity(), NoticeDetailActivity.class);

                            noticeContentInfo.setTitle(noticeInfoList.get(position).getTitle());
                            noticeContentInfo.setMessage(noticeInfoList.get(position).getMessage());
                            String noticeContent = new Gson().toJson(noticeContentInfo);
                            CacheUtil.getInstance().setDetailExtralContent(noticeContent);
                            break;
                    }
                    // Only the consultation case leaves intent null at this point.
                    if (intent != null) {
                        intent.putExtra("IS_FROM_NOTICE", "true");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception from parsing, the switch or starting an activity is only
                    // logged.
                    LogUtil.d(getClass().getName(), e.getMessage());
                }
            }
        });


        recyclerViewSetting();
        xRefreshSetting();
    }

    /**
     * @Title: getNoticeList
     * @Description：获取已阅读消息列表
     */
    public void getNoticeList(boolean isClick, int pageInx, int pageSize) {
        // Page number and size are sent as strings.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageInx));
        map.put("pageSize", String.valueOf(pageSize));
        // "1" asks for read notices only, "0" for unread ones and "" for all.
        map.put("readState", getReadState());

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // isClick is handed to the observer unchanged, so a refresh from the pull listener passes
        // false and the reload after deleting the last row passes true.
        businessService.getNoticeListByReadState(cacheInfo.getUserId(), NetUtil.getRequestParam(getActivity(), map, "S0003"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), isClick) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            // Both indicators are stopped whatever the reply holds, since this one
                            // callback serves both refresh and load-more.
                            xRefreshView.stopLoadMore();
                            xRefreshView.stopRefresh();
                            xRefreshView.enableNetWorkErrorView(false);
                            // If parsing yields null, the size check below throws and is only
                            // logged, so the indicators stop but the list is unchanged.
                            List<NoticeInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<NoticeInfo>>() {
                            }.getType());
                            // The empty view shows only when this page and the rows already shown
                            // are both empty. For example, a page 3 that returns 0 rows while 40
                            // rows are shown leaves the list visible.
                            if (infoList.size() > 0 || noticeInfoList.size() > 0) {
                                xRefreshView.enableEmptyView(false);
                            } else {
                                xRefreshView.enableEmptyView(true);
                            }
                            // New rows are appended. A refresh clears the list before requesting,
                            // so page 1 replaces the old content while later pages extend it.
                            noticeInfoList.addAll(infoList);
                            noticeAdapter.updateData(noticeInfoList);

                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Undoes the increment from load-more, so the next pull asks for the same
                        // page again. For example, a failed load of page 3 sets pageIndex back to
                        // 2, and the next pull requests 3 again.
                        pageIndex--;
                        errorRequest(result);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // A network failure keeps pageIndex as it was and shows the network error
                        // view instead of the empty view.
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                        xRefreshView.enableNetWorkErrorView(true);
                    }
                });
    }

    /**
     * Value sent as the readState filter on each list request.
     */
    protected String getReadState() {
        return "1";
    }

    /**
     * @Title: updateNoticeStatus
     * @Description：将阅读状态改变
     */
    private void updateNoticeStatus(String tempId) {
        String userId = cacheInfo.getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.updateNoticeStatus(userId, tempId, NetUtil.getRequestParam(getActivity(), null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Changes the row at currentPosition, the most recent click at the moment
                        // the response arrives.
                        noticeAdapter.updateItemReadState(currentPosition);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        errorRequest(result);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * @Description: 更新阅读数量
     */
    @OnEvent(name = "UPDATE_READ_STATE")
    public void updateReadNum() {
        // Runs when the UPDATE_READ_STATE event is posted, and reloads from page 1 through the
        // refresh listener.
        xRefreshView.startRefresh();
    }

    /**
     * @Title: getConDetail
     * @Description：获取会诊详情
     */
    private void getConDetail(String consulId) {
        // The consultation id is sent as bcId.
        Map<String, Object> map = new HashMap<>();
        map.put("bcId", consulId);

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getConDetail(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(), map, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The response body is not used; the notice at currentPosition is parsed
                        // again to get the id passed to the invited-consultation screen.
                        NoticeContentInfo noticeContentInfo = new Gson().fromJson(noticeInfoList.get(currentPosition).getAnContent(), NoticeContentInfo.class);
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.consultation.activity.BeInvitedConsultationActivity");
                        intent.putExtra("IS_FROM_NOTICE", "true");
                        intent.putExtra("BE_INVITED_BCID", noticeContentInfo.getIdentity());
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server errors are shown as a toast only; the list is not changed.
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * @Title: getProConsulDetail
     * @Description：获取会诊详情
     */
    private void getProConsulDetail(String consulId) {
        // Same request shape as getConDetail but a different endpoint, chosen by isConsulPro.
        Map<String, Object> map = new HashMap<>();
        map.put("bcId", consulId);

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(getActivity(),  map, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(getActivity(), true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.iflytek.medicalassistant.activity.ConsulEditActivity");
                        // Unlike getConDetail, this hands the returned data straight to the next
                        // screen, together with a fixed type value.
                        intent.putExtra("CONSUL_DETAIL_INFO", result.getData());
                        intent.putExtra("CONSUL_TYPE_INFO", "1");
                        startActivity(intent);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server errors are shown as a toast only.
                        BaseToast.showToastNotRepeat(getActivity(), result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /*
     * @Title: 错误处理加载过程中的错误
     * @Description：请求中出现的错误处理
     */
    private void errorRequest(HttpResult result) throws Exception {
        // The page counter is rolled back by the list request alone, not by failed delete and
        // read-state calls.
        // With rows shown, only the indicators stop. With none, the empty view replaces the list.
        if (noticeInfoList.size() > 0) {
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
        } else {
            xRefreshView.enableEmptyView(true);
            xRefreshView.stopLoadMore();
            xRefreshView.stopRefresh();
            // Refreshes the adapter so no rows from before the error stay on screen.
            noticeAdapter.updateData(noticeInfoList);
        }
    }

    /**
     * @Title: xRefreshSetting
     * @Description：xRefreshView基本设置
     */
    private void xRefreshSetting() {
        // Enables load-more, sets the pull header, the empty layout and the network-error layout,
        // whose retry button is given by id.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setCustomHeaderView(new CustomGifHeader(getActivity()));
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setNetWorkErrorView(R.layout.layout_networkerror_view, R.id.network_error_load_btn);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The adapter's scroll flag is set on every load; the scroll listener clears it
                // again when scrolling goes idle.
                noticeAdapter.listvewScrol(true);
                // Clears the rows before the request, so during a refresh the list is empty and a
                // failed request leaves the empty view.
                pageIndex = 1;
                noticeInfoList.clear();
                noticeAdapter.updateData(noticeInfoList);
                getNoticeList(false, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                noticeAdapter.listvewScrol(true);
                // Moves to the next page before asking for it. The list request's server-error
                // path steps this back.
                pageIndex++;
                getNoticeList(false, pageIndex, pageSize);
            }
        });
        // Starts the first load of page 1 through onRefresh, so it must come after the listener is
        // set.
        xRefreshView.startRefresh();
    }

    /**
     * @Title: recyclerViewSetting
     * @Description：recyclerView基本设置
     */
    private void recyclerViewSetting() {
        // Uses the project's own LinearLayoutManager subclass and sets up the adapter for the
        // list.
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(noticeAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle sets the adapter's scroll flag to false and dragging sets it to true;
                // settling leaves it unchanged.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        noticeAdapter.listvewScrol(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        noticeAdapter.listvewScrol(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Public entry point to reload from page 1; it does nothing until init has assigned both
     * views.
     */
    public void refreshRecyclerview() {
        if(xRefreshView != null && recyclerView != null){
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The views are assigned only in init, so before it runs they are null. Once they exist,
        // every resume reloads from page 1, which also picks up read-state changes made on detail
        // screens.
        if(xRefreshView != null){
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Only the base class runs here; the views and the list stay in their fields.
        super.onDestroyView();
    }

}
