/*
 * Shows one consultation request with its patient, lets the consulted doctor write and submit a
 * consultation opinion, and hands the updated record back to the caller. onCreate picks where the
 * record comes from: a JSON list extra, a single JSON record extra, or a cached notice whose
 * identity is fetched through getProConsulDetail. Once mConsulInfo is set, initView binds it to
 * the views and decides whether the opinion can be edited. getPatientInfoById then loads and
 * caches the full PatientInfo that the patient jump in onClick needs. Text returned by
 * ConsulWriteActivity fills the opinion, and submitConsulConclusion posts it and finishes with
 * RESULT_OK.
 */
package com.iflytek.medicalassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.bean.ProConsulPatInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.provinceconsultation.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks; the listeners are attached in initView, so no click is handled before a
 * record has been bound.
 */
public class ConsulEditActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * These views are looked up only in initView, so they stay null until a record has loaded;
     * onActivityResult and onClick dereference them and assume initView has already run.
     */
    private TextView mChoseDptName, mChoseDocTypeName, mChoseDocName, mConsulReason, mConsulConclusionContent, mPatientName, mPatientBed, mPatientSex, mPatientAge, mPatientDig, mPatientDpt, mHospitalText, tvConsulType, tvStatus;
    /**
     * Set only by a successful getPatientInfoById response; onClick checks it for null to decide
     * whether it must fetch the patient again.
     */
    private PatientInfo patientInfo;
    /**
     * The consultation currently shown; it is replaced after a detail fetch and again after a
     * successful submit, before that value is returned to the caller.
     */
    private ProConsulPatInfo.ConListBean mConsulInfo;
    /**
     * Read once at creation; submitConsulConclusion takes the user id and doctor name from it, and
     * updateNoticeStatus takes the user id.
     */
    private CacheInfo mCacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_consul);
        // Loaded before any branch because the notice branch below calls updateNoticeStatus, which
        // reads mCacheInfo immediately.
        mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        if (getIntent().hasExtra("CONSUL_DETAIL_INFO")) {
            String consulDetailInfo = getIntent().getStringExtra("CONSUL_DETAIL_INFO");
            // This extra holds a JSON array and only its first element is used, so the array must
            // hold at least one record or get(0) throws.
            List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(consulDetailInfo, new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
            }.getType());
            mConsulInfo = mList.get(0);
            initView();
            getPatientInfoById(mConsulInfo.getHosId(), false);
        } else if (getIntent().hasExtra("CONSUL_DETAIL_INFO_LIST")) {
            String consulDetailInfo = getIntent().getStringExtra("CONSUL_DETAIL_INFO_LIST");
            // This extra holds a single JSON object rather than an array.
            mConsulInfo = new Gson().fromJson(consulDetailInfo, ProConsulPatInfo.ConListBean.class);
            // With a blank suggestion the record is fetched again by bcId and the view is built in
            // that callback; otherwise the passed record is shown at once. Concatenating "" turns
            // bcId into text, and a null id becomes "null".
            if (StringUtils.isBlank(mConsulInfo.getSuggestion())) {
                getProConsulDetail(mConsulInfo.getBcId() + "");
            } else {
                initView();
                getPatientInfoById(mConsulInfo.getHosId(), false);
            }
        } else {
            // With neither extra, the record comes from a cached notice: its identity is used as
            // the consultation id and its tempId as the notice id.
            String content = CacheUtil.getInstance().getDetailExtralContent();
            NoticeContentInfo info = new Gson().fromJson(content, NoticeContentInfo.class);
            getProConsulDetail(info.getIdentity());
            // Both requests are sent without waiting for each other, so they can complete in
            // either order.
            updateNoticeStatus(info.getTempId());
        }
    }

    /**
     * Requires mConsulInfo to be set; it can run from onCreate or from the getProConsulDetail
     * success callback.
     */
    private void initView() {
        LinearLayout backView = findViewById(R.id.title_back);
        LinearLayout mBackground = findViewById(R.id.ll_consul_pro_background);
        ImageView mDetailPat = findViewById(R.id.iv_consul_pro_detail_pat);
        mPatientName = findViewById(R.id.tv_consul_pro_name);
        mPatientBed = findViewById(R.id.tv_consul_pro_bed);
        mPatientSex = findViewById(R.id.tv_consul_pro_sex);
        mPatientAge = findViewById(R.id.tv_consul_pro_age);
        mPatientDig = findViewById(R.id.tv_consul_pro_diagnosis);
        mPatientDpt = findViewById(R.id.tv_consul_pro_dept_pat);
        mHospitalText = findViewById(R.id.tv_consul_pro_hospital);
        TextView mOther = findViewById(R.id.tv_consul_pro_time);
        TextView mDoctorApply = findViewById(R.id.tv_consul_pro_doctor_apply);
        mChoseDptName = findViewById(R.id.tv_consul_pro_dept);
        mChoseDocTypeName = findViewById(R.id.tv_consul_pro_doctor_type);
        mChoseDocName = findViewById(R.id.tv_consul_pro_doctor);
        mConsulReason = findViewById(R.id.tv_consul_pro_reason);
        mConsulConclusionContent = findViewById(R.id.tv_consul_pro_conclusion_content);
        LinearLayout mConsulSubmit = findViewById(R.id.ll_consul_pro_submit);
        LinearLayout ll_consul_pro_chosePat = findViewById(R.id.ll_consul_pro_chosePat);
        tvConsulType = findViewById(R.id.consultation_type);
        tvStatus = findViewById(R.id.tv_status);
        ll_consul_pro_chosePat.setOnClickListener(this);
        backView.setOnClickListener(this);
        // equals is called on the consultation type, so a null type throws here; the urgent label
        // appears only for the exact value "加急".
        tvConsulType.setVisibility(mConsulInfo.getConsultationType().equals("加急") ? View.VISIBLE : View.GONE);
        // getConsulState maps "05" to "已执行" and every other code to "未执行", so only state "05"
        // reaches the bg_consul_unexecute background below.
        tvStatus.setText(getConsulState(mConsulInfo.getBcState()));
        if (StringUtils.isEquals(tvStatus.getText().toString(), "未执行")) {
            tvStatus.setBackgroundResource(R.drawable.bg_patient_list_label_consul_common);
        } else {
            tvStatus.setBackgroundResource(R.drawable.bg_consul_unexecute);
        }
        LinearLayout mConsulConclusion = findViewById(R.id.ll_consul_pro_conclusion);
        mBackground.setBackgroundColor(getResources().getColor(R.color.bg_consul_pro));
        mDetailPat.setOnClickListener(this);
        mConsulSubmit.setOnClickListener(this);
        mConsulConclusionContent.setOnClickListener(this);
        mHospitalText.setVisibility(View.VISIBLE);
        mHospitalText.setText(mConsulInfo.getConsultationType() + "/" + mConsulInfo.getInOut());
        // The consultation time must match "yyyy-MM-dd HH:mm:ss" to be parsed; it is then shown in
        // the DATE_FORMAT_DATE_NO_SECOND format.
        mOther.setText(TimeUtils.getTime(
                TimeUtils.StringToDate(mConsulInfo.getConsultationTime(), "yyyy-MM-dd HH:mm:ss"),
                TimeUtils.DATE_FORMAT_DATE_NO_SECOND));
        mDoctorApply.setText(mConsulInfo.getInviterName());
        mChoseDptName.setText(CommUtil.subStringDpt(mConsulInfo.getDptIdNames()));
        mChoseDocTypeName.setText(mConsulInfo.getDocGrade());
        mChoseDocName.setText(mConsulInfo.getRequestConDoc());
        mConsulReason.setText(mConsulInfo.getConsultationAim());
        mPatientName.setVisibility(View.VISIBLE);
        mPatientBed.setVisibility(View.VISIBLE);
        mPatientDpt.setVisibility(View.VISIBLE);
        mPatientName.setText(mConsulInfo.getPatName());
        mPatientBed.setText(mConsulInfo.getHosBedNum() + "床");
        mPatientSex.setVisibility(View.VISIBLE);
        mPatientSex.setText(mConsulInfo.getPatSex());
        mPatientAge.setVisibility(View.VISIBLE);
        mPatientAge.setText(mConsulInfo.getAge());
        mPatientDig.setVisibility(View.VISIBLE);
        mPatientDig.setText(mConsulInfo.getDiagnosis());
        // A blank diagnosis is overwritten with the placeholder text after the raw value was set.
        if (StringUtils.isBlank(mConsulInfo.getDiagnosis())) {
            mPatientDig.setText("暂无诊断");
        }

        mPatientDpt.setText(CommUtil.subStringDpt(mConsulInfo.getConsultationAddress()));
        // The editable state depends on the CONSUL_TYPE_INFO extra together with the record state.
        // For example, type "1", state "01" and expireFlag "0" shows the submit button and enables
        // the opinion; type "0" with state "01" leaves both off; any other pair shows the saved
        // suggestion read-only.
        String consulState = mConsulInfo.getBcState();
        String consulType = getIntent().getStringExtra("CONSUL_TYPE_INFO");
        if (StringUtils.isEquals(consulType, "0") && StringUtils.isEquals(consulState, "01")) {
            //待执行科室会诊
            mConsulSubmit.setVisibility(View.GONE);
            mConsulConclusionContent.setEnabled(false);
        } else if (StringUtils.isEquals(consulType, "1") && StringUtils.isEquals(consulState, "01")) {
            //待执行非科室会诊
            if (StringUtils.isEquals(mConsulInfo.getExpireFlag(), "1")) {
                //标识为1 会诊失效
                mConsulConclusionContent.setHint("会诊单已失效,无法填写会诊意见");
                mConsulSubmit.setVisibility(View.GONE);
                mConsulConclusionContent.setEnabled(false);
            } else {
                mConsulSubmit.setVisibility(View.VISIBLE);
                mConsulConclusionContent.setEnabled(true);
            }
            //按钮权限控制
            initButtonLimit(mConsulSubmit);
        } else {
            mConsulSubmit.setVisibility(View.GONE);
            mConsulConclusionContent.setEnabled(false);
            // Only the read-only branch copies the stored suggestion into the opinion view.
            mConsulConclusionContent.setText(mConsulInfo.getSuggestion());
            mConsulConclusionContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switching on a String throws NullPointerException for a null state; every code other than
     * "01" and "05" falls back to the not-executed label.
     */
    private String getConsulState(String state) {
        switch (state) {
            case "01":
                return "未执行";
            case "05":
                return "已执行";
            default:
                return "未执行";
        }
    }

    /**
     * Uses the same codes as getConsulState: "05" maps to the line colour, while "01" and every
     * unknown code map to blue.
     */
    private int getConsulColor(String state) {
        switch (state) {
            case "01":
                return R.color.home_bg_blue;
            case "05":
                return R.color.home_bg_line;
            default:
                return R.color.home_bg_blue;
        }
    }

    //按钮权限控制
    private void initButtonLimit(LinearLayout mPatientVitSignEntry) {
        // Runs after the expiry check has set visibility, so it can only hide the submit button,
        // never reveal it, when CommUtil reports a limit for "B_CONSUL_02".
        if (CommUtil.haveButtonLimit("B_CONSUL_02")) {
            mPatientVitSignEntry.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each request code matches a startActivityForResult call: 2 department, 3 doctor, 4
        // reason, 5 opinion. Codes 4 and 5 expect result code 300, and code 1 expects 100. data is
        // used without a null check, so a matching result must carry its extras.
        if (requestCode == 1 && resultCode == 100) {
            PatientInfo mPatientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
            String hosId = mPatientInfo.getHosId();
            String mPatientNameTxt = mPatientInfo.getPatName();
            String mPatientId = mPatientInfo.getPatId();
            String mPatientDptTxt = mPatientInfo.getDeptName();
            mPatientName.setVisibility(View.VISIBLE);
            mPatientName.setText(mPatientNameTxt);
            mPatientBed.setText(mPatientInfo.getHosBedNum() + " 床");
            mPatientBed.setVisibility(View.VISIBLE);
            mPatientDpt.setText(mPatientDptTxt);
            mPatientDpt.setVisibility(View.VISIBLE);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String mDptName = data.getStringExtra("PRO_CHOSE_DPT_NAME");
            mChoseDptName.setText(mDptName);

        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String mDocName = data.getStringExtra("PRO_CHOSE_DOC_NAME");
            mChoseDocName.setText(mDocName);
        } else if (requestCode == 4 && resultCode == 300) {
            String text = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulReason.setText(text);
        } else if (requestCode == 5 && resultCode == 300) {
            String text = data.getStringExtra("CONSUL_WRITE_CONTENT");
            mConsulConclusionContent.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_back) {
            onBackPressed();

        } else if (i == R.id.ll_consul_pro_chosePat) {
            // If the patient has not loaded yet, it is fetched again with isJump true and the
            // success callback opens the patient screen; otherwise the cached patient is used
            // directly.
            if (patientInfo == null) {
                getPatientInfoById(mConsulInfo.getHosId(), true);
            } else {
                Intent mPatientIntent = new Intent();
                List<PatientInfo> listBeans = new ArrayList<>();
                listBeans.add(patientInfo);
                PatientBridgeInfo info = new PatientBridgeInfo();
                info.setPatientList(listBeans);
                // The one-patient list is put into CacheUtil and Hawk, together with the
                // "PatientInfosFragmentNew" entry set to "0", before the activity is started.
                CacheUtil.getInstance().setPatientBridgeInfo(info);
                mPatientIntent.setClassName(this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                mPatientIntent.putExtra("ORDER_FLAG", "patInfo");
                mPatientIntent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                Hawk.put("PatientInfosFragmentNew", String.valueOf(0));
                Hawk.put("patientList", listBeans);
                startActivity(mPatientIntent);
            }
        } else if (i == R.id.ll_consul_pro_choseDpt) {
            Intent mProDptIntent = new Intent();
            mProDptIntent.setClass(this, ProConsulDeptSelectActivity.class);
            startActivityForResult(mProDptIntent, 2);

        } else if (i == R.id.ll_consul_pro_choseDoc) {
            Intent mProDocIntent = new Intent();
            mProDocIntent.setClass(this, ProConsulDocSelectActivity.class);
            startActivityForResult(mProDocIntent, 3);

        } else if (i == R.id.tv_consul_pro_reason) {
            // Writing the reason requires the patient department text to be non-empty; the current
            // reason is passed so the editor starts from it.
            if (StringUtils.isEmpty(mPatientDpt.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            } else {
                Intent mWriteReason = new Intent();
                mWriteReason.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
                mWriteReason.putExtra("CONSUL_WRITE_CONTENT", mConsulReason.getText().toString());
                mWriteReason.putExtra("CONSUL_WRITE_TITLE", "简要病历及会诊目的");
                startActivityForResult(mWriteReason, 4);
            }
        } else if (i == R.id.tv_consul_pro_conclusion_content) {
            // The click is logged with a timestamp before the editor opens with the current
            // opinion text; the result comes back under request code 5.
            VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "hzjldj", "115");
            Intent mWriteHZ = new Intent();
            mWriteHZ.setClassName(this, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
            mWriteHZ.putExtra("CONSUL_WRITE_CONTENT", mConsulConclusionContent.getText().toString());
            mWriteHZ.putExtra("CONSUL_WRITE_TITLE", "会诊意见");
            startActivityForResult(mWriteHZ, 5);

        } else if (i == R.id.ll_consul_pro_submit) {
            // An empty opinion is rejected with a toast before any dialog appears.
            if (StringUtils.isEmpty(mConsulConclusionContent.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "会诊意见不能为空", 2000);
            } else {
                // submitConsulConclusion is called only from onDoubleRightClick; the left callback
                // just dismisses the dialog and the single-click callback does nothing.
                CustomDialog alertDialog = new CustomDialog(this, "提交后不能修改，是否继续提交?", "确定", "取消") {
                    @Override
                    public void onDoubleRightClick() {
                        VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "tjhzjl", "115");
                        submitConsulConclusion();
                        dismiss();
                    }

                    @Override
                    public void onDoubleLeftClick() {
                        dismiss();
                    }

                    @Override
                    public void onSingleClick() {

                    }
                };
                alertDialog.show();
            }
        }
    }

    /**
     * Only delegates to the superclass, so leaving this way returns no result data unless a submit
     * has already called setResult.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void submitConsulConclusion() {
        // The request carries the consultation id, the opinion text, the fixed "ANDROID" value and
        // the doctor name from the cache; NetUtil.getRequestParam wraps it with an empty code.
        Map<String, Object> params = new HashMap<>();
        params.put("bcId", mConsulInfo.getBcId());
        params.put("suggestion", mConsulConclusionContent.getText().toString());
        params.put("fileName", "ANDROID");
        params.put("docName", mCacheInfo.getUserName());
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        mBusinessService.submitConsultationSuggestionSlyy(mCacheInfo.getUserId(), NetUtil.getRequestParam(this, params, ""))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(ConsulEditActivity.this, "提交会诊意见成功", 2000);
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0003");
                        // The server returns the updated record as a list. Its first element
                        // replaces mConsulInfo and is sent back as JSON under
                        // CONSUL_BACK_DATE_DETAIL, with RESULT_OK set before finish.
                        List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(result.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                        }.getType());
                        mConsulInfo = mList.get(0);
                        Intent intent = new Intent();
                        intent.putExtra("CONSUL_BACK_DATE_DETAIL", new Gson().toJson(mConsulInfo));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(ConsulEditActivity.this, result.getErrorMessage(), 2000);
                        // The server's error message goes into the analytics map under "reason"
                        // before event consultation_0004 is sent.
                        Map<String, String> map = IDataUtil.getInstance().getMap();
                        map.put("reason", result.getErrorMessage());
                        IDataUtil.getInstance().onEvent("consultation", "consultation_0004", map);
                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    //根据hosId获取患者信息
    private void getPatientInfoById(String hosId, boolean isJump) {
        // The user id is read fresh from UserCacheInfoManager here rather than from mCacheInfo.
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        //清除缓存患者出院时间
        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        mBusinessService.getpatientallinfobyhosId(userId, hosId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, isJump) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Any parse or navigation exception is only logged, so patientInfo may
                        // stay null and no jump happens.
                        try {
                            patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            //缓存患者信息
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                            if (isJump) {
                                Intent mPatientIntent = new Intent();
                                List<PatientInfo> listBeans = new ArrayList<>();
                                listBeans.add(patientInfo);
                                PatientBridgeInfo info = new PatientBridgeInfo();
                                info.setPatientList(listBeans);
                                CacheUtil.getInstance().setPatientBridgeInfo(info);
                                mPatientIntent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                                // This path opens PatientCenterActivity with the bridge info only;
                                // unlike the cached-patient path in onClick, it sets no ORDER_FLAG
                                // and no Hawk entries.
                                mPatientIntent.setClassName(ConsulEditActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
                                startActivity(mPatientIntent);
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * 非科室列表-获取会诊详情
     */
    private void getProConsulDetail(String id) {
        Map<String, Object> params = new HashMap<>();
        // Concatenating with "" makes the id text, so a null id is sent as "null".
        params.put("bcId", "" + id);
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        mBusinessService.getConDetailByBcIdSlyy(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(),
                NetUtil.getRequestParam(this, params, "S0015")).compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // The detail response is a list whose first element becomes the record;
                        // the callback then builds the view and loads the patient, just as the
                        // list extra does in onCreate.
                        List<ProConsulPatInfo.ConListBean> mList = new Gson().fromJson(result.getData(), new TypeToken<List<ProConsulPatInfo.ConListBean>>() {
                        }.getType());
                        mConsulInfo = mList.get(0);
                        initView();
                        getPatientInfoById(mConsulInfo.getHosId(), false);

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // On an error code only a toast is shown and initView is not called, so
                        // the views keep the bare layout.
                        BaseToast.showToastNotRepeat(ConsulEditActivity.this, result.getErrorMessage(), 2000);

                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }
                });
    }

    /**
     * 更新消息状态
     */
    private void updateNoticeStatus(String noticeId) {
        // Called only from the cached-notice branch of onCreate; every callback is empty, so the
        // result of marking the notice is not acted on.
        String userId = mCacheInfo.getUserId();
        BusinessService mBusinessService = BusinessRetrofitWrapper.getInstance().getService();
        mBusinessService.updateNoticeStatus(userId, noticeId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onNetError(String error) throws Exception {

                    }

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                    }
                });
    }
}
