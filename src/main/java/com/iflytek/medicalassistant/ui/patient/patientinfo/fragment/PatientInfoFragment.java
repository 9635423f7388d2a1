/*
 * Shows an inpatient's personal and admission details from the cached patient record, then fetches
 * the fee breakdown from the server and draws it as a chart with a percentage label per category.
 * onCreateView binds the views, fills the text from the cache, builds the network callbacks and
 * only then sends the request. A successful reply is parsed into patientInfoAndFee, which drives
 * the chart and is later read by onClick to decide whether to open the fee detail screen. The
 * chart cannot be clicked until a reply or an error comes back.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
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
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;
import com.iflytek.medicalassistant.p_patient.activity.FeeDetailActivity;
import com.iflytek.medicalassistant.p_patient.bean.FeeInfo;
import com.iflytek.medicalassistant.p_patient.bean.PatientInfoAndFee;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.mobilex.utils.StringUtils;
import com.widget.fitchart.FitChart;
import com.widget.fitchart.FitChartValue;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Fragment for one patient's details and fee summary, and the click listener for its fee chart.
 */
public class PatientInfoFragment extends MyBaseFragment implements View.OnClickListener {
    private static final String TAG = "PatientInfoFragment";

    @ViewInject(id = R.id.tv_name)
    private TextView name;
    @ViewInject(id = R.id.tv_sex)
    private TextView sex;
    @ViewInject(id = R.id.tv_age)
    private TextView age;
    /**
     * Not annotated like the other labels; initView sets it with findViewById.
     */
    private TextView idCard;//身份证号码
    @ViewInject(id = R.id.tv_telephone)
    private TextView telephone;
    @ViewInject(id = R.id.tv_address)
    private TextView address;
    @ViewInject(id = R.id.tv_contacter)
    private TextView contacter;
    @ViewInject(id = R.id.tv_contacter_telephone)
    private TextView contacterTelephone;
    @ViewInject(id = R.id.tv_contacter_address)
    private TextView contacterAddress;
    @ViewInject(id = R.id.tv_patient_id)
    private TextView patientId;//病人Id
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
    @ViewInject(id = R.id.tv_patient_hos_days)
    private TextView patientHosDays;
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

    @ViewInject(id = R.id.fc_chart)
    private FitChart fitChart;
    @ViewInject(id = R.id.tv_chart_value_1)
    private TextView medicineFee;//药品
    @ViewInject(id = R.id.tv_chart_value_2)
    private TextView assayFee;//化验
    @ViewInject(id = R.id.tv_chart_value_3)
    private TextView nurseFee;//护理
    @ViewInject(id = R.id.tv_chart_value_4)
    private TextView treatFee;//治疗
    @ViewInject(id = R.id.tv_chart_value_5)
    private TextView bedFee;//床位
    @ViewInject(id = R.id.tv_chart_value_6)
    private TextView otherFee;//其他

    @ViewInject(id = R.id.tv_sum_fee)
    private TextView sumFeeText;
    @ViewInject(id = R.id.tv_click_detail)
    private TextView patientFeetip;//提示
    @ViewInject(id = R.id.tv_sum_text)
    private TextView sumText;

    private ScrollView scrollView;

    private PatientInfo patientInfo;

    private MedicalApplication application;

