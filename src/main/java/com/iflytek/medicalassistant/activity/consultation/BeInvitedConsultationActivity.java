/*
 * Shows one consultation that the signed-in doctor has been invited to, as a read-only form, and
 * lets that doctor accept it. onCreate takes the consultation id either from the intent or from a
 * cached notice and locks the input widgets. It then builds the VolleyTool callback, requests the
 * detail (code 1002) and, on the notice path, marks the notice read (code 1004). The detail
 * response fills consultationInviteInfo and then runs initConsulDate, initConsulType and
 * initConsulTime. The title-bar accept button sends code 1001 and the patient name sends code
 * 1003, and every reply is handled in the one getRequest switch by that code.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientListActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.components.XCFlowLayout;
import com.iflytek.medicalassistant.domain.ConsultationInviteInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 被邀会诊申请
 */
public class BeInvitedConsultationActivity extends MyBaseActivity {

    @ViewInject(id = R.id.tv_consul_patient, listenerName = "onClick",
            methodName = "consultationClick")
    private TextView consulPat;
    @ViewInject(id = R.id.tv_new_consul_chosePat, listenerName = "onClick",
            methodName = "consultationClick")
    private LinearLayout chosePat;
    @ViewInject(id = R.id.tv_new_consul_choseDpt, listenerName = "onClick",
            methodName = "consultationClick")
    private LinearLayout choseDpt;

    @ViewInject(id = R.id.rl_button_consul_delete, listenerName = "onClick",
            methodName = "editConsulClick")
    private RelativeLayout delete;
    @ViewInject(id = R.id.xcf_consultation_dpt, listenerName = "onClick",
            methodName = "consultationClick")
    private XCFlowLayout xcfLayout;

    @ViewInject(id = R.id.title_back, listenerName = "onClick",
            methodName = "consultationClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick",
            methodName = "consultationClick")
    private LinearLayout complete;
    @ViewInject(id = R.id.title_right_menu_text)
    private TextView title_right_menu_text;

