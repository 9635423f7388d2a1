/*
 * Creates a temporary item order from an ItemOrder passed in as JSON, with the dose and start time
 * editable. onCreate reads the cached patient and the intent item, fills the form, stamps the
 * creation time and sets up the time picker and network callback. Tapping the right title menu
 * validates the dose, then adviceSubmit posts the fields collected by getParamsMap. A flagged
 * success refreshes the temporary order list and order count and closes the screen; any other
 * outcome shows a toast.
 */
package com.iflytek.medicalassistant.ui.patient.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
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
import com.iflytek.medicalassistant.ui.patient.order.bean.ItemOrder;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 新增处置项目医嘱（项目医嘱仅有临时医嘱）
 */
public class SaveItemOrderActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_back, methodName = "clickMethod", listenerName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.title_text)
	private TextView title;
	@ViewInject(id = R.id.title_right_menu, methodName = "clickMethod", listenerName = "onClick")
	private LinearLayout save;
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
	@ViewInject(id = R.id.save_order_check_short)
	private RadioButton shortRadio;
	@ViewInject(id = R.id.save_order_check_long)
	private RadioButton longRadio;
	@ViewInject(id = R.id.save_order_description)
	private EditText descriptionText;
	@ViewInject(id = R.id.save_order_start_time)
	private TextView startTimes;
	private MedicalApplication application;
	private TimePickerView pvTime2;
	private VolleyTool volleyTool;
	private PatientInfo patientInfo;
	private Gson gson;
	private ItemOrder itemOrder;
	/**
	 * Creation moment formatted yyyy-MM-dd HH:mm:ss. It is fixed once in onCreate and is also the
	 * start time shown until the picker changes it.
	 */
	private String createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_itemorder);
		gson = new Gson();
		itemOrder = new ItemOrder();
		application = (MedicalApplication) getApplicationContext();
		// The patient comes from the cache. Its bed number and name form the title, and its
		// hospital and patient ids go into the request.
		patientInfo = CacheUtil.getInstance().getPatientInfo();
		// Replaces the empty ItemOrder made above with the one parsed from the ITEMORDER_INFO
		// extra.
		itemOrder = gson.fromJson(getIntent().getStringExtra("ITEMORDER_INFO"),
				ItemOrder.class);

		title.setText(patientInfo.getHosBedNum() + "床" + " "
				+ patientInfo.getPatName() + "(医嘱)");

		nameText.setText(itemOrder.getItemOrderName());
		speciText.setText(itemOrder.getSpecification());
		doseText.setText(itemOrder.getMeasure());
		dosUnit.setText(itemOrder.getMeasureUnit());
		// Frequency is fixed to st, matching the value sent in getParamsMap.
		times.setText("st");
		routText.setText(itemOrder.getDrugSupWay());

		initTime();
		// Same pattern as getTime, so the start time text has one format whether it is the default
		// or a picked value.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		createTime = formatter.format(curDate);
		startTimes.setText(createTime);
		startTimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pvTime2.show();
			}
		});

		initVolley();
	}

	private void initTime() {
		// The picker offers only month, day, hour and minute; getTime supplies the year and
		// seconds.
		pvTime2 = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);
		pvTime2.setCyclic(false);
		pvTime2.setCancelable(true);
		//时间选择后回调
		pvTime2.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				startTimes.setText(getTime(date));
			}
		});
	}

	/**
	 * Starts from the current time and overwrites month, day, hour and minute with the picked
	 * values, so the year and seconds are today's. Setting the day to 1 first stops month
	 * rollover: on 31 January, picking 15 February goes 1 Jan, 1 Feb, 15 Feb. Without that step,
	 * setting the month to February on day 31 would roll over into March.
	 */
	public static String getTime(Date date) {
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		curDate.setDate(1);
		curDate.setMonth(date.getMonth());
		curDate.setDate(date.getDate());
		curDate.setHours(date.getHours());
		curDate.setMinutes(date.getMinutes());

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(curDate);
	}


	private void initVolley() {
		volleyTool = new VolleyTool(SaveItemOrderActivity.this) {
			@Override
			public void getRequest(int id, SoapResult result) throws JSONException, Exception {
				// A reply reaching this callback is still checked through isFlag, and only a true
				// flag counts as created. Only the temporary list is refreshed because the order
				// type is always sent as 临嘱.
				if (result.isFlag()) {
					BaseToast.showToastNotRepeat(getApplicationContext(), "医嘱项目新建成功",2000);
					EventBus.getInstance().fireEvent("REFRESHTEMPORDER");
					EventBus.getInstance().fireEvent("REFRESH_ORDER_COUNT");
					finish();
				} else {
					BaseToast.showToastNotRepeat(getApplicationContext(), "医嘱项目新建失败,请重试", 2000);
				}
			}

			// No feedback is given when the network is unavailable.
			@Override
			public void onNetUnConnected() {

			}

			// Request errors show one generic message whatever the error code.
			@Override
			public void onErrorRequest(SoapResult result) throws Exception {
				showToastTip("新建医嘱失败，请重试");
			}
		};
	}

	/**
	 * Back closes the screen; the right title menu is the save action.
	 */
	public void clickMethod(View view){
		switch (view.getId()){
			case R.id.title_back:
				finish();
				break;

			case R.id.title_right_menu:
				// A blank dose is rejected first. The dose must then parse as a number greater
				// than zero.
				double dose;
				// A dose that does not parse becomes 0 so the greater-than-zero check rejects it,
				// e.g. "abc" gives 0 and the 用量需要大于0 toast. Written as !(dose > 0), the check also
				// rejects NaN from the text "NaN", as well as 0 and negatives such as -1.
				try {
					dose = Double.parseDouble(doseText.getText().toString().trim());
				} catch (NumberFormatException e) {
					dose = 0;
				}
				if (StringUtils.isBlank(doseText.getText().toString().trim())) {
					BaseToast.showToastNotRepeat(this, "用量不可为空", 2000);
				} else if (!(dose > 0)){
					BaseToast.showToastNotRepeat(this, "用量需要大于0", 2000);
				} else {
					adviceSubmit();
				}
		}
	}

	/**
	 * 封装提交需要的参数集合
	 */
	private HashMap<String, String> getParamsMap() {
		// Returns an empty map when itemOrder is null. Name, specification, unit and route come
		// from the passed item; only the dose and start time come from the form.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (itemOrder != null) {
			paramsMap.put("hospitalNo", patientInfo.getHosId());
			paramsMap.put("medicalAdviceType", "临嘱");
			paramsMap.put("medicalAdviceName", itemOrder.getItemOrderName());
			paramsMap.put("specification", itemOrder.getSpecification()); //规格
			paramsMap.put("measure", doseText.getText().toString().trim());
			paramsMap.put("measureUnit", itemOrder.getMeasureUnit());
			paramsMap.put("frequency", "st");
			paramsMap.put("usingMethod", itemOrder.getDrugSupWay());
			paramsMap.put("itemType", itemOrder.getDrugSupWay());
			paramsMap.put("startTime", startTimes.getText().toString());  // 开嘱时间
			paramsMap.put("createTime", createTime);  //创建时间	 yyyy-MM-dd HH:mm:ss
			paramsMap.put("startDoctor", UserCacheInfoManager.getInstance().getCacheInfo()
					.getUserName()); //开嘱医生
			paramsMap.put("orderState", "新增");//医嘱状态
			// The group id is the current time formatted yyyyMMddHHmmss.
			String dateId = DateUtils.getDate("yyyyMMddHHmmss");
			paramsMap.put("medicalAdviceGroupId", dateId);// 医嘱组Id 类型 String
			// Check, nurse and stop fields are sent as empty strings for a new order.
			paramsMap.put("checkTime",""); //核实时间
			paramsMap.put("nurse","");// 核实护士
			paramsMap.put("stopTime","");//停嘱时间
			paramsMap.put("stopDoctor","");//停嘱医生

		}
		return paramsMap;
	}

	/**
	 * 新建医嘱项
	 */
	private void adviceSubmit() {
		// 创建请求参数集合并转为json 串
		String paramsJson = CommUtil.changeJson(getParamsMap());

		// 拼接请求路径
		String requestMethod = UserCacheInfoManager.getInstance()
				.getCacheInfo().getUserId() + "/createdocorder/" + patientInfo.getPatId();

		// 请求提交医嘱
		volleyTool.sendJsonRequest(1001,
				true, new Gson().toJson(CommUtil.getRequestParam(application,
						"S0008", paramsJson)), 1,
				requestMethod);
	}


	/**
	 * 显示提示
	 *
	 * @param text
	 */
	private void showToastTip(final String text) {
		// Uses the application context, like the success and failure toasts in getRequest.
		BaseToast.showToastNotRepeat(getApplicationContext(), text,2000);
	}

}
