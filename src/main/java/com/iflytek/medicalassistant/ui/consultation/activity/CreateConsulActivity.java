/*
 * Runs the screen where a doctor fills in a new consultation request and then saves it as a draft
 * or submits it. onCreate fills fixed fields from the cached user info. Child screens send back a
 * patient, departments and members, or free text, and onActivityResult keeps that data in fields,
 * telling the cases apart by resultCode. The title-bar menu checks that a patient and at least one
 * department are chosen, then shows a popup whose PhotoListener calls saveConsultation or
 * submitConsultation. Both build the same map through getParmMap and send it through volleyTool.
 * On success the volleyTool callback fires a refresh event, shows a toast and closes the screen.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.consultation.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsulDptAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.patient.patientinfo.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 新建会诊
 */
public class CreateConsulActivity extends MyBaseActivity {

    /**
     * Created in initVolley and used by saveConsultation and submitConsultation; its callbacks
     * branch on the what-code those two methods pass in.
     */
    private VolleyTool volleyTool;

    /**
     * The ids bound here with listenerName onClick are the ones handled in this activity's onClick
     * switch.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "onClick")
    private LinearLayout complete;

    @ViewInject(id = R.id.ll_kaifangziliao_layout)
    private LinearLayout kaifangziliao;

    @ViewInject(id = R.id.consul_text_time)
    private TextView consulTime;

    @ViewInject(id = R.id.tv_new_consul_name)
    private TextView consulName;

    @ViewInject(id = R.id.tv_new_consul_view, listenerName = "onClick", methodName = "onClick")
    private TextView viewPatient;

    @ViewInject(id = R.id.iv_new_consul_state)
    private ImageView consulState;

    @ViewInject(id = R.id.tv_new_consul_initiator_name)
    private TextView initiatorName;

    @ViewInject(id = R.id.rg_new_consul_type, listenerName = "onClick", methodName = "onClick")
    private RadioGroup rg_consulType;

    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick", methodName = "onClick")
    private RadioButton rb_consulType_normal;

    /**
     * Holds the label of the checked type button, starting with the normal button's text; it is
     * sent as consultationType.
     */
    private String consulType;

    // 会诊目的
    @ViewInject(id = R.id.tv_new_consul_goal_content)
    private TextView goalContent;
    @ViewInject(id = R.id.ll_new_consul_write_goal, listenerName = "onClick", methodName = "onClick")
    private LinearLayout goalBth;

    // 病情及诊疗经过
    @ViewInject(id = R.id.tv_new_consul_cure_content)
    private TextView cureContent;
    @ViewInject(id = R.id.ll_new_consul_write_cure, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cureBtn;

    @ViewInject(id = R.id.ll_new_consul_chosePat, listenerName = "onClick", methodName = "onClick")
    private LinearLayout ll_new_consul_chosePat;// 选择会诊患者
    @ViewInject(id = R.id.ll_new_consul_choseDpt, listenerName = "onClick", methodName = "onClick")
    private LinearLayout choseDpt;// 添加科室

    @ViewInject(id = R.id.rv_new_consul_dpt)
    private RecyclerView dptRecyclerView;// 已选科室

    @ViewInject(id = R.id.ll_consul_text_time, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timeLayout;

    private InputMethodManager imm;

    /**
     * Department name of the logged-in user, taken from the cache and sent as consultationAddress.
     */
    private String mConsulName;

    private CacheInfo cacheInfo;

    private ConsultationSavePopupWindow consulSavePopupWindow;

    /**
     * Set from the patient result (resultCode 100); mHosId becomes the last segment of both
     * request paths.
     */
    private String mHosId;
    private String mPatName;
    private String mPatId;
    /**
     * mDptCodes and mDptNames are comma-joined codes and names of departments chosen as a whole;
     * docIds joins the usernames of individually chosen members.
     */
    private String mDptCodes;
    private String mDptNames;
    private String docIds;
    /**
     * User id of the logged-in doctor, used as the first segment of both request paths.
     */
    private String mDocID;

    /**
     * Never reassigned in this class, so the patient screen always receives an empty ORDER_FLAG.
     */
    private String displayModuleCode = "";

    private TimePickerView timePickerView;

    private ConsulDptAdapter mAdapter;

    /**
     * Starts empty and is replaced as a whole by the department result; its size drives validation
     * and visibility.
     */
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);

        // cacheInfo must be loaded before initConsulDate, which reads the user id, department and
        // user name from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        initConsulDate();
        initConsulType();
        initConsulTime();
        initVolley();
        initRecyclerView();
        initVisibility();
    }

