/*
 * Builds and submits a consultation request form. Patient, department, doctor and reason are
 * filled from screens started with startActivityForResult and read back in onActivityResult, while
 * three radio groups copy the selected label into companion TextViews. saveConsultationSlyy reads
 * those TextViews, not the radio buttons, when it builds the request map. On creation the activity
 * also fetches the hospital list in the background and keeps the raw response string, which it
 * forwards to the department picker. After a confirmed submit and a successful response the screen
 * closes, either returning RESULT_OK or opening the consultation list when it was opened from the
 * summary screen.
 */
package com.iflytek.medicalassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.bean.ProConsulDocInfo;
import com.iflytek.medicalassistant.bean.ProDepartmentInfo;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 跨级会诊创建界面
 *
 */
public class ConsulCreateActivity extends MyBaseActivity implements View.OnClickListener {

    //会诊目的
    private TextView mConsulReason;
    //选择病人信息
    private TextView mPatientName;
    private TextView mPatientSex;
    private TextView mPatientAge;
    private TextView mPatientDig;
    private TextView mPatientBed;
    private TextView mPatientDpt;
    /**
     * Set either from the summary JSON extra in onCreate or from the request code 1 result;
     * submission is refused while it is still null.
     */
    private PatientInfo mPatientInfo;
    //会诊类型
    private RadioGroup mTypeRadioGroup;
    /**
     * Holds the label of the checked type button; saveConsultationSlyy sends it as
     * consultationType and it is also logged in the success analytics event.
     */
    private TextView mTypeText;
    private RadioButton mNormalType;
    private RadioButton mUrgentType;
    //会诊地点
    private RadioGroup mHospitalRadioGroup;
    /**
     * Its text, not the checked button, is sent as inOut and logged as consul_location, so it must
     * be kept in step with the radio group.
     */
    private TextView mHospitalText;
    private RadioButton mMasterHospital;
    private RadioButton mBranchHospital;
    //选择科室
    private ProDepartmentInfo mDepartmentInfo;
    private TextView mChoseDptName;