    @ViewInject(id = R.id.rg_new_consul_type, listenerName = "onClick",
            methodName = "consultationClick")
    private RadioGroup rg_consulType;//申请类型
    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick",
            methodName = "consultationClick")
    private RadioButton rb_consulType_normal;//一般
    @ViewInject(id = R.id.rb_consul_type_worry, listenerName = "onClick",
            methodName = "consultationClick")
    private RadioButton rb_consulType_worry;//急

    @ViewInject(id = R.id.tv_new_consul_state)
    private TextView consulState;
    @ViewInject(id = R.id.consul_text_time, listenerName = "onClick",
            methodName = "consultationClick")
    private TextView consulTime;
    @ViewInject(id = R.id.et_consul_content)
    private EditText consulContent;
    @ViewInject(id = R.id.tv_consul_content_size)
    private TextView consulContentSize;

    @ViewInject(id = R.id.ll_button_consul_delete)
    private LinearLayout ll_delete;
    @ViewInject(id = R.id.tv_inviter_name)
    private TextView inviteName;

    private MedicalApplication application;
    private PatientInfo mPatientInfo;
    private VolleyTool volleyTool;
    /**
     * Set only from the first element of the 1002 response, so it stays null until the detail has
     * arrived; agreeConsultation checks for that.
     */
    private ConsultationInviteInfo consultationInviteInfo;

    private ConsultationSavePopupWindow consulSavePopupWindow;
    private TimePickerView timePickerView;

    /**
     * The doctor and department fields come from the signed-in user in onCreate, and mDocID
     * prefixes the accept request path; mPatId, mPatName and mHosId are set only by
     * onActivityResult.
     */
    private String mDocID, mDocName, mPatId, mPatName, mHosId, mDocDptCode,
            mDocDptName, mConsulName;

    private InputMethodManager imm;
    /**
     * Label text of the checked type radio button, first set in initConsulDate and afterwards kept
     * current by the listener added in initConsulType.
     */
    private String consulType;
    /**
     * Sent to the patient list as MODULE_CODE and never changed in this class, so it is always the
     * empty string here.
     */
    private String displayModuleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul);
        application = (MedicalApplication) getApplicationContext();
        // The notice JSON cached under extraContent is parsed on every open, but noticeContentInfo
        // is only read further when the flag is not "1".
        ACache aCache = ACache.get(this);
        String extraContent = aCache.getAsString("extraContent");
        NoticeContentInfo noticeContentInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
        String be_invited_flag = getIntent().getStringExtra("BE_INVITED_FLAG");
        String bcId = "";
        // Flag "1" means the id arrives as the BE_INVITED_BCID extra; any other value, including a
        // missing flag, uses the notice's identity as the consultation id.
        if (StringUtils.isEquals(be_invited_flag, "1")) {
            bcId = getIntent().getStringExtra("BE_INVITED_BCID");
        } else {
            bcId = noticeContentInfo.getIdentity();
        }
        mDocID = application.getUserInfo().getUserId();
        mDocDptCode = application.getUserInfo().getDptCode();
        mDocDptName = application.getUserInfo().getDptName();
        mDocName = application.getUserInfo().getUserName();
        mConsulName = application.getUserInfo().getDptName();
        imm = ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Current time, shown until initConsulDate replaces it with the consultation's own time.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        // initVolley must run before getConDetail, because getConDetail sends its request through
        // volleyTool; the widgets are locked first so they stay read-only while the detail loads.
        initInputState();
        initVolley();
        getConDetail(bcId);
        // Only the notice path marks the notice read, using its tempId; getRequest has no case for
        // 1004, so that reply is ignored.
        if (!StringUtils.isEquals(be_invited_flag, "1")) {
            updateNoticeStatus(noticeContentInfo.getTempId());
        }
    }

    //初始化界面状态
    private void initInputState() {
        // Makes the form read-only: both type buttons disabled, the patient and department pickers
        // hidden, the time not clickable, and the aim text given no key listener so it can't be
        // typed into but still shows its text.
        rb_consulType_normal.setEnabled(false);
        rb_consulType_worry.setEnabled(false);
        chosePat.setVisibility(View.GONE);
        choseDpt.setVisibility(View.GONE);
        consulTime.setEnabled(false);
        consulContent.setKeyListener(null);
    }

    /**
     * Fills the form from consultationInviteInfo, so it must only run after the 1002 response has
     * set that field.
     */
    private void initConsulDate() {
        ll_delete.setVisibility(View.GONE);
        title_right_menu_text.setText("接受");

        // The server's type string is compared case-insensitively with the normal button's label;
        // any other value selects the urgent button.
        String bcType = consultationInviteInfo.getConsultationType();
        if (bcType.equalsIgnoreCase(rb_consulType_normal.getText().toString())) {
            rb_consulType_normal.setChecked(true);
            consulType = (String) rb_consulType_normal.getText();
        } else {
            rb_consulType_worry.setChecked(true);
            consulType = (String) rb_consulType_worry.getText();
        }

        // If any consultant entry has checked id "01" and a doctor name equal to the current
        // user's name (the name is compared, not the id), the invitation counts as already
        // confirmed: the state shows 已确认 and the accept button is disabled with its label cleared.
        List<ConsultationInviteInfo.ConsusBean> consus = consultationInviteInfo.getConsus();
        for (int i = 0; i < consus.size(); i++) {
            if (StringUtils.isEquals(consus.get(i).getCheckedId(), "01")
                    && StringUtils.isEquals(consus.get(i).getDocName(), application.getUserInfo().getUserName())) {
                consulState.setText("已确认");
                complete.setEnabled(false);
                complete.setClickable(false);
                title_right_menu_text.setText("");
            }
        }
        consulPat.setVisibility(View.VISIBLE);
        consulPat.setText(consultationInviteInfo.getPatInfo().getPatName());
        consulTime.setText(consultationInviteInfo.getConsultationTime());
        consulContent.setText(consultationInviteInfo.getConsultationAim());
        // Counter shows the aim length against 300, e.g. an aim of 120 characters shows 120/300.
        consulContentSize.setText(consulContent.getText().length() + "/300");
        // While the aim box can scroll vertically, the parent is told not to take the touch, so a
        // drag scrolls the text instead of the page; ACTION_UP hands control back. Returning false
        // leaves the EditText's own handling in place.
        consulContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_consul_content &&
                        CommUtil.canVerticalScroll(consulContent)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        initDptName();
        // Repeats the locks from initInputState after the content has been filled in.
        rb_consulType_normal.setEnabled(false);
        rb_consulType_worry.setEnabled(false);
        chosePat.setVisibility(View.GONE);
        choseDpt.setVisibility(View.GONE);
        consulTime.setEnabled(false);
        consulContent.setKeyListener(null);
    }

    //加载科室名称
    private void initDptName() {
        // dptIdNames and dptId are comma lists matched by index: the i-th name chip uses the i-th
        // code, so the two lists must share one order and hold at least as many codes as names.
        String[] dptIdName = consultationInviteInfo.getDptIdNames().split(",");
        final String[] dptId = consultationInviteInfo.getDptId().split(",");
        String spareDptCodes = consultationInviteInfo.getSpareDptCodes();
        List<String> dptList = new ArrayList<>();
        for (int i = 0; i < dptIdName.length; i++) {
            dptList.add(dptIdName[i]);
        }
        xcfLayout.setVisibility(View.VISIBLE);
        inviteName.setVisibility(View.VISIBLE);
        inviteName.setText(consultationInviteInfo.getInviterName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 20-pixel gaps are not scaled by screen density.
        lp.setMargins(0, 20, 20, 0);
        for (int i = 0; i < dptList.size(); i++) {
            final TextView view = new TextView(this);
            view.setText(dptList.get(i));
            // The comma-joined spareDptCodes is split and each code is matched exactly. A code
            // that appears in spareDptCodes gets the dark-text style; the
            // others get white text with the confirm background.
            if (Arrays.asList(spareDptCodes.split(",")).contains(dptId[i])) {
                view.setTextColor(Color.parseColor("#232323"));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt));
            } else {
                view.setTextColor(Color.parseColor("#ffffff"));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt_confirm));

            }

            xcfLayout.addView(view, lp);
            // The index is copied into a final local so the click listener can read the matching
            // code in dptId.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each chip opens the department detail with that chip's name and code and the
                    // consultation id as a string.
                    Intent intent = new Intent(BeInvitedConsultationActivity.this, ConsultationDptDetailActivity.class);
                    intent.putExtra("consulDptName", view.getText());
                    intent.putExtra("consulDptCode", dptId[finalI]);
                    intent.putExtra("consulBcId", consultationInviteInfo.getBcId() + "");
                    startActivity(intent);
                }
            });
        }
    }

    private void initVolley() {
        // Replies are routed by the code passed with each request: 1003 opens the patient home,
        // 1001 finishes after accepting, and 1002 fills the form.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result)
                    throws JSONException, Exception {
                List<ConsultationInviteInfo> Infos;
                switch (msgWhat) {
                    case 1003:
                        try {
                            // The parsed patient becomes the application's current patient before
                            // PatientHomeActivity opens with IS_FROM_CONSULTATION; any parse
                            // failure is logged and shown as a toast instead.
                            PatientInfo patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            application.setPatientInfo(patientInfo);
                            Intent intent = new Intent(BeInvitedConsultationActivity.this, PatientHomeActivity.class);
                            intent.putExtra("IS_FROM_CONSULTATION", true);
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d(getClass().getName(), String.valueOf(e.getMessage()), e);
                            BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, "获取患者信息失败", 2000);
                        }
                        break;
                    case 1001:
                        // The list refresh event fires before finish; this toast is given the
                        // application context because the activity is finished right after.
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "成功接受会诊", 2000);
                        BeInvitedConsultationActivity.this.finish();
                        break;
                    case 1002:
                        // The detail arrives as a JSON list and only its first element is used.
                        // initConsulDate checks a button before initConsulType adds the change
                        // listener, so that first check doesn't go through the listener, and
                        // consulType is set directly instead.
                        Infos = new Gson().fromJson(result.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                        }.getType());
                        consultationInviteInfo = Infos.get(0);
                        initConsulDate();
                        initConsulType();
                        initConsulTime();
                        break;

                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Error code 00095 or an error name of 未知 leaves every field locked and hides the
                // accept label; in every case the server's error name is shown as a toast.
                if (StringUtils.isEquals(result.getErrorCode(), "00095") ||
                        StringUtils.isEquals(result.getErrorName(), "未知")) {
                    rb_consulType_normal.setEnabled(false);
                    rb_consulType_worry.setEnabled(false);
                    chosePat.setVisibility(View.GONE);
                    choseDpt.setVisibility(View.GONE);
                    consulTime.setEnabled(false);
                    consulContent.setKeyListener(null);
                    title_right_menu_text.setVisibility(View.GONE);
                }
                BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, result.getErrorName(), 2000);
            }
        };
    }

    private void initConsulTime() {
        // Type.ALL lets the picker set date and time; a chosen time is written back through
        // getTime in the same yyyy-MM-dd HH:mm form set in onCreate.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        //设置是否循环
        timePickerView.setCyclic(false);
        //设置是否能点击Cancel取消
        timePickerView.setCancelable(true);
        //时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                consulTime.setText(getTime(date));
            }
        });
    }

    private void initConsulType() {
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the newly checked button by id and stores its label in consulType.
                RadioButton rb = (RadioButton) BeInvitedConsultationActivity.this.findViewById(group.getCheckedRadioButtonId());
                consulType = (String) rb.getText();
            }
        });
    }

    public void consultationClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.onBackPressed();
                break;
            case R.id.title_right_menu://接受
                agreeConsultation();
                break;
            case R.id.tv_consul_patient://查看患者详情
                // Asks for the patient's full record with code 1003; the reply is what opens the
                // patient home.
                getPatientInfoById(consultationInviteInfo.getPatId());
                break;
            case R.id.tv_new_consul_chosePat:
                Intent patIntent = new Intent(BeInvitedConsultationActivity.this, PatientListActivity.class);
                patIntent.putExtra("MODULE_CODE", displayModuleCode);
                patIntent.putExtra("SHOW_FROM_CONSULTATION", true);
                // Request code 1; the chosen patient comes back with result code 100 in
                // onActivityResult.
                startActivityForResult(patIntent, 1);
                break;
            case R.id.consul_text_time://会诊时间
                // Hides the soft keyboard before showing the time picker.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 is handled, whatever the request code was; it carries the chosen
        // PatientInfo under consulPatientInfo.
        switch (resultCode) {
            case 100:
                //选择患者后传回选择的患者的信息
                mPatientInfo = (PatientInfo) data.getSerializableExtra("consulPatientInfo");
                mHosId = mPatientInfo.getHosId();
                mPatName = mPatientInfo.getPatName();
                mPatId = mPatientInfo.getPatId();
                consulPat.setVisibility(View.VISIBLE);
                consulPat.setText(mPatName);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.save_draft:
                    consulSavePopupWindow.dismiss();
                    break;
                case R.id.submit_layout:
                    consulSavePopupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private void refreshConsulList() {
        EventBus.getInstance().fireEvent("CONSUL_BE_INVITED_REFRESH");
    }

    /**
     * 接受会诊
     */
    private void agreeConsultation() {
        // Accepting does nothing until the detail has loaded, since bcId comes from it.
        if (consultationInviteInfo == null) {
            return;
        }
        // The body holds only bcId as text, while the doctor id goes into the method path.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", consultationInviteInfo.getBcId() + "");
        String list = CommUtil.changeJson(dataMap);// 封装data
        String requestMethod = mDocID + "/updateConsultationState";
        // Code 1001 routes the reply to the accept case in getRequest.
        volleyTool.sendJsonRequest(
                1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", list)),
                1, requestMethod);
    }

    /**
     * 根据会诊id获取会诊详情
     */
    private void getConDetail(String bcId) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", bcId);
        String list = CommUtil.changeJson(dataMap);
        // The path prefix is read from the application's user again here rather than from mDocID;
        // code 1002 routes the reply to the form-filling case.
        String requestMethod = application.getUserInfo().getUserId() + "/getConDetailByBcId";
        volleyTool.sendJsonRequest(
                1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0015", list)),
                1, requestMethod);
    }

    /**
     * 根据patId拿到patient对象的信息
     */
    private void getPatientInfoById(String patId) {
        if (StringUtils.isNotBlank(patId)) {
            // patId goes into the path and the data part is empty; a blank id sends no request.
            String requestMethod = application.getUserInfo().getUserId() + "/getpatientallinfo/" + patId;
            volleyTool.sendJsonRequest(1003, false,
                    new Gson().toJson(CommUtil.getRequestParam(application,
                            "S0015", "")),
                    1, requestMethod);
        }
    }

    /**
     * 更新消息已读状态
     */
    private void updateNoticeStatus(String id) {
        // A blank notice id sends no request; otherwise the id goes into the path after the user
        // id.
        if (StringUtils.isNotBlank(id)) {
            String docId = application.getUserInfo().getUserId();
            String requestMethod = docId + "/updateReadState/" + id;
            volleyTool.sendJsonRequest(1004, false,
                    new Gson().toJson(CommUtil.getRequestParam(application,
                            "S0015", "")),
                    1, requestMethod);
        }
    }

    /**
     * Formats to minute precision in the default time zone, so seconds are dropped: 09:30:45 shows
     * as 09:30 after the date.
     */
    public static String getTime(Date date) {
        Date curDate = new Date(date.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return formatter.format(curDate);
    }
}
