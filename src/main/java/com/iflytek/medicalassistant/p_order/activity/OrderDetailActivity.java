/*
 * Shows the detail page for one medical order group and lets the user delete or submit it.
 * onCreate binds the views, then initDate parses the JSON list passed in the "medicalAdvice"
 * intent extra, fills the page from the first entry, joins the contents of all entries, and picks
 * the state tag, button set and day counter from the cached state dictionary and patient info.
 * initDialog builds the delete confirmation, and the click handlers send a delete or submit
 * request keyed on the first entry's group id. On success the page fires refresh events for the
 * order lists and closes; on a server error netErrorTip shows a toast. orderInfo is set only by
 * initDate, and both network methods and the delete handler read it.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.OrdersInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_order.bean.CaseNewType;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends MyBaseActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.tv_medical_advice_type)
    TextView medicalAdviceType;//长期，临时
    @BindView(R.id.tv_medical_advice_name)
    TextView medicalAdviceName;//医嘱名
    @BindView(R.id.iv_left_bracket)
    ImageView orderLeftImage;
    @BindView(R.id.tv_order_state_tag)
    TextView state;
    @BindView(R.id.tv_using_method)
    TextView usingMethod;//用药方式
    @BindView(R.id.tv_frequency)
    TextView frequency;//频率
    @BindView(R.id.tv_start_time)
    TextView startTime;//开始时间
    @BindView(R.id.tv_start_doctor)
    TextView startDoctor;//开始医生
    @BindView(R.id.tv_nurse)
    TextView nurse;//护士
    @BindView(R.id.tv_stop_time)
    TextView stopTime;//停嘱时间
    @BindView(R.id.tv_stop_doctor)
    TextView stopDoctor;//停嘱医生
    @BindView(R.id.tv_stop_nurse)
    TextView stopNurse;//停嘱护士
    @BindView(R.id.tv_order_state)
    TextView orderState;//医嘱状态
    @BindView(R.id.tv_order_execute_time)
    TextView executeTime;//每次执行时间
    @BindView(R.id.tv_doctor_desc)
    TextView doctorDesc;//医生嘱托
    /**
     * Single bottom button, shown for every matched state short name except "新增", which shows
     * buttonsLayout instead.
     */
    @BindView(R.id.bt_bottom)
    Button submitState;

    @BindView(R.id.tv_order_detail_time)
    TextView orderDays;//第几天

    /**
     * Holds the delete and submit buttons; made visible only when the matched state short name is
     * "新增".
     */
    @BindView(R.id.ll_buttons)
    LinearLayout buttonsLayout;//底部按钮
    @BindView(R.id.bt_bottom_delete)
    Button delete;//删除
    @BindView(R.id.bt_bottom_submit)
    Button submit;//提交

    /**
     * Delete confirmation built once in initDialog; its confirm button is the only path to
     * deleteOrderList.
     */
    private CustomDialog deleteDialog;

    /**
     * All time entries of the order group parsed from the intent; stays null when the extra is
     * missing.
     */
    private List<OrdersInfo.OrderListBean.OrderTimeListBean> orderInfoList;

    /**
     * First entry of orderInfoList; supplies every single-value field and the group id sent by
     * delete and submit. Stays null when the list is missing or empty.
     */
    private OrdersInfo.OrderListBean.OrderTimeListBean orderInfo;

    /**
     * State dictionary parsed from the JSON cached in CacheUtil; each entry maps a raw state
     * (dictName) to the tag text (shortName).
     */
    private List<CaseNewType> orderStateList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        // Views must be bound before initDate, which writes to them; initDialog only builds the
        // dialog and does not depend on initDate.
        ButterKnife.bind(this);
        initDate();
        initDialog();
    }

    /**
     * Turns a server error into a toast: the two codes listed get fixed retry messages, and any
     * other code shows the server's own message. Both delete and submit route onCodeError here.
     * The error code must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private void netErrorTip(HttpResult errorResult)
    {
        String errorCode = errorResult.getErrorCode();
        switch (errorCode)
        {
            case "00051":
                //删除医嘱错误
                BaseToast.showToastNotRepeat(OrderDetailActivity.this, "删除医嘱失败，请重试", 2000);
                break;
            case "00052":
                //提交医嘱错误
                BaseToast.showToastNotRepeat(OrderDetailActivity.this, "提交医嘱失败，请重试", 2000);
                break;
            default:
                BaseToast.showToastNotRepeat(OrderDetailActivity.this, errorResult.getErrorMessage(), 2000);
        }
    }

    /**
     * Reads the order group from the intent and fills the page; if the extra is missing or parses
     * to an empty list, nothing below runs and the views keep their layout values.
     */
    private void initDate() {
        if (getIntent().hasExtra("medicalAdvice")) {
            String orderInfoListN = getIntent().getStringExtra("medicalAdvice");
            orderInfoList = new Gson().fromJson(orderInfoListN, new TypeToken<List<OrdersInfo.OrderListBean.OrderTimeListBean>>() {
            }.getType());
        }

        if (orderInfoList != null && !orderInfoList.isEmpty()) {
            // Names get a newline between entries but not after the last, while descriptions are
            // concatenated with no separator: contents "A","B" and messages "x","y" give "A\nB"
            // and "xy".
            StringBuffer nameBuffer = new StringBuffer();
            StringBuffer descBuffer = new StringBuffer();
            int length = orderInfoList.size();
            for (int i = 0; i < length; i++) {
                nameBuffer.append(orderInfoList.get(i).getOrderContent());
                descBuffer.append(orderInfoList.get(i).getOrderMessage());
                if (i != length - 1) {
                    nameBuffer.append("\n");
                }
            }

            // Only the first entry supplies type, state, times, staff and group id; the other
            // entries contribute only their content and message.
            orderInfo = orderInfoList.get(0);

            medicalAdviceType.setText(orderInfo.getLongOrderTg());
            medicalAdviceName.setText(nameBuffer.toString());

            orderState.setText(orderInfo.getOrderState());
            usingMethod.setText(orderInfo.getDrugSupWay());//用药方式
            frequency.setText(orderInfo.getFregTimes());//频率
            // The three times (per-execution, start and stop) are all shown in "yyyy-MM-dd HH:mm"
            // form.
            String execut = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getPermTimeNurs());
            executeTime.setText(execut);//每次执行时间
            String startTimeNew = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getEffDate());
            startTime.setText(startTimeNew);
            startDoctor.setText(orderInfo.getOrderDocOn());
            nurse.setText(orderInfo.getOrderNursOn());
            String stopEnd = DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", orderInfo.getExpDate());
            stopTime.setText(stopEnd);
            stopDoctor.setText(orderInfo.getOrderDocOff());
            stopNurse.setText(orderInfo.getOrderNursOff());
            doctorDesc.setText(descBuffer);

            // The description view is only ever switched to VISIBLE here, never hidden, so its
            // layout visibility applies when the joined text is blank.
            if (StringUtils.isNotBlank(doctorDesc.getText().toString())) {
                doctorDesc.setVisibility(View.VISIBLE);
            }

            // The raw state is matched against the dictionary's dictName values below to pick the
            // tag text and style.
            String orderStatus = orderInfo.getOrderState();
            String orderStateLocal = CacheUtil.getInstance().getOrderState();

            /**
             * 新增
             执行
             暂停
             停止
             已核对
             发送
             已收费
             其他
             停嘱
             核实
             */
            boolean isNormalState = true;

            // Gson returns null for a null JSON string, so with no cached dictionary the tag text
            // is never set here.
            orderStateList = new Gson().fromJson(orderStateLocal, new TypeToken<List<CaseNewType>>(){}.getType());

           // Orders opened from the collected list get no action buttons and no state tag.
           if(CacheUtil.getInstance().getPatientInfo().isFromCollect())
           {
               buttonsLayout.setVisibility(View.GONE);
               submitState.setVisibility(View.GONE);
           }
           else
           {
               // Walks the dictionary until an entry's dictName equals the raw state. Each
               // non-matching entry before it writes the raw state in blue; a match overwrites
               // that and ends the loop, so with no match the raw state stays shown. Example:
               // dictionary [X, Y] with the state matching Y: X writes the raw state, then Y
               // writes its short name and stops the loop.
               if(orderStateList != null && orderStateList.size() > 0)
               {
                   for(int i = 0; i < orderStateList.size(); i++)
                   {
                       CaseNewType orderTemp = orderStateList.get(i);
                       if(StringUtils.isEquals(orderStatus, orderTemp.getDictName()))
                       {
                           state.setText(orderTemp.getShortName());
                           // Only "新增" shows the delete/submit pair; every other listed short name
                           // shows the single bottom button. "暂停", "停止" and "停嘱" use the gray tag
                           // and clear isNormalState, which switches the day counter below to its
                           // finished form. A short name not listed keeps its text but leaves
                           // color, background and buttons unchanged.
                           switch (orderTemp.getShortName())
                           {
                               case "新增":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.VISIBLE);
                                   submitState.setVisibility(View.GONE);
                                   break;
                               case "执行":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                               case "暂停":
                                   state.setTextColor(getResources().getColor(R.color.comm_thi_gray));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   isNormalState = false;
                                   break;
                               case "停止":
                                   state.setTextColor(getResources().getColor(R.color.comm_thi_gray));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   isNormalState = false;
                                   break;
                               case "已核对":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                               case "其他":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                               case "发送":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                               case "已收费":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                               case "停嘱":
                                   state.setTextColor(getResources().getColor(R.color.comm_thi_gray));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_two_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   isNormalState = false;
                                   break;
                               case "核实":
                                   state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                                   state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                                   buttonsLayout.setVisibility(View.GONE);
                                   submitState.setVisibility(View.VISIBLE);
                                   break;
                           }
                           // Leaves the loop at the first match so later non-matching entries
                           // cannot overwrite the tag with the raw state.
                           break;
                       }
                       else
                       {
                           state.setText(orderStatus);
                           state.setTextColor(getResources().getColor(R.color.home_bg_blue));
                           state.setBackgroundResource(R.drawable.bg_order_tag_one_rect);
                       }
                   }
               }

           }

            // The bracket image is shown only when the group has more than one entry, matching a
            // multi-line name.
            if (orderInfoList.size() <= 1) {
                orderLeftImage.setVisibility(View.GONE);
            } else {
                orderLeftImage.setVisibility(View.VISIBLE);
            }

            // The day counter appears only when the type flag is "长嘱", CommUtil accepts the order
            // type, and the patient has no discharge date; in every other case it is hidden.
            if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱") &&
                    CommUtil.ContainsOrderTimeType(orderInfo.getOrderType()) &&
                    StringUtils.isBlank(CacheUtil.getInstance().getPatientInfo().getPatHosDateOut())) {
                orderDays.setVisibility(View.VISIBLE);

                if(isNormalState)
                {
                    // For an active order, the span runs from the order-on date to today and is
                    // shown as "第N天" in blue.
                    String days = DateUtils.returnDateDaySpan(orderInfo.getOrderDateOn(), DateUtils.getDate());
                    orderDays.setText("第" + days + "天");
                    orderDays.setTextColor(getResources().getColor(R.color.home_bg_blue));
                }
                else
                {
                    // For a paused or stopped order the span is fixed between the order-on and
                    // order-off dates and shown as "用药N天" in gray.
                    String days = DateUtils.returnDateDaySpan(orderInfo.getOrderDateOn(), orderInfo.getOrderDateOff());
                    orderDays.setText("用药" + days + "天");
                    orderDays.setTextColor(getResources().getColor(R.color.comm_thi_gray));
                }
            } else {
                orderDays.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the delete dialog with a confirm button on the right and a cancel button on the left;
     * the single-button callback is left empty.
     */
    private void initDialog() {
        deleteDialog = new CustomDialog(this, "确定删除？", "确定", "取消") {
            @Override
            public void onDoubleRightClick() {
                // The cached order info list is cleared before the request is sent, so it is
                // cleared even if the delete later fails.
                CacheUtil.getInstance().clearOrderInfoList();
                dismiss();
                deleteOrderList();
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

    @OnClick(R.id.bt_bottom_submit)
    public void bottomSubmitClick()
    {
        // Submits straight away, with no confirmation dialog and no state check.
        submitOrderListToWeb();
    }

    @OnClick(R.id.bt_bottom_delete)
    public void bottomDeleteClick()
    {
        // Deletion is allowed when the raw order state or the dictionary short name used for the
        // tag (the one that shows the delete button) is "新增". Like the other click handlers, this
        // assumes initDate set orderInfo.
        if(StringUtils.isEquals(orderInfo.getOrderState(), "新增")
                || StringUtils.isEquals(state.getText().toString(), "新增"))
        {
            // Showing the dialog sends nothing; the request starts only from its confirm button.
            deleteDialog.show();
        }
        else
        {
            BaseToast.showToastNotRepeat(OrderDetailActivity.this, "无法删除医嘱", 2000);
        }
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        // Closes the page without sending anything.
        finish();
    }

    //删除医嘱
    private void deleteOrderList()
    {
        // Deletes the whole group: the request carries the patient's hosId and the first entry's
        // group id, with the current user id passed as a separate argument.
        Map<String, Object> paramMap = new HashMap<>();


        paramMap.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
        paramMap.put("grpId", orderInfo.getOrderGrpId());

        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String secondSign = userCode + "/deleteorder2";

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // A server-side error goes to netErrorTip, while onNetError is left empty, so this screen
        // adds no message of its own for a connection failure.
        service.deleteOrderList(userCode,
                NetUtil.getRequestParam(OrderDetailActivity.this, paramMap, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(OrderDetailActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "删除医嘱成功", 2000);
                        // Refreshes the long-term list for "长嘱" orders and the temporary list
                        // otherwise, then the order count, before closing the page.
                        if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
                            EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                        } else {
                            EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        OrderDetailActivity.this.finish();
                    }
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        netErrorTip(httpResult);
                    }
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    //提交医嘱
    private void submitOrderListToWeb()
    {
        // Same parameters and success events as deleteOrderList, but calls the submit service and
        // leaves the cached order info list untouched.
        Map<String, Object> paramMap = new HashMap<>();


        paramMap.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
        paramMap.put("grpId", orderInfo.getOrderGrpId());

        String userCode = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();

        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.submitOrderListToWeb(userCode,
                NetUtil.getRequestParam(OrderDetailActivity.this, paramMap, "S0008"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(OrderDetailActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        BaseToast.showToastNotRepeat(OrderDetailActivity.this, "提交医嘱成功", 2000);
                        if (StringUtils.isEquals(orderInfo.getLongOrderTg(), "长嘱")) {
                            EventBus.getInstance().fireEvent("REFRESHLONGORDER");
                        } else {
                            EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        }
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        OrderDetailActivity.this.finish();
                    }
                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        netErrorTip(httpResult);
                    }
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }
}
