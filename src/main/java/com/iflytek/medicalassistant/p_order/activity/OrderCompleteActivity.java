/*
 * Shows the patient's pending doctor orders held in the shared cache, and lets the user add more
 * orders, discard them all, or send them to the business server as a save or a submit. This screen
 * does not keep its own copy of the list: it reads it from CacheUtil in initListView and again in
 * every onResume, so the adapter shows whatever is cached when the user comes back from
 * AddDoctorOrderActivity. saveOrderListToWeb stamps each order with a time, a two-digit sequence
 * and a shared group id, then posts the list as JSON. On success it fires refresh events, clears
 * the cache and finishes. Both confirm dialogs clear the same cache and fire FINISH_ADD_ACTIVITY
 * before finishing.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.adapter.OrderCompleteAdapter;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCompleteActivity extends MyBaseActivity {

    private static final String TAG = "OrderCompleteActivity";
    @BindView(R.id.title_right_menu)
    LinearLayout saveLayout;
    @BindView(R.id.title_back)
    LinearLayout backLayout;
    @BindView(R.id.title_text)
    TextView title;
    @BindView(R.id.lv_complete_order)
    ListView orderListView;
    @BindView(R.id.ll_add_order)
    LinearLayout addOrder;
    @BindView(R.id.ll_delete_order)
    LinearLayout deleteOrder;
    @BindView(R.id.ll_submit_order)
    LinearLayout submitOrder;
    private OrderCompleteAdapter orderCompleteAdapter;
    /**
     * Reassigned from the cache on each onResume; saveOrderListToWeb sets fields on its elements
     * in place before serializing them.
     */
    private List<OrderInfo> orderInfoList;
    private CustomDialog customDialog;
    /**
     * Written just before the request so the success callback, which runs later, can pick which
     * order list to refresh.
     */
    private String orderTypeFlag;
    private PatientInfo patientInfo;
    private CustomDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the page-id requirement and custom page id are already
        // set when the base activity's creation runs.
        setPageUNIDRequireFlag(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        ButterKnife.bind(this);
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Requires a patient to be in the cache already; the title joins the bed number, the
        // patient name and an order suffix.
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        initListView();
        initDialog();
    }
    /**
     * Marks this page as needing a page id and uses the advice id from VoiceLogUtil as that id.
     */
    private void setPageUNIDRequireFlag(boolean flag) {
        super.setPageUNIDRequire(flag);
        super.setCustomPageUnid(VoiceLogUtil.getInstance().getAdviceUNID());
    }

    private void initListView() {
        orderInfoList = new ArrayList<>();
        orderInfoList = CacheUtil.getInstance().getOrderInfoList();
        orderCompleteAdapter = new OrderCompleteAdapter(this, orderInfoList, R.layout.item_order_complete);
        orderListView.setAdapter(orderCompleteAdapter);
    }

    /**
     * 创建Dialog
     */
    private void initDialog() {
        // Exit confirmation, shown by both the title back button and system back. Confirming
        // discards the cached orders unsent, fires FINISH_ADD_ACTIVITY and finishes; cancelling
        // only dismisses the dialog.
        customDialog = new CustomDialog(this, "尚未保存，是否退出？", "确定", "取消") {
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

            @Override
            public void onSingleClick() {
            }
        };

        // Confirming here does the same as confirming exit and differs only in the action code
        // logged, so delete drops every cached order rather than a selected one.
        deleteDialog = new CustomDialog(this, "确定删除？", "确定", "取消") {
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

            @Override
            public void onSingleClick() {
            }
        };
    }


    /**
     * 右侧保存按钮点击
     */
    @OnClick(R.id.title_right_menu)
    public void rightMenuClick() {
        // The action started here is uploaded with a success or failure result from the request
        // callbacks in saveOrderListToWeb.
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "2");
        saveOrderListToWeb("save");
    }

    @OnClick(R.id.ll_add_order)
    public void addOrderClick() {
        Intent intent = new Intent(this, AddDoctorOrderActivity.class);
        // Once this screen is back in the foreground, onResume reloads the cached list and the
        // adapter shows the current contents.
        intent.putExtra("IS_SUB_ORDER", true);
        startActivity(intent);
    }

    @OnClick(R.id.ll_submit_order)
    public void submitOrderClick() {
        // Submit and save share one request path; only the "action" value sent to the server
        // differs.
        VoiceLogUtil.getInstance().onActionStart(System.currentTimeMillis(), 9, "1");
        saveOrderListToWeb("submit");
    }

    @OnClick(R.id.ll_delete_order)
    public void deleteOrderClick() {
        deleteDialog.show();
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        customDialog.show();
    }

    /**
     * 保存或提交
     *
     * @param actionFlag "save" 或 "submit"
     */
    private void saveOrderListToWeb(String actionFlag) {
        //orderSecSeq从1开始，生成orderGrpId
        String date = DateUtils.getDate("yyyyMMddHHmmss");
        // The user id is used twice: as a path parameter of the request and as the prefix of every
        // order's group id.
        String committer = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String patId = CacheUtil.getInstance().getPatientInfo().getPatId();
        for (int i = 0; i < orderInfoList.size(); i++) {
            OrderInfo orderInfo = orderInfoList.get(i);
            // getDate is called again for each order, so on a long list orders can get times a
            // second apart if the clock ticks during the loop.
            orderInfo.setOrderDateOn(DateUtils.getDate("yyyy-MM-dd HH:mm:ss"));
            // Pads the 1-based sequence to two digits: index 0 gives "01", index 8 gives "09",
            // index 9 gives "10", and index 99 gives "100".
            if (i < 9) {
                orderInfo.setOrderSecSeq("0" + String.valueOf(i + 1));
            } else {
                orderInfo.setOrderSecSeq(String.valueOf(i + 1));
            }
            // Every order in one request gets the same group id, the user id followed by the
            // yyyyMMddHHmmss string taken once before the loop.
            orderInfo.setOrderGrpId(committer + date);
        }
        // Checked after the loop. With an empty list the loop does nothing, so the user sees a
        // toast and no request is sent.
        if (orderInfoList.isEmpty()) {
            BaseToast.showToastNotRepeat(this, "暂无医嘱可保存", 2000);
            return;
        }
        // Only the first order's long/temporary flag decides which list the main screen refreshes
        // after success. The list is non-empty here.
        orderTypeFlag = orderInfoList.get(0).getLongOrderTg();
        Gson gson = new Gson();
        // The whole list becomes one JSON string under "orders", next to "action". NetUtil then
        // wraps these params with the request code.
        String orders = gson.toJson(orderInfoList);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("action", actionFlag);
        paramsMap.put("orders", orders);
        String patIdDocOrder = committer + "/savedocordergroup" + "/" + patId;
        BusinessRetrofitWrapper.getInstance().getService().saveOrderListToWeb(committer, patId,
                NetUtil.getRequestParam(this, paramsMap, "S0008"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "1", true);
                        BaseToast.showToastNotRepeat(OrderCompleteActivity.this.getApplicationContext(), "医嘱新建成功", 2000);
                        EventBus.getInstance().fireEvent("FINISH_ADD_ACTIVITY");

                        //主界面刷新临嘱或长嘱
                        if (StringUtils.isEquals(orderTypeFlag, "长嘱")) {
                            EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                        } else {
                            EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        //移除cache中暂存的orderInfoList
                        CacheUtil.getInstance().clearOrderInfoList();
                        OrderCompleteActivity.this.finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult baseModel) throws Exception {
                        VoiceLogUtil.getInstance().onActionLogUpload(System.currentTimeMillis(), "0", true);
                        // The screen and the cached orders stay as they were, so the user can
                        // retry with the same data.
                        BaseToast.showToastNotRepeat(OrderCompleteActivity.this, "新建医嘱失败，请重试", 2000);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<>();
        }
        // Reloaded on every resume, including the first one right after onCreate.
        orderInfoList = CacheUtil.getInstance().getOrderInfoList();

        orderCompleteAdapter.update(orderInfoList);
    }

    @Override
    protected void onStart() {
        // Puts the custom page id back before super.onStart, but only while the cache holds at
        // least one order.
        if (CacheUtil.getInstance().getOrderInfoList() != null && !CacheUtil.getInstance().getOrderInfoList().isEmpty()) {
            super.setCustomPageUnid(VoiceLogUtil.getInstance().getAdviceUNID());
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same unsaved-changes dialog instead of finishing straight
        // away.
        customDialog.show();
    }

}
