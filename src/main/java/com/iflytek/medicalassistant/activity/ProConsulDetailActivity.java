/*
 * Shows one consultation request in read-only form and lets an invited doctor write and submit a
 * consultation opinion. The record arrives in one of three ways: a JSON array in the intent, a
 * single JSON object in the intent, or notice content held in CacheUtil. In the notice case the
 * record is fetched by id and the notice status is updated at the same time. Once mConsulInfo is
 * set, initView fills the screen and decides from CONSUL_TYPE_INFO, bcState and the expiry flag
 * whether the opinion can be edited. The patient record is loaded in the background for the
 * patient icon. A successful submit returns the updated record to the caller through setResult.
 */
package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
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
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick dispatches every click by view id. mConsulInfo must be set before initView runs,
 * because every value initView displays is read from it.
 */
public class ProConsulDetailActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView mPatientName;
    private TextView mPatientBed;
    private TextView mPatientDpt;
    /**
     * Logged-in user's cache, read once in onCreate before any branch. It supplies the user id and
     * user name for the submit and notice-status requests.
     */
    private CacheInfo mCacheInfo;
    /**
     * The consultation record on screen. It is set in onCreate or getProConsulDetail, and replaced
     * by the server's updated record after a successful submit.
     */
    private ProConsulPatInfo.ConListBean mConsulInfo;

    /**
     * 紧急程度
     */
    private RadioGroup mTypeRadioGroup;
    private TextView mTypeText;
    private RadioButton mNormalType;//普通
    private RadioButton mUrgentType;//加急

    /**
     * 申请医院
     */
    private RadioGroup mHospitalRadioGroup;
    private TextView mHospitalText;
    private RadioButton mMasterHospital;//本院
    private RadioButton mBranchHospital;//外院

    /**
     * 所选科室
     */
    private TextView mChoseDptName;


    /**
     * 申请医生
     */
    private TextView mChoseDocTypeName;//选定专家级别
    private TextView mChoseDocName;//所选专家

    private TextView mConsulReason;//会诊原因

    private TextView mConsulConclusion;//会诊意见

    /**
     * Stays null until getPatientInfoById succeeds. The patient-icon click checks it to decide
     * whether to fetch first or navigate at once.
     */
    private PatientInfo patientInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_consul_pro);

        // Read before branching because updateNoticeStatus and submitConsulConclusion both
        // dereference mCacheInfo.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        if (getIntent().hasExtra("CONSUL_DETAIL_INFO")) {
            String dateDetail = getIntent().getStringExtra("CONSUL_DETAIL_INFO");
            // This extra holds a JSON array and only its first element is used; an empty array
            // would throw at get(0) before any view is set up.
            List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(dateDetail, new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
            }.getType());
            mConsulInfo = mList.get(0);
            initView();
            // Passing false means a successful fetch only caches the patient and fills
            // patientInfo; it does not navigate.
            getPatientInfoById(mConsulInfo.getHosId(), false);
        } else if (getIntent().hasExtra("CONSUL_DETAIL_INFO_LIST")) {
            String dateDetail = getIntent().getStringExtra("CONSUL_DETAIL_INFO_LIST");
            // This extra carries the same record as a single JSON object rather than an array, so
            // it is parsed directly into a ConListBean.
            mConsulInfo = new Gson().fromJson(dateDetail, ProConsulPatInfo.ConListBean.class);
            initView();
            getPatientInfoById(mConsulInfo.getHosId(), false);
        } else {
            // With neither extra, the screen was opened from a notice. mConsulInfo is still null
            // here, so initView is deferred to the success callback of getProConsulDetail.
            String detailInfo = CacheUtil.getInstance().getDetailExtralContent();
            NoticeContentInfo detail = new Gson().fromJson(detailInfo, NoticeContentInfo.class);
            getProConsulDetail(detail.getIdentity());
            // The notice-status update runs in parallel with the detail request and does not
            // depend on its result.
            updateNoticeStatus(detail.getTempId());
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Most views are locals because they are configured only once here; the fields keep those
        // that onClick or onActivityResult touch later.
        LinearLayout title_back = (LinearLayout) findViewById(R.id.title_back);
        LinearLayout ll_consul_pro_background = (LinearLayout) findViewById(R.id.ll_consul_pro_background);
        LinearLayout ll_consul_pro_chosePat = (LinearLayout) findViewById(R.id.ll_consul_pro_chosePat);
        ImageView iv_consul_pro_pat = (ImageView) findViewById(R.id.iv_consul_pro_detail_pat);
        mPatientName = (TextView) findViewById(R.id.tv_consul_pro_name);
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

        TextView tv_consul_pro_time = (TextView) findViewById(R.id.tv_consul_pro_time);
        TextView tv_consul_pro_doctor_apply = (TextView) findViewById(R.id.tv_consul_pro_doctor_apply);

        LinearLayout ll_consul_pro_choseDpt = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDpt);
        mChoseDptName = (TextView) findViewById(R.id.tv_consul_pro_dept);
        ImageView iv_consul_pro_arrow_dept = (ImageView) findViewById(R.id.iv_consul_pro_arrow_dept);

        LinearLayout ll_consul_pro_choseDocType = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDocType);
        mChoseDocTypeName = (TextView) findViewById(R.id.tv_consul_pro_doctor_type);
        ImageView iv_consul_pro_arrow_doctor_type = (ImageView) findViewById(R.id.iv_consul_pro_arrow_doctor_type);

        LinearLayout ll_consul_pro_choseDoc = (LinearLayout) findViewById(R.id.ll_consul_pro_choseDoc);
        mChoseDocName = (TextView) findViewById(R.id.tv_consul_pro_doctor);
        ImageView iv_consul_pro_arrow_doctor = (ImageView) findViewById(R.id.iv_consul_pro_arrow_doctor);

        mConsulReason = (TextView) findViewById(R.id.tv_consul_pro_reason);
        mConsulConclusion = (TextView) findViewById(R.id.tv_consul_pro_conclusion);

        Button btn_consul_pro_submit = (Button) findViewById(R.id.btn_consul_pro_submit);

        title_back.setOnClickListener(this);
        // The background colour and the "look" patient icon are set here. The icon's click is
        // handled in onClick under iv_consul_pro_detail_pat.
        ll_consul_pro_background.setBackgroundColor(getResources().getColor(R.color.bg_consul_pro));
        iv_consul_pro_pat.setImageResource(R.mipmap.icon_consul_pro_pat_look);
        iv_consul_pro_pat.setOnClickListener(this);

        // The department and doctor rows only display stored values on this screen, so their
        // selection arrows are hidden.
        iv_consul_pro_arrow_dept.setVisibility(View.GONE);
        iv_consul_pro_arrow_dept.setVisibility(View.GONE);
        iv_consul_pro_arrow_doctor_type.setVisibility(View.GONE);
        iv_consul_pro_arrow_doctor.setVisibility(View.GONE);

        // The conclusion view is made clickable here, but the setEnabled(false) calls below stop
        // it from receiving clicks in every read-only case.
        btn_consul_pro_submit.setText("提交会诊意见");
        btn_consul_pro_submit.setOnClickListener(this);
        mConsulConclusion.setOnClickListener(this);

        //加急类型
        mTypeRadioGroup.setVisibility(View.GONE);
        mTypeText.setVisibility(View.VISIBLE);
        // A server value of "急" is shown as "加急"; any other value, including the normal type, is
        // shown unchanged.
        if (StringUtils.isEquals(mConsulInfo.getConsultationType(), "急")) {
            mTypeText.setText("加急");
        } else {
            mTypeText.setText(mConsulInfo.getConsultationType());
        }

        //申请医院
        mHospitalRadioGroup.setVisibility(View.GONE);
        mHospitalText.setVisibility(View.VISIBLE);
        mHospitalText.setText(mConsulInfo.getInOut());//外院、本院申请

        // The consultation time is parsed with the pattern yyyy-MM-dd HH:mm:ss and reformatted
        // with TimeUtils.DATE_FORMAT_DATE_NO_SECOND.
        tv_consul_pro_time.setText(TimeUtils.getTime(TimeUtils.StringToDate(mConsulInfo.getConsultationTime(), "yyyy-MM-dd HH:mm:ss"), TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        tv_consul_pro_doctor_apply.setText(mConsulInfo.getInviterName());

        //所选科室
        mChoseDptName.setText(CommUtil.subStringDpt(mConsulInfo.getDptIdNames()));

        //选定医生
        mChoseDocTypeName.setText(mConsulInfo.getDocGrade());
        // The doctor grade and requested doctor come straight from the record; nothing on this
        // screen lets the user choose them.
        mChoseDocName.setText(mConsulInfo.getRequestConDoc());

        //会诊原因
        mConsulReason.setText(mConsulInfo.getConsultationAim());

        //填充左侧病人信息
        mPatientName.setVisibility(View.VISIBLE);
        mPatientBed.setVisibility(View.VISIBLE);
        mPatientDpt.setVisibility(View.VISIBLE);

        mPatientName.setText(mConsulInfo.getPatName());
        mPatientBed.setText(mConsulInfo.getHosBedNum() + "床");
        // The department slot shows the consultation address. The reason-editor click later checks
        // that this text is non-empty.
        mPatientDpt.setText(mConsulInfo.getConsultationAddress());

        // Decision table. Type "0" with bcState "01" is read-only with an empty opinion. Type "1"
        // with bcState "01" is editable unless the record is expired. Every other combination, or
        // a missing type extra, is read-only and shows the stored suggestion.
        String bcState = mConsulInfo.getBcState();
        if (getIntent().hasExtra("CONSUL_TYPE_INFO")) {
            String type = getIntent().getStringExtra("CONSUL_TYPE_INFO");
            // For example, type "0" and bcState "01" hide the submit button and leave the opinion
            // blank and disabled.
            if (StringUtils.isEquals(type, "0") && StringUtils.isEquals(bcState, "01")) {
                btn_consul_pro_submit.setVisibility(View.GONE);
                mConsulConclusion.setEnabled(false);
            } else if (StringUtils.isEquals(type, "1") && StringUtils.isEquals(bcState, "01")) {
                // ExpireFlag "1" blocks editing and puts an explanatory hint into the empty
                // opinion box. The box keeps a minimum height of 80 dp, converted to pixels by
                // dip2px.
                if (StringUtils.isEquals(mConsulInfo.getExpireFlag(), "1")) {
                    mConsulConclusion.setHint("会诊单已失效,无法填写会诊意见");
                    btn_consul_pro_submit.setVisibility(View.GONE);
                    mConsulConclusion.setEnabled(false);
                    mConsulConclusion.setMinHeight(CommUtil.dip2px(ProConsulDetailActivity.this, 80.0f));
                } else {
                    // An editable record gets a white opinion box and a visible submit button,
                    // unless the permission check below hides the button again.
                    btn_consul_pro_submit.setVisibility(View.VISIBLE);
                    mConsulConclusion.setEnabled(true);
                    mConsulConclusion.setMinHeight(CommUtil.dip2px(ProConsulDetailActivity.this, 80.0f));
                    mConsulConclusion.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // This runs after the visibility decision in both sub-branches, so a button limit
                // overrides the visible state set just above.
                initButtonLimit(btn_consul_pro_submit);
            } else {
                // Any other bcState or type value shows the saved suggestion read-only.
                btn_consul_pro_submit.setVisibility(View.GONE);
                mConsulConclusion.setEnabled(false);
                mConsulConclusion.setText(mConsulInfo.getSuggestion());
            }
        } else {
            // With no CONSUL_TYPE_INFO extra the screen is always read-only.
            btn_consul_pro_submit.setVisibility(View.GONE);
            mConsulConclusion.setEnabled(false);
            mConsulConclusion.setText(mConsulInfo.getSuggestion());
        }
    }

    /**
     * initButtonLimit only ever hides the button, when CommUtil.haveButtonLimit reports a limit
     * for "B_CONSUL_02"; it never makes the button visible.
     */
    private void initButtonLimit(Button tv) {
        //提交按钮
        if (CommUtil.haveButtonLimit("B_CONSUL_02")) {
            tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match the launches in onClick. Code 1 is the patient list, with result
        // 100. Codes 2 and 3 are department and doctor selection, with RESULT_OK. Codes 4 and 5
        // are the reason and opinion editors, with result 300.
        if (requestCode == 1 && resultCode == 100) {
            //填充左侧病人信息
            PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
            patientInfo.getHosId();
            String name = patientInfo.getPatName();
            patientInfo.getPatId();
            String dpt = patientInfo.getDeptName();

            mPatientName.setVisibility(View.VISIBLE);
            mPatientName.setText(name);
            mPatientBed.setText(patientInfo.getHosBedNum() + " 床");
            mPatientBed.setVisibility(View.VISIBLE);
            mPatientDpt.setText(dpt);
            mPatientDpt.setVisibility(View.VISIBLE);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            String deptName = data.getStringExtra("PRO_CHOSE_DPT_NAME");
            mChoseDptName.setText(deptName);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            String docName = data.getStringExtra("PRO_CHOSE_DOC_NAME");
            mChoseDocName.setText(docName);
        } else if (requestCode == 4 && resultCode == 300) {
            // Text returned from the editor replaces the reason shown on screen.
            String writeContent = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulReason.setText(writeContent);
        } else if (requestCode == 5 && resultCode == 300) {
            String writeContent = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulConclusion.setText(writeContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by the id of the clicked view.
        int i = v.getId();
        if (i == R.id.title_back) {
            onBackPressed();
        } else if (i == R.id.ll_consul_pro_chosePat) {
            Intent intent = new Intent();
            intent.setClassName(ProConsulDetailActivity.this, "com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity");
            startActivityForResult(intent, 1);
        } else if (i == R.id.ll_consul_pro_choseDpt) {
            Intent intent = new Intent();
            intent.setClass(ProConsulDetailActivity.this, ProConsulDeptSelectActivity.class);
            startActivityForResult(intent, 2);
        } else if (i == R.id.ll_consul_pro_choseDoc) {
            Intent intent = new Intent();
            intent.setClass(ProConsulDetailActivity.this, ProConsulDocSelectActivity.class);
            startActivityForResult(intent, 3);
        } else if (i == R.id.tv_consul_pro_reason) {
            // The reason editor opens only when the department slot has text; otherwise a toast
            // asks for a patient first.
            if (StringUtils.isEmpty(mPatientDpt.getText().toString())) {
                BaseToast.showToastNotRepeat(ProConsulDetailActivity.this, "请先添加会诊患者", 2000);
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(ProConsulDetailActivity.this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
            intent.putExtra("CONSUL_WRITE_CONTENT", mConsulReason.getText().toString());
            intent.putExtra("CONSUL_WRITE_TITLE", "简要病历及会诊目的");
            startActivityForResult(intent, 4);
        } else if (i == R.id.tv_consul_pro_conclusion) {
            // A click event is uploaded with the current timestamp before the opinion editor
            // opens.
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hzjldj", "115");
            Intent intent = new Intent();
            intent.setClassName(ProConsulDetailActivity.this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
            // The current opinion is passed in so the editor starts from it; its result comes back
            // as request code 5.
            intent.putExtra("CONSUL_WRITE_CONTENT", mConsulConclusion.getText().toString());
            intent.putExtra("CONSUL_WRITE_TITLE", "会诊意见");
            startActivityForResult(intent, 5);
        } else if (i == R.id.btn_consul_pro_submit) {
            // An empty opinion is rejected before the confirmation dialog, so an empty suggestion
            // is never submitted.
            if (StringUtils.isEmpty(mConsulConclusion.getText().toString())) {
                BaseToast.showToastNotRepeat(ProConsulDetailActivity.this, "会诊意见不能为空", 2000);
                return;
            }
            // The dialog warns that a submitted opinion cannot be changed. Only the right button
            // submits; the left button only closes.
            CustomDialog myDialog = new CustomDialog(this,
                    "提交后不能修改，是否继续提交?", "确定", "取消") {

                @Override
                public void onSingleClick() {

                }

                @Override
                public void onDoubleRightClick() {
                    VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tjhzjl", "115");
                    // The request is asynchronous, so the dialog is dismissed right after starting
                    // it. The activity finishes later, in onSuccess.
                    submitConsulConclusion();
                    dismiss();
                }

                @Override
                public void onDoubleLeftClick() {
                    dismiss();
                }
            };
            myDialog.show();
        } else if (i == R.id.iv_consul_pro_detail_pat) {
            // If the background fetch has not finished or has failed, the patient is fetched again
            // with isToPatient true. Its success callback then opens PatientCenterActivity instead
            // of PatientHomeActivity.
            if (patientInfo == null) {
                //先获取病人信息，再跳转到病人页面
                getPatientInfoById(mConsulInfo.getHosId(), true);
            } else {
                Intent intent = new Intent();
                List<PatientInfo> list = new ArrayList<>();
                list.add(patientInfo);
                PatientBridgeInfo bridge = new PatientBridgeInfo();
                bridge.setPatientList(list);
                // The single patient is handed over in two places: the PatientBridgeInfo in
                // CacheUtil and the Hawk "patientList" key.
                CacheUtil.getInstance().setPatientBridgeInfo(bridge);
                intent.putExtra("CONSUL_IS_FROM_CONSUL", true);

                Hawk.put("patientList", list);//病人列表
                // The selected index is stored as the string "0", the first and only entry of the
                // list.
                Hawk.put("PatientInfosFragmentNew", String.valueOf(0));//列表选中第一个
                intent.setClassName(this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                intent.putExtra("ORDER_FLAG", "patInfo");

                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour; no result is set, so the caller gets no
        // updated record.
        super.onBackPressed();
    }

    /**
     * 提交会诊意见
     */
    private void submitConsulConclusion() {
        // The request body carries the record id, the opinion text, the fixed fileName "ANDROID"
        // and the user's name. It is wrapped by NetUtil.getRequestParam with an empty code and
        // sent with the user id.
        Map<String, Object> obj = new HashMap<>();
        obj.put("bcId", mConsulInfo.getBcId());
        obj.put("suggestion", mConsulConclusion.getText().toString());
        obj.put("fileName", "ANDROID");
        obj.put("docName", mCacheInfo.getUserName());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.submitConsultationSuggestionSlyy(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, obj, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // A success toast and the consultation_0003 event are emitted before the
                        // response data is parsed.
                        BaseToast.showToastNotRepeat(ProConsulDetailActivity.this, "提交会诊意见成功", 2000);
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0003");
                        // The response data is a JSON array; its first element becomes the new
                        // mConsulInfo, so an empty array would throw here before the result is
                        // set.
                        List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(result.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                        }.getType());
                        mConsulInfo = mList.get(0);
                        Intent intent = new Intent();
                        // The updated record is returned as JSON under CONSUL_BACK_DATE_DETAIL
                        // with RESULT_OK, and the screen closes.
                        intent.putExtra("CONSUL_BACK_DATE_DETAIL", new Gson().toJson(mConsulInfo));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // On a server error code the message is toasted and sent with the
                        // consultation_0004 event. The screen stays open, so the user can submit
                        // again.
                        BaseToast.showToastNotRepeat(ProConsulDetailActivity.this, result.getErrorMessage(), 2000);
                        Map<String, String> eventMap = IDataUtil.getInstance().getMap();
                        eventMap.put("reason", result.getErrorMessage());
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0004", eventMap);
                    }

                    // This override does nothing on a network error; the screen stays as it was.
                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * 病人首页获取病人基本信息
     *
     * @param hosId
     */
    private void getPatientInfoById(String hosId, boolean isToPatient) {
        // The user id is read from UserCacheInfoManager at call time rather than from mCacheInfo.
        String paramUserId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        // If a patient is already cached in CacheUtil, its setPatHosDateOut value is blanked
        // before the new request is sent.
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getpatientallinfobyhosId(paramUserId, hosId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, isToPatient) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            // The parsed patient goes into both the field and CacheUtil. A parse
                            // or navigation exception is only logged, leaving patientInfo as it
                            // was.
                            patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            // The navigation branch runs only for the icon-triggered fetch; the
                            // fetches started from onCreate and getProConsulDetail pass false.
                            if (isToPatient) {
                                Intent intent = new Intent();
                                List<PatientInfo> list1 = new ArrayList<>();
                                list1.add(patientInfo);
                                PatientBridgeInfo patientBridgeInfo1 = new PatientBridgeInfo();
                                patientBridgeInfo1.setPatientList(list1);
                                CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo1);
                                intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                                intent.setClassName(ProConsulDetailActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
                                ProConsulDetailActivity.this.startActivity(intent);
                            }
                        } catch (Exception e) {
                            LogUtil.d(this.getClass().getName(), e.getMessage());
                        }
                    }

                    // Server errors are ignored, so patientInfo stays null and the next icon click
                    // triggers another fetch.
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * Used only on the notice path: the notice identity serves as the record id, and it is
     * concatenated into a string for the body.
     */
    private void getProConsulDetail(String bcId) {
        Map<String, Object> obj = new HashMap<>();
        obj.put("bcId", "" + bcId);

        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(this, obj, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // As in onCreate, only the first element of the returned array is used.
                        // initView and the background patient fetch run only after it is set.
                        List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(result.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                        }.getType());
                        mConsulInfo = mList.get(0);
                        initView();
                        getPatientInfoById(mConsulInfo.getHosId(), false);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // On a server error only a toast is shown. initView never runs, so the
                        // views stay unfilled.
                        BaseToast.showToastNotRepeat(ProConsulDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                        // After a network failure initView has not run, so the back button's
                        // listener is attached here so the user can still leave the screen.
                        findViewById(R.id.title_back).setOnClickListener(ProConsulDetailActivity.this);
                    }
                });
    }

    /**
     * Fire-and-forget request that updates the status of the notice given by tempId. All three
     * callbacks are empty, so its outcome never affects the screen.
     */
    private void updateNoticeStatus(String tempId) {
        String userId = mCacheInfo.getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.updateNoticeStatus(userId, tempId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

}
