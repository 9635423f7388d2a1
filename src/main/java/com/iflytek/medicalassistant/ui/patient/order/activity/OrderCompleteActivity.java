/*
 * Shows the orders gathered in the cache for the current patient and lets the user add more
 * sub-orders, discard the whole group, or save or submit it to the server. The list comes from
 * CacheUtil in initListView and is reloaded on every onResume. Save and submit both run
 * saveOrderListToWeb, which stamps each order and posts the list through the VolleyTool built in
 * initVolley. On success the callback fires EventBus refresh events, clears the cached list and
 * closes the screen. The back and delete confirmations likewise clear the cache and close.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.order.adapter.OrderCompleteAdapter;
import com.iflytek.medicalassistant.ui.patient.order.bean.OrderInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 整理医嘱完成Activity
 */
public class OrderCompleteActivity extends MyBaseActivity {
    private static final String TAG = "OrderCompleteActivity";
    @ViewInject(id = R.id.title_text)
    private TextView title;

    @ViewInject(id = R.id.lv_complete_order)
    private ListView orderListView;
    /**
     * Each view annotated with listenerName "onClick" and methodName "clickMethod" sends its
     * clicks to clickMethod, which tells them apart by view id.
     */
    @ViewInject(id = R.id.ll_add_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout addOrder;

    @ViewInject(id = R.id.ll_submit_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout submitOrder;

    @ViewInject(id = R.id.ll_delete_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout deleteOrder;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout backLayout;

    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout saveLayout;

    /**
     * Replaced by the cache's list on create and on each resume; saveOrderListToWeb writes the
     * date, sequence and group id into its entries before serializing them.
     */
    private List<OrderInfo> orderInfoList;

    private PatientInfo patientInfo;
    private OrderCompleteAdapter orderCompleteAdapter;

    private MedicalApplication application;

    private CustomDialog customDialog;
    private CustomDialog deleteDialog;

    private VolleyTool volleyTool;

    /**
     * Set from the first order just before the request is sent, and read in the success callback
     * to choose which list to refresh.
     */
    private String orderTypeFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the requirement flag and custom page id are already set
        // when the base onCreate runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);

        application = (MedicalApplication) getApplicationContext();

        //当前患者信息
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Needs a cached patient; the title is the bed number, "床 ", the patient name and "(医嘱)".
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");

        initVolley();
        initListView();
        initDialog();
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag) {
        super.setPageUNIDRequire(requiredFlag);
        // The page id reused here is the advice UNID held by VoiceLogUtil, not a new one.
        String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
        super.setCustomPageUnid(oldPageUNID);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(OrderCompleteActivity.this) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // The success path logs "1", closes the add screens, refreshes the order list and
                // count, and clears the cache before finishing.
                if (result.isFlag()) {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                    BaseToast.showToastNotRepeat(OrderCompleteActivity.this.getApplicationContext(), "医嘱新建成功", 2000);
                    EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");
                    // If the first order's tag is "长嘱", REFRESHLONGORDER fires; any other value
                    // fires REFRESHTEMPORDER.
                    if (StringUtils.isEquals(orderTypeFlag, "长嘱")) {
                        EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                    } else {
                        EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                    }
                    EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                    CacheUtil.getInstance().clearOrderInfoList();
                    OrderCompleteActivity.this.finish();
                } else {
                    // The server answered but reported failure; the cached list stays as it is, so
                    // the user can send it again.
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                    BaseToast.showToastNotRepeat(OrderCompleteActivity.this.getApplicationContext(), "医嘱新建失败,请重试", 2000);
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failed request gets the same "0" log, and the list is likewise kept.
                VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                BaseToast.showToastNotRepeat(OrderCompleteActivity.this, "新建医嘱失败，请重试", 2000);
            }
        };
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        orderInfoList = new ArrayList<OrderInfo>();
        orderInfoList = CacheUtil.getInstance().getOrderInfoList();
        // The adapter gets the same list reference that onResume later passes to update.
        orderCompleteAdapter = new OrderCompleteAdapter(OrderCompleteActivity.this, orderInfoList, R.layout.item_order_complete);
        orderListView.setAdapter(orderCompleteAdapter);
    }

    private void initDialog() {
        // Right button discards: it logs action "3", clears the cached orders, closes the add
        // screens and finishes; the left button only dismisses.
        customDialog = new CustomDialog(OrderCompleteActivity.this, "尚未保存，是否退出？", "确定", "取消") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3", 9, System.currentTimeMillis(), "1", true);
                CacheUtil.getInstance().clearOrderInfoList();
                dismiss();
                EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");
                OrderCompleteActivity.this.finish();
            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };

        // Deletes the whole pending group, not one row, with the same steps as the back dialog but
        // logged as action "4".
        deleteDialog = new CustomDialog(OrderCompleteActivity.this, "确定删除？", "确定", "取消") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("4", 9, System.currentTimeMillis(), "1", true);
                CacheUtil.getInstance().clearOrderInfoList();
                dismiss();
                EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");
                OrderCompleteActivity.this.finish();
            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };
    }

    public void clickMethod(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                customDialog.show();
                break;
            case R.id.title_right_menu:
                // The action log starts here with code 9 and "2" for save ("1" for submit); the
                // network callbacks end it with "1" or "0".
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(),
                        9, "2");
                saveOrderListToWeb("save");
                break;
            case R.id.ll_add_order:
                Intent intent = new Intent(OrderCompleteActivity.this, AddDoctorOrderActivity.class);
                // IS_SUB_ORDER true opens the add screen for a sub-order; when this screen
                // resumes, onResume reloads the cached list.
                intent.putExtra("IS_SUB_ORDER", true);
                startActivity(intent);
                break;
            case R.id.ll_submit_order:
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(),
                        9, "1");
                saveOrderListToWeb("submit");
                break;
            case R.id.ll_delete_order:
                deleteDialog.show();
                break;
            default:
                break;
        }
    }

    private void saveOrderListToWeb(String action) {
        // Taken once per send, so every order in one request shares the group id userId plus this
        // 14-digit timestamp.
        String dateId = DateUtils.getDate("yyyyMMddHHmmss");
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        for (int i = 0; i < orderInfoList.size(); i++) {
            OrderInfo orderInfo = orderInfoList.get(i);
            // Read again for each order, with precision to the second, so entries may differ by a
            // second if the clock ticks mid-loop.
            String orderDateOn = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");

            orderInfo.setOrderDateOn(orderDateOn);
            // Pads the 1-based position to two digits: i=0 gives "01", i=8 gives "09", i=9 gives
            // "10", and i=99 gives "100".
            if (i < 9) {
                orderInfo.setOrderSecSeq("0" + String.valueOf(i + 1));
            } else {
                orderInfo.setOrderSecSeq(String.valueOf(i + 1));
            }
            orderInfo.setOrderGrpId(userId + dateId);
        }

        // The stamping loop above does nothing on an empty list, so returning here sends no
        // request.
        if (orderInfoList.isEmpty()) {
            BaseToast.showToastNotRepeat(this, "暂无医嘱可保存", 2000);
            return;
        }
        // The first entry's type decides which list gets refreshed after a successful save. The
        // list is non-empty here.
        orderTypeFlag = orderInfoList.get(0).getLongOrderTg();

        String orderInfoListJson = new Gson().toJson(orderInfoList);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action", action);
        dataMap.put("orders", orderInfoListJson);
        // The payload holds the action ("save" or "submit") and the orders as a JSON string;
        // CommUtil wraps it with service code "S0008" and the request is sent as id 1001.
        String list = CommUtil.changeJson(dataMap);
        // The path is built from the user id, "savedocordergroup" and the patient id taken from
        // the cache.
        String requestMethod = UserCacheInfoManager.getInstance().getCacheInfo().getUserId() + "/savedocordergroup/" + CacheUtil.getInstance().getPatientInfo().getPatId();
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0008", list)), 1, requestMethod);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<OrderInfo>();
        }
        // Reloads on every resume, so changes made to the cached list while another screen was on
        // top show up here.
        orderInfoList = CacheUtil.getInstance().getOrderInfoList();
        orderCompleteAdapter.update(orderInfoList);
    }

    @Override
    protected void onStart() {
        // The page id is set again only while cached orders exist, and before super.onStart.
        if (CacheUtil.getInstance().getOrderInfoList() != null && !CacheUtil.getInstance().getOrderInfoList().isEmpty()) {
            String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
            super.setCustomPageUnid(oldPageUNID);
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // The back key opens the same discard confirmation as the title back button instead of
        // closing the screen at once.
        customDialog.show();
    }
}
