/*
 * Shows a paged list of push notices inside an XRefreshView. Pull-to-refresh clears the list and
 * loads page 1, and load-more requests the next page. All responses come back through a VolleyTool
 * subclass keyed by request code: 1001 for a list page, 1002 for consultation detail, 1004 for the
 * read-state update. Tapping an item sends a read-state update, parses the item's content JSON,
 * caches it in ACache under "extraContent" and opens a detail activity chosen by push type. A
 * consultation first waits for its 1002 response before it opens a screen. pageIndex and
 * pageRequestPending let a failed page be requested again, currentPosition ties responses to the
 * tapped row, and listSelection lets onResume mark that row read.
 */
package com.iflytek.medicalassistant.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.consultation.BeInvitedConsultationActivity;
import com.iflytek.medicalassistant.activity.patientlist.CheckDetailActivity;
import com.iflytek.medicalassistant.activity.patientlist.DangerTestDetailActivity;
import com.iflytek.medicalassistant.activity.patientlist.TestDetailActivity;
import com.iflytek.medicalassistant.adapter.NoticeAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NoticeActivity extends MyBaseActivity {

    private MedicalApplication application;
    private VolleyTool mNoticeVolleyTool;
    private List<NoticeInfo> mNoticeList;
    private NoticeAdapter mNoticeAdapter;
    /**
     * Number of notices asked for per page request.
     */
    private int pageSize = 10;
    /**
     * One-based page number: reset to 1 on refresh, incremented on load-more, and decremented when
     * a page request fails.
     */
    private int pageIndex = 1;
    /**
     * Position of the row whose detail screen was opened directly, or -1; onResume uses it to mark
     * the row read.
     */
    private int listSelection = -1;
    /**
     * Last tapped row; the 1002 and 1004 responses read it, so it must still index into
     * mNoticeList when they arrive.
     */
    private int currentPosition = -1;
    /**
     * True from sending a page request until its response or error, so onErrorRequest knows
     * whether to roll pageIndex back.
     */
    private boolean pageRequestPending = false;

    @ViewInject(id = R.id.notice_recycle_view)
    private RecyclerView mListView;
    @ViewInject(id = R.id.notice_xrefresh_view)
    private XRefreshView xRefreshView;
    /**
     * Besides binding the view, this routes its clicks to noticeClick.
     */
    @ViewInject(id = R.id.title_back,listenerName = "onClick",methodName = "noticeClick")
    private LinearLayout mTitleBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        application = (MedicalApplication)getApplicationContext();
        // Must come before initView, because initView ends with startRefresh, which sends a
        // request through mNoticeVolleyTool.
        initVolley();
        initView();
    }

    /**
     * 初始化相关
     */
    private void initVolley(){
        mNoticeVolleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int version, SoapResult result) throws JSONException, Exception {
                // version is the request code passed to sendJsonRequest, so each case handles one
                // kind of request.
                switch (version){
                    case 1001:
                        // Cleared first so a later error from another request does not roll back
                        // the page index.
                        pageRequestPending = false;
                        try {
                            xRefreshView.stopLoadMore();
                            xRefreshView.stopRefresh();
                            Gson gson = new Gson();
                            // The response data is parsed as a JSON array of NoticeInfo; a null or
                            // malformed payload throws and is caught below.
                            List<NoticeInfo> tmpList = gson.fromJson(result.getData(), new TypeToken<List<NoticeInfo>>() {
                            }.getType());
                            // The empty view is hidden only when this page has items; an empty
                            // page leaves it as it was.
                            if (tmpList.size() > 0){
                                xRefreshView.enableEmptyView(false);
                            }
                            // Pages are appended, so onRefresh must clear the list first to avoid
                            // duplicates.
                            mNoticeList.addAll(tmpList);
                            mNoticeAdapter.updateData(mNoticeList);
                        }catch (Exception e){
                            // Failures are only logged; the list and adapter stay unchanged.
                            Log.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    case 1002:
                        // The response body is not read here; the tapped notice's own content is
                        // forwarded with its title and message.
                        Gson gson = new Gson();
                        //获取会诊详情跳转到 BeInvitedConsultationActivity
                        //获取会诊对应的实体类
                        NoticeContentInfo contentInfo = gson.fromJson(mNoticeList.get(currentPosition).getAnContent(),NoticeContentInfo.class);
                        //设置跳转的Activity
                        Intent detailIntent = new Intent(NoticeActivity.this,BeInvitedConsultationActivity.class);
                        //设置会诊通知的标题和内容
                        contentInfo.setTitle(mNoticeList.get(currentPosition).getTitle());
                        contentInfo.setMessage(mNoticeList.get(currentPosition).getMessage());
                        final String contentJson2 = gson.toJson(contentInfo);
                        // The data goes through ACache under "extraContent", the same key every
                        // other detail screen uses, rather than as intent extras.
                        ACache.get(NoticeActivity.this.getApplicationContext()).put("extraContent",contentJson2);
                        NoticeActivity.this.startActivity(detailIntent);
                        break;
                    case 1004:
                        // The server confirmed the read state, so the tapped row is updated
                        // locally.
                        mNoticeAdapter.updateItemReadState(currentPosition);
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Both indicators are stopped so the view does not stay in a loading state.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // For a failed page load, this undoes the increment from onLoadMore, so the next
                // load-more requests the same page again.
                if (pageRequestPending) {
                    pageRequestPending = false;
                    pageIndex--;
                }
                // With rows already shown, only the indicators stop; with none, the empty view is
                // switched on and the adapter refreshed.
                if (mNoticeList.size() > 0){
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }else {
                    xRefreshView.enableEmptyView(true);
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                    mNoticeAdapter.updateData(mNoticeList);
                }
                // Only error code "00072" shows the server's error name as a toast; other failures
                // are silent.
                if (StringUtils.isEquals(result.getErrorCode(),"00072")) {
                    BaseToast.showToastNotRepeat(NoticeActivity.this, result.getErrorName(), 2000);
                }
            }
        };
    }

    /**
     * 初始化视图层
     */
    private void initView() {

        // The same list instance is handed to the adapter, and updateData is called after each
        // change.
        mNoticeList = new ArrayList<>();

        mNoticeAdapter = new NoticeAdapter (getApplicationContext(),mNoticeList);
        mNoticeAdapter.SetMyOnItemClickListener(new NoticeAdapter.MyOnItemClickListener() {
            @Override
            public void myItemClick(View view, int position) {
                // Stored for the 1002 and 1004 responses, which arrive later.
                currentPosition = position;

                Gson gson = new Gson();
                try {
                    // The notice's content field is itself JSON; a null parse result skips all
                    // handling.
                    NoticeContentInfo contentInfo = gson.fromJson(mNoticeList.get(position).getAnContent(),NoticeContentInfo.class);
                    if (contentInfo != null) {
                        // The read-state request goes out before navigation for every push type,
                        // including consultations.
                        updateNoticeStatus(contentInfo.getTempId());
                        Intent detailIntent = null;

                        String contentJson = "";
                        // A null pushType makes the String switch throw; the catch below only logs
                        // it, after the read-state request has already been sent.
                        String flag = contentInfo.getPushType();

                        switch (flag) {
                            case "notice_info":// 通知信息推送
                                detailIntent = new Intent(NoticeActivity.this,NoticeDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = gson.toJson(contentInfo);
                                ACache.get(getApplicationContext()).put("extraContent",contentJson);
                                break;
                            case "check_info":// 检查信息推送
                                // Check and test notices copy only the title, not the message.
                                detailIntent = new Intent(NoticeActivity.this,CheckDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentJson = gson.toJson(contentInfo);
                                ACache.get(getApplicationContext()).put("extraContent",contentJson);
                                break;
                            case "test_info":// 检验信息推送
                                detailIntent = new Intent(NoticeActivity.this,TestDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentJson = gson.toJson(contentInfo);
                                ACache.get(getApplicationContext()).put("extraContent",contentJson);
                                break;
                            case "danger_info":// 危急值信息推送
                                detailIntent = new Intent(NoticeActivity.this,DangerTestDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = gson.toJson(contentInfo);
                                ACache.get(getApplicationContext()).put("extraContent",contentJson);
                                break;
                            case "consultation_info": //会诊通知推送
                                // No intent is built here; navigation happens in the 1002
                                // response, so listSelection is left unchanged.
                                getConDetail(contentInfo.getIdentity());
                                break;
                            default:      //其他通知
                                detailIntent = new Intent(NoticeActivity.this,NoticeDetailActivity.class);
                                contentInfo.setTitle(mNoticeList.get(position).getTitle());
                                contentInfo.setMessage(mNoticeList.get(position).getMessage());
                                contentJson = gson.toJson(contentInfo);
                                ACache.get(getApplicationContext()).put("extraContent",contentJson);
                                break;
                        }
                        if (detailIntent != null) {
                            // Set only when a screen is opened directly, so onResume marks this
                            // row read on return.
                            listSelection = position;
                            startActivity(detailIntent);
                        }
                    }
                }catch (Exception e){
                    // Any failure during parsing or navigation is logged and the tap is otherwise
                    // ignored.
                    Log.d(getClass().getName(), e.getMessage());
                }
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(mNoticeAdapter);
        ((SimpleItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(true);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(200);
        xRefreshView.setMoveForHorizontal(true);
        // This layout is what enableEmptyView toggles on and off.
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh resets paging, clears the list and adapter, and then requests page 1.
                listSelection = -1;
                pageIndex = 1;
                mNoticeList.clear();
                mNoticeAdapter.updateData(mNoticeList);
                getNoticeList(false, pageIndex, pageSize);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                listSelection = -1;
                // The index is advanced before the request; onErrorRequest decrements it again if
                // the page fails.
                pageIndex = pageIndex + 1;
                getNoticeList(false, pageIndex, pageSize);
            }
        });
        // Triggers the refresh listener, so the first page loads when the screen opens.
        xRefreshView.startRefresh();
    }

    /**
     * 获取通知列表
     * @param isShowDialog 是否显示加载提示
     */
    public void getNoticeList(boolean isShowDialog,int pageIndex,int pageSize) {
        Map<String,String> dataMap = new HashMap<>();
        // Paging values are sent as strings, e.g. pageNum "2" and pageSize "10".
        dataMap.put("pageNum",String.valueOf(pageIndex));
        dataMap.put("pageSize",String.valueOf(pageSize));

        // The application is re-fetched if it is null, because this method is public and may be
        // reached before onCreate assigned it.
        if (application == null){
            application = (MedicalApplication)getApplicationContext();
        }
        String list = CommUtil.changeJson(dataMap);
        // The user id is placed in the request path rather than in the body.
        String requestMethod = "selectPushTemp/" + application.getUserInfo().getUserId();

        Gson gson = new Gson();
        // Set just before sending so that a failure of this request can roll back pageIndex.
        pageRequestPending = true;
        mNoticeVolleyTool.sendJsonRequest(1001,isShowDialog,gson.toJson(CommUtil.getRequestParam(application, "S0003",list)),1,requestMethod);
    }


    /** 获取会诊通知详情
     * @param bcId 会诊ID
     */
    private void getConDetail(String bcId){
        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("bcId",bcId);
        String list = CommUtil.changeJson(dataMap);

        String requestMethod = application.getUserInfo().getUserId() + "/getConDetailByBcId";
        Gson gson = new Gson();
        // true shows the loading dialog while the consultation detail is fetched.
        mNoticeVolleyTool.sendJsonRequest(1002,true,gson.toJson(CommUtil.getRequestParam(application, "S0015",list)),1,requestMethod);
    }

    /**
     * 标记消息为已读
     * @param id 通知ID
     */
    private void updateNoticeStatus(String id){
        String doctorId = application.getUserInfo().getUserId();
        // Both the doctor id and the notice's temp id go in the path; the body carries an empty
        // payload.
        String requestMethod = doctorId +"/updateReadState/"+ id;
        Gson gson = new Gson();
        mNoticeVolleyTool.sendJsonRequest(1004,false,gson.toJson(CommUtil.getRequestParam(application, "S0015","")),1,requestMethod);
    }

    /**
     * 按钮监听
     * @param view
     */
    public void noticeClick(View view){
        // Only the title back button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from a detail screen, the row opened from the list is marked read locally; a
        // refresh or load-more resets listSelection to -1, which skips this.
        if(mNoticeList != null && !mNoticeList.isEmpty() && -1 != listSelection){
            mNoticeAdapter.updateItemReadState(listSelection);
        }
    }
}
