/*
 * Builds the screen for entering one drug order. It reads a suggested order and a medicine from
 * JSON intent extras, pre-fills an OrderInfo, and keeps the total dose in step with the single
 * dose and the frequency. onCreate runs initView, initSpinner, initTime and initMedicalType in
 * that order, because the later steps use objects the earlier ones create. If the application
 * already holds orders, the first one's order type, frequency, route and start time are copied in
 * and those controls are locked. Saving checks the dose and the stock, then appends the order to
 * the application's shared list and opens OrderCompleteActivity.
 */
package com.iflytek.medicalassistant.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.MySpinnerAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.domain.MedicalOrderResult;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：开医嘱详细页面
 */
public class SaveOrderActivity extends MyBaseActivity {

    static private final String TAG = "SaveOrderActivity";
    /**
     * Cast from getApplicationContext in initView; it supplies the patient, the logged-in user and
     * the shared order list that saveOrder appends to.
     */
    private MedicalApplication application;

    /**
     * Parsed from the "ORDER_INFO" extra; Gson returns null when the extra is absent, so every use
     * checks for null first.
     */
    private MedicalOrderResult medicalOrderResult;

    /**
     * 返回
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "orderSaveClick")
    private LinearLayout back;

    /**
     * 保存
     */
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "orderSaveClick")
    private LinearLayout save;

    /**
     * Made visible only when the application's order list is non-empty, i.e. when earlier orders
     * fix the type, frequency and route.
     */
    @ViewInject(id = R.id.m_order_text)
    private TextView mOrder;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_text)
    private TextView title;

    /**
     * 科室
     */
    @ViewInject(id = R.id.save_order_department)
    private EditText department;

    /**
     * 药品名称
     */
    @ViewInject(id = R.id.save_order_medicine_name)
    private TextView nameText;

    /**
     * 规格
     */
    @ViewInject(id = R.id.save_order_medicine_speci)
    private EditText speciText;


    /**
     * Checking it sets the order's long/short flag to 长嘱; initMedicalType checks it by default.
     */
    @ViewInject(id = R.id.save_order_check_long)
    private RadioButton longRadio;

    /**
     * Checking it sets the order's long/short flag to 临嘱.
     */
    @ViewInject(id = R.id.save_order_check_short)
    private RadioButton shortRadio;

    @ViewInject(id = R.id.save_order_check_skin)
    private CheckBox skinBox;

    /**
     * Frequency spinner whose positions map one-to-one onto timeList.
     */
    @ViewInject(id = R.id.save_order_times)
    private Spinner times;

    /**
     * Route spinner whose positions map one-to-one onto routeList.
     */
    @ViewInject(id = R.id.save_order_route)
    private Spinner routText;

    /**
     * 开始时间
     */
    @ViewInject(id = R.id.save_order_start_time)
    private TextView startTimes;

    /**
     * 单次剂量
     */
    @ViewInject(id = R.id.save_order_dose)
    private EditText doseText;

    /**
     * 单位
     */
    @ViewInject(id = R.id.save_order_doseunit)
    private TextView dosUnit;

    /**
     * 总剂量
     */
    @ViewInject(id = R.id.save_order_total)
    private EditText sumDose;

    /**
     * 说明
     */
    @ViewInject(id = R.id.save_order_description)
    private EditText descriptionText;

    /**
     * 医嘱显示库存
     */
    @ViewInject(id = R.id.save_order_stock)
    private EditText stock;

    /**
     * Picks only month, day, hour and minute; getTime adds the current year.
     */
    private TimePickerView startTimePicker;

    /**
     * Frequency codes from FreqDictInfoDao; getSpinnerIndex type 0 searches this list.
     */
    private List<String> timeList;

    /**
     * Route names from UseDictInfoDao; getSpinnerIndex with any type other than 0 searches this
     * list.
     */
    private List<String> routeList;

    /**
     * Parsed from the "MEDICINE_INFO" extra; initView reads its fields directly, so the extra must
     * carry it.
     */
    private MedicineInfo medicine;

    /**
     * 频次字典表
     */
    private FreqDictInfoDao freqDictInfoDao;

    /**
     * 用法字典表
     */
    private UseDictInfoDao useDictInfoDao;

    private Gson gson;

    /**
     * The order being built: the init steps and listeners fill its fields, and saveOrder writes
     * the final dose, start time and description before storing it.
     */
    private OrderInfo orderInfo;

    private PatientInfo patientInfo;

    /**
     * 总剂量
     */
    private float doseTotal;

    /**
     * initView must run before initSpinner, because the spinner setup reads medicalOrderResult and
     * writes orderInfo. The dose watcher that uses freqDictInfoDao is registered after the initial
     * setText, so it cannot fire before initSpinner creates the DAO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_order);

        initView();
        initSpinner();
        initTime();
        initMedicalType();

        // An existing order forces this order to share its type, frequency, route and start time.
        if (application.getOrderInfoList().size() != 0) {
            initMethodAndTimes(application.getOrderInfoList().get(0));
            mOrder.setVisibility(View.VISIBLE);
        }
        // Computes the first total from the suggested dose. initSpinner has always set fregTimes
        // by now. Example: dose "2" with a frequency whose execute count is 3 gives doseTotal 6.0,
        // shown as "6.0" followed by the stock unit. A non-numeric dose string makes Float.valueOf
        // throw.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose()) && StringUtils.isNotBlank(orderInfo.getFregTimes())) {
            float doseNum = Float.valueOf(medicalOrderResult.getDose());
            int timesNum = freqDictInfoDao.getExecuteTimes(orderInfo.getFregTimes());
            doseTotal = timesNum * doseNum;
            sumDose.setText(doseTotal + medicine.getStockUnit());
            orderInfo.setDoseTotal(String.valueOf(doseTotal));
        }
    }

    private void initView() {
        gson = new Gson();
        orderInfo = new OrderInfo();
        application = (MedicalApplication) getApplicationContext();
        // Both extras are JSON strings produced by Gson on the sending side.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        medicine = gson.fromJson(getIntent().getStringExtra("MEDICINE_INFO"), MedicineInfo.class);
        patientInfo = application.getPatientInfo();

        // The title shows the bed number, the patient name and the order marker.
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");

        orderInfo.setHosId(patientInfo.getHosId());
        orderInfo.setLongOrderTg("临时");
        orderInfo.setOrderContent(medicine.getDrugName());
        orderInfo.setOrderCode(medicine.getDrugId());
        orderInfo.setPermDpt(medicine.getPharmCode());
        orderInfo.setDoseUnit(medicine.getMinUnit());
        orderInfo.setOrderDocOnId(application.getUserInfo().getUserId());
        nameText.setText(medicine.getDrugName());
        speciText.setText(medicine.getDrugSpec());
        // Uses the suggested dose when present; otherwise the dose defaults to "1".
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose())) {
            doseText.setText(medicalOrderResult.getDose());
            orderInfo.setDrugDose(medicalOrderResult.getDose());
        } else {
            doseText.setText("1");
            orderInfo.setDrugDose("1");
        }
        dosUnit.setText(medicine.getMinUnit());
        stock.setText(medicine.getStockNum() + medicine.getStockUnit());

        // The watcher recomputes the total on every edit of the single dose.
        doseText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面超过四位后的数据
                if (s.toString().contains(".")) {
                    // Cuts the text to four decimals. Example: "1.23456" has length 7 and the dot
                    // at 1, so 7-1-1=5 > 4 and it becomes subSequence(0,6) = "1.2345". The setText
                    // call re-enters the watcher, but then the check fails.
                    if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 5);
                        doseText.setText(s);
                        doseText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is turned into "0." with the cursor after it, so Float.valueOf never
                // sees a bare dot.
                if (StringUtils.isEquals(".", s.toString())) {
                    doseText.setText("0.");
                    doseText.setSelection(2);
                } else if (StringUtils.isNotBlank(s.toString())) {
                    // total = execute count of the current frequency × dose, e.g. 0.5 × 2 = 1.0.
                    float doseNum = Float.valueOf(doseText.getText().toString().trim());
                    int timesNum = freqDictInfoDao.getExecuteTimes(orderInfo.getFregTimes());
                    doseTotal = timesNum * doseNum;
                    sumDose.setText(doseTotal + medicine.getStockUnit());
                    orderInfo.setDoseTotal(String.valueOf(doseTotal));
                } else {
                    // Clearing the field empties the display but leaves doseTotal at its last
                    // value; saveOrder rejects a blank dose before it looks at doseTotal.
                    sumDose.setText("");
                }
            }
        });

        // The department comes from the logged-in user, not from the patient.
        String dptName = application.getUserInfo().getDptName();
        department.setText(dptName);
        orderInfo.setDptName(dptName);
    }

    /**
     * Both branches set fregTimes, either to the suggested frequency or to "qd", so later total
     * calculations always have a frequency.
     */
    private void initSpinner() {
        freqDictInfoDao = new FreqDictInfoDao(this);
        timeList = freqDictInfoDao.getFreqList();
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, timeList, R.layout.activity_spinner_item);

        times.setAdapter(adapter);

        // A suggestion without a frequency selects position 0 but stores "qd" as the frequency
        // text.
        if (medicalOrderResult != null) {
            int index = 0;
            if (StringUtils.isNotBlank(medicalOrderResult.getTimes())) {
                index = getSpinnerIndex(0, medicalOrderResult.getTimes());
            }
            times.setSelection(index);
            if (StringUtils.isNotBlank(medicalOrderResult.getTimes())) {
                orderInfo.setFregTimes(medicalOrderResult.getTimes());
            } else {
                orderInfo.setFregTimes("qd");
            }
        } else {
            times.setSelection(0);
            orderInfo.setFregTimes("qd");
        }

        useDictInfoDao = new UseDictInfoDao(this);
        routeList = useDictInfoDao.getUseNameList();
        MySpinnerAdapter routeAdapter = new MySpinnerAdapter(this, routeList, R.layout.activity_spinner_item);
        routText.setAdapter(routeAdapter);
        // With no suggested route, position 0 is selected and drugSupWay is filled by the
        // selection listener registered below.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getTakeMethod())) {
            routText.setSelection(getSpinnerIndex(1, medicalOrderResult.getTakeMethod()));
            orderInfo.setDrugSupWay(medicalOrderResult.getTakeMethod());
        } else {
            int index = 0;
            routText.setSelection(index);
        }

        orderInfo.setOrderType("药品");

        //用法选择的事件
        routText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the route name at the chosen position as the order's route.
                orderInfo.setDrugSupWay(routeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // This lookup uses the same substring match against the list as getSpinnerIndex.
        if (StringUtils.isNotBlank(orderInfo.getFregTimes())) {
            // Reselects by the stored frequency. If no entry contains it (for example "qd" missing
            // from the list), the index falls back to 0.
            times.setSelection(getSpinnerIndex(0, orderInfo.getFregTimes()));
        }
        times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen frequency and recomputes the total with the new execute count.
                // Example: dose 2 with a count changing from 1 to 3 moves the total from 2.0 to
                // 6.0.
                orderInfo.setFregTimes(timeList.get(position));
                if (StringUtils.isNotBlank(doseText.getText().toString().trim())) {
                    float doseNum = Float.valueOf(doseText.getText().toString().trim());
                    int timesNum = freqDictInfoDao.getExecuteTimes(timeList.get(position));
                    doseTotal = timesNum * doseNum;
                    sumDose.setText(doseTotal + medicine.getStockUnit());
                    orderInfo.setDoseTotal(String.valueOf(doseTotal));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 初始时间界面
     */
    private void initTime() {
        // The start time field shows the current time until the user picks another one through
        // this picker.
        startTimePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);

        startTimePicker.setCyclic(false);
        startTimePicker.setCancelable(true);

        startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTimes.setText(getTime(date));
            }
        });

        // Same pattern as getTime, so the preset text and picked values have one format.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowText = formatter.format(curDate);

        startTimes.setText(nowText);
        startTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimePicker.show();
            }
        });
    }

    private void initMedicalType() {
        longRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderInfo.setLongOrderTg("长嘱");
                }
            }
        });

        shortRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderInfo.setLongOrderTg("临嘱");
                }
            }
        });

        skinBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        longRadio.setChecked(true);
        orderInfo.setOrderDocOn(application.getUserInfo().getUserName());
        orderInfo.setOrderState("新增");
    }

    /**
     * Returns the first position whose entry contains item as a substring; if nothing matches, it
     * returns 0. A short code can therefore match a longer entry that appears earlier in the list.
     */
    private int getSpinnerIndex(int type, String item) {
        int index = 0;
        if (type == 0) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).contains(item)) {
                    index = i;
                    break;
                }
            }
        } else {
            for (int j = 0; j < routeList.size(); j++) {
                if (routeList.get(j).contains(item)) {
                    index = j;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Combines the current year and seconds with the picked month, day, hour and minute.
     * setDate(1) before setMonth stops day overflow: on the 31st, picking the 10th of a 30-day
     * month would otherwise roll setMonth into the following month before setDate(10) runs.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        curDate.setDate(1);
        curDate.setMonth(date.getMonth());
        curDate.setDate(date.getDate());
        curDate.setHours(date.getHours());
        curDate.setMinutes(date.getMinutes());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);

    }

    /**
     * Copies the type, frequency, route and start time from the earlier order and disables each
     * control, so all orders in the list share these values. Its parameter shadows the field, so
     * this method only reads the earlier order and never writes to the new one.
     */
    private void initMethodAndTimes(OrderInfo orderInfo) {
        if (StringUtils.isEquals("长嘱", orderInfo.getLongOrderTg())) {
            longRadio.setChecked(true);
            shortRadio.setChecked(false);
        } else {
            longRadio.setChecked(false);
            shortRadio.setChecked(true);
        }
        // The radio buttons stay checked as set but can no longer be toggled by the user.
        longRadio.setClickable(false);
        shortRadio.setClickable(false);

        int index = getSpinnerIndex(0, orderInfo.getFregTimes());
        times.setSelection(index);
        times.setEnabled(false);

        index = getSpinnerIndex(1, orderInfo.getDrugSupWay());
        routText.setSelection(index);
        routText.setEnabled(false);

        startTimes.setText(orderInfo.getEffDate());
        startTimes.setClickable(false);
    }

    /**
     * Bound to both title buttons through the ViewInject methodName, so it dispatches on the view
     * id.
     */
    public void orderSaveClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                SaveOrderActivity.this.finish();
                break;
            case R.id.title_right_menu:
                saveOrder();
                Log.d(TAG, "orderSaveClick: click");
                break;
        }
    }

    /**
     * The text fields are copied into orderInfo before validation, so a rejected save still leaves
     * them in the object.
     */
    private void saveOrder() {
        orderInfo.setEffDate(startTimes.getText().toString());
        orderInfo.setDrugDose(doseText.getText().toString().trim());
        orderInfo.setOrderMessage(descriptionText.getText().toString().trim());

        if (StringUtils.isBlank(doseText.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(this, "请输入单次剂量", 2000);
        } else if (doseTotal == 0) {
            BaseToast.showToastNotRepeat(this, "单次剂量不能为0", 2000);
        } else {
            // The stock is truncated to int before it is scaled. Example: stockNum 2.5 with
            // coefficient 10 allows up to 2 × 10 = 20, so a total of 20 passes and 21 is refused.
            // A non-numeric coefficient makes Integer.valueOf throw.
            int stockNum = (int) medicine.getStockNum();
            int inpatientCoef = Integer.valueOf(medicine.getInpatientCoef());
            if (doseTotal <= (stockNum * inpatientCoef)) {
                // The order goes into the application's shared list before the completion screen
                // opens, so that screen can read it.
                addOrderToList(orderInfo);
                Intent intent = new Intent(SaveOrderActivity.this, OrderCompleteActivity.class);
                startActivity(intent);
                SaveOrderActivity.this.finish();
            } else {
                BaseToast.showToastNotRepeat(this, "库存量不足，无法保存医嘱", 2000);
            }
        }
    }

    /**
     * Delegates to the application, which owns the order list that onCreate checks on later
     * visits.
     */
    private void addOrderToList(OrderInfo orderInfo) {
        application.addOrderToList(orderInfo);
    }
}
