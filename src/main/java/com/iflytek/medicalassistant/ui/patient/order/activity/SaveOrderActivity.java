/*
 * Builds one new drug order for the cached patient from a medicine and an optional earlier order
 * result, both passed as JSON intent extras, and adds it to the shared order list in CacheUtil.
 * The fields are filled on screen, and each change is copied into a single OrderInfo. The dose and
 * frequency listeners keep doseTotal equal to dose times the frequency's execute count. If the
 * cache already holds orders, the first one fixes this order's type, frequency, route and start
 * time. Saving checks the dose against stock, queues the order and opens the completion screen.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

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

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.data.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.order.adapter.MySpinnerAdapter;
import com.iflytek.medicalassistant.ui.patient.order.bean.MedicalOrderResult;
import com.iflytek.medicalassistant.ui.patient.order.bean.MedicineInfo;
import com.iflytek.medicalassistant.ui.patient.order.bean.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SaveOrderActivity extends MyBaseActivity {

    private static final String TAG = "SaveOrderActivity";
    private MedicalApplication application;
    /**
     * The back and save buttons both name orderSaveClick as their click handler, which tells them
     * apart by view id.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "orderSaveClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView title;
    @ViewInject(id = R.id.m_order_text)
    private TextView mOrder;
    
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "orderSaveClick")
    private LinearLayout save;
    @ViewInject(id = R.id.save_order_check_long)
    private RadioButton longRadio;
    @ViewInject(id = R.id.save_order_check_short)
    private RadioButton shortRadio;
    @ViewInject(id = R.id.save_order_check_skin)
    private CheckBox skinBox;
    @ViewInject(id = R.id.save_order_start_time)
    private TextView startTimes;
    @ViewInject(id = R.id.save_order_medicine_name)
    private TextView nameText;
    @ViewInject(id = R.id.save_order_medicine_speci)
    private EditText speciText;
    @ViewInject(id = R.id.save_order_department)
    private EditText department;
    @ViewInject(id = R.id.save_order_dose)
    private EditText doseText;
    @ViewInject(id = R.id.save_order_doseunit)
    private TextView dosUnit;
    @ViewInject(id = R.id.save_order_stock)
    private EditText stock;
    @ViewInject(id = R.id.save_order_total)
    private EditText sumDose;
    @ViewInject(id = R.id.save_order_description)
    private EditText descriptionText;
    @ViewInject(id = R.id.save_order_times)
    private Spinner times;
    @ViewInject(id = R.id.save_order_route)
    private Spinner routText;
    
    private TimePickerView pvTime2;
    private UseDictInfoDao useDictInfoDao;
    private FreqDictInfoDao freqDictInfoDao;
    /**
     * Gson returns null for a null string, so this stays null when no ORDER_INFO extra was passed;
     * every use of it is null-checked.
     */
    private MedicalOrderResult medicalOrderResult;
    /**
     * The order being built; initView, initSpinner, initMedicalType, the listeners and saveOrder
     * each set part of it.
     */
    private OrderInfo orderInfo;
    private MedicineInfo medicine;
    
    private List<String> timeList;
    private List<String> routeList;
    private Gson gson;
    private PatientInfo patientInfo;
    /**
     * Shared by the dose watcher, the frequency listener and onCreate, which all write it, and by
     * saveOrder, which validates it; it stays 0 until one of them computes it.
     */
    private float doseTotal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_order);
        // initView must run first because it parses the extras and creates orderInfo, which the
        // later init methods write into.
        initView();
        initSpinner();
        initTime();
        // This runs after initView, so checking the long radio replaces the type label set there;
        // initMethodAndTimes runs after it so a cached order's settings win.
        initMedicalType();
        // A non-empty cached list means orders are already queued; the first one's settings are
        // copied and locked, and the note view is shown.
        if (CacheUtil.getInstance().getOrderInfoList().size() != 0) {
        	initMethodAndTimes(CacheUtil.getInstance().getOrderInfoList().get(0));
        	mOrder.setVisibility(View.VISIBLE);
		}
        // The dose text was set before its watcher was attached, so the first total is computed
        // here: dose "2" with a frequency whose execute count is 3 gives 6.0, shown with the stock
        // unit appended.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose()) && StringUtils.isNotBlank(orderInfo.getFregTimes())) {
        	float doseNum = Float.valueOf(medicalOrderResult.getDose());
        	int timesNum = freqDictInfoDao.getExecuteTimes(orderInfo.getFregTimes());
        	doseTotal = doseNum * timesNum;
        	sumDose.setText(doseTotal + medicine.getStockUnit());
        	orderInfo.setDoseTotal(String.valueOf(doseTotal));
		}
		

    }

    private void initView() {
    	gson = new Gson();
    	orderInfo = new OrderInfo();
    	application = (MedicalApplication) getApplicationContext();
    	medicalOrderResult = gson.fromJson(getIntent().getStringExtra("ORDER_INFO"), MedicalOrderResult.class);
    	// medicine is used below without a null check, so the code needs the MEDICINE_INFO extra
    	// to be present.
    	medicine = gson.fromJson(getIntent().getStringExtra("MEDICINE_INFO"), MedicineInfo.class);
    	patientInfo = CacheUtil.getInstance().getPatientInfo();
    	title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
        orderInfo.setHosId(patientInfo.getHosId());
        orderInfo.setLongOrderTg("临时");
        orderInfo.setOrderContent(medicine.getDrugName());
        orderInfo.setOrderCode(medicine.getDrugId());
        orderInfo.setPermDpt(medicine.getPharmCode());
        orderInfo.setDoseUnit(medicine.getMinUnit());
        orderInfo.setOrderDocOnId(UserCacheInfoManager.getInstance().getCacheInfo().getUserId());

        nameText.setText(medicine.getDrugName());
        speciText.setText(medicine.getDrugSpec());
        // The dose is taken from the earlier result when it has one, otherwise "1"; the text view
        // and orderInfo get the same value.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getDose())) {
            doseText.setText(medicalOrderResult.getDose());
            orderInfo.setDrugDose(medicalOrderResult.getDose());
        } else {
            doseText.setText("1");
            orderInfo.setDrugDose("1");
        }
        dosUnit.setText(medicine.getMinUnit());
        stock.setText(medicine.getStockNum() + medicine.getStockUnit());
        doseText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 小数点后最多保留四位
                if (s.toString().contains(".") && (s.length() - 1 - s.toString().indexOf(".")) > 4) {
                    CharSequence charSequence = s.toString().subSequence(0, s.toString().indexOf(".") + 5);
                    // Setting the text re-enters this watcher with the shortened value, which has
                    // four decimals and so is left alone.
                    doseText.setText(charSequence);
                    doseText.setSelection(charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 如果只输入了"."，则首位补零
                if (StringUtils.isEquals(".", editable.toString())) {
                    doseText.setText("0.");
                    doseText.setSelection(2);
                } else if (StringUtils.isNotBlank(editable.toString())) {
                	// The frequency read here is whatever orderInfo holds now, so a dose edit uses
                	// the current spinner choice.
                	float doseNum = Float.valueOf(doseText.getText().toString().trim());
                	int timesNum = freqDictInfoDao.getExecuteTimes(orderInfo.getFregTimes());
                	doseTotal = doseNum * timesNum;
                	sumDose.setText(doseTotal + medicine.getStockUnit());
                	orderInfo.setDoseTotal(String.valueOf(doseTotal));
                } else {
                	// Clearing the dose blanks the display but leaves doseTotal as it was;
                	// saveOrder rejects blank dose text before it looks at doseTotal.
                	sumDose.setText("");
                }
            }
        });

        String dptName = UserCacheInfoManager.getInstance().getCacheInfo().getDptName();
        department.setText(dptName);
        orderInfo.setDptName(dptName);

    }

    private void initSpinner() {
    	// This DAO is also used by the dose watcher and by onCreate, so initSpinner must run
    	// before either of them computes a total.
    	freqDictInfoDao = new FreqDictInfoDao();
    	timeList = freqDictInfoDao.getFreqNameList();
        MySpinnerAdapter timeAdapter = new MySpinnerAdapter(this, timeList, R.layout.activity_spinner_item);
        times.setAdapter(timeAdapter);
        // The selected frequency is the best substring match of the earlier result's times, or
        // position 0; orderInfo falls back to "qd" when no times were given.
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
        
        // Route names come from the use dictionary; the listener below copies the chosen name into
        // orderInfo.
        useDictInfoDao = new UseDictInfoDao();
        routeList = useDictInfoDao.getUseNameList();
        MySpinnerAdapter routeAdapter = new MySpinnerAdapter(this, routeList, R.layout.activity_spinner_item);
        routText.setAdapter(routeAdapter);
        // With no earlier take method, position 0 is shown but drugSupWay is only set when the
        // route listener fires.
        if (medicalOrderResult != null && StringUtils.isNotBlank(medicalOrderResult.getTakeMethod())) {
        	routText.setSelection(getSpinnerIndex(1, medicalOrderResult.getTakeMethod()));
        	orderInfo.setDrugSupWay(medicalOrderResult.getTakeMethod());
		} else {
			routText.setSelection(0);
		}
        orderInfo.setOrderType("药品");

        // 途径选择
        routText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                orderInfo.setDrugSupWay(routeList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (StringUtils.isNotBlank(orderInfo.getFregTimes())) {
        	// This uses the same substring match as getSpinnerIndex elsewhere.
        	times.setSelection(getSpinnerIndex(0, orderInfo.getFregTimes()));
		}
        times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Changing the frequency stores its display name and recomputes the total from the
                // current dose text, for example 0.5 at an execute count of 2 gives 1.0.
                orderInfo.setFregTimes(timeList.get(i));
                if (StringUtils.isNotBlank(doseText.getText().toString().trim())) {
                	float doseNum = Float.valueOf(doseText.getText().toString().trim());
                	int timesNum = freqDictInfoDao.getExecuteTimes(timeList.get(i));
                	doseTotal = doseNum * timesNum;
                	sumDose.setText(doseTotal + medicine.getStockUnit());
                	orderInfo.setDoseTotal(String.valueOf(doseTotal));
				}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    
    /**
     * 时间选择器初始化
     */
    private void initTime() {
        // 时间选择器
        pvTime2 = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
        // 不循环滚动
        pvTime2.setCyclic(false);
        // 可取消
        pvTime2.setCancelable(true);
        
        // 时间选择后的回调
        pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // The picker gives only month, day, hour and minute; getTime adds the current year
                // and seconds.
                startTimes.setText(getTime(date));
            }
        });
        // The default start time is now, with seconds, in the same pattern getTime produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        startTimes.setText(str);
        startTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime2.show();
            }
        });
    }
    
    /**
     * 初始化用药类型
     */
    private void initMedicalType() {
        // 长期医嘱
        longRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Only the newly checked radio writes the label, so orderInfo always holds the type
               // of the checked button.
               if (isChecked) {
                   orderInfo.setLongOrderTg("长嘱");
               }
           }
       });
        // 临时医嘱
        shortRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	   if (isChecked) {
        		   orderInfo.setLongOrderTg("临嘱");
        	   }
           }
       });
       // 皮试
        skinBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
           }
        });
        
        // Checking the long radio fires its listener, so new orders default to the long-term label
        // unless a cached order overrides it.
        longRadio.setChecked(true);
        orderInfo.setOrderDocOn(UserCacheInfoManager.getInstance().getCacheInfo().getUserName());
        orderInfo.setOrderState("新增");
    }
    
    /**
     * 获取数组中的当前选择
     * @param type 0 为频次列表，其他为途径列表
     * @param condition 要匹配的内容
     * @return 第一个包含该内容的位置，未找到时为 0
     */
    private int getSpinnerIndex(int type, String condition) {
    	// Matching uses contains, so with list ["bid", "qd"] the condition "qd" gives 1, while a
    	// condition found nowhere gives 0, the same as a match at position 0.
    	int index = 0;
    	if (type == 0) {
    		for (int i = 0; i < timeList.size(); i++) {
        		if (timeList.get(i).contains(condition)) {
        			index = i;
        			break;
        		} else {
        			index = 0;
        		}
        	}
		} else {
    		for (int i = 0; i < routeList.size(); i++) {
        		if (routeList.get(i).contains(condition)) {
        			index = i;
        			break;
        		} else {
        			index = 0;
        		}
        	}
		}
    	return index;
    }
    
    /**
     * The month and day of the picked date are copied onto the current time, so the year and
     * seconds come from now.
     */
    public static String getTime(Date date) {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // The day is set to 1 before the month so a current day such as the 31st cannot push a
        // 30-day month into the next one; the real day is then set.
        curDate.setDate(1);
        curDate.setMonth(date.getMonth());
        curDate.setDate(date.getDate());
        curDate.setHours(date.getHours());
        curDate.setMinutes(date.getMinutes());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(curDate);
    }
    
    /**
     * 设置用药时间和用药方式
     * @param orderInfo 已有的医嘱，其类型、频次、途径和开始时间将被沿用并锁定
     */
    private void initMethodAndTimes(OrderInfo orderInfo) {
    	// The earlier order's type is copied onto the radios, whose listeners then copy it into
    	// this activity's orderInfo.
    	if (StringUtils.isEquals("长嘱", orderInfo.getLongOrderTg())) {
            longRadio.setChecked(true);
            shortRadio.setChecked(false);
        } else {
            longRadio.setChecked(false);
            shortRadio.setChecked(true);
        }
    	// The type, frequency, route and start time are locked so that every queued order shares
    	// them.
    	longRadio.setClickable(false);
    	shortRadio.setClickable(false);
    	int index = getSpinnerIndex(0, orderInfo.getFregTimes());
    	times.setSelection(index);
    	times.setEnabled(false);
    	index = getSpinnerIndex(1, orderInfo.getDrugSupWay());
    	routText.setSelection(index);
    	routText.setEnabled(false);
    	// saveOrder reads the start time from this view, so the new order gets the earlier order's
    	// effective date.
    	startTimes.setText(orderInfo.getEffDate());
    	startTimes.setClickable(false);
    }

    public void orderSaveClick(View view){
        switch (view.getId()){
            case R.id.title_right_menu:
                saveOrder();
                LogUtil.d(TAG, "orderSaveClick: click");
                break;
            case R.id.title_back:
            	finish();
            	break;
        }
    }

    /**
     * 保存医嘱信息
     */
    private void saveOrder() {
        // These fields are copied before validation, so a rejected save still leaves them in
        // orderInfo.
        orderInfo.setEffDate(startTimes.getText().toString());
        orderInfo.setDrugDose(doseText.getText().toString().trim());
        orderInfo.setOrderMessage(descriptionText.getText().toString().trim());
        if (StringUtils.isBlank(doseText.getText().toString().trim())) {
        	BaseToast.showToastNotRepeat(SaveOrderActivity.this, "请输入单次剂量", 2000);
        	return;
        } else if (doseTotal == 0) {
        	BaseToast.showToastNotRepeat(SaveOrderActivity.this, "单次剂量不能为0", 2000);
        	return;
        } else if (doseTotal > ((int)medicine.getStockNum() * Integer.valueOf(medicine.getInpatientCoef()))) {
        	BaseToast.showToastNotRepeat(SaveOrderActivity.this, "库存量不足，无法保存医嘱", 2000);
            return;
        }
        // Only a valid order is queued; the completion screen opens and this activity finishes.
        addOrderToList(orderInfo);
        Intent intent = new Intent(this, OrderCompleteActivity.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * 向医嘱清单中添加对象
     * @param info 要添加的医嘱
     */
    private void addOrderToList(OrderInfo info) {
        // The order goes into the shared cached list, which the next opening of this screen reads
        // to lock its settings.
        CacheUtil.getInstance().addOrderToList(info);
    }

}
