/*
 * Shows one patient's details and a six-part fee breakdown. onCreateView takes the PatientInfo
 * held by MedicalApplication and fills the text fields from it at once. It then builds a
 * VolleyTool and sends request 1001 for the patient's fees; the reply callback parses the data
 * into PatientInfoAndFee and fills six percentage labels, the total and a FitChart ring. The chart
 * stays unclickable until a reply or an error arrives. Clicking it then opens FeeDetailActivity
 * when fee data exists. initVolley must run before getPatientInfo, because the request is sent
 * through volleyTool.
 */
package com.iflytek.medicalassistant.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.FeeDetailActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.widget.fitchart.FitChart;
import com.widget.fitchart.FitChartValue;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.p_patient.bean.PatientInfoAndFee;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.mobilex.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PatientInfoFragment extends MyBaseFragment implements
		View.OnClickListener {

	private static final String TAG = "PatientInfoFragment";
	private MedicalApplication application;

	@ViewInject(id = R.id.tv_name)
	private TextView name;
	@ViewInject(id = R.id.tv_sex)
	private TextView sex;
	@ViewInject(id = R.id.tv_age)
	private TextView age;
	@ViewInject(id = R.id.tv_telephone)
	private TextView telephone;
	private TextView idCard;
	@ViewInject(id = R.id.tv_address)
	private TextView address;
	@ViewInject(id = R.id.tv_contacter)
	private TextView contacter;
	@ViewInject(id = R.id.tv_contacter_telephone)
	private TextView contacterTelephone;
	@ViewInject(id = R.id.tv_contacter_address)
	private TextView contacterAddress;
	@ViewInject(id = R.id.tv_patient_id)
	private TextView patientId;
	@ViewInject(id = R.id.tv_patient_number)
	private TextView patientNumber;
	@ViewInject(id = R.id.tv_time)
	private TextView time;
	@ViewInject(id = R.id.tv_paying)
	private TextView paying;
	@ViewInject(id = R.id.tv_client_diagnose)
	private TextView clientDiagnose;
	@ViewInject(id = R.id.tv_date)
	private TextView date;
	@ViewInject(id = R.id.tv_department)
	private TextView department;
	@ViewInject(id = R.id.tv_doctor)
	private TextView doctor;
	@ViewInject(id = R.id.tv_hospital_diagnose)
	private TextView hospitalDiagnose;
	@ViewInject(id = R.id.tv_nurse)
	private TextView nurse;
	@ViewInject(id = R.id.tv_bed_number)
	private TextView bedNumber;
	@ViewInject(id = R.id.tv_nurse_level)
	private TextView nurseLevel;
	@ViewInject(id = R.id.tv_patient_condition)
	private TextView patientCondition;
	@ViewInject(id = R.id.tv_patient_hos_days)
	private TextView patientHosDays;
	@ViewInject(id = R.id.tv_chart_value_1)
	private TextView medicineFee;
	@ViewInject(id = R.id.tv_chart_value_2)
	private TextView assayFee;
	@ViewInject(id = R.id.tv_chart_value_3)
	private TextView nurseFee;
	@ViewInject(id = R.id.tv_chart_value_4)
	private TextView treatFee;
	@ViewInject(id = R.id.tv_chart_value_5)
	private TextView bedFee;
	@ViewInject(id = R.id.tv_chart_value_6)
	private TextView otherFee;
	@ViewInject(id = R.id.fc_chart)
	private FitChart fitChart;
	private ScrollView scrollView;
	@ViewInject(id = R.id.tv_sum_fee)
	private TextView sumFeeText;
	@ViewInject(id = R.id.tv_sum_text)
	private TextView sumText;
	@ViewInject(id = R.id.tv_click_detail)
	private TextView patientFeetip;

	private PatientInfo patientInfo;
	/**
	 * Stays null until the first successful reply; onClick checks this before opening the detail
	 * screen.
	 */
	PatientInfoAndFee patientInfoAndFee;
	private VolleyTool volleyTool;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_patient_info, null);

		application = (MedicalApplication) getActivity()
				.getApplicationContext();
		// initPatientInfo and getPatientInfo dereference this, so the application must hold a
		// patient before this fragment is created.
		patientInfo = application.getPatientInfo();

		// Views must be bound before initPatientInfo writes to them.
		initView(view);
		initPatientInfo(patientInfo);
		initVolley();
		getPatientInfo();
		return view;
	}

	private void initView(View view) {
		fitChart = (FitChart) view.findViewById(R.id.fc_chart);

		scrollView = (ScrollView) view.findViewById(R.id.sl_content);

		name = (TextView) view.findViewById(R.id.tv_name);
		sex = (TextView) view.findViewById(R.id.tv_sex);
		age = (TextView) view.findViewById(R.id.tv_age);
		telephone = (TextView) view.findViewById(R.id.tv_telephone);
		idCard = (TextView) view.findViewById(R.id.tv_id_card);
		address = (TextView) view.findViewById(R.id.tv_address);
		contacter = (TextView) view.findViewById(R.id.tv_contacter);
		contacterTelephone = (TextView) view
				.findViewById(R.id.tv_contacter_telephone);
		contacterAddress = (TextView) view
				.findViewById(R.id.tv_contacter_address);
		patientId = (TextView) view.findViewById(R.id.tv_patient_id);
		patientNumber = (TextView) view.findViewById(R.id.tv_patient_number);
		time = (TextView) view.findViewById(R.id.tv_time);
		paying = (TextView) view.findViewById(R.id.tv_paying);
		clientDiagnose = (TextView) view.findViewById(R.id.tv_client_diagnose);
		date = (TextView) view.findViewById(R.id.tv_date);
		department = (TextView) view.findViewById(R.id.tv_department);
		doctor = (TextView) view.findViewById(R.id.tv_doctor);
		hospitalDiagnose = (TextView) view
				.findViewById(R.id.tv_hospital_diagnose);
		nurse = (TextView) view.findViewById(R.id.tv_nurse);
		bedNumber = (TextView) view.findViewById(R.id.tv_bed_number);
		nurseLevel = (TextView) view.findViewById(R.id.tv_nurse_level);
		patientCondition = (TextView) view
				.findViewById(R.id.tv_patient_condition);
		patientHosDays = (TextView) view.findViewById(R.id.tv_patient_hos_days);

		// setOnClickListener makes a view clickable, so setClickable(false) must come after it to
		// block clicks until the fee request finishes.
		fitChart.setOnClickListener(this);
		fitChart.setClickable(false);
	}

	private void initPatientInfo(PatientInfo patientInfo) {
		name.setText(patientInfo.getPatName());
		sex.setText(patientInfo.getPatSex());
		age.setText(patientInfo.getAge());
		idCard.setText(patientInfo.getUid());
		telephone.setText(patientInfo.getPatPhone());
		// Blank addresses leave the view's text unchanged; otherwise every occurrence of the text
		// "null" is removed, e.g. "AnullB" becomes "AB".
		if (StringUtils.isNotBlank(patientInfo.getAddr())) {
			String patAddr = patientInfo.getAddr().replace("null", "");
			address.setText(patAddr);
		}

		contacter.setText(patientInfo.getContactName());
		contacterTelephone.setText(patientInfo.getContactPhone());
		if (StringUtils.isNotBlank(patientInfo.getContactAddr())) {
			String patContactAddr = patientInfo.getContactAddr().replace("null",
					"");
			contacterAddress.setText(patContactAddr);
		}

		patientNumber.setText(patientInfo.getBingAnHao());
		// 住院次数
		time.setText(patientInfo.getHosCount());

		paying.setText(patientInfo.getFeeType());
		clientDiagnose.setText(patientInfo.getClinicDiagnosis());
		date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm",
				patientInfo.getPatHosDateIn()));
		// 住院天数
		int days = DateUtils.getDaysByCurrentDate(patientInfo.getPatHosDateIn());
		patientHosDays.setText(String.valueOf(days) + "天");

		department.setText(patientInfo.getDeptName());
		doctor.setText(patientInfo.getMainDoc());
		hospitalDiagnose.setText(patientInfo.getPatHosCheckDesc());
		nurse.setText(patientInfo.getNurUnitName());
		bedNumber.setText(patientInfo.getHosBedNum());
		// trim strips surrounding whitespace from the nursing level name before it is shown.
		nurseLevel.setText(patientInfo.getNurLevelName().trim());
		patientCondition.setText(patientInfo.getPatState());
	}

	private void initVolley() {
		// onNetUnConnected does nothing, so without a connection the chart stays unclickable.
		volleyTool = new VolleyTool(getActivity()) {

			@Override
			public void onNetUnConnected() {

			}

			@Override
			public void onErrorRequest(SoapResult result) throws Exception {

				// An error still enables the chart; patientInfoAndFee stays as it was, so a click
				// with no earlier reply shows the no-fee toast.
				fitChart.setClickable(true);
			}

			@Override
			public void getRequest(int msgWhat, SoapResult result)
					throws JSONException, Exception {
				// Clicks are enabled before parsing, so the chart becomes clickable even if
				// parsing throws.
				fitChart.setClickable(true);

				Gson gson = new Gson();
				// A TypeToken of a non-generic class yields the same type as
				// PatientInfoAndFee.class.
				patientInfoAndFee = gson.fromJson(result.getData(),
						new TypeToken<PatientInfoAndFee>() {
						}.getType());

				initPatientFee(patientInfoAndFee);
			}
		};

	}

	private void initPatientFee(PatientInfoAndFee patientInfoAndFee) {

		// initChart needs six entries, so a shorter list is shown as having no fee breakdown.
		if (patientInfoAndFee.getPatientFeeList().size() >= 6) {
			patientFeetip.setText("点击查看明细");
			patientFeetip.setTextColor(application.getResources().getColor(
					R.color.home_bg_blue));
			sumText.setVisibility(View.VISIBLE);
			sumFeeText.setVisibility(View.VISIBLE);
			initChart(patientInfoAndFee.getPatientFeeList());
		} else {
			patientFeetip.setText("暂无费用明细");
			patientFeetip.setTextColor(application.getResources().getColor(
					R.color.comm_gray));
			sumText.setVisibility(View.GONE);
			sumFeeText.setVisibility(View.GONE);
		}
	}

	/**
	 * Positions 0 to 5 map in order to the medicine, assay, nurse, treat, bed and other labels and
	 * to colours chart_value_1 to chart_value_6; entries past index 5 are ignored. A fee string
	 * that is not a number makes Double.parseDouble throw NumberFormatException.
	 */
	private void initChart(List<FeeInfo> patientFeeList) {
		String feeName0 = patientFeeList.get(0).getFeeName();
		String feeName1 = patientFeeList.get(1).getFeeName();
		String feeName2 = patientFeeList.get(2).getFeeName();
		String feeName3 = patientFeeList.get(3).getFeeName();
		String feeName4 = patientFeeList.get(4).getFeeName();
		String feeName5 = patientFeeList.get(5).getFeeName();

		Log.d(TAG, "sxf_getRequest: " + patientFeeList.get(0).getFee());
		Log.d(TAG, "getRequest: " + patientFeeList.get(1).getFee());
		Log.d(TAG, "getRequest: " + patientFeeList.get(2).getFee());
		Log.d(TAG, "getRequest: " + patientFeeList.get(3).getFee());
		Log.d(TAG, "getRequest: " + patientFeeList.get(4).getFee());
		Log.d(TAG, "sxf_getRequest: " + patientFeeList.get(5).getFee());

		double fee0 = Double.parseDouble(patientFeeList.get(0)
				.getFee());
		double fee1 = Double.parseDouble(patientFeeList.get(1)
				.getFee());
		double fee2 = Double.parseDouble(patientFeeList.get(2)
				.getFee());
		double fee3 = Double.parseDouble(patientFeeList.get(3)
				.getFee());
		double fee4 = Double.parseDouble(patientFeeList.get(4)
				.getFee());
		double fee5 = Double.parseDouble(patientFeeList.get(5)
				.getFee());

		// If all six fees are zero the sum is 0; the percentages are then taken of 1, so each
		// shows 0%.
		double sumFee = fee0 + fee1 + fee2 + fee3 + fee4 + fee5;

		Log.d(TAG, "getRequest: " + fee0);
		Log.d(TAG, "getRequest: " + fee1);
		Log.d(TAG, "getRequest: " + fee2);
		Log.d(TAG, "getRequest: " + fee3);
		Log.d(TAG, "getRequest: " + fee4);
		Log.d(TAG, "getRequest: " + fee5);
		Log.d(TAG, "getRequest: " + sumFee);

		// "#.##" prints at most two decimals and drops trailing zeros: fees 1, 1, 1, 0, 0, 0 give
		// a sum of 3 and labels of 33.33%, 33.33%, 33.33%, 0%, 0%, 0%.
		DecimalFormat df = new DecimalFormat("#.##");

		double percentBase = sumFee == 0 ? 1 : sumFee;
		medicineFee.setText(feeName0 + "：" + df.format(fee0 * 100 / percentBase)
				+ "%");
		assayFee.setText(feeName1 + "：" + df.format(fee1 * 100 / percentBase) + "%");
		nurseFee.setText(feeName2 + "：" + df.format(fee2 * 100 / percentBase) + "%");
		treatFee.setText(feeName3 + "：" + df.format(fee3 * 100 / percentBase) + "%");
		bedFee.setText(feeName4 + "：" + df.format(fee4 * 100 / percentBase) + "%");
		otherFee.setText(feeName5 + "：" + df.format(fee5 * 100 / percentBase) + "%");

		// Unlike the percentages, the total always has two decimals, e.g. 100 prints as "100.00",
		// using the default locale's decimal separator.
		sumFeeText.setText(String.format("%.2f", sumFee));

		// With the range 0 to sumFee, each value's arc is its share of the whole ring.
		fitChart.setMinValue(0f);

		// The total fee is the full circle of the chart
		fitChart.setMaxValue((float) sumFee);

		Resources resources = getResources();

		Collection<FitChartValue> values = new ArrayList<FitChartValue>();
		values.add(new FitChartValue((float) fee0, resources
				.getColor(R.color.chart_value_1)));
		values.add(new FitChartValue((float) fee1, resources
				.getColor(R.color.chart_value_2)));
		values.add(new FitChartValue((float) fee2, resources
				.getColor(R.color.chart_value_3)));
		values.add(new FitChartValue((float) fee3, resources
				.getColor(R.color.chart_value_4)));
		values.add(new FitChartValue((float) fee4, resources
				.getColor(R.color.chart_value_5)));
		values.add(new FitChartValue((float) fee5, resources
				.getColor(R.color.chart_value_6)));

		// 延迟时间
		Handler handler = new Handler();
		// The values are applied 200 ms later on the looper of the thread that ran initChart; the
		// labels and total above are set at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fitChart.setValues(values);
			}
		}, 200);

	}

	private void getPatientInfo() {

		// The body carries patId and hosId, turned into JSON by CommUtil.changeJson and wrapped by
		// CommUtil.getRequestParam with the "S0008" code.
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("patId", patientInfo.getPatId());
		dataMap.put("hosId", patientInfo.getHosId());

		String list = CommUtil.changeJson(dataMap);

		String userName = application.getUserInfo().getUserId();
		// The request path starts with the user id, e.g. user id "u1" gives "u1/getpatientinfo".
		String requestMethod = userName + "/getpatientinfo";
		volleyTool.sendJsonRequest(
				1001,
				false,
				new Gson().toJson(CommUtil.getRequestParam(application, "S0008", list)),
				1, requestMethod);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fc_chart:

			// The click is logged before the data check, so clicks that end in the toast are
			// logged too.
			VoiceLogUtil.getInstance().onClickLogUpload(
					System.currentTimeMillis(), "ckfy", "103");

			// A list with one to five entries passes this check and opens the detail screen, even
			// though initPatientFee showed no breakdown for it.
			if (patientInfoAndFee == null
					|| patientInfoAndFee.getPatientFeeList().size() <= 0) {
				BaseToast.showToastNotRepeat(getActivity(), "无患者费用信息", 2000);
				return;
			}

			Intent intent = new Intent(getActivity(), FeeDetailActivity.class);
			getActivity().startActivity(intent);

			break;

		default:
			break;
		}
	}
}