    private RadioGroup mDoctorTypeRadioGroup;
    /**
     * Starts as "普通" and is rewritten by the doctor type radio group; its text is the doctor-type
     * filter passed to the doctor picker and is sent as docGrade.
     */
    private TextView mChoseDocTypeName;
    private RadioButton mNormalDoctor; //普通医师
    private RadioButton mMasterDoctor; //主任医师
    //医生类型弹出选择器
    private OptionsPickerView<String> mPickerView;
    //选择医生信息
    private ProConsulDocInfo mChoseDocInfo;
    private TextView mChoseDocName;
    //申请信息
    private TextView mCousulApplyTime;
    private TextView mCousulApplyDoctor;
    //本地缓存的用户信息
    private CacheInfo mCacheInfo;
    /**
     * Stays null until getHospitalList succeeds, so the department picker receives a null extra if
     * it is opened before the response arrives.
     */
    private String mHospitalListString; //医院列表接口返回的字符串
    /**
     * Chooses the navigation after a successful submit: open the consultation list, or return
     * RESULT_OK to the caller.
     */
    private boolean isFromSummary = false;
    private TextView tv_consul_add_pat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_consul);

        // Read before initView because initView shows the user name and initRadioGroup's hospital
        // list request needs the user id.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        initView();

        // Besides the listeners, this starts the asynchronous hospital list request.
        initRadioGroup();

        if (getIntent().hasExtra("SUMMARY_CREATE_INFO")) { //摘要界面直接跳转创建会诊进来的，自动添加患者信息
            isFromSummary = true;
            String message = getIntent().getStringExtra("SUMMARY_CREATE_INFO");
            // The extra is a JSON string here, while the patient list screen returns a
            // Serializable under a different key; both end up in mPatientInfo.
            mPatientInfo = new Gson().fromJson(message, PatientInfo.class);
            setPatientView(mPatientInfo);
            tv_consul_add_pat.setVisibility(View.GONE); //进入的时候就已经自动填充患者信息，则隐藏手动添加患者按钮
        }
    }

    /**
     * Binds every view, registers this activity as click listener on six of them and fills the
     * read-only apply time and applicant fields.
     */
    private void initView() {

        LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_back);
        LinearLayout addPatLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_chosePat);
        mPatientName = (TextView) findViewById(R.id.tv_consul_pro_name);
        mPatientSex = (TextView) findViewById(R.id.tv_consul_pro_sex);
        mPatientAge = (TextView) findViewById(R.id.tv_consul_pro_age);
        mPatientDig = (TextView) findViewById(R.id.tv_consul_pro_diagnosis);
        mPatientBed = (TextView) findViewById(R.id.tv_consul_pro_bed);
        mPatientDpt = (TextView) findViewById(R.id.tv_consul_pro_dept_pat);

        mTypeRadioGroup = (RadioGroup) findViewById(R.id.rg_consul_pro_type);
        mTypeText = (TextView) findViewById(R.id.tv_consul_pro_type);
        mNormalType = (RadioButton) findViewById(R.id.rb_consul_pro_type_normal);
        mUrgentType = (RadioButton) findViewById(R.id.rb_consul_pro_type_urgent);

        mHospitalRadioGroup = (RadioGroup) findViewById(R.id.rg_consul_pro_hospital);
        mHospitalText = (TextView) findViewById(R.id.tv_consul_pro_hospital);
        mMasterHospital = (RadioButton) findViewById(R.id.rb_consul_pro_hospital_master);
        mBranchHospital = (RadioButton) findViewById(R.id.rb_consul_pro_hospital_branch);

        mDoctorTypeRadioGroup = (RadioGroup) findViewById(R.id.rg_consul_pro_doctor_type);
        mChoseDocTypeName = (TextView) findViewById(R.id.tv_consul_pro_doctor_type);
        // Shown before any radio change, so a submit without touching the doctor type group sends
        // "普通" as docGrade.
        mChoseDocTypeName.setText("普通"); //默认为普通医生
        mNormalDoctor = (RadioButton) findViewById(R.id.rb_consul_pro_doctor_type_normal);//普通医生
        mMasterDoctor = (RadioButton) findViewById(R.id.rb_consul_pro_doctor_type_director); //主任医生

        mCousulApplyTime = (TextView) findViewById(R.id.tv_consul_pro_time);
        mCousulApplyDoctor = (TextView) findViewById(R.id.tv_consul_pro_doctor_apply);
        LinearLayout choseDptLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDpt);
        mChoseDptName = (TextView) findViewById(R.id.tv_consul_pro_dept);
        ImageView iv_consul_pro_arrow_dept = (ImageView) findViewById(R.id.iv_consul_pro_arrow_dept);
        LinearLayout choseDocTypeLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDocType);
        ImageView iv_consul_pro_arrow_doctor_type = (ImageView) findViewById(R.id.iv_consul_pro_arrow_doctor_type);

        LinearLayout choseDocLayout = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDoc);
        mChoseDocName = (TextView) findViewById(R.id.tv_consul_pro_doctor);
        ImageView iv_consul_pro_arrow_doctor = (ImageView) findViewById(R.id.iv_consul_pro_arrow_doctor);

        mConsulReason = (TextView) findViewById(R.id.tv_consul_pro_reason);
        TextView tv_consul_pro_conclusion = (TextView) findViewById(R.id.tv_consul_pro_conclusion);
        LinearLayout btnSubmit = (LinearLayout) findViewById(R.id.btn_consul_pro_submit);
        tv_consul_add_pat = (TextView) findViewById(R.id.tv_consul_add_pat);

        titleBack.setOnClickListener(this);
        addPatLayout.setOnClickListener(this);
        choseDptLayout.setOnClickListener(this);
        choseDocLayout.setOnClickListener(this);
        mConsulReason.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Formatted once when the screen opens and later sent verbatim as applyTime, so it
        // reflects opening time, not submit time.
        mCousulApplyTime.setText(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        mCousulApplyDoctor.setText(mCacheInfo.getUserName());

    }

    /**
     * Each listener mirrors the checked button into its label TextView, which is what submission
     * reads.
     */
    private void initRadioGroup() {

        mTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_consul_pro_type_normal) { //普通
                    mTypeText.setText(mNormalType.getText().toString());
                } else if (checkedId == R.id.rb_consul_pro_type_urgent) { //加急
                    // Uses a fixed literal rather than the button's text, unlike the other
                    // branches, so this label does not follow the layout text.
                    mTypeText.setText("加急");
                }
            }
        });

        mHospitalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_consul_pro_hospital_master) { //本院
                    mHospitalText.setText(mMasterHospital.getText().toString());
                } else if (checkedId == R.id.rb_consul_pro_hospital_branch) { //分院
                    mHospitalText.setText(mBranchHospital.getText().toString());
                }
            }
        });

        mDoctorTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_consul_pro_doctor_type_normal) { //普通医生
                    mChoseDocTypeName.setText(mNormalDoctor.getText().toString());
                } else if (checkedId == R.id.rb_consul_pro_doctor_type_director) {   //主任医生
                    // Appends a suffix to the director button's text, so the label differs from
                    // the plain button text used in the normal branch.
                    mChoseDocTypeName.setText(mMasterDoctor.getText().toString() + "医师");
                }
                // The chosen doctor is cleared because the doctor picker is filtered by this type,
                // and an earlier choice may not match the new one.
                resetChosePat(); //重置选中的人员
            }
        });
        //接口中获取医院列表
        getHospitalList(mHospitalText);

    }

    /**
     * Builds a two-entry picker; the selected index options1 picks the label, e.g. 0 gives "普通医师"
     * and 1 gives "主任医师".
     */
    private void initPickerView() {
        final ArrayList<String> typeList = new ArrayList<>();
        typeList.add("普通医师");
        typeList.add("主任医师");

        mPickerView = new OptionsPickerView<>(this);
        mPickerView.setPicker(typeList);
        mPickerView.setCancelable(true);
        mPickerView.setCyclic(false);
        mPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                mChoseDocTypeName.setText(typeList.get(options1));
                // Same reset as the radio group path, since the doctor type label changed.
                resetChosePat(); //重置选中的人员
            }
        });
    }

    /**
     * 重置选中医生
     */
    private void resetChosePat() {
        // Clears both the object and its label so submission sends empty doctor fields until a
        // doctor is picked again.
        mChoseDocInfo = null;
        mChoseDocName.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 pairs with the custom result code 100 from the patient list screen, and the
        // patient arrives as a Serializable extra.
        if (requestCode == 1 && resultCode == 100) {
            mPatientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
            setPatientView(mPatientInfo);
            tv_consul_add_pat.setVisibility(View.GONE);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String dptInfo = data.getStringExtra("PRO_CHOSE_DPT_NAME");
            mDepartmentInfo = new Gson().fromJson(dptInfo, ProDepartmentInfo.class);
            // The shown name is shortened through CommUtil.subStringDpt, while the full
            // sub-department name is kept in mDepartmentInfo and sent on submit.
            mChoseDptName.setText(CommUtil.subStringDpt(mDepartmentInfo.getSubDptName()));
            resetChosePat();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Request 3 returns the doctor as JSON; only the real name is shown, and the username
            // is sent later as requestConDocid.
            String consulDocInfo = data.getStringExtra("PRO_CHOSE_DOC_NAME");
            mChoseDocInfo = new Gson().fromJson(consulDocInfo, ProConsulDocInfo.class);
            mChoseDocName.setText(mChoseDocInfo.getRealName());
        } else if (requestCode == 4 && resultCode == 300) {
            String writeContent = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulReason.setText(writeContent);
        }
    }

    /**
     * A null patient leaves every patient field untouched and hidden.
     */
    private void setPatientView(PatientInfo patientInfo) {
        if (patientInfo != null) {
            String hospitalId = patientInfo.getHosId();
            String patientName = patientInfo.getPatName();
            String patientId = patientInfo.getPatId();
            String patientDep = patientInfo.getDeptName();
            mPatientName.setVisibility(View.VISIBLE);
            mPatientName.setText(patientName);
            mPatientSex.setVisibility(View.VISIBLE);
            mPatientSex.setText(patientInfo.getPatSex());
            mPatientAge.setVisibility(View.VISIBLE);
            mPatientAge.setText(patientInfo.getAge());
            mPatientDig.setVisibility(View.VISIBLE);
            mPatientDig.setText(patientInfo.getDiagnosis());
            // The bed number is suffixed with " 床", e.g. "12" becomes "12 床".
            mPatientBed.setText(patientInfo.getHosBedNum() + " 床");
            mPatientBed.setVisibility(View.VISIBLE);
            // This label's text is later used as the gate for opening the reason editor.
            mPatientDpt.setText(patientDep);
            mPatientDpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) { //返回键
            finish();
        } else if (id == R.id.ll_consul_pro_chosePat) { //添加会诊患者
            Intent newIntent = new Intent();
            // The patient list is started by class name string; its result comes back under
            // request code 1.
            newIntent.setClassName(this, "com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity");
            startActivityForResult(newIntent, 1);
        } else if (id == R.id.ll_consul_pro_choseDpt) { //选择会诊科室
            Intent deptSelectIntent = new Intent();
            // Passes the raw hospital list response unparsed; it may still be null if the request
            // has not finished.
            deptSelectIntent.putExtra("PRO_CONSUL_HOSPITAL", mHospitalListString);
            deptSelectIntent.setClass(this, ProConsulDeptSelectActivity.class);
            startActivityForResult(deptSelectIntent, 2);
        } else if (id == R.id.ll_consul_pro_choseDoc) { //选择会诊医生
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yqhzys", "115");
            // Doctor selection needs a department because its code and name are passed to the
            // doctor picker.
            if (mDepartmentInfo == null) {
                BaseToast.showToastNotRepeat(this, "请先选择科室", 2000);
                return;
            }

            Intent docSelectIntent = new Intent();
            docSelectIntent.setClass(this, ProConsulDocSelectActivity.class);
            docSelectIntent.putExtra("PRO_CONSUL_DOC_DPT_CODE", mDepartmentInfo.getSubDptCode());
            docSelectIntent.putExtra("PRO_CONSUL_DOC_DPT_NAME", mDepartmentInfo.getSubDptName());
            // The current label text, e.g. "普通" or a director label, is passed as the doctor type
            // filter.
            docSelectIntent.putExtra("PRO_CONSUL_DOC_TYPE", mChoseDocTypeName.getText().toString());
            startActivityForResult(docSelectIntent, 3);
        } else if (id == R.id.tv_consul_pro_reason) {//会诊目的

            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hzmddj", "115");

            // The gate checks the patient department label rather than mPatientInfo, so a patient
            // whose department name is empty also blocks the editor.
            if (StringUtils.isEmpty(mPatientDpt.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
                return;
            }
            Intent writeIntent = new Intent();
            writeIntent.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
            // The current reason is passed in so the editor starts from existing text instead of
            // an empty field.
            writeIntent.putExtra("CONSUL_WRITE_CONTENT", mConsulReason.getText().toString());
            writeIntent.putExtra("CONSUL_WRITE_TITLE", "简要病历及会诊目的");
            startActivityForResult(writeIntent, 4);
        } else if (id == R.id.tv_consul_pro_conclusion) { //会诊结论，不做处理
        } else if (id == R.id.btn_consul_pro_submit) {
            //保存申请
            if (mPatientInfo == null) {
                // Validation runs in order patient, department, reason, and stops at the first
                // missing one; the doctor is never required.
                BaseToast.showToastNotRepeat(this, "请先添加患者", 2000);
                return;
            }
            if (mDepartmentInfo == null) {
                BaseToast.showToastNotRepeat(this, "请先选择科室", 2000);
                return;
            }
            if (StringUtils.isEmpty(mConsulReason.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请先填写简要病历及会诊目的", 2000);
                return;
            }
            // Submission happens only from the right button; the left button just dismisses, and
            // onSingleClick does nothing.
            CustomDialog billDialog = new CustomDialog(this, "提交后不能修改，是否继续提交?", "确定", "取消") {

                @Override
                public void onSingleClick() {

                }

                @Override
                public void onDoubleRightClick() {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tjhzsq", "115");
                    // The request is started before the dialog is dismissed; its result is handled
                    // asynchronously in the observer below.
                    saveConsultationSlyy();
                    dismiss();
                }


                @Override
                public void onDoubleLeftClick() {
                    dismiss();
                }

            };

            billDialog.show();
        }

    }

    /**
     * 保存申请
     */
    private void saveConsultationSlyy() {
        // Collects every form value into one map that NetUtil.getRequestParam wraps into the
        // request body.
        Map<String, Object> params = new HashMap<>();
        params.put("bcId", "");
        params.put("patId", mPatientInfo.getPatId());
        params.put("hosId", mPatientInfo.getHosId());
        params.put("dptCode", mDepartmentInfo.getSubDptCode());
        params.put("dptName", mDepartmentInfo.getSubDptName());
        // A fixed comma-separated list of patient data categories is always shared; nothing on
        // this screen changes it.
        params.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        params.put("applyTime", mCousulApplyTime.getText().toString());
        params.put("inOut", mHospitalText.getText().toString());
        // The patient's nursing unit name is used both as the consultation address and as the
        // applying department name.
        params.put("consultationAddress", mPatientInfo.getNurUnitName());
        params.put("consultationAim", mConsulReason.getText().toString());
        params.put("consultationType", mTypeText.getText().toString());
        params.put("docGrade", mChoseDocTypeName.getText().toString());
        // Doctor fields fall back to empty strings when no doctor was chosen, matching the
        // optional validation in onClick.
        params.put("requestConDoc", mChoseDocInfo == null ? "" : mChoseDocInfo.getRealName());
        params.put("requestConDocid", mChoseDocInfo == null ? "" : mChoseDocInfo.getUsername());
        params.put("fileName", "ANDROID");
        params.put("applyDeptName", mPatientInfo.getNurUnitName());
        params.put("applyDeptId", mPatientInfo.getNurUnitCode());

        // The user id is read again from the cache manager here, not from mCacheInfo.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // NetUtil.setThread applies the threading transform before subscribing, and
        // BaseRetrofitObserver dispatches to onSuccess, onCodeError or onNetError.
        service.saveConsultationSlyy(userId, NetUtil.getRequestParam(this, params, "")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, true) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                BaseToast.showToastNotRepeat(ConsulCreateActivity.this, "提交会诊申请成功", 2000);

                //提交会诊成功埋点
                Map<String, String> eventsMap = IDataUtil.getInstance().getMap();
                // The analytics event records the label texts as sent, so it matches the submitted
                // consultationType, inOut and docGrade.
                eventsMap.put("consul_type", mTypeText.getText().toString());
                eventsMap.put("consul_location", mHospitalText.getText().toString());
                eventsMap.put("doctor_level", mChoseDocTypeName.getText().toString());
                IDataUtil.getInstance().onEvent("consultation", "consultation_0005", eventsMap);

                Intent intent = new Intent();
                // From the summary screen there is no form caller to return to, so the
                // consultation list is opened with search index 1 instead.
                if (isFromSummary) {
                    intent.setClass(ConsulCreateActivity.this, ConsulListActivity.class);
                    intent.putExtra("PRO_CONSUL_SEARCH_INDEX", 1);
                    startActivity(intent);
                    finish();
                } else {
                    // Otherwise the caller gets RESULT_OK with an empty intent and no extras.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                //提交会诊失败埋点
                Map<String, String> eventsMap = IDataUtil.getInstance().getMap();
                // A server-side failure logs the server's error message as the reason in a
                // separate analytics event.
                eventsMap.put("reason", result.getErrorMessage());
                IDataUtil.getInstance().onEvent("consultation", "consultation_0006", eventsMap);
            }

            // Network errors raise no analytics event and no toast here, and the form stays open
            // for another attempt.
            @Override
            protected void onNetError(String errMsg) throws Exception {

            }
        });
    }

    /**
     * 获取医院列表
     */
    private void getHospitalList(TextView viewById) {
        // The request carries no parameters beyond what NetUtil.getRequestParam adds around the
        // empty map.
        Map<String, Object> params = new HashMap<>();
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service.getHosDistrict(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, params, "")).compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                // Stores the data string without parsing; the department picker decodes it.
                // Failures leave the field null.
                mHospitalListString = result.getData();
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String errMsg) throws Exception {

            }
        });
    }

}
