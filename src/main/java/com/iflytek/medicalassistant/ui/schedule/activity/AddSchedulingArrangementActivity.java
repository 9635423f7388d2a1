/*
 * Lets a user view, add to, delete from and save the current department's list of shift entries.
 * initData creates the shared list, the adapter and the delete callback, then requests the saved
 * entries. Responses arrive in handlerResult, keyed by request code: 1001 appends the fetched
 * entries, 1002 confirms a save, and 1003 confirms a delete. Unsaved rows are deleted locally at
 * once, while saved rows need a server round trip guarded by deletePosition. Saving checks that
 * every row has a name, then sends the whole list in one request.
 */
package com.iflytek.medicalassistant.ui.schedule.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.ui.base.MyBaseNetworkActivity;
import com.iflytek.medicalassistant.ui.schedule.adapter.SchedulingArrangementAdapter;
import com.iflytek.medicalassistant.ui.schedule.bean.SchedulingArrangementInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSchedulingArrangementActivity extends MyBaseNetworkActivity {


    /**
     * Clicks on this view and on the confirm layout are routed to btnClick, which tells them apart
     * by view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;
    @ViewInject(id = R.id.scheduling_confirm, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout completeLayout; // 完成
    @ViewInject(id = R.id.recycler_view)
    private RecyclerView recyclerView;
    private SchedulingArrangementAdapter schedulingArrangementAdapter;
    /**
     * Passed to the adapter at construction and again through updateAll after each change; all
     * adds and removes happen on this list before the adapter is told.
     */
    private List<SchedulingArrangementInfo> schedulingArrangementInfoList;
    private SchedulingArrangementAdapter.SchedulingOperationListener schedulingOperationListener;
    private MedicalApplication application;
    private CacheInfo cacheInfo;

    /**
     * Holds the row index between a server delete request and its 1003 response. Delete taps are
     * ignored until that response or an error arrives.
     */
    private int deletePosition = -1; //已存在班次删除位置
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scheduling_arrangement);
        // initData must run first because initView attaches the adapter that initData creates.
        initData();
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(schedulingArrangementAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only dragging and idle are forwarded to the adapter; the settling state is
                // passed to neither branch.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        schedulingArrangementAdapter.recyclerViewScroll(false);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        schedulingArrangementAdapter.recyclerViewScroll(true);
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    private void initData() {
        application = (MedicalApplication) getApplication();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        schedulingArrangementInfoList=new ArrayList<>();
        schedulingOperationListener=new SchedulingArrangementAdapter.SchedulingOperationListener() {
            @Override
            public void deleteArrangement(String classInfoId, int position) {
                // Ignores any tap while a server delete is still waiting for its response or an
                // error.
                if(deletePosition!=-1){
                    return;
                }
                deletePosition=position;
                // A blank id marks a row that was never saved, so it is removed at once and the
                // guard is cleared. A saved row keeps its index in deletePosition until 1003
                // removes it; for example, deleting saved row 2 leaves the list unchanged until
                // the response arrives.
                if(StringUtils.isNotBlank(classInfoId)){  //已添加过的班次
                    deleteSchedulingArrangement(classInfoId);
                }else{
                    schedulingArrangementInfoList.remove(deletePosition);
                    deletePosition=-1;
                    schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);
                }
            }
        };

        schedulingArrangementAdapter = new SchedulingArrangementAdapter(this, schedulingArrangementInfoList);
        schedulingArrangementAdapter.setSchedulingOperationListener(schedulingOperationListener);//监控删除班次

        //获取当前科室已配置的班次
        getSchedulingArrangement();
    }


    @Override
    protected void handlerResult(int returnCode, SoapResult result) {
        switch (returnCode) {
            case 1001: //获取
                // Fetched entries are appended, so rows already in the list stay ahead of them.
                List<SchedulingArrangementInfo> resultList = new Gson().fromJson(result.getData(), new TypeToken<List<SchedulingArrangementInfo>>() {
                }.getType());
                schedulingArrangementInfoList.addAll(resultList);
                schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);
                recyclerView.clearFocus();
                break;
            case 1002: //编辑
                // A successful save tells listeners to refresh the schedule and then closes;
                // finish does not go through onBackPressed, so the event fires once here.
                EventBus.getInstance().fireEvent("SCHEDULE_CLASSES_FRESH");
                finish();
                break;
            case 1003: //删除
                // Removes by the index recorded at tap time, so the list must keep its order
                // between the request and this response for the right row to go.
                schedulingArrangementInfoList.remove(deletePosition);
                deletePosition = -1;
                schedulingArrangementAdapter.updateAll(schedulingArrangementInfoList);
                break;
        }
    }

    @Override
    protected void handlerNoNetwork() {
        // Both failure paths clear the guard so a delete can be tapped again; the row stays in the
        // list.
        deletePosition = -1;
    }

    @Override
    protected void handlerErrorRequest(SoapResult result) {
        deletePosition = -1;
        BaseToast.showToastNotRepeat(this, result.getErrorName(), 2000);
    }

    public void btnClick(View view) {
        switch (view.getId()) {  // 标题栏左侧按钮返回
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.scheduling_confirm:
                // Any row with a blank name stops the save with a toast and sends nothing; an
                // empty list passes the check and is sent as is.
                for (SchedulingArrangementInfo schedulingArrangementInfo : schedulingArrangementInfoList) {
                    if (StringUtils.isBlank(schedulingArrangementInfo.getClassName())) {
                        BaseToast.showToastNotRepeat(this, "班次名称不能为空", 2000);
                        return;
                    }
                }
                creatOrEditSchedulingArrangement(schedulingArrangementInfoList);
                break;
        }
    }



    /**
     * 删除班次
     *
     * @param classInfoId:排班id
     */
    private void deleteSchedulingArrangement(String classInfoId) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("classInfoId", classInfoId);
        String list = CommUtil.changeJson(dataMap);
        // The request path is the cached user id plus an operation name; all three requests use
        // the S0004 service code and wrap their JSON body through CommUtil.getRequestParam.
        String requestMethod = cacheInfo.getUserId()+ "/deleteClassInfo";
        volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }


    /**
     * 获取班次
     */
    private void getSchedulingArrangement() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // The fetch is limited to the cached user's department code.
        dataMap.put("deptCode", cacheInfo.getDptCode());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/getClassInfo";
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }


    /**
     * 编辑班次
     *
     * @param schedulingArrangementInfoList:排班数据
     */
    private void creatOrEditSchedulingArrangement(List<SchedulingArrangementInfo> schedulingArrangementInfoList) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // Saved rows and new rows with blank ids go together in one request.
        dataMap.put("classInfoList", schedulingArrangementInfoList);
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/createOrEditClassInfo";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fires after leaving the screen, so the schedule screen is told to refresh even when
        // nothing was saved.
        EventBus.getInstance().fireEvent("SCHEDULE_CLASSES_FRESH");// 排班界面刷新
    }
}
