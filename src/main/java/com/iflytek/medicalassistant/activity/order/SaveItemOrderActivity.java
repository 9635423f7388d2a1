/*
 * Shows a form for creating an order from an item order that arrives as JSON in the intent, and
 * submits it for the patient held by the application. onCreate fills the form, prepares the
 * start-time picker and sets up the network helper. Pressing save goes through clickMethod, which
 * checks the dose before adviceSubmit sends the fields built by getParamsMap. The response
 * callback in initVolley either fires refresh events and closes the screen, or shows a toast and
 * leaves the form open for a retry. createTime is set once on entry and reused when the request is
 * built.
 */
package com.iflytek.medicalassistant.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class SaveItemOrderActivity extends MyBaseActivity {
	/**
	 * The annotation names clickMethod as a string for this view and the save view, so that method
	 * must keep its name and public signature.
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
	private LinearLayout back;

	@ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "clickMethod")
	private LinearLayout save;
	@ViewInject(id = R.id.title_text)
	private TextView title;
	@ViewInject(id = R.id.save_order_check_long)
	private RadioButton longRadio;
	@ViewInject(id = R.id.save_order_check_short)
	private RadioButton shortRadio;
	@ViewInject(id = R.id.save_order_medicine_name)
	private EditText nameText;
	@ViewInject(id = R.id.save_order_medicine_speci)
	private EditText speciText;
	@ViewInject(id = R.id.save_order_dose)
	private EditText doseText;
	@ViewInject(id = R.id.save_order_doseunit)
	private TextView dosUnit;
	@ViewInject(id = R.id.save_order_times)
	private TextView times;
	@ViewInject(id = R.id.save_order_route)
	private TextView routText;
	@ViewInject(id = R.id.save_order_start_time)
	private TextView startTimes;
	@ViewInject(id = R.id.save_order_description)
	private EditText descriptionText;
	
	private MedicalApplication application;
	
	private VolleyTool volleyTool;
	private Gson gson;
	private PatientInfo patientInfo;
	private ItemOrder itemOrder;
	private TimePickerView startTimePicker;
	/**
	 * This is fixed when the screen opens. It is the default start time and is also sent as
	 * createTime, so picking a new start time does not change it.
	 */
	private String createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_itemorder);
		gson = new Gson();
		itemOrder = new ItemOrder();
		application = (MedicalApplication)getApplicationContext();
		patientInfo = application.getPatientInfo();
		// The Gson result replaces the empty instance created above and supplies every prefilled
		// field except the frequency.
		itemOrder = gson.fromJson(getIntent().getStringExtra("ITEMORDER_INFO"), ItemOrder.class);
		title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(医嘱)");
		nameText.setText(itemOrder.getItemOrderName());
		speciText.setText(itemOrder.getSpecification());
		doseText.setText(itemOrder.getMeasure());
		dosUnit.setText(itemOrder.getMeasureUnit());
		// This display value matches the frequency hard-coded in getParamsMap.
		times.setText("st");
		routText.setText(itemOrder.getDrugSupWay());
		// This must run before the click listener below can show startTimePicker.
		initTime();
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date   curDate   =   new Date(System.currentTimeMillis());  
    	createTime = formatter.format(curDate);
		startTimes.setText(createTime);
		startTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimePicker.show();
			}
		});
		initVolley();
	}
	private void initTime(){
		// The picker offers only month, day, hour and minute. getTime takes the year and seconds
		// from the current clock.
		startTimePicker = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
		startTimePicker.setCyclic(false);
		startTimePicker.setCancelable(true);
		//时间选择后回调
		startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				startTimes.setText(getTime(date));
			}
		});
	}
	/**
	 * Builds the result from the current time with month, day, hour and minute copied from the
	 * pick. The year and seconds therefore stay current. Example: if today is the 31st and the
	 * user picks a day in a 30-day month, setting the month while the day is still 31 would roll
	 * over into the following month. Resetting the day to 1 first prevents that.
	 */
	public static String getTime(Date date) {// 可根据需要自行截取数据显示
		Date   curDate   =   new Date(System.currentTimeMillis()); 
		// avoid day-of-month overflow when switching to a shorter month
		curDate.setDate(1);
		curDate.setMonth(date.getMonth());
		curDate.setDate(date.getDate());
		curDate.setHours(date.getHours());
		curDate.setMinutes(date.getMinutes());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(curDate);
	}
	private void initVolley() {
		volleyTool = new VolleyTool(this) {
			@Override
			public void onNetUnConnected() {
			}
			@Override
			public void getRequest(int msgWhat, SoapResult soapResult)
						throws JSONException, Exception {
				// On success, the two events let other screens reload their order data before this
				// screen closes. On failure the form stays filled so the user can press save
				// again.
				if(soapResult.isFlag()){
					Toast.makeText(SaveItemOrderActivity.this.getApplicationContext(), "医嘱项目新建成功", Toast.LENGTH_SHORT).show();
					EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
					EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
					SaveItemOrderActivity.this.finish();
				} else {
					Toast.makeText(SaveItemOrderActivity.this.getApplicationContext(), "医嘱项目新建失败,请重试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onErrorRequest(SoapResult soapResult) throws Exception {
				showToastTip("新建医嘱失败，请重试");
			}
		};
	}
	public void clickMethod(View view) {
		switch (view.getId()) {
			case R.id.title_back :
				finish();
				break;
			case R.id.title_right_menu :
				if(StringUtils.isBlank(doseText.getText().toString().trim())) {
					BaseToast.showToastNotRepeat(this, "用量不可为空", 2000);
					return;
				} 
				// The dose must parse as a number and be above zero before anything is sent.
				double dose;
				// Text such as "abc" is treated as 0. The negated comparison below also rejects
				// "NaN", because NaN > 0 is false.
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
				break;
		}
	}
	/**
	 * Returns an empty map when itemOrder is null. Only the dose is read from the form. The name,
	 * specification, unit and route are sent as received, so edits to those fields are not
	 * submitted. Both usingMethod and itemType carry the drug route.
	 */
	private HashMap<String, String> getParamsMap(){
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (itemOrder != null) {
			paramsMap.put("hospitalNo", patientInfo.getHosId());
			paramsMap.put("medicalAdviceType", "临嘱");
			paramsMap.put("medicalAdviceName", itemOrder.getItemOrderName());
			paramsMap.put("specification", itemOrder.getSpecification());
			paramsMap.put("measure", doseText.getText().toString().trim());
			paramsMap.put("measureUnit", itemOrder.getMeasureUnit());
			paramsMap.put("frequency", "st");
			paramsMap.put("usingMethod", itemOrder.getDrugSupWay());
			paramsMap.put("itemType", itemOrder.getDrugSupWay());
			paramsMap.put("startTime", startTimes.getText().toString());
			paramsMap.put("createTime", createTime);
			paramsMap.put("startDoctor", application.getUserInfo().getUserName());
			paramsMap.put("orderState", "新增");
			// The group id is the current time to the second, so two saves made within the same
			// second get the same id.
			String dateId = DateUtils.getDate("yyyyMMddHHmmss");
			paramsMap.put("medicalAdviceGroupId", dateId);
			paramsMap.put("checkTime","");
			paramsMap.put("nurse", "");
			paramsMap.put("stopTime", "");
			paramsMap.put("stopDoctor", "");
		}
		return paramsMap;
	}
	/**
	 * The map is turned into JSON and wrapped by CommUtil under the code S0008. The path is built
	 * from the user id and the patient id, and the reply comes back to getRequest in initVolley.
	 */
	private void adviceSubmit(){
		String maps = CommUtil.changeJson(getParamsMap());
		String stringlist = application.getUserInfo().getUserId() + "/createdocorder/" + patientInfo.getPatId();
		volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application,"S0008", maps)), 1, stringlist);
	}
	private void showToastTip(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
