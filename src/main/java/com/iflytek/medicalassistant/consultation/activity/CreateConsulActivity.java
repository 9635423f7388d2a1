/*
 * Builds a new consultation request. It gathers the patient, the invited departments or members,
 * the time, the type and four free-text sections, then saves them as a draft or submits them
 * through the business service. onCreate binds the views, fills the initiator from the cached user
 * and sets defaults. Each picker or editor opens a child activity for a result, and
 * onActivityResult sends the reply into views and fields by result code and request code.
 * initVisibility must run again after every change so that empty sections stay hidden. The
 * complete button checks the input and opens a popup whose listener calls saveConsultation or
 * submitConsultation; both build their parameters with getParamMap.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.consultation.adapter.ConsulDptAdapter;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建会诊界面
 */
public class CreateConsulActivity extends MyBaseActivity {
    @BindView(R.id.back)
    LinearLayout back;//返回
    @BindView(R.id.cureBtn)
    LinearLayout cureBtn;//诊疗情况
    @BindView(R.id.cureContent)
    TextView cureContent;
    @BindView(R.id.goalBth)
    LinearLayout goalBth;//会诊目的
    @BindView(R.id.goalContent)
    TextView goalContent;
    @BindView(R.id.choseDpt)
    LinearLayout choseDpt;//选择科室
    @BindView(R.id.dptRecyclerView)
    RecyclerView dptRecyclerView;
    @BindView(R.id.ll_new_consul_chosePat)
    LinearLayout ll_new_consul_chosePat;//选择患者
    @BindView(R.id.consulTime)
    TextView consulTime;//会诊时间
    /**
     * The text here also marks whether a patient is chosen: while it is blank, the four text
     * editors and the complete button refuse to proceed.
     */
    @BindView(R.id.consulName)
    TextView consulName;//会诊患者
    @BindView(R.id.consulState)
    TextView consulState;
    @BindView(R.id.complete)
    LinearLayout complete;//完成
    @BindView(R.id.stateContent)
    TextView stateContent;//病情
    @BindView(R.id.reasonContent)
    TextView reasonContent;
    @BindView(R.id.initiatorName)
    TextView initiatorName;//会诊发起人
    @BindView(R.id.timeLayout)
    LinearLayout timeLayout;
    @BindView(R.id.rg_consulType)
    RadioGroup rg_consulType;
    @BindView(R.id.rb_consulType_normal)
    RadioButton rb_consulType_normal;
    @BindView(R.id.viewPatient)
    TextView viewPatient;//查看患者
    /**
     * Shown only once a patient label is set; initVisibility decides this from consulName's text
     * length.
     */
    @BindView(R.id.kaifangziliao)
    LinearLayout kaifangziliao;

