/*
 * Shows a prefilled form for one item order, passed in as JSON under "ITEMORDER_INFO", for the
 * cached patient, and submits it as a new order. Name, specification, dose, unit and route come
 * from the parsed ItemOrder. Frequency is fixed to "st", and the start time defaults to the moment
 * the screen opened, which the time picker can replace. Saving checks the dose, builds the request
 * map from the order and the current dose and start time, posts it, and on success fires two
 * EventBus refresh events and closes.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SaveItemOrderActivity extends MyBaseActivity {

    private ItemOrder itemOrder;
    private PatientInfo patientInfo;
    private Gson gson;
    /**
     * Set once in onCreate; it is sent as createTime and is also the initial start time.
     */
    private String createTime;

    @BindView(R.id.left_btn)
    LinearLayout back;

    @BindView(R.id.right_menu)
    LinearLayout save;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.edit_name)
    EditText nameText;

    @BindView(R.id.edit_specifications)
    EditText speciText;

    @BindView(R.id.edit_dose)
    EditText doseText;

    @BindView(R.id.dos_unit)
    TextView dosUnit;

    @BindView(R.id.times)
    TextView times;

    @BindView(R.id.rout)
    TextView routText;

    @BindView(R.id.edit_dose_startTime)
    TextView startTimes;

    @BindView(R.id.edit_dose_description)
    EditText descriptionText;

    @BindView(R.id.long_orders)
    RadioButton longRadio;

    @BindView(R.id.short_orders)
    RadioButton shortRadio;

    private TimePickerView pvTime2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_itemorder);
        ButterKnife.bind(this);
        gson = new Gson();
        itemOrder = new ItemOrder();

        patientInfo = CacheUtil.getInstance().getPatientInfo();
        itemOrder = gson.fromJson(getIntent().getStringExtra("ITEMORDER_INFO"),
                ItemOrder.class);
        // A bed number of 12 gives a title of "12床 " followed by the patient name and "(医嘱)".
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        nameText.setText(itemOrder.getItemOrderName());
        speciText.setText(itemOrder.getSpecification());
        doseText.setText(itemOrder.getMeasure());
        dosUnit.setText(itemOrder.getMeasureUnit());

        times.setText("st");
        routText.setText(itemOrder.getDrugSupWay());

        initTime();
        // Formats to the second, for example 2-digit month, day, hour, minute and second after a
        // 4-digit year, the same pattern getTime uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(System.currentTimeMillis());
        createTime = format.format(d);
        startTimes.setText(createTime);
        startTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime2.show();
            }
        });

    }

    private void initTime() {
        //时间选择器
        pvTime2 = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTimes.setText(getTime(date));
            }
        });
    }

    /**
     * Builds the date in the current year from the picked month, day, hour and minute, while the
     * seconds come from the current time. The day is set to 1 before the month so the month change
     * cannot roll over: on the 31st, choosing April 15 first moves to April 1, then to April 15,
     * instead of overflowing April 31 into May.
     */
    public static String getTime(Date date) {
        Date d = new Date(System.currentTimeMillis());
        d.setDate(1);
        d.setMonth(date.getMonth());
        d.setDate(date.getDate());
        d.setHours(date.getHours());
        d.setMinutes(date.getMinutes());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(d);
    }

    @OnClick(R.id.right_menu)
    public void rightMenuClick() {
        // The dose must be non-blank and parse as a number greater than 0 before anything is
        // submitted.
        if (StringUtils.isBlank(doseText.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(this, "用量不可为空", 2000);
            return;
        }
        // Text that does not parse becomes 0 and is rejected below, so "abc", "0" and "-2" all
        // show the toast while "0.5" is submitted. NaN also fails the check, because NaN > 0 is
        // false.
        double dose;
        try {
            dose = Double.parseDouble(doseText.getText().toString().trim());
        } catch (NumberFormatException e) {
            dose = 0;
        }
        if (!(dose > 0)) {
            BaseToast.showToastNotRepeat(this, "用量需要大于0", 2000);
            return;
        }
        adviceSubmit();
    }

    @OnClick(R.id.left_btn)
    public void drawBack() {
        finish();
    }

    /**
     * Returns an empty map when itemOrder is null. Only the dose and start time are read from the
     * screen; name, specification, unit and route come from itemOrder, so text typed into the name
     * or specification boxes is not sent. The order type is fixed to "临嘱" and the state to "新增".
     */
    private HashMap<String, Object> getParamsMap() {
        HashMap<String, Object> params = new HashMap<>();
        if (itemOrder != null) {
            params.put("hospitalNo", patientInfo.getHosId());   //院内首页流水号
            params.put("medicalAdviceType", "临嘱");        //医嘱类型
            params.put("medicalAdviceName", itemOrder.getItemOrderName());    //药品检验项目、诊疗项目名称
            params.put("specification", itemOrder.getSpecification());   //规格
            params.put("measure", doseText.getText().toString().trim());  //用量
            params.put("measureUnit", itemOrder.getMeasureUnit());   //用量单位
            params.put("frequency", "st");  //频率
            params.put("usingMethod", itemOrder.getDrugSupWay());   //用法
            params.put("itemType", itemOrder.getDrugSupWay());      //项目类别
            params.put("startTime", startTimes.getText().toString());   //开始时间
            params.put("createTime", createTime);   //提交时间
            params.put("startDoctor", UserCacheInfoManager.getInstance().getCacheInfo().getUserName());   //医嘱开始执行医生
            params.put("orderState", "新增");   //医嘱状态
            // The group id is a 14-digit timestamp taken when the map is built, so each submit
            // gets a new group.
            params.put("medicalAdviceGroupId", DateUtils.getDate("yyyyMMddHHmmss")); //组号
            params.put("checkTime", "");    //审核时间
            params.put("nurse", "");        //审核护士
            params.put("stopTime", "");     //停止时间
            params.put("stopDoctor", "");   //停止医生
        }

        return params;
    }

    /**
     * Posts with the user id and patient id as separate arguments and request code "S0008". On
     * success it toasts, fires the refresh events for the temporary order list and the order
     * count, then closes. A server error code toasts and leaves the form open for another try, and
     * a network error does nothing here.
     */
    private void adviceSubmit() {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String patConstactsId = patientInfo.getPatId();
        String interfaceNo = userId + "/createdocorder/" + patConstactsId;
        BusinessRetrofitWrapper.getInstance().getService().submitAdvice
                (userId, patConstactsId, NetUtil.getRequestParam(SaveItemOrderActivity.this,
                        getParamsMap(), "S0008")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(SaveItemOrderActivity.this, true) {
                    @Override
                    protected void onNetError(String errorMsg) throws Exception {

                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(getApplicationContext(), "医嘱项目新建成功",
                                2000);
                        EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
                        EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        showToastTip("新建医嘱失败，请重试");
                    }
                });

    }

    /**
     * Uses the application context and a 2000 ms duration, the same as the success toast.
     */
    private void showToastTip(String tip) {
        BaseToast.showToastNotRepeat(getApplicationContext(), tip, 2000);
    }
}
