/*
 * Shows one test warning notice. The notice is read as NoticeContentInfo JSON from ACache or from
 * saved state, its title and message are shown, and it is marked read on the server by its tempId.
 * The patient header fetches the notice's patient by patId, stores it in the application and opens
 * PatientHomeActivity with ORDER_FLAG "test_info". All requests share one VolleyTool whose
 * getRequest dispatches by tag: 1001 retitles from a test report, 1004 handles the patient, and
 * 1003 read-state replies fall through unhandled. onPause blanks the cache, and
 * onSaveInstanceState keeps the notice for recreation.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeTestInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 检验检查预警详情
 */
public class DangerTestDetailActivity extends MyBaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_text)
    private TextView            titleText;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout        back;
    /**
     * Hidden until a notice is read; clicking it requests the notice's patient.
     */
    @ViewInject(id = R.id.title_patientinfo_test, listenerName = "onClick", methodName = "onClick")
    private LinearLayout        patientinfo;
    @ViewInject(id = R.id.tv_notice_detail)
    private TextView            mNoticeDetailContent;

    private VolleyTool          volleyTool;

    /**
     * Set only when a notice string was found in onCreate.
     */
    private NoticeContentInfo   patInfo;

    private MedicalApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail_danger);
        app = (MedicalApplication) getApplication();
        initVolley();
        // The notice arrives through ACache under extraContent; a recreated screen reads the one it
        // saved, since onPause blanked the cache. A blank entry skips all setup: no title, no body
        // and no read-state update.
        String extraStr = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : ACache.get(getApplicationContext()).getAsString("extraContent");
        if (StringUtils.isNotBlank(extraStr)) {
            patientinfo.setVisibility(View.VISIBLE);
            patInfo = new Gson().fromJson(extraStr, NoticeContentInfo.class);
            initView(patInfo.getTitle(), patInfo.getMessage());
            updateNoticeStatus(patInfo.getTempId());
        }
    }

    @SuppressWarnings("static-access")
    private void initView(String title, String content) {
        // Blank values leave the current text unchanged, so an empty content argument keeps the
        // existing body.
        if (StringUtils.isNotBlank(title)) {
            titleText.setText(title);
        }
        if (StringUtils.isNotBlank(content)) {
            mNoticeDetailContent.setText(content);
        }
    }

    private void initVolley() {
        // Network-missing and error replies are ignored for every tag.
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult soapResult) throws Exception {
            }

            @Override
            public void getRequest(int methodTag, SoapResult soapResult) throws JSONException, Exception {
                switch (methodTag) {
                case 1001:
                    try {
                        // The reply is a list, and only the first report's title is shown; the
                        // body passed is empty, so the notice text stays.
                        List<NoticeTestInfo> noticeTestDetail = new Gson().fromJson(soapResult.getData(), new TypeToken<List<NoticeTestInfo>>() {
                        }.getType());
                        if (!noticeTestDetail.isEmpty()) {
                            DangerTestDetailActivity.this.initView(noticeTestDetail.get(0).getTitle(), "");
                        }
                    } catch (Exception e) {
                        // Parse failures are only logged, and the screen stays as it was.
                        Log.d(getClass().getName(), e.getMessage());
                    }
                    break;
                case 1004:
                    try {
                        PatientInfo patInfo = new Gson().fromJson(soapResult.getData(), PatientInfo.class);
                        // The patient is stored in the application before the patient home screen
                        // is started.
                        app.setPatientInfo(patInfo);
                        Intent intent = new Intent(DangerTestDetailActivity.this, PatientHomeActivity.class);
                        intent.putExtra("ORDER_FLAG", "test_info");
                        DangerTestDetailActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        Log.d(getClass().getName(), e.getMessage());
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    /**
     * Uses tag 1001 and path userId/getonetestreportlist/testId under S0015 with an empty body; a
     * blank id sends nothing.
     */
    public void getOneTestDetail(String testId) {
        if (StringUtils.isNotBlank(testId)) {
            // 动态方法名
            String method = app.getUserInfo().getUserId() + "/getonetestreportlist/" + testId;
            volleyTool.sendJsonRequest(1001, true,
                    new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")), 1, method);
        }
    }

    /**
     * Uses tag 1003, which getRequest has no case for, so the reply is dropped.
     */
    private void updateNoticeStatus(String noticeId) {
        if (StringUtils.isNotBlank(noticeId)) {
            // 动态方法名
            String userId = app.getUserInfo().getUserId();
            String method = userId + "/updateReadState/" + noticeId;
            volleyTool.sendJsonRequest(1003, false,
                    new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")), 1, method);
        }
    }

    /**
     * Uses tag 1004, which parses the patient and opens the patient home screen.
     */
    private void getPatientInfoById(String patientId) {
        if (StringUtils.isNotBlank(patientId)) {
            // 动态方法名
            String method = app.getUserInfo().getUserId() + "/getpatientallinfo/" + patientId;
            volleyTool.sendJsonRequest(1004, false,
                    new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")), 1, method);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            finish();
            break;
        case R.id.title_patientinfo_test:
            getPatientInfoById(patInfo.getPatId());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cached notice is blanked on pause. A later new screen then shows nothing unless a new
        // notice is cached first.
        ACache.get(getApplicationContext()).put("extraContent", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the notice as JSON so a recreated screen rebuilds from it instead of the blanked
        // cache; null is stored when no notice was read.
        outState.putString("extraContent", patInfo != null ? new Gson().toJson(patInfo) : null);
    }
}
