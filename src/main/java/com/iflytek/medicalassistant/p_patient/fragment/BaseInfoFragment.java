/*
 * Fills a read-only patient profile page from the patient cached in CacheUtil. initialize loads
 * that patient, then initView binds every TextView and calls initPatientInfo. initPatientInfo
 * writes each field, masks phone numbers through getPhone and computes the stay length in days. It
 * is public and can be called again with another PatientInfo; it stores that object, so the call
 * button dials the latest contact phone. Tapping the call row logs an event and opens the dialer
 * with the unmasked contact number.
 */
package com.iflytek.medicalassistant.p_patient.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.mobilex.utils.StringUtils;

/**
 * 模块：患者中心-基础信息
 */
public class BaseInfoFragment extends MyLazyFragment {

    /**
     * Bound in initView; name also serves as the check that the views exist.
     */
    TextView name, sex, age, telephone, address, contacter, contacterTelephone, contacterAddress,
            patientNumber, time, paying, date, department, nurse, nurseLevel, patientCondition, patientHosDays;
    private TextView idCard;
    private PatientInfo mPatientInfo;
    private TextView mCallNumber;
    private LinearLayout mCallLayout;


    @Override
    public int setContentView() {
        return R.layout.fragment_info_base;
    }

    /**
     * The patient must be read before initView, because initView passes mPatientInfo straight to
     * initPatientInfo.
     */
    @Override
    public void initialize() {
        mPatientInfo = CacheUtil.getInstance().getPatientInfo();
        initView();

    }

    private void initView() {
        name = content.findViewById(R.id.tv_name);
        sex = content.findViewById(R.id.tv_sex);
        age = content.findViewById(R.id.tv_age);
        telephone = content.findViewById(R.id.tv_telephone);
        idCard = content.findViewById(R.id.tv_id_card);
        address = content.findViewById(R.id.tv_address);
        contacter = content.findViewById(R.id.tv_contacter);
        contacterTelephone = content.findViewById(R.id.tv_contacter_telephone);
        contacterAddress = content.findViewById(R.id.tv_contacter_address);
        patientNumber = content.findViewById(R.id.tv_patient_number);
        time = content.findViewById(R.id.tv_time);
        paying = content.findViewById(R.id.tv_paying);
        date = content.findViewById(R.id.tv_date);
        department = content.findViewById(R.id.tv_department);
        nurse = content.findViewById(R.id.tv_nurse);
        //护理等级
        nurseLevel = content.findViewById(R.id.tv_nurse_level);
        patientCondition = content.findViewById(R.id.tv_patient_condition);
        patientHosDays = content.findViewById(R.id.tv_patient_hos_days);
        mCallNumber = content.findViewById(R.id.tv_base_info_call);
        mCallLayout = content.findViewById(R.id.ll_base_info_call);

        initPatientInfo(mPatientInfo);
        mCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDataUtil.getInstance().onEvent("detail", "detail_0004");
                // Dials the full contact number from mPatientInfo, not the masked text shown in
                // mCallNumber; ACTION_DIAL only prefills the dialer and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPatientInfo.getContactPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    public void initPatientInfo(PatientInfo patientInfo) {
        // Returns before the views are bound without storing patientInfo, so a call made earlier
        // than initView has no lasting effect.
        if (name == null) {
            return;
        }
        mPatientInfo = patientInfo;
        name.setText(patientInfo.getPatName());
        sex.setText(patientInfo.getPatSex());
        age.setText(patientInfo.getAge());
        idCard.setText(patientInfo.getUid());
        telephone.setText(getPhone(patientInfo.getPatPhone()));
        // When the address is blank the TextView keeps whatever it showed before, including a
        // previous patient's value. replace strips every literal "null" substring, so "nullRoad 5"
        // becomes "Road 5".
        if (StringUtils.isNotBlank(patientInfo.getAddr())) {
            String sArr = patientInfo.getAddr().replace("null", "");
            address.setText(sArr);
        }
        contacter.setText(patientInfo.getContactName());
        contacterTelephone.setText(getPhone(patientInfo.getContactPhone()));
        if (StringUtils.isNotBlank(patientInfo.getContactAddr())) {
            String sArr = patientInfo.getContactAddr().replace("null", "");
            contacterAddress.setText(sArr);
        }
        patientNumber.setText(patientInfo.getBingAnHao());
        time.setText(patientInfo.getHosCount());
        paying.setText(patientInfo.getFeeType());
        date.setText(DateUtils.getFormatDateString("yyyy-MM-dd HH:mm", patientInfo.getPatHosDateIn()));
        try {
            // Swaps the last eight characters, the time part of a "yyyy-MM-dd HH:mm:ss" value, for
            // "00:00:00" so both ends of the span fall on midnight. A null or too-short date
            // throws, is caught below, and leaves the days text unchanged.
            String hosDateIn = mPatientInfo.getPatHosDateIn().replace(mPatientInfo.getPatHosDateIn().substring(mPatientInfo.getPatHosDateIn().length() - 8), "00:00:00");
            String days = "";
            // With no discharge date, days are counted up to the current date; otherwise the
            // admission and discharge dates are compared.
            if (StringUtils.isBlank(mPatientInfo.getPatHosDateOut())) {
                days += DateUtils.getDaysByCurrentDate(hosDateIn);
            } else {
                String hosDateOut = mPatientInfo.getPatHosDateOut().replace(mPatientInfo.getPatHosDateOut().substring(mPatientInfo.getPatHosDateOut().length() - 8), "00:00:00");
                days = DateUtils.returnDateSpan(hosDateIn, hosDateOut);
            }
            patientHosDays.setText(days);
        } catch (Exception e) {
            e.printStackTrace();
        }
        department.setText(patientInfo.getDeptName());
        nurse.setText(patientInfo.getNurUnitName());
        // A blank nurse level leaves the previous text; otherwise surrounding whitespace is
        // trimmed.
        if (!com.iflytek.android.framework.util.StringUtils.isBlank(patientInfo.getNurLevelName())) {
            nurseLevel.setText(patientInfo.getNurLevelName().trim());
        }
        //住院状态
        patientCondition.setText(patientInfo.getPatState());
        // The call row is shown only when a contact phone is present.
        if (!com.iflytek.mobilex.utils.StringUtils.isEmpty(patientInfo.getContactPhone())) {
            mCallNumber.setText(getPhone(patientInfo.getContactPhone()));
            mCallLayout.setVisibility(View.VISIBLE);
        } else {
            mCallLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Masks characters four to seven of numbers longer than eight characters, so "13812345678"
     * becomes "138****5678". Shorter numbers pass through unchanged, and null becomes an empty
     * string.
     */
    private String getPhone(String number) {
        if (number != null) {
            if (number.length() > 8) {
                StringBuffer sb = new StringBuffer();
                sb.append(number);
                sb.replace(3, 7, "****");
                number = sb.toString();
            }
        } else {
            number = "";
        }
        return number;
    }
}