    //其他成员
    private CacheInfo cacheInfo;//用户信息
    private ConsulDptAdapter mAdapter;//科室适配器
    //选择科室列表
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();
    private String mDocID;//发起人
    /**
     * Filled with the user's own department name and sent as the consultation address.
     */
    private String mConsulName;//会诊地点
    private String mPatId;//患者编号
    private String mHosId;//住院号
    private String mPatName;//患者名称
    /**
     * Comma-joined usernames of individually picked members. It is computed only when a non-empty
     * department result arrives.
     */
    private String docIds;//组织会诊的用户
    /**
     * Holds the label text of the checked radio button, and that label is sent to the server as
     * is.
     */
    private String consulType;//会诊类型
    private ConsultationSavePopupWindow consulSavePopupWindow;//保存pop
    private InputMethodManager imm;//软键盘
    private TimePickerView timePickerView;
    /**
     * Set together with mDptNames and docIds from the same department result. They keep their
     * previous values if a later result is null or empty.
     */
    private String mDptCodes;//科室编码，用英文状态下的逗号隔开
    private String mDptNames;//科室名称，用英文状态下的逗号隔开
    /**
     * True only when the screen opened with SUMMARY_CREATE_INFO. After a successful save or submit
     * it sends the user to the consultation manager instead of just closing.
     */
    private boolean isFromSummary;
    //用于查看患者页面使用
    private String displayModuleCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);
        // Binding must come before every init step, since each of them touches bound views.
        ButterKnife.bind(this);
        // The cached user must be loaded before initConsulDate reads its id, department and name.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initConsulDate();
        initConsulType();
        initConsulTime();
        initRecyclerView();
        // Runs while every section is still empty, so all optional sections start hidden.
        initVisibility();
        //如果是病历摘要的入口到新建页面时， 默认选中当前摘要所属的患者
        if (getIntent().hasExtra("SUMMARY_CREATE_INFO")) {
            isFromSummary = true;
            // The extra carries a PatientInfo as JSON. If parsing yields null, setPatientView
            // ignores it and no patient is preset.
            String from = getIntent().getStringExtra("SUMMARY_CREATE_INFO");
            Gson gson = new Gson();
            PatientInfo patientInfo = gson.fromJson(from, PatientInfo.class);
            setPatientView(patientInfo);
        }
    }

    /**
     * 根据内容刷新各控件的显示状态
     */
    private void initVisibility(){
        // Each section is visible only when it has content. Nothing listens to text changes, so
        // every place that changes these views calls this method again.
        kaifangziliao.setVisibility(consulName.getText().length()>0?View.VISIBLE:View.GONE);
        dptRecyclerView.setVisibility(mDptList.size()>0?View.VISIBLE:View.GONE);
        cureContent.setVisibility(cureContent.getText().length()>0?View.VISIBLE:View.GONE);
        goalContent.setVisibility(goalContent.getText().length()>0?View.VISIBLE:View.GONE);
        stateContent.setVisibility(stateContent.getText().length()>0?View.VISIBLE:View.GONE);
        reasonContent.setVisibility(reasonContent.getText().length()>0?View.VISIBLE:View.GONE);
    }

    private void refreshConsulList() {
        // Fired after a successful save or submit so that consultation lists listening on this
        // event can reload.
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    //初始化科室列表
    private void initRecyclerView() {
        // The adapter first gets the same (empty) mDptList reference; later department results
        // reach it through update.
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mAdapter = new ConsulDptAdapter(this, mDptList);
        dptRecyclerView.setAdapter(mAdapter);
    }

    //初始化基本信息
    private void initConsulDate() {
        // The logged-in user is the initiator, and this id is also the first argument of both the
        // save and submit calls.
        mDocID = cacheInfo.getUserId();
        mConsulName = cacheInfo.getDptName();
        consulState.setText("新建");

        CommUtil.setColorStyle(this, consulState, CommUtil.dip2px(this, 3), CommUtil.dip2px(this, 1), R.color.consul2);

        // The default time is now, to the minute, so a request sent without opening the picker
        // carries the moment the screen was created.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        initiatorName.setText(cacheInfo.getUserName());
    }

    /**
     * 初始化会诊类型
     */
    private void initConsulType() {
        // Seeds the type from the default radio button so a value exists even if the group is
        // never touched; the listener overwrites it on every change.
        consulType = rb_consulType_normal.getText().toString();
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the newly checked button by its id and keeps its label as the type.
                RadioButton rb_commonly = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                consulType = rb_commonly.getText().toString();
            }
        });
    }

    //初始化会诊时间
    private void initConsulTime() {
        // The picker selects both date and time; it does not wrap past its ends and can be
        // dismissed without a choice.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A past moment is rejected: the label falls back to DateUtils.getDate() and the
                // picker is reset to now, so it does not reopen on the rejected value.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "会诊日期需大于当前日期", 2000);
                    consulTime.setText(DateUtils.getDate());
                    timePickerView.setTime(new Date());
                } else {
                    consulTime.setText(DateUtils.getTime(date));
                }
            }
        });
    }


    //会诊原因
    @OnClick(R.id.writeConsulReason)
    public void writeConsulReasonClick() {
        // All four text editors share one pattern: they need a patient, pass the current text and
        // a title to ConsulWriteDetailActivity, and use a request code (2 cure, 3 goal, 4 state, 5
        // reason) that onActivityResult maps back to the matching view.
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", reasonContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "会诊原因");
        // Request code 5 routes the returned text into reasonContent.
        startActivityForResult(intent, 5);
    }

    //点击病情
    @OnClick(R.id.writeConsulState)
    public void writeConsulStateClick() {
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", stateContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "患者病情");
        // Request code 4 routes the returned text into stateContent.
        startActivityForResult(intent, 4);
    }

    //会诊目的
    @OnClick(R.id.goalBth)
    public void writeNewConsulGoalClick() {
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", goalContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "会诊目的");
        // Request code 3 routes the returned text into goalContent.
        startActivityForResult(intent, 3);
    }

    //诊疗情况
    @OnClick(R.id.cureBtn)
    public void writeNewConsulCureClick() {
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", cureContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "诊疗情况");
        // Request code 2 routes the returned text into cureContent.
        startActivityForResult(intent, 2);
    }

    //选择科室
    @OnClick(R.id.choseDpt)
    public void chooseNewConsulDepartment() {
        // Passes the usernames of every member in the current department list so the picker can
        // show them as selected. For example, departments with users [a, b] and [c] send [a, b,
        // c]. Entries chosen as whole departments add their user lists too.
        Intent intent = new Intent(this, ConsultationDepMemberActivity.class);
        List<ConsultationDepartmentInfo.ConsultationMemberInfo> list = new ArrayList<>();
        List<String> namelist = new ArrayList<>();
        if (mDptList != null && mDptList.size() > 0) {
            for (int k = 0; k < mDptList.size(); k++) {
                list.addAll(mDptList.get(k).getUser());
            }
            for (int kk = 0; kk < list.size(); kk++) {
                namelist.add(list.get(kk).getUsername());
            }
        }
        intent.putExtra("CONSUL_SELECTED_DPT", (Serializable) namelist);
        // This request code is also used by the patient picker. onActivityResult tells the two
        // replies apart by result code, 200 here and 100 for a patient.
        startActivityForResult(intent, 1);
    }

    //选择患者
    @OnClick(R.id.ll_new_consul_chosePat)
    public void chooseNewConsulPatientClick() {
        Intent intent = new Intent(this, ConsulPatientListActivity.class);
        // An empty module code is sent to the patient list.
        intent.putExtra("MODULE_CODE", "");
        startActivityForResult(intent, 1);
    }

    //会诊时间
    @OnClick(R.id.timeLayout)
    public void consulTimeClick() {
        // Hides the soft keyboard before showing the picker so it does not cover the wheels.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(),
                    0); //强制隐藏键盘
        }
        timePickerView.show();
    }

    //完成
    @OnClick(R.id.complete)
    public void finishCreateClick() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //如果开启
            imm.hideSoftInputFromWindow(complete.getApplicationWindowToken(),
                    0); //强制隐藏键盘
        }
        // Checks the patient before the departments, so a screen with neither reports the missing
        // patient first.
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请添加会诊患者", 2000);
            return;
        }
        if (mDptList.size() <= 0) {
            BaseToast.showToastNotRepeat(this, "请添加会诊科室", 2000);
            return;
        }
        // The popup is created on first use and then reused; its buttons are handled by
        // PhotoListener.
        if (consulSavePopupWindow == null) {
            consulSavePopupWindow = new ConsultationSavePopupWindow(this, new PhotoListener());
        }
        if (!consulSavePopupWindow.isShowing()) {
            View parent = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
            // Shown only if not already visible, so repeated taps do not stack popups.
            consulSavePopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }
    }

    @OnClick(R.id.back)
    public void drawBack() {
        // Goes through onBackPressed so that an open save popup is closed before the screen is
        // left.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择患者返回
        if (resultCode == 100) {
            PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
            setPatientView(patientInfo);
        }
        //填写内容返回
        if (resultCode == 300) {
            switch (requestCode) {
                case 2:
                    String cure_cobtent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                    cureContent.setText(cure_cobtent);
                    initVisibility();
                    break;
                case 3:
                    String goal_cobtent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                    goalContent.setText(goal_cobtent);
                    initVisibility();
                    break;
                case 4:
                    String state_cobtent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                    stateContent.setText(state_cobtent);
                    initVisibility();
                    break;
                case 5:
                    String reason_cobtent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                    reasonContent.setText(reason_cobtent);
                    initVisibility();
                    break;
            }
        }

        //选择科室返回
        if (resultCode == 200) {
            // The extra is cast without a check to a department list; the adapter and visibility
            // are refreshed before the strings are rebuilt.
            mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("CONSUL_DATA_DPT_LIST");
            mAdapter.update(mDptList);
            initVisibility();
            if (mDptList != null && mDptList.size() > 0) {
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> list = new ArrayList<>();
                StringBuffer deptCodes = new StringBuffer();//科室编码
                StringBuffer deptNames = new StringBuffer();//科室名称
                for (int i = 0; i < mDptList.size(); i++) {
                    if (mDptList.get(i).isCheckAll()) {//选择整个科室
                        deptCodes.append("," + mDptList.get(i).getDptCode());
                        deptNames.append("," + mDptList.get(i).getDptName());
                    } else {//选择指定成员
                        list.addAll(mDptList.get(i).getUser());
                    }
                }
                // Each code was added with a leading comma, so substring(1) drops the first one.
                // If no department was picked whole, both strings stay empty.
                if (deptCodes.toString().length() > 0) {
                    mDptCodes = deptCodes.toString().substring(1);
                    mDptNames = deptNames.toString().substring(1);
                } else {
                    mDptCodes = deptCodes.toString();
                    mDptNames = deptNames.toString();
                }

                StringBuffer docIdsSB = new StringBuffer();//组织会诊的用户
                for (int j = 0; j < list.size(); j++) {
                    // The first username is added without a separator and every later one is
                    // preceded by a comma.
                    if (j == 0) {
                        docIdsSB.append(list.get(j).getUsername());
                    } else {
                        docIdsSB.append("," + list.get(j).getUsername());
                    }
                }
                docIds = docIdsSB.toString();
            }
        }
    }

    private void setPatientView(final PatientInfo patientInfo) {
        // A null patient leaves the current selection and the views unchanged.
        if (patientInfo == null) {
            return;
        }
        mHosId = patientInfo.getHosId();//住院号
        mPatName = patientInfo.getPatName();
        mPatId = patientInfo.getPatId();
        // The label reads bed number, then the character 床, two spaces and the name. Its non-blank
        // text is what unlocks the editors and the complete button.
        consulName.setText(patientInfo.getHosBedNum() + "床" + "  " + mPatName);

        // The listener keeps this patientInfo; picking another patient replaces the listener, so
        // the view always opens the latest choice.
        viewPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                List<PatientInfo> patientList = new ArrayList<>();
                patientList.add(patientInfo);
                PatientBridgeInfo patientBridgeInfo = new PatientBridgeInfo();
                patientBridgeInfo.setPatientList(patientList);
                // The patient reaches the next screen through the CacheUtil bridge as a one-item
                // list, not as an intent extra.
                CacheUtil.getInstance().setPatientBridgeInfo(patientBridgeInfo);
                // The target activity is named by a class-name string.
                intent.setClassName(CreateConsulActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
                // displayModuleCode is never reassigned in this class, so this sends an empty
                // string.
                intent.putExtra("ORDER_FLAG", displayModuleCode);
                intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                startActivity(intent);
            }
        });
        initVisibility();
    }

    private void submitConsultation() {
        // Submitting uses the same parameters as saving plus bcId "0", sent to the submit endpoint
        // instead.
        Map<String, Object> map = getParamMap();
        map.put("bcId", "0");
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The map is wrapped by NetUtil with code "S0004" and the result is observed with the
        // thread setup from NetUtil.setThread.
        service
                .submitConsultation(mDocID, mHosId, NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult value) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "提交会诊申请单成功", 2000);
                        //从病历摘要入口新建，且提交成功后，跳转到会诊管理页
                        if (isFromSummary) {
                            Intent intent = new Intent();
                            intent.setClass(CreateConsulActivity.this, ConsultationManagerActivity.class);
                            intent.putExtra("CONSUL_SEARCH_INDEX", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // The server's error message is shown and the screen stays open, so all
                        // entered data remains for another try.
                        BaseToast.showToastNotRepeat(CreateConsulActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    // A network failure on submit shows no message here and leaves the screen
                    // open.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                        //提交失败
                    }
                });
    }

    private Map<String, Object> getParamMap() {
        // Completion needs a non-empty mDptList, which only a 200 result supplies, so by then the
        // department strings and docIds have been computed from that list.
        Map<String, Object> map = new HashMap<>();
        map.put("patId", mPatId);//patId:病历号
        map.put("dptCodes", mDptCodes);//dptCodes:组织机构代码（多个用“,”号分隔）
        map.put("dptNames", mDptNames);//dptNames:科室名称（多个用“,”号分隔）
        // The same fixed list of shared record modules is sent with every request.
        map.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");//共享的病历模块
        // The time is sent exactly as shown in the label, so the picker's format and the default
        // format both reach the server as is.
        map.put("consultationTime", consulTime.getText().toString());//会诊时间
        map.put("consultationAddress", mConsulName);//会诊地点
        // The free-text fields are trimmed before sending, so text that is only whitespace is sent
        // as empty.
        map.put("consultationAim", goalContent.getText().toString().trim());//会诊目的
        map.put("consultationReasion", reasonContent.getText().toString().trim());//会诊原因
        map.put("consultationType", consulType);//会诊类型(普通/急会诊)
        map.put("docIds", docIds);//组织会诊的用户Id（多个用“,”号分隔）
        map.put("treatmentBy", cureContent.getText().toString().trim());//诊疗经过
        map.put("currentDesc", stateContent.getText().toString().trim());//患者病情
        // The applying department comes from the cached user, separate from the invited department
        // codes above.
        map.put("applyDeptId", cacheInfo.getDptCode());//发起会诊科室代码
        map.put("applyDeptName", cacheInfo.getDptName());//发起会诊科室名称
        map.put("fileName", "");
        return map;
    }

    /**
     * Saving a draft sends getParamMap as is, without bcId, to the save endpoint; its success path
     * matches submitConsultation.
     */
    private void saveConsultation() {
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        service
                .saveConsultation(mDocID, mHosId, NetUtil.getRequestParam(this, getParamMap(), "S0004"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult value) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "保存会诊申请单成功", 2000);
                        //从病历摘要入口新建，且保存成功后，跳转到会诊管理页
                        if (isFromSummary) {
                            Intent intent = new Intent();
                            intent.setClass(CreateConsulActivity.this, ConsultationManagerActivity.class);
                            intent.putExtra("CONSUL_SEARCH_INDEX", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        // The server's error message is shown and the screen stays open for
                        // another try.
                        BaseToast.showToastNotRepeat(CreateConsulActivity.this, httpResult.getErrorMessage(), 2000);
                    }

                    // A network failure on save shows no message here and leaves the screen open.
                    @Override
                    protected void onNetError(String errorMessage) throws Exception {
                    }
                });
    }

    /**
     * Handles the popup's buttons by view id. The popup is dismissed before each request, so it is
     * not left showing while the call runs.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.save_draft) {
                // 保存草稿
                consulSavePopupWindow.dismiss();
                saveConsultation();
            }
            if (id == R.id.submit_layout) {
                // 提交
                consulSavePopupWindow.dismiss();
                submitConsultation();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the save popup is showing, back only closes it; a second back leaves the screen.
        if (consulSavePopupWindow != null && consulSavePopupWindow.isShowing()) {
            consulSavePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
