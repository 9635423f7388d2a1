/*
 * Builds a new medication order for the cached patient from a medicine and an optional prior order
 * result, both passed as JSON intent extras. The user can adjust dose, frequency, route, start
 * time and order type, and on save the order is appended to the shared cached order list. onCreate
 * runs initView, initSpinner, initTime and initMedicalType in that order, each filling the shared
 * orderInfo and wiring listeners that keep it and doseTotal in step with the screen. When the
 * cache already holds orders, the first one's type, frequency, route and start time are copied in
 * and those controls are locked. saveOrder checks the dose and the stock before moving on to
 * OrderCompleteActivity.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.data.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.p_order.adapter.MySpinnerAdapter;
import com.iflytek.medicalassistant.p_order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 保存医嘱页
 */

public class SaveOrderActivity extends MyBaseActivity {
    private static final String TAG = "SaveOrderActivity";

    @BindView(R.id.title_back)
    LinearLayout back;

    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.title_right_menu)
    LinearLayout save;

    @BindView(R.id.save_order_check_long)
    RadioButton longRadio;

    @BindView(R.id.save_order_check_short)
    RadioButton shortRadio;

    @BindView(R.id.save_order_skin_test)
    CheckBox skinBox;

    @BindView(R.id.save_order_dept)
    EditText department;

    @BindView(R.id.save_order_medicine_name)
    TextView nameText;

    @BindView(R.id.save_order_medicine_speci)
    EditText speciText;

    @BindView(R.id.save_order_dose)
    EditText doseText;

    @BindView(R.id.save_order_stock)
    EditText stock;

    @BindView(R.id.save_order_doseunit)
    TextView dosUnit;

    @BindView(R.id.save_order_route)
    Spinner routText;

    @BindView(R.id.save_order_times)
    Spinner times;

    @BindView(R.id.save_order_sumDose)
    EditText sumDose;

    @BindView(R.id.save_order_start_time)
    TextView startTimes;

    @BindView(R.id.save_order_description)
    EditText descriptionText;

    @BindView(R.id.item_order_title_icon)
    TextView mOrder;

    private TimePickerView pvTime2;

    /**
     * Single dose times the frequency's execution count. The dose watcher, the frequency listener
     * and onCreate recompute it, and saveOrder reads it, refusing to save while it is 0.
     */
    private float doseTotal;

    private Gson gson;

    private MedicalOrderResult medicalOrderResult;

    private PatientInfo patientInfo;

    /**
     * The order being assembled; every init method and listener writes into it, and saveOrder
     * hands this same instance to the cache.
     */
    private OrderInfo orderInfo;

    private MedicineInfo medicine;

    /**
     * Frequency names backing the times spinner; spinner positions index straight into it, as does
     * getSpinnerIndex with flag 0.
     */
    private List<String> timeList;

    /**
     * Route names backing routText; getSpinnerIndex searches it for any flag other than 0.
     */
    private List<String> routeList;

    /**
     * Created in initSpinner. The dose watcher added in initView calls it, which works because
     * that watcher first fires on a later edit, after initSpinner has run.
     */
    private FreqDictInfoDao freqDictInfoDao;

    private UseDictInfoDao useDictInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_order);
        ButterKnife.bind(this);
        initView();
        initSpinner();
        initTime();
        initMedicalType();
        // A non-empty cached list means orders already exist. The first order's settings are
        // applied over the defaults the init calls just set, and the order icon is shown.
        if (CacheUtil.getInstance().getOrderInfoList().size() != 0) {
            initMethodAndTimes(CacheUtil.getInstance().getOrderInfoList().get(0));
            mOrder.setVisibility(View.VISIBLE);
        }
        // Initial total: for example, dose "2" with a frequency whose execution count is 3 gives
        // 6.0, shown as "6.0" followed by the stock unit. Without an incoming dose, doseTotal
        // stays 0 until a watcher or listener recomputes it.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose()) && StringUtils.isNotBlank
                (orderInfo.getFregTimes())) {
            doseTotal = Float.valueOf(medicalOrderResult.getDose()) * freqDictInfoDao
                    .getExecuteTimes(orderInfo.getFregTimes());
            sumDose.setText(doseTotal + medicine.getStockUnit());
            orderInfo.setDoseTotal(String.valueOf(doseTotal));
        }

    }

    private void initView() {
        gson = new Gson();
        orderInfo = new OrderInfo();
        // Gson returns null for a missing extra. medicalOrderResult is null-checked wherever it is
        // used, but medicine is read right away, so its extra must be present.
        medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
        medicine = gson.fromJson(getIntent().getStringExtra("MEDICINE_INFO"), MedicineInfo.class);
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        orderInfo.setHosId(patientInfo.getHosId());
        // Initial order type only; initMedicalType replaces it when it checks longRadio.
        orderInfo.setLongOrderTg("临时");
        orderInfo.setOrderContent(medicine.getDrugName());
        orderInfo.setOrderCode(medicine.getDrugId());
        orderInfo.setPermDpt(medicine.getPharmCode());
        orderInfo.setDoseUnit(medicine.getMinUnit());
        orderInfo.setOrderDocOnId(UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
        nameText.setText(medicine.getDrugName());
        speciText.setText(medicine.getDrugSpec());
        // The dose falls back to "1" when the result is missing or its dose is blank. This setText
        // runs before the watcher below is attached, so it triggers no recalculation.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose())) {
            doseText.setText(medicalOrderResult.getDose());
            orderInfo.setDrugDose(medicalOrderResult.getDose());
        } else {
            doseText.setText("1");
            orderInfo.setDrugDose("1");
        }
        dosUnit.setText(medicine.getMinUnit());
        stock.setText(medicine.getStockNum() + medicine.getStockUnit());
        //控制最多输入小数点后4位
        doseText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "1.23456" has 7 - 1 - 1 = 5 digits after the point, so it is cut to
                // indexOf + 5 = 6 characters, "1.2345". The setText re-enters this watcher, which
                // then sees 4 digits and stops; the cursor is moved to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 4) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                        doseText.setText(s);
                        doseText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." becomes "0." with the cursor after it, so Float.valueOf never
                // receives "."; the setText runs this method again with "0.", which parses as 0.
                if (StringUtils.isEquals(".", s.toString())) {
                    doseText.setText("0.");
                    doseText.setSelection(2);
                } else {
                    if (StringUtils.isNotBlank(s.toString())) {
                        float local_dose = Float.valueOf(doseText.getText().toString().trim());
                        // Uses the frequency already stored in orderInfo, so dose edits and
                        // frequency changes share one formula.
                        int time = freqDictInfoDao.getExecuteTimes(orderInfo.getFregTimes());
                        doseTotal = local_dose * time;
                        sumDose.setText(doseTotal + medicine.getStockUnit());
                        orderInfo.setDoseTotal(String.valueOf(doseTotal));
                    } else {
                        // Clearing the dose blanks the displayed total but leaves doseTotal at its
                        // last value; saveOrder's blank-dose check runs first and catches this
                        // case.
                        sumDose.setText("");
                    }
                }

            }
        });
        // The department comes from the logged-in user's cache, not from the medicine.
        String dptName = UserCacheInfoManager.getInstance().getCacheInfo().getDptName();
        department.setText(dptName);
        orderInfo.setDptName(dptName);
    }


    private void initSpinner() {
        freqDictInfoDao = new FreqDictInfoDao();
        timeList = freqDictInfoDao.getFreqNameList();
        MySpinnerAdapter adapter = new MySpinnerAdapter(SaveOrderActivity.this,
                timeList, R.layout.activity_spinner_item);

        times.setAdapter(adapter);
        // Frequency defaults to "qd" when there is no result or its times value is blank. A times
        // value that matches no entry still selects index 0, yet its raw value is kept in
        // orderInfo.
        if (medicalOrderResult != null) {
            int timesSelection = 0;
            if (StringUtils.isNotBlank(medicalOrderResult.getTimes())) {
                timesSelection = getSpinnerIndex(0, medicalOrderResult.getTimes());
            }
            times.setSelection(timesSelection);
            if (StringUtils.isNotBlank(medicalOrderResult.getTimes())) {
                orderInfo.setFregTimes(medicalOrderResult.getTimes());
            } else {
                orderInfo.setFregTimes("qd");
            }
        } else {
            times.setSelection(0);
            orderInfo.setFregTimes("qd");
        }
        useDictInfoDao = new UseDictInfoDao();
        routeList = useDictInfoDao.getUseNameList();
        MySpinnerAdapter adapter1 = new MySpinnerAdapter(SaveOrderActivity.this,
                routeList, R.layout.activity_spinner_item);
        routText.setAdapter(adapter1);
        // Route is written to orderInfo here only when the result names one; otherwise drugSupWay
        // is left to the selection listener below.
        if (medicalOrderResult != null &&
                StringUtils.isNotBlank(medicalOrderResult.getTakeMethod())) {
            routText.setSelection(getSpinnerIndex(1, medicalOrderResult.getTakeMethod()));
            orderInfo.setDrugSupWay(medicalOrderResult.getTakeMethod());
        } else {
            routText.setSelection(0);
        }
        orderInfo.setOrderType("药品");
        routText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the list entry at the chosen position, so routeList must be in the same
                // order as the adapter's items.
                orderInfo.setDrugSupWay(routeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This uses the same substring match as getSpinnerIndex elsewhere.
        if (StringUtils.isNotBlank(orderInfo.getFregTimes())) {
            // Reapplies the stored frequency so the spinner shows what orderInfo holds before its
            // listener is attached.
            times.setSelection(getSpinnerIndex(0, orderInfo.getFregTimes()));
        }
        times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing frequency rewrites fregTimes and, if a dose is entered, recomputes the
                // total: dose "0.5" at an execution count of 4 gives 2.0.
                orderInfo.setFregTimes(timeList.get(position));
                if (StringUtils.isNotBlank(doseText.getText().toString().trim())) {
                    float local_dose = Float.valueOf(doseText.getText().toString().trim());
                    int time = freqDictInfoDao.getExecuteTimes(timeList.get(position));
                    doseTotal = local_dose * time;
                    sumDose.setText(doseTotal + medicine.getStockUnit());
                    orderInfo.setDoseTotal(String.valueOf(doseTotal));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initTime() {
        // The picker covers month, day, hour and minute only; getTime fills in the year and
        // seconds.
        pvTime2 = new TimePickerView(SaveOrderActivity.this,
                TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        pvTime2.setCyclic(false);
        pvTime2.setCancelable(true);
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startTimes.setText(getTime(date));
            }
        });
        // The start time defaults to now, in the same pattern that getTime produces.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        startTimes.setText(date);
        startTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime2.show();
            }
        });

    }

    private void initMedicalType() {
        longRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderInfo.setLongOrderTg("长嘱");
                }
            }

        });
        shortRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    orderInfo.setLongOrderTg("临嘱");
                }
            }
        });
        skinBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        // Checked after the listeners are attached, so longRadio's listener fires and replaces the
        // initial tag set in initView.
        longRadio.setChecked(true);
        // The doctor's name and the new-order state are set once here; the doctor id was already
        // set in initView.
        orderInfo.setOrderDocOn(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
        orderInfo.setOrderState("新增");

    }

    /**
     * Returns the first index in timeList (flag 0) or routeList (any other flag) whose entry
     * contains msg as a substring, or 0 when none does. For example, msg "b" against ["a", "ab",
     * "b"] returns 1, not 2.
     */
    private int getSpinnerIndex(int flag, String msg) {
        int selection = 0;
        if (flag == 0) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).contains(msg)) {
                    selection = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < routeList.size(); i++) {
                if (routeList.get(i).contains(msg)) {
                    selection = i;
                    break;
                }
            }
        }
        return selection;
    }

    /**
     * Combines the picked month, day, hour and minute with the current year and current seconds.
     * For example, picking Apr 15 10:20 on Jan 31 gives Jan 1, then Apr 1, then Apr 15 10:20 with
     * the clock's present seconds.
     */
    public static String getTime(Date date) {
        Date time = new Date(System.currentTimeMillis());
        // The day is set to 1 before the month so the month change cannot roll over: on the 31st,
        // setting a 30-day month would otherwise land in the month after.
        time.setDate(1);
        time.setMonth(date.getMonth());
        time.setDate(date.getDate());
        time.setHours(date.getHours());
        time.setMinutes(date.getMinutes());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(time);
    }

    /**
     * Any order type other than the long-order tag checks shortRadio. The controls are then
     * disabled so the new order keeps the first cached order's type, frequency, route and start
     * time. Values with no matching entry fall back to index 0.
     */
    private void initMethodAndTimes(OrderInfo info) {
        if (StringUtils.isEquals("长嘱", info.getLongOrderTg())) {
            longRadio.setChecked(true);
            shortRadio.setChecked(false);
        } else {
            longRadio.setChecked(false);
            shortRadio.setChecked(true);
        }
        longRadio.setClickable(false);
        shortRadio.setClickable(false);

        int timesSelection = getSpinnerIndex(0, info.getFregTimes());
        times.setSelection(timesSelection);
        times.setEnabled(false);

        int doseWaySelection = getSpinnerIndex(1, info.getDrugSupWay());
        routText.setSelection(doseWaySelection);
        routText.setEnabled(false);

        // The start time text is taken verbatim and becomes effDate on save.
        startTimes.setText(info.getEffDate());
        startTimes.setClickable(false);

    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        // Leaves without saving, so the order built so far is dropped.
        SaveOrderActivity.this.finish();
    }

    @OnClick(R.id.title_right_menu)
    public void rightMenuClick() {
        // Logs after saveOrder returns, whether or not the order was accepted.
        saveOrder();
        LogUtil.d(TAG, "orderSaveClick: click");
    }

    /**
     * 保存医嘱
     */
    private void saveOrder() {
        // These three fields are copied before validation, so orderInfo holds them even when a
        // check below rejects the save.
        orderInfo.setEffDate(startTimes.getText().toString());
        orderInfo.setDrugDose(doseText.getText().toString().trim());
        orderInfo.setOrderMessage(descriptionText.getText().toString().trim());
        // The checks run in order: blank dose, then zero total, then stock. Only the first failure
        // is reported.
        if (StringUtils.isBlank(doseText.getText().toString().trim())) {
            BaseToast.showToastNotRepeat(SaveOrderActivity.this,
                    "请输入单次剂量", 2000);
        } else if (doseTotal == 0) {
            BaseToast.showToastNotRepeat(SaveOrderActivity.this,
                    "单次剂量不能为0", 2000);
        } else {
            // The stock limit is the stock count truncated to int times the inpatient coefficient,
            // which must be an integer string for Integer.valueOf. For example, stock 2.7 and
            // coefficient "10" allow totals up to 20, so 6.0 passes.
            int stockNum = (int) medicine.getStockNum();
            int kc = Integer.valueOf(medicine.getInpatientCoef());
            if (doseTotal <= stockNum * kc) {
                // The appended order joins the cached list whose first entry onCreate copies and
                // locks on the next visit to this screen.
                addOrderToList(orderInfo);
                Intent intent = new Intent(SaveOrderActivity.this, OrderCompleteActivity.class);
                startActivity(intent);
                finish();
            } else {
                BaseToast.showToastNotRepeat(SaveOrderActivity.this,
                        "库存量不足，无法保存医嘱", 2000);
            }

        }
    }

    private void addOrderToList(OrderInfo info) {
        // Appends to the shared cache that onCreate also reads through CacheUtil.
        CacheUtil.getInstance().addOrderToList(info);
    }

}
