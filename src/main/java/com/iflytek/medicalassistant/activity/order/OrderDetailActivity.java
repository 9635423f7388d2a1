/*
 * Shows one order group passed in the "medicalAdvice" extra as a JSON array of OrderInfo. The
 * contents of all entries are joined line by line, the doctor messages are concatenated, and every
 * other field comes from the first entry. That entry's raw state is matched against the dictionary
 * cached under "ORDER_STATE" to set the tag's short name and colour, and to choose between the
 * delete/submit pair and the single bottom button. Delete (confirmed, and only for "新增") and
 * submit both post the patient id and group id. Request code 1002 or 1001 tells getRequest which
 * one succeeded, and it then fires refresh events and closes; errors become toasts by error code.
 */
package com.iflytek.medicalassistant.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.CustomDialog;
import com.iflytek.medicalassistant.domain.CaseNewType;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @des 医嘱详情界面
 */
public class OrderDetailActivity extends MyBaseActivity {

    /**
     * Clicks on the back view and the two bottom buttons are sent by name to btnClick; the other
     * views are only bound by id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;                  //返回键

    /**
     * Holds the delete and submit buttons; initDate shows it only for the "新增" state and hides it
     * otherwise, with submitState taking its place.
     */
    @ViewInject(id = R.id.ll_buttons)
    private LinearLayout buttonsLayout;

    @ViewInject(id = R.id.bt_bottom_delete, listenerName = "onClick", methodName = "btnClick")
    private Button delete;

    @ViewInject(id = R.id.bt_bottom_submit, listenerName = "onClick", methodName = "btnClick")
    private Button submit;

    /**
     * No click handler is bound, so this button only stands in for buttonsLayout in states other
     * than "新增".
     */
    @ViewInject(id = R.id.bt_bottom)
    private Button submitState;

    @ViewInject(id = R.id.tv_doctor_desc)
    private TextView doctorDesc;               //医生备忘录

    @ViewInject(id = R.id.tv_nurse)
    private TextView nurse;                    //核对护士

    @ViewInject(id = R.id.tv_start_doctor)
    private TextView startDoctor;

    @ViewInject(id = R.id.tv_start_time)
    private TextView startTime;

    @ViewInject(id = R.id.tv_stop_doctor)
    private TextView stopDoctor;

    @ViewInject(id = R.id.tv_stop_nurse)
    private TextView stopNurse;

    @ViewInject(id = R.id.tv_stop_time)
    private TextView stopTime;

    @ViewInject(id = R.id.tv_frequency)
    private TextView frequency;

    @ViewInject(id = R.id.tv_medical_advice_name)
    private TextView medicalAdviceName;       //医嘱内容

    @ViewInject(id = R.id.tv_order_execute_time)
    private TextView executeTime;

    @ViewInject(id = R.id.tv_medical_advice_type)
    private TextView medicalAdviceType;       //医嘱类型

    /**
     * Shows the dictionary short name for the order's state; btnClick reads its text back when
     * deciding whether deletion is allowed.
     */
    @ViewInject(id = R.id.tv_order_state_tag)
    private TextView state;

    @ViewInject(id = R.id.tv_order_state)
    private TextView orderState;              //医嘱状态

    @ViewInject(id = R.id.tv_using_method)
    private TextView usingMethod;

