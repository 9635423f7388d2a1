/*
 * Shows the signed-in user's notifications as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen chosen by each notice's push type. Every server call goes through one
 * VolleyTool, and its getRequest callback branches on the request code that was passed to
 * sendJsonRequest. The codes are 1001 for the list, 1002 for consultation detail, 1004 to mark one
 * read, 1005 to mark all read, 1006 to clear, and 1007 to delete one. The tapped or deleted
 * position is kept in fields so that the later callback, or onResume, acts on the same row. Detail
 * content reaches the next screen as JSON stored in the CacheUtil singleton, and the intent
 * carries an IS_FROM_NOTICE extra of "true".
 */
package com.iflytek.medicalassistant.ui.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.consultation.activity.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.ui.notice.adapter.NoticeAdapter;
import com.iflytek.medicalassistant.ui.patient.check.activity.CheckDetailActivity;
import com.iflytek.medicalassistant.ui.patient.test.activity.DangerTestDetailActivity;
import com.iflytek.medicalassistant.ui.patient.test.activity.TestDetailActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.ActionSheetDialog;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Fields marked ViewInject are bound by id to views in activity_notice, and clicks on title_back
 * are routed to noticeClick.
 */
public class NoticeActivity extends MyBaseActivity {

    @ViewInject(id = R.id.notice_recycle_view)
    private RecyclerView mListView;

