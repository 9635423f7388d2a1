/*
 * Lists the orders held in the application's shared order list. From here the user can add another
 * order, save or submit them all as one group, or throw them away. Saving and submitting both go
 * through saveOrderListToWeb, which stamps every order with a shared group id, an entry time and a
 * two-digit sequence, then posts the list as JSON with request code 1001. The VolleyTool callback
 * logs the outcome. On success it fires refresh events, clears the shared list and closes the
 * screen; on failure it keeps the list for another try. onResume re-reads the shared list and
 * hands it to the adapter each time the screen returns.
 */
package com.iflytek.medicalassistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.OrderCompleteAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CustomDialog;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @des 完成录入医嘱
 */
public class OrderCompleteActivity extends MyBaseActivity {

    /**
     * The framework binds each annotated view by id and, where a listener is named, sends its
     * clicks to the method called clickMethod, so that method name must match.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout backLayout;

    @ViewInject(id = R.id.ll_add_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout addOrder;

    @ViewInject(id = R.id.ll_delete_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout deleteOrder;

    @ViewInject(id = R.id.title_right_menu,listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout saveLayout;

    @ViewInject(id = R.id.ll_submit_order, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout submitOrder;

    @ViewInject(id = R.id.title_text)
    private TextView title;

    @ViewInject(id = R.id.lv_complete_order)
    private ListView orderListView;

    private CustomDialog customDialog;
    private MedicalApplication application;
    /**
     * Taken from application.getOrderInfoList() in initListView and again in onResume; the adapter
     * shows it, and saveOrderListToWeb writes group id, time and sequence into its entries before
     * sending.
     */
    private List<OrderInfo> orderInfoList;
    private OrderCompleteAdapter orderCompleteAdapter;
    private PatientInfo patientInfo;
    private VolleyTool volleyTool;
    private CustomDialog deleteDialog;
    /**
     * Long-order tag of the first order, captured when a save or submit is sent and read in the
     * success callback to pick which list refresh event to fire.
     */
    private String orderTypeFlag;

