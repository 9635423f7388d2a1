/*
 * Shows the details of one surgery notice and lets the user jump from it to the full record of the
 * patient involved. On creation the notice is read as JSON from the shared CacheUtil detail extra
 * and parsed into a NoticeContentInfo. Only after that are the views looked up and filled, with
 * the surgical, anesthesia and nursing teams each joined into one line with "、". Tapping the right
 * title menu requests the patient's full information by hospital id, caches the result in
 * CacheUtil and Hawk, and starts the patient home screen by class name.
 */
package com.iflytek.medicalassistant.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class OperaNoticeActivity extends MyBaseActivity {

    TextView title;
    LinearLayout patientDetailLayout;
    LinearLayout backLayout;

    TextView tv_opera_date;
    TextView opera_title;
    TextView opera_address;
    TextView surgery_operator;
    TextView anesthesia_type;
    TextView surgery_analgesist;
    TextView surgery_nurse;
    TextView surgery_require;

    /**
     * Cached user info, read in initData; its user id is the first argument of the patient
     * request, so initData must run before any click reaches getPatientInfoById.
     */
    private CacheInfo cacheInfo;
    /**
     * Notice parsed from the cached JSON; it stays null when that JSON is blank, and every view
     * filled in initView reads from it.
     */
    private NoticeContentInfo patInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_opera);
        initData();
    }

    private void initData() {
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        Gson gson = new Gson();
        String patient = CacheUtil.getInstance().getDetailExtralContent();
        // A blank or missing cached string leaves patInfo null, so Gson is never handed empty
        // input.
        if (StringUtils.isNotBlank(patient)) {
            patInfo = gson.fromJson(patient, NoticeContentInfo.class);
        }
        // When no notice was parsed, initView never runs: no view is filled and neither the back
        // nor the patient-detail click listener is attached.
        if (patInfo != null) {
            initView();
        }
    }

    private void initView() {
        title = (TextView) this.findViewById(R.id.document_title_txt);
        title.setText(patInfo.getNavbar_title());
        patientDetailLayout = (LinearLayout) this.findViewById(R.id.title_right_menu);
        patientDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice's hospital id is what gets passed as the patient id of the request.
                getPatientInfoById(patInfo.getHosId());
            }
        });
        backLayout = (LinearLayout) this.findViewById(R.id.contacts_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_opera_date = findViewById(R.id.opera_date);
        opera_title = findViewById(R.id.opera_title);
        opera_address = findViewById(R.id.opera_address);
        surgery_operator = findViewById(R.id.surgery_operator);
        anesthesia_type = findViewById(R.id.anesthesia_type);
        surgery_analgesist = findViewById(R.id.surgery_analgesist);
        surgery_nurse = findViewById(R.id.surgery_nurse);
        surgery_require = findViewById(R.id.surgery_require);

        // The "HH:mm" pattern keeps only hour and minute of the start time, so the date part is
        // not shown.
        tv_opera_date.setText(DateUtils.getFormatDateString("HH:mm", patInfo.getOperaStartTime()));//手术开始时间 时分
        opera_title.setText(patInfo.getOperaName());                                  //手术名称
        // The three parts are joined with three spaces and no blank check, unlike the team lines
        // below.
        opera_address.setText(patInfo.getOperaDeptName() + "   " + patInfo.getOperaRoom() + "   " + patInfo.getOperaTable()); //手术地点：科室、手术间、台次
        anesthesia_type.setText(patInfo.getOperaAnaType()); //麻醉类型
        surgery_require.setText(patInfo.getOperaRequirement()); //手术要求

        //主刀医生及助手
        if (!StringUtils.isBlank(patInfo.getOperaDoc())) {
            // With a surgeon present, each non-blank assistant is appended after "、" in order; for
            // example surgeon "A", a blank first assistant and second "C" give "A、C".
            String doctor = patInfo.getOperaDoc();
            if (!StringUtils.isBlank(patInfo.getFirstAssistant())) {
                doctor = doctor + "、" + patInfo.getFirstAssistant();
            }
            if (!StringUtils.isBlank(patInfo.getSecondAssistant())) {
                doctor = doctor + "、" + patInfo.getSecondAssistant();
            }
            surgery_operator.setText(doctor);
        } else {
            // Without a surgeon no leading separator is written: first "B" and second "C" give
            // "B、C", only second "C" gives "C", and neither gives an empty line.
            String doctor = "";
            if (!StringUtils.isBlank(patInfo.getFirstAssistant())) {
                doctor = doctor + patInfo.getFirstAssistant();
                if (!StringUtils.isBlank(patInfo.getSecondAssistant())) {
                    doctor = doctor + "、" + patInfo.getSecondAssistant();
                }
            } else if (!StringUtils.isBlank(patInfo.getSecondAssistant())) {
                doctor = doctor + patInfo.getSecondAssistant();
            }
            surgery_operator.setText(doctor);
        }

        //麻醉医生及助手
        if (!StringUtils.isBlank(patInfo.getAnesthesiaDoc())) {
            // Same rule as the surgical team: the anesthetist, then each non-blank anesthesia
            // assistant, joined by "、" in order.
            String anesthesist = patInfo.getAnesthesiaDoc();
            if (!StringUtils.isBlank(patInfo.getAnesthesiFirstAssistant())) {
                anesthesist = anesthesist + "、" + patInfo.getAnesthesiFirstAssistant();
            }
            if (!StringUtils.isBlank(patInfo.getAnesthesiSecondAssistant())) {
                anesthesist = anesthesist + "、" + patInfo.getAnesthesiSecondAssistant();
            }
            surgery_analgesist.setText(anesthesist);
        } else {
            // Without an anesthetist the first present assistant starts the string, so it never
            // begins with "、"; both blank leaves the field empty.
            String anesthesist = "";
            if (!StringUtils.isBlank(patInfo.getAnesthesiFirstAssistant())) {
                anesthesist = anesthesist + patInfo.getAnesthesiFirstAssistant();
                if (!StringUtils.isBlank(patInfo.getAnesthesiSecondAssistant())) {
                    anesthesist = anesthesist + "、" + patInfo.getAnesthesiSecondAssistant();
                }
            } else if (!StringUtils.isBlank(patInfo.getAnesthesiSecondAssistant())) {
                anesthesist = anesthesist + patInfo.getAnesthesiSecondAssistant();
            }
            surgery_analgesist.setText(anesthesist);
        }

        //手术护士
        if (!StringUtils.isBlank(patInfo.getScrubNurseName())) {
            // getScrubNurseName comes first and getCircuitNurseName second; with only one of them
            // present, that name alone is shown.
            String nurse = patInfo.getScrubNurseName();
            if (!StringUtils.isBlank(patInfo.getCircuitNurseName())) {
                nurse = nurse + "、" + patInfo.getCircuitNurseName();
            }
            surgery_nurse.setText(nurse);
        } else {
            String nurse = "";
            if (!StringUtils.isBlank(patInfo.getCircuitNurseName())) {
                nurse = nurse + patInfo.getCircuitNurseName();
            }
            surgery_nurse.setText(nurse);
        }

    }

    private void getPatientInfoById(final String patientId) {
        String userId = cacheInfo.getUserId();
        String url = userId + "/getpatientallinfo/" + patientId;
        // If a patient is already cached, its setPatHosDateOut value is set to "" before the new
        // request is sent.
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request carries the user id, the patient id and the parameters NetUtil builds for
        // the code "S0015".
        service.getpatientallinfobyhosId(userId, patientId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // A parse or launch failure is logged and reported with a toast. The
                        // cache may already be updated while no screen opens.
                        try {
                            Gson gson = new Gson();
                            // This local patInfo is a PatientInfo and shadows the
                            // NoticeContentInfo field of the same name inside this block.
                            PatientInfo patInfo = gson.fromJson(httpResult.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(patInfo);
                            Intent intentPatient = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<>();
                            patientInfoList.add(patInfo);
                            // The patient home screen is also given a one-element list under
                            // "patientList" in Hawk, next to the copy stored in CacheUtil.
                            Hawk.put("patientList", patientInfoList);
                            // The target is named by a string, so a missing class only shows at
                            // runtime, where startActivity throws and the catch below reports it.
                            intentPatient.setClassName(OperaNoticeActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intentPatient.putExtra("ORDER_FLAG", "patInfo");
                            // Stores "2" under "PatientInfosFragmentNew" in Hawk before the screen
                            // is launched.
                            Hawk.put("PatientInfosFragmentNew", String.valueOf(2));
                            startActivity(intentPatient);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                            BaseToast.showToastNotRepeat(OperaNoticeActivity.this, "患者信息获取失败", 2000);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // Server-reported errors show the server's own message as a toast for 2000
                        // ms.
                        BaseToast.showToastNotRepeat(OperaNoticeActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }
}