    private VolleyTool volleyTool;
    /**
     * Stays null until the request succeeds; onClick checks for null before using it.
     */
    PatientInfoAndFee patientInfoAndFee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_info, null);
        application = (MedicalApplication) getActivity().getApplicationContext();
        // The cache must already hold a patient: initPatientInfo and getPatientInfo both
        // dereference this record without a null check.
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        initView(view);
        initPatientInfo(patientInfo);
        // Must run before getPatientInfo, which sends through volleyTool; in the other order
        // volleyTool would still be null.
        initVolley();
        getPatientInfo();
        return view;
    }

    private void initView(View view) {
        // Every field is looked up here, including the annotated ones, so these assignments decide
        // which views are used.
        fitChart = (FitChart) view.findViewById(R.id.fc_chart);
        scrollView = (ScrollView) view.findViewById(R.id.sl_content);
        name = (TextView) view.findViewById(R.id.tv_name);
        sex = (TextView) view.findViewById(R.id.tv_sex);
        age = (TextView) view.findViewById(R.id.tv_age);
        telephone = (TextView) view.findViewById(R.id.tv_telephone);
        idCard = (TextView) view.findViewById(R.id.tv_id_card);
        address = (TextView) view.findViewById(R.id.tv_address);
        contacter = (TextView) view.findViewById(R.id.tv_contacter);
        contacterTelephone = (TextView) view.findViewById(R.id.tv_contacter_telephone);
        contacterAddress = (TextView) view.findViewById(R.id.tv_contacter_address);

        patientId = (TextView) view.findViewById(R.id.tv_patient_id);
        patientNumber = (TextView) view.findViewById(R.id.tv_patient_number);
        time = (TextView) view.findViewById(R.id.tv_time);
        paying = (TextView) view.findViewById(R.id.tv_paying);
        clientDiagnose = (TextView) view.findViewById(R.id.tv_client_diagnose);
        date = (TextView) view.findViewById(R.id.tv_date);

        department = (TextView) view.findViewById(R.id.tv_department);
        doctor = (TextView) view.findViewById(R.id.tv_doctor);
        hospitalDiagnose = (TextView) view.findViewById(R.id.tv_hospital_diagnose);
        nurse = (TextView) view.findViewById(R.id.tv_nurse);
        bedNumber = (TextView) view.findViewById(R.id.tv_bed_number);
        nurseLevel = (TextView) view.findViewById(R.id.tv_nurse_level);
        patientCondition = (TextView) view.findViewById(R.id.tv_patient_condition);
        patientHosDays = (TextView) view.findViewById(R.id.tv_patient_hos_days);
        fitChart.setOnClickListener(this);
        // Setting a click listener makes the view clickable, so this has to come after it; the
        // chart stays disabled until the fee reply or an error arrives.
        fitChart.setClickable(false);
    }

    private void initPatientInfo(PatientInfo patientInfo) {
        name.setText(patientInfo.getPatName());
        sex.setText(patientInfo.getPatSex());
        age.setText(patientInfo.getAge());
        idCard.setText(patientInfo.getUid());
        telephone.setText(patientInfo.getPatPhone());

        // The address is set only when not blank, and every literal "null" substring is removed,
        // so "Hefei null" is shown as "Hefei ".
        if (StringUtils.isNotBlank(patientInfo.getAddr())) {
            String patAddr = patientInfo.getAddr().replace("null", "");
            address.setText(patAddr);
        }
        contacter.setText(patientInfo.getContactName());
        contacterTelephone.setText(patientInfo.getContactPhone());
        if (StringUtils.isNotBlank(patientInfo.getContactAddr())) {
            String patContactAddr = patientInfo.getContactAddr().replace("null", "");
            contacterAddress.setText(patContactAddr);
        }

        patientNumber.setText(patientInfo.getBingAnHao());
        time.setText(patientInfo.getHosCount());
        paying.setText(patientInfo.getFeeType());
        clientDiagnose.setText(patientInfo.getClinicDiagnosis());
        date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", patientInfo.getPatHosDateIn()));
        // 计算住院时间
        int days = DateUtils.getDaysByCurrentDate(patientInfo.getPatHosDateIn());
        patientHosDays.setText(days + "" +
                "天");
        department.setText(patientInfo.getDeptName());
        doctor.setText(patientInfo.getMainDoc());
        hospitalDiagnose.setText(patientInfo.getPatHosCheckDesc());
        nurse.setText(patientInfo.getNurUnitName());
        bedNumber.setText(patientInfo.getHosBedNum());
        // The nursing level is trimmed before display, so it must not be null here.
        nurseLevel.setText(patientInfo.getNurLevelName().trim());
        patientCondition.setText(patientInfo.getPatState());
    }

    private void initVolley() {
        volleyTool = new VolleyTool(getActivity()) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // A successful reply re-enables the chart before parsing, so clicks work even if
                // the fee list is short.
                fitChart.setClickable(true);
                // The reply's data string is parsed into PatientInfoAndFee through a TypeToken
                // type.
                patientInfoAndFee = new Gson().fromJson(result.getData(), new TypeToken<PatientInfoAndFee>
                        () {
                }.getType());
                initPatientFee(patientInfoAndFee);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failed request also re-enables the chart; onClick then finds no fee data and
                // shows a toast.
                fitChart.setClickable(true);
            }
        };
    }

    /**
     * A fee list shorter than the six entries initChart reads hides the total and its label and
     * shows the no-detail hint in gray. A list of six or more builds the chart.
     */
    private void initPatientFee(PatientInfoAndFee patientInfoAndFee) {
        if (patientInfoAndFee.getPatientFeeList().size() >= 6) {
            patientFeetip.setText("点击查看明细");
            patientFeetip.setTextColor(application.getResources().getColor(R.color.home_bg_blue));
            sumText.setVisibility(View.VISIBLE);
            sumFeeText.setVisibility(View.VISIBLE);
            initChart(patientInfoAndFee.getPatientFeeList());
        } else {
            patientFeetip.setText("暂无费用明细");
            patientFeetip.setTextColor(application.getResources().getColor(R.color.comm_gray));
            sumText.setVisibility(View.GONE);
            sumFeeText.setVisibility(View.GONE);
        }
    }

    private void initChart(List<FeeInfo> patientFeeList) {
        // Only the first six entries are read, in list order: entry 0 fills medicineFee, entry 1
        // assayFee, and so on to entry 5 in otherFee. Any further entries are left out of the
        // labels, the total and the chart.
        String feeName0 = patientFeeList.get(0).getFeeName();//消费类别
        String feeName1 = patientFeeList.get(1).getFeeName();
        String feeName2 = patientFeeList.get(2).getFeeName();
        String feeName3 = patientFeeList.get(3).getFeeName();
        String feeName4 = patientFeeList.get(4).getFeeName();
        String feeName5 = patientFeeList.get(5).getFeeName();
        // Each fee arrives as a string; a non-numeric value makes parseDouble throw
        // NumberFormatException out of getRequest.
        double fee0 = Double.parseDouble(patientFeeList.get(0).getFee());//费用
        double fee1 = Double.parseDouble(patientFeeList.get(1).getFee());
        double fee2 = Double.parseDouble(patientFeeList.get(2).getFee());
        double fee3 = Double.parseDouble(patientFeeList.get(3).getFee());
        double fee4 = Double.parseDouble(patientFeeList.get(4).getFee());
        double fee5 = Double.parseDouble(patientFeeList.get(5).getFee());
        // The total covers only the six entries read above.
        double sumFee = fee0 + fee1 + fee2 + fee3 + fee4 + fee5; //总费用
        DecimalFormat df = new DecimalFormat("#.##");
        // Dividing by 1 when the total is zero keeps every label at 0% instead of NaN. Example:
        // fees 300, 100, 50, 50, 0, 0 give a total of 500 and labels 60%, 20%, 10%, 10%, 0%, 0%.
        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so one third
        // shows as 33.33 and one half as 50.
        double percentBase = sumFee == 0 ? 1 : sumFee;
        medicineFee.setText(feeName0 + "：" + df.format(fee0 * 100 / percentBase) + "%");
        assayFee.setText(feeName1 + "：" + df.format(fee1 * 100 / percentBase) + "%");
        nurseFee.setText(feeName2 + "：" + df.format(fee2 * 100 / percentBase) + "%");
        treatFee.setText(feeName3 + "：" + df.format(fee3 * 100 / percentBase) + "%");
        bedFee.setText(feeName4 + "：" + df.format(fee4 * 100 / percentBase) + "%");
        otherFee.setText(feeName5 + "：" + df.format(fee5 * 100 / percentBase) + "%");
        // The total always shows two decimals, for example 500 as "500.00", formatted in the
        // default locale.
        sumFeeText.setText(String.format("%.2f", sumFee));


        fitChart.setMinValue(0f);
        // The maximum equals the sum of the six values, so together they fill the chart's full
        // range; with a zero total both bounds are 0.
        fitChart.setMaxValue((float) sumFee);


        Resources resources = getResources();

        final Collection<FitChartValue> values = new ArrayList<>();
        values.add(new FitChartValue((float) fee0, resources.getColor(R.color.chart_value_1)));
        values.add(new FitChartValue((float) fee1, resources.getColor(R.color.chart_value_2)));
        values.add(new FitChartValue((float) fee2, resources.getColor(R.color.chart_value_3)));
        values.add(new FitChartValue((float) fee3, resources.getColor(R.color.chart_value_4)));
        values.add(new FitChartValue((float) fee4, resources.getColor(R.color.chart_value_5)));
        values.add(new FitChartValue((float) fee5, resources.getColor(R.color.chart_value_6)));

        // The values are handed to the chart 200 ms later through a Handler bound to the calling
        // thread's looper, not set at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                fitChart.setValues(values);
            }
        }, 200);
    }


    private void getPatientInfo() {
        // The service code and the patient and hospital ids go into the JSON parameters. The URL
        // path is built from the cached user id, so user "u1" calls "u1/getpatientinfo".
        String method = "S0008";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("patId", patientInfo.getPatId());
        dataMap.put("hosId", patientInfo.getHosId());
        String paramJson = CommUtil.changeJson(dataMap);

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String requestMethod = userId + "/getpatientinfo";
        // Request code 1001 reaches getRequest as msgWhat, which the callback ignores because this
        // fragment sends only one request.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, method, paramJson)), 1, requestMethod);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fc_chart:
                // Records the chart click with the current time before deciding what to show.
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "ckfy", "103");
                // Any non-empty fee list opens the detail screen, even one shorter than the six
                // entries initPatientFee needs for the chart. No extras are put on the intent.
                if (patientInfoAndFee != null && patientInfoAndFee.getPatientFeeList().size() > 0) {
                    Intent intent = new Intent(getActivity(), FeeDetailActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // Shown when the reply never arrived, failed, or held an empty list; the toast
                    // is not repeated while one is already showing.
                    BaseToast.showToastNotRepeat(getActivity(), "无患者费用信息", 2000);
                }


                break;
            default:
                break;
        }
    }

}