    private static final String TAG = "OrderCompleteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the page-id requirement and the custom page id are
        // already set when the base activity's onCreate runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        application = (MedicalApplication) getApplicationContext();
        patientInfo = application.getPatientInfo();
        title.setText(patientInfo.getHosBedNum()+"床 "+patientInfo.getPatName()+"(医嘱)");
        initVolley();
        initListView();
        initDialog();
    }

    private void setPageUNIDRequireFlag(boolean requiredFlag){
        super.setPageUNIDRequire(requiredFlag);
        // Reuses the advice UNID held by VoiceLogUtil as this page's custom id; onStart applies it
        // again while the shared list has orders.
        String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
        super.setCustomPageUnid(oldPageUNID);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Only request code 1001 is sent from this screen, so msgWhat is not checked and
                // the result flag alone decides between success and failure.
                if (result.isFlag()) {
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(),"1",true);
                    Toast.makeText(OrderCompleteActivity.this.getApplicationContext(), "医嘱新建成功", Toast.LENGTH_SHORT).show();
                    EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");
                    // A mixed list refreshes only the tab matching the first order's tag: "长嘱"
                    // fires REFRESHLONGORDER and any other value fires REFRESHTEMPORDER.
                    if(StringUtils.isEquals(orderTypeFlag,"长嘱")){
                        EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                    }else{
                        EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                    }


                    EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                    // Clearing the shared list before finish means the next order entry starts
                    // from an empty list.
                    application.clearOrderInfoList();
                    finish();
                } else {
                    // Failure leaves the shared list as it is, so pressing save or submit again
                    // resends the same orders with fresh stamps.
                    VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(),"0",true);
                    Toast.makeText(OrderCompleteActivity.this.getApplicationContext(), "医嘱新建失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(),"0",true);
                BaseToast.showToastNotRepeat(OrderCompleteActivity.this, "新建医嘱失败，请重试", 2000);
            }
        };
    }

    /**
     * 初始化ListView控件
     */
    private void initListView() {
        orderInfoList = new ArrayList<>();
        orderInfoList = application.getOrderInfoList();
        orderCompleteAdapter = new OrderCompleteAdapter(this, orderInfoList, R.layout.item_order_complete);
        orderListView.setAdapter(orderCompleteAdapter);
    }

    private void initDialog() {
        // Confirms leaving with unsaved orders. The right button logs action "3", clears the
        // shared list, fires FINISH_ADD_ACTIVITY and closes; the left one only dismisses.
        customDialog = new CustomDialog(this, "尚未保存，是否退出？", "确定", "取消") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("3",9,System.currentTimeMillis(),"1",true);
                application.clearOrderInfoList();
                dismiss();
                EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");
                OrderCompleteActivity.this.finish();
            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };

        // Works like customDialog except for log action "4", so deleting throws away the whole
        // unsaved list, not a single order.
        deleteDialog = new CustomDialog(this, "确定删除？", "确定", "取消") {
            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleRightClick() {
                VoiceLogUtil.getInstance().onActionLogUploadWithoutDuration("4", 9,System.currentTimeMillis(),"1",true);
                application.clearOrderInfoList();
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
            case R.id.ll_add_order:
                Intent intent = new Intent(this, AddDoctorOrderActivity.class);
                intent.putExtra("IS_SUB_ORDER",true);
                startActivity(intent);
                break;
            case R.id.title_right_menu:
                // Save and submit differ only in the log action code ("2" or "1") and the action
                // string sent to the server.
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9,"2");
                saveOrderListToWeb("save");
                break;
            case R.id.ll_submit_order:
                VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9,"1");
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
        // Read once outside the loop, so every order gets the same group id: userId followed by
        // the 14-digit time, e.g. user "D01" gives "D01" plus those 14 digits.
        final String dateId = DateUtils.getDate("yyyyMMddHHmmss");
        final String userId = application.getUserInfo().getUserId();
        for (int i = 0; i < orderInfoList.size(); i++) {
            OrderInfo orderInfo = orderInfoList.get(i);
            // Read inside the loop, so entries of a long list can get entry times a second apart.
            String orderDateOn = DateUtils.getDate("yyyy-MM-dd HH:mm:ss");
            orderInfo.setOrderDateOn(orderDateOn);
            // Pads the 1-based sequence to two digits: i = 0 gives "01", i = 8 gives "09", i = 9
            // gives "10"; from i = 99 it has three digits, "100".
            if (i < 9) {
                orderInfo.setOrderSecSeq("0" + String.valueOf(i + 1));
            } else {
                orderInfo.setOrderSecSeq(String.valueOf(i + 1));
            }

            orderInfo.setOrderGrpId(userId + dateId);
        }
        // The check comes after the loop, which does nothing on an empty list, so nothing is
        // stamped or sent.
        if (orderInfoList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "暂无医嘱可保存", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list is non-empty here, so the first order is always present.
        orderTypeFlag =  orderInfoList.get(0).getLongOrderTg();
        // The order list is serialized to a JSON string and nested under "orders" next to
        // "action", then CommUtil wraps it with service code "S0008"; the path is
        // userId/savedocordergroup/patId.
        String orderInfoListJson = new Gson().toJson(orderInfoList);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action", action);
        dataMap.put("orders", orderInfoListJson);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = application.getUserInfo().getUserId() + "/savedocordergroup" + "/" + application.getPatientInfo().getPatId();
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", list)), 1,
                requestMethod);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(orderInfoList == null){
            orderInfoList = new ArrayList<>();
        }
        // Re-reads the shared list whenever the screen returns to the foreground and passes it to
        // the adapter through update.
        orderInfoList = application.getOrderInfoList();
        orderCompleteAdapter.update(orderInfoList);
    }

    @Override
    protected void onStart() {
        if(application.getOrderInfoList() != null && !application.getOrderInfoList().isEmpty()){
            String oldPageUNID = VoiceLogUtil.getInstance().getAdviceUNID();
            super.setCustomPageUnid(oldPageUNID);
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the discard dialog.
        customDialog.show();
    }
}