    /**
     * 隐藏部分View
     */
    private void initVisibility() {
        // Each optional section stays hidden until it has content; on a fresh screen all four are
        // empty, so all are GONE. It is called again after every result to sync the views.
        kaifangziliao.setVisibility(consulName.getText().length() > 0 ? View.VISIBLE : View.GONE);
        dptRecyclerView.setVisibility(mDptList.size() > 0 ? View.VISIBLE : View.GONE);
        cureContent.setVisibility(cureContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        goalContent.setVisibility(goalContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 网络请求处理
     */
    private void initVolley() {
        // The what-codes 1001 (draft) and 1002 (submit) match the first argument of
        // sendJsonRequest in saveConsultation and submitConsultation.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException,
                    Exception {
                switch (msgWhat) {
                    case 1001:
                        // The refresh event fires before finish so the consultation list can
                        // reload while this screen closes.
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(CreateConsulActivity.this.application, "保存会诊申请单成功", 2000);
                        finish();
                        break;
                    case 1002:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(CreateConsulActivity.this.application, "提交会诊申请单成功", 2000);
                        finish();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the error name carried in the failed result.
                BaseToast.showToastNotRepeat(CreateConsulActivity.this, result.getErrorName(), 2000);
            }
        };
    }

    /**
     * 刷新会诊界面列表
     */
    private void refreshConsulList() {
        // Listeners that reload the invite list must subscribe to this exact event key.
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // The adapter starts with the empty list; later results give it a new list through update,
        // because mDptList is replaced rather than changed.
        mAdapter = new ConsulDptAdapter(this, mDptList);
        dptRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化时间、发起人以及部分固定信息
     */
    private void initConsulDate() {
        mDocID = cacheInfo.getUserId();
        mConsulName = cacheInfo.getDptName();
        // Marks the request with the new-request state icon.
        consulState.setBackground(getResources().getDrawable(R.mipmap.consultation_item_new_create_new));
        // The default time is now, formatted to the minute as yyyy-MM-dd HH:mm.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        initiatorName.setText(cacheInfo.getUserName());
    }

    /**
     * 初始化会诊性质
     */
    private void initConsulType() {
        // Until the user changes the selection, the normal button's label is the value sent.
        consulType = rb_consulType_normal.getText().toString();
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked button's label, so the text shown on the radio buttons is
                // exactly what the server receives.
                RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                consulType = rb.getText().toString();
            }

        });
    }

    private void initConsulTime() {

        // The picker offers date and time, does not wrap around past the ends of each wheel, and
        // can be dismissed without a choice.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A time earlier than now is rejected with a toast, and the text is reset through
                // DateUtils.getDate() instead of keeping the picked value.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "会诊日期需大于当前日期", 2000);
                    consulTime.setText(DateUtils.getDate());
                } else {
                    consulTime.setText(DateUtils.getTime(date));
                }
            }
        });

    }

    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_menu:
                // Hides the soft keyboard before validation so it does not cover the toast or the
                // popup.
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(complete.getApplicationWindowToken(), 0);
                }

                // A patient is required; the displayed patient name is the check, since it is only
                // set by the patient result.
                if (StringUtils.isBlank(consulName.getText().toString())) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请添加会诊患者", 2000);
                    return;
                }

                // At least one department is required; a non-empty mDptList also means the codes
                // and docIds were built in the department result branch.
                if (mDptList.size() <= 0) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请添加会诊科室", 2000);
                    return;
                }

                // The popup is built once, on first use, and reused; PhotoListener receives its
                // button clicks.
                if (null == consulSavePopupWindow) {
                    consulSavePopupWindow = new ConsultationSavePopupWindow(CreateConsulActivity.this, new PhotoListener());
                }

                if (!consulSavePopupWindow.isShowing()) {
                    // The freshly inflated view only serves as the parent argument when showing
                    // the popup at the bottom.
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
                    consulSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                }
                break;

            case R.id.ll_new_consul_chosePat://选择患者
                // Request code 1; the returned patient is recognised by resultCode 100, not by
                // this code.
                Intent patIntent = new Intent(this, ConsulPatientListActivity.class);
                patIntent.putExtra("MODULE_CODE", "");
                startActivityForResult(patIntent, 1);
                break;

            case R.id.ll_consul_text_time:
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(), 0);
                }

                timePickerView.show();
                break;

            case R.id.ll_new_consul_choseDpt://添加科室
                // This also uses request code 1; onActivityResult tells it apart by resultCode
                // 200.
                Intent dptIntent = new Intent(this, ConsultationDepMemberActivity.class);

                final List<ConsultationDepartmentInfo.ConsultationMemberInfo> InfoList = new ArrayList<>();
                List<String> dataListCode = new ArrayList<>();

                // Gathers the usernames of every member of every chosen department so the picker
                // can show them as already selected. For example, departments with 2 and 1 members
                // give 3 usernames.
                if (mDptList != null && mDptList.size() > 0) {
                    for (int i = 0; i < mDptList.size(); i++) {
                        InfoList.addAll(mDptList.get(i).getUser());
                    }
                    for (int i = 0; i < InfoList.size(); i++) {
                        dataListCode.add(InfoList.get(i).getUsername());  // 根据科室传递相应的人员用户名（包括全科全选）
                    }
                }

                dptIntent.putExtra("CONSUL_SELECTED_DPT", (Serializable) dataListCode);  // 传递该列表中已经选中的人员（根据用户名传递）
                startActivityForResult(dptIntent, 1);
                break;
            case R.id.ll_new_consul_write_cure://病情及诊疗经过
                // Text entry requires a patient first, like submission.
                if (StringUtils.isBlank(consulName.getText().toString())) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请先添加会诊患者", 2000);
                    return;
                }

                Intent cureIntent = new Intent(this, ConsulWriteDetailActivity.class);

                // Passes the current text so the editor opens with it; request code 2 routes the
                // reply into cureContent.
                cureIntent.putExtra("CONSUL_WRITE_CONTENT", cureContent.getText().toString());
                cureIntent.putExtra("CONSUL_WRITE_TITLE", "病情及诊疗经过");
                startActivityForResult(cureIntent, 2);
                break;
            case R.id.ll_new_consul_write_goal://会诊目的
                if (StringUtils.isBlank(consulName.getText().toString())) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请先添加会诊患者", 2000);
                    return;
                }

                Intent goalIntent = new Intent(this, ConsulWriteDetailActivity.class);

                // Request code 3 routes the edited text into goalContent.
                goalIntent.putExtra("CONSUL_WRITE_CONTENT", goalContent.getText().toString());
                goalIntent.putExtra("CONSUL_WRITE_TITLE", "会诊目的及原因");
                startActivityForResult(goalIntent, 3);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode: 100 is a patient, 200 is departments, 300 is edited text. Any
        // other code, such as a cancelled screen, falls to default and data is not read.
        switch (resultCode) {
            case 100:
                // For code 100, data is expected to carry a PatientInfo under this key.
                PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
                mHosId = patientInfo.getHosId();
                mPatName = patientInfo.getPatName();
                mPatId = patientInfo.getPatId();
                consulName.setText(mPatName);

                // Setting this listener replaces any earlier listener on the view. It is set again
                // on every patient result, and each time it opens the patient home screen.
                viewPatient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CreateConsulActivity.this, PatientHomeActivity.class);
                        intent.putExtra("ORDER_FLAG", displayModuleCode);
                        intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                        startActivity(intent);
                    }
                });

                initVisibility();
                break;
            case 200:
                // The picker's list replaces the current one entirely; the adapter is pointed at
                // the new list before the visibility check.
                mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("CONSUL_DATA_DPT_LIST");
                mAdapter.update(mDptList);

                initVisibility();

                // If the returned list is null or empty, mDptCodes, mDptNames and docIds keep
                // their earlier values.
                if (mDptList != null && mDptList.size() > 0) {
                    final List<ConsultationDepartmentInfo.ConsultationMemberInfo> dataList = new ArrayList<>();
                    StringBuffer allDptCodeBuffer = new StringBuffer();// 全科全选
                    StringBuffer allDptNameBuffer = new StringBuffer();// 全科全选

                    // A department marked checkAll adds its code and name; otherwise its
                    // individually chosen users are collected for docIds.
                    for (int i = 0; i < mDptList.size(); i++) {
                        if (mDptList.get(i).isCheckAll()) {
                            allDptCodeBuffer.append("," + mDptList.get(i).getDptCode());
                            allDptNameBuffer.append("," + mDptList.get(i).getDptName());
                        } else {
                            dataList.addAll(mDptList.get(i).getUser());
                        }
                    }

                    // Each entry was appended with a leading comma, so the first character is cut.
                    // For example, codes A and B build ",A,B", which becomes "A,B". With no whole
                    // departments, both stay empty strings.
                    if (allDptCodeBuffer.toString().length() > 0) {
                        mDptCodes = allDptCodeBuffer.toString().substring(1);
                        mDptNames = allDptNameBuffer.toString().substring(1);
                    } else {
                        mDptCodes = allDptCodeBuffer.toString();
                        mDptNames = allDptNameBuffer.toString();
                    }

                    StringBuffer docIdBuffer = new StringBuffer();
                    // The first username is written without a comma, so users u1 and u2 give
                    // "u1,u2".
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == 0) {
                            docIdBuffer.append(dataList.get(i).getUsername());
                        } else {
                            docIdBuffer.append("," + dataList.get(i).getUsername());
                        }
                    }

                    docIds = docIdBuffer.toString();
                }
                break;
            case 300:
                // Both text editors reply with resultCode 300, so the request code (2 or 3)
                // decides which field gets the text.
                switch (requestCode) {
                    case 2:
                        String consul_write_content_cure = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        cureContent.setText(consul_write_content_cure);

                        initVisibility();
                        break;

                    case 3:
                        String consul_write_content_goal = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        goalContent.setText(consul_write_content_goal);

                        initVisibility();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交会诊申请
     */
    private void submitConsultation() {
        // Submission differs from a draft only by bcId "0", the saveConsultation endpoint and
        // what-code 1002.
        Map<String, String> dataMap = getParmMap();
        dataMap.put("bcId", "0");
        String dataStr = CommUtil.changeJson(dataMap);
        String path = mDocID + "/saveConsultation/" + mHosId;
        // The request body wraps the JSON form of the map with service code S0004, the same code
        // the draft uses.
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", dataStr)), 1, path);
    }

    /**
     * Builds the body shared by draft and submit. The patient and department values come from
     * earlier results, the aim and treatment text are trimmed, and the shared-info list and empty
     * fileName are fixed.
     */
    private Map<String, String> getParmMap() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        dataMap.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        dataMap.put("consultationTime", consulTime.getText().toString());    // 会诊时间
        dataMap.put("consultationAddress", mConsulName);        //请求人科室
        dataMap.put("consultationAim", goalContent.getText().toString().trim());//会诊目的及原因
        dataMap.put("consultationType", consulType);    //会诊性质
        dataMap.put("docIds", docIds);
        dataMap.put("treatmentBy", cureContent.getText().toString().trim()); // 病情及诊疗经过
        dataMap.put("fileName", "");
        return dataMap;
    }

    /**
     * Handles the popup's two buttons; the popup is dismissed before the request is sent.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_draft:
                    // 保存草稿
                    consulSavePopupWindow.dismiss();
                    saveConsultation();
                    break;
                case R.id.submit_layout:
                    // 提交会诊申请单
                    consulSavePopupWindow.dismiss();
                    submitConsultation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存会诊申请
     */
    private void saveConsultation() {
        // A draft sends the shared map unchanged to onlySaveConsultation with what-code 1001,
        // which leads to the "saved" toast.
        Map<String, String> dataMap = getParmMap();
        String dataStr = CommUtil.changeJson(dataMap);

        String path = mDocID + "/onlySaveConsultation/" + mHosId;
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", dataStr)), 1, path);
    }
}