    // 返回
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "noticeClick")
    private LinearLayout mTitleBackLayout;

    /**
     * The adapter gets the same list instance as mNoticeList, and each updateData call passes that
     * instance back after it changes.
     */
    private NoticeAdapter mNoticeAdapter;
    /**
     * One tool serves every request code, so any new request needs a matching case in the
     * getRequest switch.
     */
    private VolleyTool mNoticeVolleyTool;
    private CacheInfo cacheInfo;
    private MedicalApplication application;

    @ViewInject(id = R.id.notice_xrefresh_view)
    private XRefreshView xRefreshView;

    /**
     * pageSize stays 10; pageIndex is the 1-based page number sent as pageNum, and it starts at 1.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    // 当前点击列表位置
    private int listSelection = -1;
    // 当前点击位置
    private int currentPosition = -1;
    /**
     * Pages are appended here in order, so an index into this list is the adapter position that
     * the click, delete and onResume code use.
     */
    private List<NoticeInfo> mNoticeList;

    // 需要删除的item
    private int deletePostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        application = (MedicalApplication) this.getApplicationContext();
        // cacheInfo is read once here and supplies the user id that every request path is built
        // from.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // The tool must exist before initView runs, because initView starts a refresh that
        // requests the first page through it.
        initVolley();
        initView();
    }

    private void initVolley() {
        mNoticeVolleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Each case handles the success reply of one request code; failures go to
                // onErrorRequest instead.
                switch (msgWhat) {
                    // 获取通知列表
                    case 1001:
                        try {
                            // Both loading indicators are stopped before parsing, so they end even
                            // if the parse below throws.
                            xRefreshView.stopLoadMore();
                            xRefreshView.stopRefresh();
                            // Logs the raw body in 2000-character slices: a 4500-character body
                            // gives i = 0..2 and the slices 0–2000, 2000–4000 and 4000–4500, while
                            // a body of exactly 4000 characters ends with one empty slice.
                            int maxLogSize = 2000;
                            for (int i = 0; i <= result.getData().length() / maxLogSize; i++) {
                                int start = i * maxLogSize;
                                int end = (i + 1) * maxLogSize;
                                end = end > result.getData().length() ? result.getData().length() : end;
                                LogUtil.v("result", result.getData().substring(start, end));
                            }

                            // The body is parsed as a JSON array of NoticeInfo; if parsing fails,
                            // the catch only logs and the list stays as it was.
                            List<NoticeInfo> tmpList = new Gson().fromJson(result.getData(),
                                    new TypeToken<List<NoticeInfo>>() {
                                    }.getType());
                            // The empty view is only switched off here; an empty page leaves it as
                            // it was, and onErrorRequest is where it is switched on.
                            if (tmpList.size() > 0) {
                                xRefreshView.enableEmptyView(false);
                            }
                            // Pages are appended, so anything that wants page 1 clears mNoticeList
                            // first, as onRefresh and cases 1005, 1006 and 1007 do.
                            mNoticeList.addAll(tmpList);
                            mNoticeAdapter.updateData(mNoticeList);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    // 获取用户的consultation详情
                    case 1002:
                        // currentPosition was set by the click that sent this request; the row's
                        // anContent JSON is parsed again and given the row's title and message
                        // before being cached for the consultation screen.
                        NoticeContentInfo contentInfo = new Gson().fromJson(mNoticeList.get(currentPosition)
                                .getAnContent(), NoticeContentInfo.class);
                        Intent detailIntent = new Intent(NoticeActivity.this, BeInvitedConsultationActivity.class);
                        contentInfo.setTitle(mNoticeList.get(currentPosition).getTitle());
                        contentInfo.setMessage(mNoticeList.get(currentPosition).getMessage());
                        String contentJson = new Gson().toJson(contentInfo);
                        detailIntent.putExtra("IS_FROM_NOTICE", "true");
                        CacheUtil.getInstance().setDetailExtralContent(contentJson);
                        startActivity(detailIntent);
                        break;
                    // 将通知状态更新
                    case 1004:
                        // The tapped row turns read only after the server accepts the update.
                        mNoticeAdapter.updateItemReadState(currentPosition);
                        break;
                    // 更新状态为全部已读
                    case 1005:
                        // After everything is marked read, the local rows are dropped and page 1
                        // is fetched again without a dialog, so each row shows its new state.
                        mNoticeList.clear();
                        getNoticeList(false, 1, pageSize);

                        break;

                    // 清空消息
                    case 1006:
                        // After the server clears the notices, the local list empties and page 1
                        // is requested again so the screen matches the server.
                        mNoticeList.clear();
                        getNoticeList(false, 1, pageSize);
                        break;
                    // 删除
                    case 1007:
                        // Deleting the only remaining row resets paging and reloads page 1 with a
                        // dialog; otherwise just the row at deletePostion is removed locally, with
                        // no refetch.
                        if (mNoticeList.size() == 1) {
                            mNoticeList.clear();
                            pageIndex = 1;
                            getNoticeList(true, pageIndex, pageSize);
                        } else {
                            mNoticeList.remove(deletePostion);
                            mNoticeAdapter.updateData(mNoticeList);
                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // With no network, only the indicators stop and pageIndex is left unchanged.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Every failed request steps pageIndex back by one, undoing onLoadMore's
                // increment: a load-more from page 2 to 3 that fails leaves pageIndex at 2, so the
                // next load-more asks for 3 again.
                pageIndex--;
                // If rows are on screen, only the indicators stop; if none are, the empty view is
                // shown and the adapter is given the empty list.
                if (mNoticeList.size() > 0) {
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                } else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                    mNoticeAdapter.updateData(mNoticeList);
                }
                // Only these two error codes show the server's error name as a toast; other
                // failures show nothing.
                if (StringUtils.isEquals(result.getErrorCode(), "00072")
                        || StringUtils.isEquals(result.getErrorCode(), "00160")) {
                    BaseToast.showToastNotRepeat(NoticeActivity.this, result.getErrorName(), 2000);
                }

            }
        };
    }

    private void initView() {
        // The list is created once here, and the adapter keeps this instance for the activity's
        // life.
        mNoticeList = new ArrayList<NoticeInfo>();
        mNoticeAdapter = new NoticeAdapter(getApplicationContext(), mNoticeList);
        mNoticeAdapter.SetMyOnItemClickListener(new NoticeAdapter.MyOnItemClickListener() {

            @Override
            public void myItemClick(View view, int position) {
                // 点击通知
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ck", "108");
                // The position is kept for the 1002 and 1004 callbacks, which run later and look
                // up the row through it.
                currentPosition = position;
                Intent detailIntent = null;
                String contentJson;
                try {
                    // anContent holds the notice's NoticeContentInfo as JSON, and its pushType
                    // picks the screen to open.
                    NoticeContentInfo contentInfo = new Gson().fromJson(mNoticeList.get(position).getAnContent(),
                            NoticeContentInfo.class);
                    // The read-state request is sent before the type is checked, so it goes out
                    // for every type, consultation included.
                    updateNoticeStatus(contentInfo.getTempId());
                    if (contentInfo != null) {
                        String flag = contentInfo.getPushType();
                        // Switching on a null pushType throws NullPointerException; the catch
                        // below logs it and no screen opens.
                        switch (flag) {
                            // Plain notices, danger notices and unknown types (default) carry both
                            // title and message, while the check and test screens get only the
                            // title.
                            case "notice_info":
                                detailIntent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = new Gson().toJson(contentInfo);
                                CacheUtil.getInstance().setDetailExtralContent(contentJson);

                                break;
                            case "check_info":
                                detailIntent = new Intent(NoticeActivity.this, CheckDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentJson = new Gson().toJson(contentInfo);
                                CacheUtil.getInstance().setDetailExtralContent(contentJson);
                                break;
                            case "test_info":
                                detailIntent = new Intent(NoticeActivity.this, TestDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentJson = new Gson().toJson(contentInfo);
                                CacheUtil.getInstance().setDetailExtralContent(contentJson);
                                break;
                            case "danger_info":
                                detailIntent = new Intent(NoticeActivity.this, DangerTestDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = new Gson().toJson(contentInfo);
                                CacheUtil.getInstance().setDetailExtralContent(contentJson);
                                break;
                            case "consultation_info":
                                // 受邀
                                getConDetail(contentInfo.getIdentity());
                                break;
                            default:
                                detailIntent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = new Gson().toJson(contentInfo);
                                CacheUtil.getInstance().setDetailExtralContent(contentJson);
                                break;
                        }
                        // detailIntent stays null for consultation, so listSelection is set only
                        // for screens opened here, and onResume then marks that row read.
                        if (detailIntent != null) {
                            listSelection = position;
                            detailIntent.putExtra("IS_FROM_NOTICE", "true");
                            startActivity(detailIntent);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(getClass().getName(), e.getMessage());
                }
            }
        });
        // 删除消息
        mNoticeAdapter.setDeleteItemListener(new NoticeAdapter.DeleteItemListener() {
            @Override
            public void deleteItem(int pos) {
                // The position is kept for the 1007 callback, which removes that row once the
                // server confirms.
                deletePostion = pos;
                String docId = cacheInfo.getUserId();
                NoticeContentInfo contentInfo = new Gson().fromJson(mNoticeList.get(pos).getAnContent(),
                        NoticeContentInfo.class);
                String tempId = contentInfo.getTempId();
                // The path is userId/deletePushTemp/tempId, and the body is the common request
                // parameters with an empty data string.
                String requestMethod = docId + "/deletePushTemp/" + tempId;
                mNoticeVolleyTool.sendJsonRequest(1007, true, new Gson().toJson(CommUtil
                        .getRequestParam(application, "S0015", "")), 1, requestMethod);
            }
        });
        mListView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mListView.setAdapter(mNoticeAdapter);
        ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // This layout appears whenever enableEmptyView(true) is called, which onErrorRequest does
        // when no rows are loaded.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                mNoticeAdapter.listvewScrol(true);
                listSelection = -1;
                // A refresh restarts paging at page 1 and pushes the empty list to the adapter
                // first, so old rows disappear before the reply arrives.
                pageIndex = 1;
                mNoticeList.clear();
                mNoticeAdapter.updateData(mNoticeList);
                getNoticeList(false, pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                mNoticeAdapter.listvewScrol(true);
                listSelection = -1;
                // pageIndex advances before the request is sent, and onErrorRequest steps it back
                // if the request fails.
                pageIndex++;
                getNoticeList(false, pageIndex, pageSize);
            }
        });
        // Triggers onRefresh, which requests the first page as the screen opens.
        xRefreshView.startRefresh();


        // listview listener
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The adapter's scroll flag is true while the user drags and false once the list
                // is idle; settling leaves it unchanged.
                switch (newState) {
                    // SCROLL_STATE_IDLE 静止没有滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                        mNoticeAdapter.listvewScrol(false);
                        break;
                    // SCROLL_STATE_DRAGGING 正在被外部拖拽,一般为用户正在用手指滚动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 只有手指或外力拖动列表的时候，才认为用户进行了主动的滚动操作
                        mNoticeAdapter.listvewScrol(true);
                        break;

                    // SCROLL_STATE_SETTLING 自动滚动开始
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Sends request 1001 with pageNum and pageSize as strings in a JSON map, wrapped by
     * getRequestParam with S0003, to selectPushTemp/userId. The pageIndex parameter hides the
     * field, so the caller picks the page, as cases 1005 and 1006 do by passing 1.
     */
    public void getNoticeList(boolean isShowDialog, int pageIndex, int pageSize) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("pageNum", String.valueOf(pageIndex));
        dataMap.put("pageSize", String.valueOf(pageSize));
        // Because the method is public, application is filled in here if it has not been set yet.
        if (application == null) {
            application = (MedicalApplication) this.getApplicationContext();
        }
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "selectPushTemp/" + cacheInfo.getUserId();
        mNoticeVolleyTool.sendJsonRequest(1001, isShowDialog, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0003", list)), 1, requestMethod);

    }

    /**
     * The consultation is looked up by the notice's identity value under bcId, with a dialog; the
     * 1002 callback opens the screen.
     */
    private void getConDetail(String bcId) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", bcId);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/getConDetailByBcId";
        mNoticeVolleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    /**
     * 更新单个通知状态
     */
    private void updateNoticeStatus(String id) {
        // The path is userId/updateReadState/id, sent without a dialog; on success, case 1004
        // marks the tapped row read.
        String docId = cacheInfo.getUserId();
        String requestMethod = docId + "/updateReadState/" + id;
        mNoticeVolleyTool.sendJsonRequest(1004, false, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0015", "")), 1, requestMethod);

    }


    /**
     * The title_right_menu branch opens an action sheet whose two items call setRead and
     * setClearMessage.
     */
    public void noticeClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_menu:
                mNoticeAdapter.listvewScrol(true);
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("全部已读", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        setRead();
                                    }
                                }).addSheetItem("清空", ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setClearMessage();
                            }
                        }).show();
                break;

            default:
                break;
        }
    }

    /**
     * Request 1005 marks all notices read; on success, the list reloads from page 1.
     */
    public void setRead() {
        String docId = cacheInfo.getUserId();
        String requestMethod = docId + "/updateReadStateAll";
        mNoticeVolleyTool.sendJsonRequest(1005, true, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0015", "")), 1, requestMethod);
    }

    /**
     * 清空消息
     */
    public void setClearMessage() {
        // Request 1006 deletes all notices on the server; on success, the local list empties and
        // page 1 is fetched.
        String docId = cacheInfo.getUserId();
        String requestMethod = docId + "/deletePushTempAll";
        mNoticeVolleyTool.sendJsonRequest(1006, true, new Gson().toJson(CommUtil
                .getRequestParam(application, "S0015", "")), 1, requestMethod);
    }

    @Override
    protected void onResume() {
        // listSelection is -1 after a refresh, a load-more or a consultation tap, so only a row
        // opened directly from this list is marked read on return.
        super.onResume();
        // 查看消息详情并返回到消息列表后
        // 当前请求数据量大于0，防止请求到详情后，跳转回消息列表页面，列表数据还未获取到
        if (null != mNoticeList && !mNoticeList.isEmpty()) {
            // 自动更新消息item为已读状态
            if (-1 != listSelection) {
                mNoticeAdapter.updateItemReadState(listSelection);
            }
        }
    }

}