    private MedicalApplication application;
    private List<OrderInfo> orderInfoList;
    /**
     * First entry of orderInfoList. It supplies the shown fields, the refresh tag and the group id
     * sent with delete and submit, and is assigned only when the decoded list is non-empty.
     */
    private OrderInfo orderInfo;
    private CustomDialog deleteDialog;
    private VolleyTool volleyTool;
    /**
     * Dictionary of order states read from ACache; each entry maps a raw state (dictName) to the
     * short name used for the tag.
     */
    private List<CaseNewType> orderStateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        application = (MedicalApplication) getApplicationContext();
        initVolley();
        initDate();
        initDialog();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the request code passed to sendJsonRequest: 1001 comes from
                // submitOrderListToWeb and 1002 from deleteOrderList; any other code is ignored.
                switch (msgWhat) {
                    case 1001:
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "提交医嘱成功", 2000);
                        // The refresh event follows the first entry's tag: "长嘱" refreshes the
                        // long-order list and anything else the temporary one; the order count is
                        // refreshed in both cases.
                        if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
                            EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                        } else {
                            EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        finish();
                        break;
                    case 1002:
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "删除医嘱成功", 2000);

                        if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
                            EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                        } else {
                            EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Maps the server error code to a message: "00051" is a failed delete, "00052" a
                // failed submit, and "00000" and every other code show the unknown-error toast. A
                // switch on a String needs a non-null value.
                switch (result.getErrorCode()) {
                    case "00051":
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "删除医嘱失败，请重试", 2000);
                        break;
                    case "00052":
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "提交医嘱失败，请重试", 2000);
                        break;
                    case "00000":
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "未知错误", 2000);
                        break;
                    default:
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "未知错误", 2000);
                        break;
                }

            }
        };
    }

    /**
     * 初始化数据信息
     */
    private void initDate() {

        // The extra is a JSON array of OrderInfo; without it the list stays null and no field is
        // filled in.
        if (getIntent().hasExtra("medicalAdvice")) {
            orderInfoList = new Gson().fromJson(getIntent().getStringExtra("medicalAdvice"), new TypeToken<List<OrderInfo>>() {
            }.getType());
        }

        if (orderInfoList != null && !orderInfoList.isEmpty()) {
            // Contents are joined with a newline between entries and doctor messages with nothing
            // between: contents "A", "B" become "A\nB", and messages "x", "y" become "xy".
            StringBuffer medicalNames = new StringBuffer();
            StringBuffer doctorDescStr = new StringBuffer();
            int size = orderInfoList.size();
            for (int i = 0; i < size; i++) {
                medicalNames.append(orderInfoList.get(i).getOrderContent());
                doctorDescStr.append(orderInfoList.get(i).getOrderMessage());
                if (i != size - 1) {
                    medicalNames.append("\n");
                }
            }

            // Apart from content and message, every field shown is taken from the first entry
            // alone.
            orderInfo = orderInfoList.get(0);
            medicalAdviceType.setText(orderInfo.getLongOrderTg());
            medicalAdviceName.setText(medicalNames.toString());
            orderState.setText(orderInfo.getOrderState());
            this.usingMethod.setText(orderInfo.getDrugSupWay());
            this.frequency.setText(orderInfo.getFregTimes());
            // The nurse execution, start and stop times are all reformatted to "yyyy-MM-dd HH:mm"
            // by DateUtils.
            String orderInfo_date = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getPermTimeNurs());
            this.executeTime.setText(orderInfo_date);
            this.startTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getEffDate()));
            this.startDoctor.setText(orderInfo.getOrderDocOn());
            this.nurse.setText(orderInfo.getOrderNursOn());
            this.stopTime.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getExpDate()));
            this.stopDoctor.setText(orderInfo.getOrderDocOff());
            this.stopNurse.setText(orderInfo.getOrderNursOff());
            this.doctorDesc.setText(doctorDescStr);

            // This local String holds the raw state and hides the TextView field of the same name
            // for the rest of the method.
            String orderState = orderInfo.getOrderState();

            String orderStateListStr = ACache.get(this).getAsString("ORDER_STATE");
            // Gson returns null for a null string, so when nothing is cached under "ORDER_STATE"
            // the tag stays empty and the buttons keep their layout visibility.
            orderStateList = new Gson().fromJson(orderStateListStr,new TypeToken<List<CaseNewType>>(){}.getType());
            if (orderStateList != null && orderStateList.size() > 0) {
                for (int i = 0; i < orderStateList.size(); i++) {
                    CaseNewType caseNewType = orderStateList.get(i);
                    // The loop does not stop at a match, so if two dictionary entries share a
                    // dictName, the last one sets the tag.
                    if (StringUtils.isEquals(orderState, caseNewType.getDictName())) {
                        state.setText(caseNewType.getShortName());
                        // Only "新增" shows the delete/submit pair; every other listed short name
                        // shows the single bottom button with its own colour, and "停止" and "执行"
                        // share the ninth colour. A short name not listed here sets the tag text
                        // but leaves colour and buttons unchanged.
                        switch (caseNewType.getShortName()) {
                            case "新增":
                                state.setTextColor(getResources().getColor(R.color.order_tag_one));
                                state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                buttonsLayout.setVisibility(View.VISIBLE);
                                submitState.setVisibility(View.GONE);
                                break;
                            case "暂停":
                                state.setTextColor(getResources().getColor(R.color.order_tag_two));
                                state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "已核对":
                                state.setTextColor(getResources().getColor(R.color.order_tag_three));
                                state.setBackgroundResource(R.drawable.bg_order_tag_three_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "其他":
                                state.setTextColor(getResources().getColor(R.color.order_tag_four));
                                state.setBackgroundResource(R.drawable.bg_order_tag_four_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "发送":
                                state.setTextColor(getResources().getColor(R.color.order_tag_five));
                                state.setBackgroundResource(R.drawable.bg_order_tag_five_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "已收费":
                                state.setTextColor(getResources().getColor(R.color.order_tag_six));
                                state.setBackgroundResource(R.drawable.bg_order_tag_six_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "停嘱":
                                state.setTextColor(getResources().getColor(R.color.order_tag_seven));
                                state.setBackgroundResource(R.drawable.bg_order_tag_seven_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "核实":
                                state.setTextColor(getResources().getColor(R.color.order_tag_eight));
                                state.setBackgroundResource(R.drawable.bg_order_tag_eight_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "停止":
                                state.setTextColor(getResources().getColor(R.color.order_tag_nine));
                                state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                            case "执行":
                                state.setTextColor(getResources().getColor(R.color.order_tag_nine));
                                state.setBackgroundResource(R.drawable.bg_order_tag_nine_rect);
                                buttonsLayout.setVisibility(View.GONE);
                                submitState.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
        }
    }

    private void initDialog() {
        deleteDialog = new CustomDialog(this, "确定删除？", "确定", "取消") {
            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleRightClick() {
                // Confirming also empties the application's shared order list, the one
                // OrderCompleteActivity works on, before the delete request is sent.
                application.clearOrderInfoList();
                dismiss();
                deleteOrderList();
            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };
    }


    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.bt_bottom_delete:
                // Accepts the order's own state string or the dictionary short name used for the
                // tag.
                if (StringUtils.isEquals(orderInfo.getOrderState(), "新增")
                        || StringUtils.isEquals(state.getText().toString(), "新增")) {
                    deleteDialog.show();
                } else {
                    // Reached when neither the raw state nor the tag text is "新增", including when
                    // the dictionary gave no tag; only a toast is shown.
                    BaseToast.showToastNotRepeat(this, "无法删除医嘱", 2000);

                }
                break;
            case R.id.bt_bottom_submit:
                // Submit has no confirmation step and no state check here; its button sits in
                // buttonsLayout, which initDate shows only for "新增".
                submitOrderListToWeb();
                break;
        }
    }

    private void deleteOrderList() {
        // The body is the patient id plus the first entry's group id, wrapped with service code
        // "S0008"; submitOrderListToWeb sends the same body.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("patId", application.getPatientInfo().getPatId());
        dataMap.put("grpId", orderInfo.getOrderGrpId());
        String list = CommUtil.changeJson(dataMap);
        // Path userId/deleteorder with code 1002, so a success reply lands in the delete branch of
        // getRequest.
        String requestMethod = application.getUserInfo().getUserId() + "/deleteorder";
        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", list)), 1,
                requestMethod);
    }

    private void submitOrderListToWeb() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("patId", application.getPatientInfo().getPatId());
        dataMap.put("grpId", orderInfo.getOrderGrpId());
        String list = CommUtil.changeJson(dataMap);
        // Path userId/submitdocordergroup with code 1001, so a success reply lands in the submit
        // branch of getRequest.
        String requestMethod = application.getUserInfo().getUserId() + "/submitdocordergroup";
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0008", list)), 1,
                requestMethod);
    }
}
