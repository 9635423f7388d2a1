/*
 * Collects the fields of a consultation request on one screen and submits them to the business
 * server. onCreate reads the cached user, wires the views, radio groups and doctor-type picker,
 * and starts fetching the hospital list. When launched with summary JSON, it also fills in the
 * patient. Patient, department, doctor and reason come back from child screens started with
 * request codes 1 to 4, and onActivityResult stores them in fields. After a confirmation dialog,
 * saveConsultationSlyy builds the request from those fields and the displayed labels. On success
 * it either opens the applied-consultation list or returns RESULT_OK to the caller.
 */
package com.iflytek.medicalassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
 * @描述: 创建会诊
 */

public class ProConsulCreateActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * 患者姓名
     */
    private TextView mPatientName;
    /**
     * 患者床号
     */
    private TextView mPatientBed;
    /**
     * 患者科室
     */
    private TextView mPatientDpt;
    /**
     * 会诊类型
     */
    private RadioGroup mTypeRadioGroup;
    /**
     * 会诊类型：普通 急
     */
    private TextView mTypeText;
    /**
     * 会诊类型：普通 急
     */
    private RadioButton mNormalType;
    /**
     * 会诊类型：普通 急
     */
    private RadioButton mUrgentType;
    /**
     * 会诊地点选择
     */
    private RadioGroup mHospitalRadioGroup;
    /**
     * 会诊地点
     */
    private TextView mHospitalText;
    /**
     * 会诊地点：本院
     */
    private RadioButton mMasterHospital;
    /**
     * 会诊地点：分院
     */
    private RadioButton mBranchHospital;
    /**
     * 会诊申请时间
     */
    private TextView mCousulApplyTime;
    /**
     * 会诊申请医师
     */
    private TextView mCousulApplyDoctor;
    /**
     * 会诊科室
     */
    private TextView mChoseDptName;
    /**
     * 会诊医师类型
     */
    private TextView mChoseDocTypeName;
    /**
     * 会诊医生
     */
    private TextView mChoseDocName;
    /**
     * 会诊会诊目的
     */
    private TextView mConsulReason;
    // 缓存信息
    private CacheInfo mCacheInfo;
    // 选择患者信息
    private PatientInfo mPatientInfo;
    // 选择科室信息
    private ProDepartmentInfo mDepartmentInfo;
    // 选择会诊医生信息
    private ProConsulDocInfo mChoseDocInfo;
    // 选择器
    private OptionsPickerView<String> mPickerView;
    // 当前医疗机构列表
    private String mHospitalListString;



    //判断是否需要立即跳转到会诊列表
    private boolean isFromSummary=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. mCacheInfo must be loaded before
        // initView, which reads the user name from it, and before initRadioGroup, whose hospital
        // request reads the user id from it.
        setContentView(R.layout.activity_create_consul_pro);
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
        initRadioGroup();
        initPickerView();

        // With SUMMARY_CREATE_INFO the patient arrives as JSON and is shown at once, and
        // isFromSummary switches what happens after a successful submit. Without the extra,
        // mPatientInfo stays null until a patient is picked through request code 1.
        if (getIntent().hasExtra("SUMMARY_CREATE_INFO")){
            isFromSummary=true;
            String json = getIntent().getStringExtra("SUMMARY_CREATE_INFO");
            mPatientInfo=new Gson().fromJson(json,PatientInfo.class);
            setPatientView(mPatientInfo);

        }
    }

    /**
     * Finds every view, registers this activity as click listener on seven of them, and fills in
     * the read-only apply time and applicant name. The time and name are later read back from
     * these labels when the request is built.
     */
    private void initView() {
        LinearLayout titleBack = (LinearLayout)findViewById(R.id.title_back);
        // 选择患者
        LinearLayout chosePat = (LinearLayout)findViewById(R.id.ll_consul_pro_chosePat);
        mPatientName = (TextView)findViewById(R.id.tv_consul_pro_name);
        mPatientBed = (TextView)findViewById(R.id.tv_consul_pro_bed);
        mPatientDpt = (TextView)findViewById(R.id.tv_consul_pro_dept_pat);

        // 会诊类型
        mTypeRadioGroup = (RadioGroup)findViewById(R.id.rg_consul_pro_type);
        mTypeText = (TextView)findViewById(R.id.tv_consul_pro_type);
        mNormalType = (RadioButton)findViewById(R.id.rb_consul_pro_type_normal);
        mUrgentType = (RadioButton)findViewById(R.id.rb_consul_pro_type_urgent);


        // 会诊地点
        mHospitalRadioGroup = (RadioGroup)findViewById(R.id.rg_consul_pro_hospital);
        mHospitalText = (TextView)findViewById(R.id.tv_consul_pro_hospital);
        mMasterHospital = (RadioButton)findViewById(R.id.rb_consul_pro_hospital_master);
        mBranchHospital = (RadioButton)findViewById(R.id.rb_consul_pro_hospital_branch);

        // 会诊时间
        mCousulApplyTime = (TextView)findViewById(R.id.tv_consul_pro_time);

        // 申请医师
        mCousulApplyDoctor = (TextView)findViewById(R.id.tv_consul_pro_doctor_apply);

        // 会诊科室
        LinearLayout choseDpt = (LinearLayout)findViewById(R.id.ll_consul_pro_choseDpt);
        mChoseDptName = (TextView)findViewById(R.id.tv_consul_pro_dept);
        ImageView choseDptArrow = (ImageView)findViewById(R.id.iv_consul_pro_arrow_dept);

        // 会诊医师类型
        LinearLayout choseDocType = (LinearLayout)findViewById(R.id.ll_consul_pro_choseDocType);
        mChoseDocTypeName = (TextView)findViewById(R.id.tv_consul_pro_doctor_type);
        ImageView choseDocTypeArrow = (ImageView)findViewById(R.id.iv_consul_pro_arrow_doctor_type);

        // 会诊医生
        LinearLayout choseDoc = (LinearLayout)findViewById(R.id.ll_consul_pro_choseDoc);
        mChoseDocName = (TextView)findViewById(R.id.tv_consul_pro_doctor);
        ImageView choseDocArrow = (ImageView)findViewById(R.id.iv_consul_pro_arrow_doctor);

        // 会诊目的
        mConsulReason = (TextView)findViewById(R.id.tv_consul_pro_reason);

        // 病历摘要
        TextView patSummary = (TextView)findViewById(R.id.tv_consul_pro_conclusion);

        // 提交申请
        Button submitBtn = (Button)findViewById(R.id.btn_consul_pro_submit);

        // 设置监听
        titleBack.setOnClickListener(this);
        chosePat.setOnClickListener(this);
        choseDpt.setOnClickListener(this);
        choseDocType.setOnClickListener(this);
        choseDoc.setOnClickListener(this);
        mConsulReason.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // 会诊时间
        mCousulApplyTime.setText(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        // 会诊申请医生
        mCousulApplyDoctor.setText(mCacheInfo.getUserName());
    }

    /**
     * Each listener copies the checked button into a text view, because saveConsultationSlyy reads
     * the text views, not the radio buttons. The listeners fire only on a change, so until the
     * user taps a button each text view keeps whatever the layout gave it.
     */
    private void initRadioGroup() {
        mTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_consul_pro_type_normal) {
                    mTypeText.setText(mNormalType.getText().toString());
                } else if (checkId == R.id.rb_consul_pro_type_urgent) {
                    // The urgent case writes a fixed string instead of the button label, unlike
                    // the normal case and both hospital cases.
                    mTypeText.setText("急");
                }
            }
        });

        mHospitalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_consul_pro_hospital_master) {
                    mHospitalText.setText(mMasterHospital.getText().toString());
                } else if (checkId == R.id.rb_consul_pro_hospital_branch) {
                    mHospitalText.setText(mBranchHospital.getText().toString());
                }
            }
        });
        // The response arrives asynchronously and is stored in mHospitalListString. If department
        // selection is opened before the response, or the request fails, that screen receives a
        // null extra.
        getHospitalList(mHospitalText);
    }

    /**
     * The picker offers two fixed doctor grades. The chosen label becomes the docGrade sent on
     * submit and the type passed to doctor selection.
     */
    private void initPickerView() {
        final ArrayList<String> typeList = new ArrayList<>();
        typeList.add("普通医师");
        typeList.add("主任医师");

        mPickerView = new OptionsPickerView<>(this);
        mPickerView.setPicker(typeList);

        // 设置属性
        mPickerView.setCancelable(true);
        mPickerView.setCyclic(false);
        // 滚动设置监听
        mPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mChoseDocTypeName.setText(typeList.get(options1));

                // 重置选择的
                resetChosePat();
            }
        });
    }

    // 重置选择的会诊医生
    private void resetChosePat() {
        // The field and its label are cleared together so they never disagree. With no doctor,
        // submit sends empty strings for requestConDoc and requestConDocid.
        mChoseDocInfo = null;
        mChoseDocName.setText("");
    }


    ///////////////              跳转得到的数据处理                     ///////////////
    //==================================================================
    @Override
    protected void onActivityResult(int requsetCode, int resultCode, Intent data) {
        // Each request code is accepted only with its own result code: 1 with 100, 2 and 3 with
        // RESULT_OK, 4 with 300. Any other pair, such as a cancelled child screen, is ignored and
        // the earlier value stays.
        if (requsetCode == 1 && resultCode == 100) {
            // 会诊患者选择结果
            mPatientInfo = (PatientInfo)data.getSerializableExtra("CONSUL_PATIENT_INFO");
            setPatientView(mPatientInfo);

        } else if (requsetCode == 2 && resultCode == Activity.RESULT_OK) {
            // 会诊科室选择结果
            String json = data.getStringExtra("PRO_CHOSE_DPT_NAME");
            // A new department invalidates the chosen doctor, because doctor selection is keyed on
            // the department code.
            mDepartmentInfo = new Gson().fromJson(json, ProDepartmentInfo.class);

            // Only the label is shortened through CommUtil.subStringDpt. The full sub-department
            // name and code stay in mDepartmentInfo and are what is submitted.
            mChoseDptName.setText(CommUtil.subStringDpt(mDepartmentInfo.getSubDptName()));
            // 重置选择的
            resetChosePat();
        } else if (requsetCode == 3 && resultCode == Activity.RESULT_OK) {
            // 会诊医生选择结果
            String json = data.getStringExtra("PRO_CHOSE_DOC_NAME");
            mChoseDocInfo = new Gson().fromJson(json, ProConsulDocInfo.class);

            // Only the real name is shown. The username kept in mChoseDocInfo becomes
            // requestConDocid on submit.
            mChoseDocName.setText(mChoseDocInfo.getRealName());
        } else if (requsetCode == 4 && resultCode == 300) {
            // 会诊目的
            String content = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulReason.setText(content);
        }
    }

    private void setPatientView(PatientInfo patientInfo) {
        // A null patient leaves the three patient labels as they were.
        if (patientInfo != null ) {

            patientInfo.getHosId();
            String patName = patientInfo.getPatName();
            patientInfo.getPatId();
            String patDpt = patientInfo.getDeptName();

            mPatientName.setVisibility(View.VISIBLE);
            mPatientName.setText(patName);

            // The bed number gets a suffix, so bed 12 shows as "12 床".
            mPatientBed.setText(patientInfo.getHosBedNum() + " 床");
            mPatientBed.setVisibility(View.VISIBLE);

            // This department label is also what the reason click checks to decide whether a
            // patient has been added.
            mPatientDpt.setText(patDpt);
            mPatientDpt.setVisibility(View.VISIBLE);
        }
    }


    ///////////////              点击事件                     ///////////////
    //==================================================================
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id to one of the registered targets.
        int id = view.getId();
        if (id == R.id.title_back) {
            // 标题栏返回
            finish();
        } else if (id == R.id.ll_consul_pro_chosePat) {
            // 选择患者
            Intent intent = new Intent();
            // 跳转至患者列表并获取患者信息
            intent.setClassName(this, "com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity");
            // 跳转
            startActivityForResult(intent, 1);

        } else if (id == R.id.ll_consul_pro_choseDpt) {
            // 选择科室
            Intent intent = new Intent();
            // Passes the raw data string from getHosDistrict, which is null until that request
            // succeeds.
            intent.putExtra("PRO_CONSUL_HOSPITAL", mHospitalListString);
            intent.setClass(this, ProConsulDeptSelectActivity.class);
            // 跳转
            startActivityForResult(intent, 2);

        } else if (id == R.id.ll_consul_pro_choseDocType) {
            // 选择医师类型
            if (null != mPickerView && !mPickerView.isShowing()) {
                mPickerView.show();
            }

        } else if (id == R.id.ll_consul_pro_choseDoc) {
            // 选择会诊医生
            //日志上传
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "yqhzys", "115");
            // 先检验是否选择了科室
            if (mDepartmentInfo == null) {
                BaseToast.showToastNotRepeat(this, "请先选择科室", 2000);
                return;
            }

            // 跳转
            Intent intent = new Intent();
            intent.setClass(this, ProConsulDocSelectActivity.class);
            intent.putExtra("PRO_CONSUL_DOC_DPT_CODE", mDepartmentInfo.getSubDptCode());
            intent.putExtra("PRO_CONSUL_DOC_DPT_NAME", mDepartmentInfo.getSubDptName());
            // The doctor grade is sent as the current label text, which may be empty if the picker
            // was never used.
            intent.putExtra("PRO_CONSUL_DOC_TYPE", mChoseDocTypeName.getText().toString());
            // 跳转
            startActivityForResult(intent, 3);

        } else if (id == R.id.tv_consul_pro_reason) {
            // 会诊目的：跳转至专门的编辑界面
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hzmddj", "115");

            // 跳转
            if (StringUtils.isEmpty(mPatientDpt.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
            // The current reason is passed in so the editor starts from it. The edited text
            // returns through request 4 with result code 300.
            intent.putExtra("CONSUL_WRITE_CONTENT", mConsulReason.getText().toString());
            intent.putExtra("CONSUL_WRITE_TITLE", "简要病历及会诊目的");
            // 跳转
            startActivityForResult(intent, 4);

        } else if (id == R.id.tv_consul_pro_conclusion) {
            // 病历摘要


        } else if (id == R.id.btn_consul_pro_submit) {
            // 提交
            // 先检验是否添加患者
            if (mPatientInfo == null) {
                BaseToast.showToastNotRepeat(this, "请先添加患者", 2000);
                return;
            }
            // 先检验是否选择了科室
            if (mDepartmentInfo == null) {
                BaseToast.showToastNotRepeat(this, "请先选择科室", 2000);
                return;
            }

            // 先检验是否填写会诊目的
            if (StringUtils.isEmpty(mConsulReason.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请先填写简要病历及会诊目的", 2000);
                return;
            }

            // "确定" is the left button and only dismisses the dialog. The right button logs the
            // click and submits.
            CustomDialog customDialog = new CustomDialog(ProConsulCreateActivity.this, "提交后不能修改，是否继续提交?", "确定", "取消") {

                @Override
                public void onSingleClick() {
                }

                @Override
                public void onDoubleLeftClick() {
                    this.dismiss();
                }

                @Override
                public void onDoubleRightClick() {
                    //日志上传
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tjhzsq", "115");
                    //提交服务端
                    saveConsultationSlyy();
                    // The request is asynchronous, so the dialog closes before the server answers.
                    this.dismiss();
                }
            };
            customDialog.show();
        }
    }

    ///////////////              网络请求                     ///////////////
    //==================================================================
    private void saveConsultationSlyy() {
        // 构造提交数据的参数
        Map<String, Object> params = new HashMap<>();
        // bcId is always sent as an empty string.
        params.put("bcId", "");
        params.put("patId", mPatientInfo.getPatId());
        params.put("hosId", mPatientInfo.getHosId());
        params.put("dptCode", mDepartmentInfo.getSubDptCode());
        params.put("dptName", mDepartmentInfo.getSubDptName());
        //病例共享
        params.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        //申请时间
        params.put("applyTime", mCousulApplyTime.getText().toString());
        //院内外
        params.put("inOut", mHospitalText.getText().toString());
        //会诊地点
        params.put("consultationAddress", mPatientInfo.getNurUnitName());
        //会诊目的
        params.put("consultationAim", mConsulReason.getText().toString());
        //会诊类型
        params.put("consultationType", mTypeText.getText().toString());
        //医师等级
        params.put("docGrade", mChoseDocTypeName.getText().toString());
        //会诊医生
        params.put("requestConDoc", mChoseDocInfo == null ? "" : mChoseDocInfo.getRealName());
        params.put("requestConDocid", mChoseDocInfo == null ? "" : mChoseDocInfo.getUsername());
        // 文件名
        params.put("fileName", "ANDROID");
        // 申请病区
        params.put("applyDeptName", mPatientInfo.getNurUnitName());
        params.put("applyDeptId", mPatientInfo.getNurUnitCode());

        // 发送请求
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .saveConsultationSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                        NetUtil.getRequestParam(this, params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult info) throws Exception {
                        // Before navigating, an analytics event records the consultation type,
                        // location and doctor grade as shown in their labels.
                        BaseToast.showToastNotRepeat(ProConsulCreateActivity.this, "提交会诊申请成功", 2000);
                        Map<String, String> map  = IDataUtil.getInstance().getMap();
                        map.put("consul_type",mTypeText.getText().toString());
                        map.put("consul_location",mHospitalText.getText().toString());
                        map.put("doctor_level",mChoseDocTypeName.getText().toString());
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0005", map);
                        Intent intent = new Intent();
                        // From the summary path, the applied list opens with
                        // PRO_CONSUL_SEARCH_INDEX 1 and this screen closes. Otherwise the screen
                        // returns RESULT_OK to the caller that started it.
                        if (isFromSummary){
                            // 跳转至已申请列表
                            intent.setClass(ProConsulCreateActivity.this, ProConsulListActivity.class);
                            intent.putExtra("PRO_CONSUL_SEARCH_INDEX", 1);
                            startActivity(intent);
                            finish();
                        }else {
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult info) throws Exception {
                        // A server-side error only records its message in analytics. The screen
                        // stays open with all fields kept, so the user can submit again.
                        Map<String, String> map  = IDataUtil.getInstance().getMap();
                        map.put("reason",info.getErrorMessage());
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0006", map);

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }


    // 获取医疗机构列表
    private void getHospitalList(final TextView attachHospitalTextView) {
        // The request carries an empty parameter map. On success the raw data string is kept for
        // department selection, and on either kind of failure the previous value, null at first,
        // remains.
        Map<String, Object> params = new HashMap<>();
        // 发送请求
        BusinessRetrofitWrapper.getInstance()
                .getService()
                .getHosDistrict(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult info) throws Exception {
                        mHospitalListString = info.getData();
                    }

                    @Override
                    protected void onCodeError(HttpResult info) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

}
