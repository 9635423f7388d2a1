/*
 * Shows one existing consultation request and lets it be edited and then saved as a draft or
 * submitted. onCreate reads the request id and an optional state override from the launching
 * intent, then calls getConDetail. When the detail arrives, getConDetail fills the form, the
 * department list, the type radios, the time picker and the doctor ids, in that order. The shared
 * fields (patient ids, department codes and names, docIds, consulType) are changed again by the
 * results that the picker activities hand back to onActivityResult. getParamMap reads them all
 * when the save popup calls editConsultation or submitConsultation.
 */
package com.iflytek.medicalassistant.consultation.activity;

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
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.consultation.adapter.ConsulDptAdapter;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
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
import java.util.Set;

/**
 * Activity for viewing and editing a consultation request; its fields are filled from the server
 * detail and from picker results.
 */
public class EditConsulActivity extends MyBaseActivity {

    /**
     * Passed as ORDER_FLAG when the patient chosen in onActivityResult is opened; nothing in this
     * class assigns it a new value.
     */
    private String displayModuleCode = "";

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.complete)
    LinearLayout complete;
    @BindView(R.id.tv_new_consul_consultName)
    TextView consulName;
    @BindView(R.id.tv_new_consul_startDate)
    TextView consulTime;
    @BindView(R.id.tv_new_consul_reason)
    TextView reasonContent;
    @BindView(R.id.tv_new_consul_state)
    TextView stateContent;
    @BindView(R.id.tv_new_consul_cure)
    TextView cureContent;
    @BindView(R.id.tv_new_consul_goal)
    TextView goalContent;
    @BindView(R.id.tv_new_complete_text)
    TextView completeText;
    @BindView(R.id.ll_new_consul_reason)
    LinearLayout reasonBth;
    @BindView(R.id.ll_new_consul_state)
    LinearLayout stateBth;
    @BindView(R.id.ll_new_consul_cure)
    LinearLayout cureBtn;
    @BindView(R.id.ll_new_consul_goal)
    LinearLayout goalBth;
    @BindView(R.id.ll_new_consul_create_isRead)
    LinearLayout ideaBtn;
    @BindView(R.id.tv_style)
    TextView consulState;
    @BindView(R.id.tv_new_consul_cure_text)
    TextView initiatorName;
    @BindView(R.id.tv_new_consul_goal_text)
    TextView ideaContent;
    /**
     * Block for the consultation suggestion and the name of the doctor who gave it; initConsulDate
     * makes it visible only when the state is 05.
     */
    @BindView(2131427800)
    LinearLayout ideaLayout;
    @BindView(R.id.tv_suggestionName)
    TextView suggestionName;
    @BindView(R.id.tv_new_consul_viewPatient)
    TextView viewPatient;
    @BindView(R.id.ll_new_consul_chosePat)
    LinearLayout ll_new_consul_chosePat;

    @BindView(R.id.kaifang_ziliao)
    TextView kaifang_ziliao;
    @BindView(R.id.kaifangziliao)
    LinearLayout kaifangziliao;
    @BindView(R.id.huizhen_leixing)
    TextView huizhen_leixing;
    @BindView(R.id.huizhen_faqiren)
    TextView huizhen_faqiren;
    @BindView(R.id.huizhen_huanzhe)
    TextView huizhen_huanzhe;
    @BindView(R.id.huizhen_keshi)
    TextView huizhen_keshi;
    @BindView(R.id.huizhen_shijian)
    TextView huizhen_shijian;
    @BindView(R.id.huizhen_yijian)
    TextView huizhen_yijian;
    @BindView(R.id.huizhen_yisheng)
    TextView huizhen_yisheng;

    @BindView(R.id.rv_consul_info_dpt_list)
    RecyclerView dptRecyclerView;
    /**
     * Created in initRecyclerView over mDptList; getConDetail's success callback uses it, so it
     * must exist before the detail response is handled.
     */
    private ConsulDptAdapter mAdapter;

    // 保存数据
    private ConsultationSavePopupWindow consulSavePopupWindow;

    @BindView(R.id.ll_consulting_applications_controlLayout)
    LinearLayout controlLayout;
    @BindView(R.id.ll_new_consul_chosetime)
    LinearLayout timeLayout;
    @BindView(R.id.ll_new_consul_chosedepartment)
    LinearLayout choseDpt;
    @BindView(R.id.rg_new_consul_style)
    RadioGroup rg_consulType;
    @BindView(R.id.rb_consultation_applAudit_save)
    RadioButton rb_consulType_normal;
    @BindView(R.id.tv_consultation_applAudit_save)
    TextView tv_type;
    @BindView(R.id.rb_consultation_applAudit_cancel)
    RadioButton rb_consulType_worry;

    @BindView(R.id.arrow_dptlayout)
    LinearLayout arrow1Layout;
    @BindView(R.id.arrow_timelayout)
    LinearLayout arrow2Layout;

    private String mConsulName; // 会诊地点（当前科室名称）
    private String consulType; // 会诊类型
    private String mHosId; // 会诊患者Id
    private String mPatName; // 会诊患者姓名
    private String mPatId; // 患者Id
    private String mDptNames; // 科室名称，逗号分隔
    private String mDptCodes; // 科室代码，逗号分隔
    private String mDocID; // 用户ID
    private String mBcId; // 会诊id

    /**
     * State code from the BE_INVITED_STATE extra; when it is not blank it overrides the server's
     * state for the label, the colour and the suggestion block.
     */
    private String mMBcState;

    /**
     * Server detail for this consultation; it stays null until getConDetail succeeds, and most
     * init methods dereference it.
     */
    private ConsultationInviteInfo consultationInviteInfo;
    /**
     * Departments with their members as shown by the adapter; onActivityResult replaces the whole
     * list when departments are picked again.
     */
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();

    private List<String> dataListCode = new ArrayList<>();

    /**
     * Built only in initConsulTime after the detail loads, so consulTimeClick does nothing until
     * then.
     */
    private TimePickerView timePickerView;
    /**
     * Comma-joined ids of doctors invited one by one rather than as a whole department; it is sent
     * as the docIds parameter.
     */
    private String docIds;

    /**
     * Logged-in user's cached profile; it supplies the user id, the consultation address and the
     * applying department.
     */
    private CacheInfo cacheInfo;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getConDetail is started before initRecyclerView, but the adapter is created within this
        // same onCreate call, ahead of any use in the response callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);
        ButterKnife.bind(this);
        // Request id; getConDetail and getParamMap both send it as bcId.
        mBcId = getIntent().getStringExtra("BE_INVITED_BCID");
        mMBcState = getIntent().getStringExtra("BE_INVITED_STATE");
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
        getConDetail(mBcId);
        initRecyclerView();
    }

    private void initView() {
        // mConsulName takes the user's own department name, and getParamMap sends it as
        // consultationAddress.
        mDocID = cacheInfo.getUserId();
        mConsulName = cacheInfo.getDptName();
        // The form is still empty here, so every optional field and the department list start
        // hidden.
        initVisibility();
    }

    private void initRecyclerView() {
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // consultationInviteInfo is still null at this point; getConDetail hands the loaded detail
        // to the adapter later through updateInfo.
        mAdapter = new ConsulDptAdapter(true, this, mDptList, consultationInviteInfo);
        dptRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取会诊详情之后给页面赋值
     */
    private void initConsulDate(List<ConsultationInviteInfo.ConsusBean> dataList) {
        // Departments come only from beans whose consultationType is 1. The HashMap keys them by
        // name, so a repeated name keeps only the last code, and the join order follows the map,
        // not the list. Example: beans (X,10) and (Y,20) build ",X" and ",10" and so on, and the
        // leading comma is cut off to give "X,Y" and "10,20", or the same pair in the other order.
        StringBuffer strCodeInit = new StringBuffer();
        StringBuffer strNameInit = new StringBuffer();
        String strCode;
        String consultationType;
        Map<String, String> dpts = new HashMap<>();
        if (dataList != null && dataList.size() > 0) {
            for (ConsultationInviteInfo.ConsusBean consusBean : dataList) {
                if (consusBean.getConsultationType().equals("1")) {
                    dpts.put(consusBean.getDptName(), consusBean.getDptCode());
                }
            }
            Set<String> set = dpts.keySet();
            for (String key : set) {
                strNameInit.append("," + key);
                strCodeInit.append("," + dpts.get(key));
            }
        }
        // With no type-1 beans both buffers are empty, so the else branch stores the empty strings
        // unchanged.
        if (strNameInit.toString().length() > 0) {
            strCode = strCodeInit.toString().substring(1);
            mDptCodes = strCode;
            String strName = strNameInit.toString().substring(1);
            mDptNames = strName;
        } else {
            mDptCodes = strCodeInit.toString();
            mDptNames = strNameInit.toString();
        }
        initPat();

        // The server type is matched against the radio labels and one extra literal. A match
        // checks its radio and keeps the server value; any other value falls back to a fixed
        // default label. The listener from initConsulType is not registered yet, so consulType has
        // to be set here directly.
        consultationType = consultationInviteInfo.getConsultationType();
        if (consultationType.equals(rb_consulType_normal.getText().toString()) || StringUtils.isEquals(consultationType, "一般")) {
            rb_consulType_normal.setChecked(true);
            consulType = consultationType;
        } else if (consultationType.equals(rb_consulType_worry.getText().toString())) {
            rb_consulType_worry.setChecked(true);
            consulType = consultationType;
        } else {
            consulType = "普通";
        }
        tv_type.setText(consulType);
        String bcState;
        // The state passed in by the intent wins over the server state; the blank check lets a
        // missing extra fall back to the detail.
        if(StringUtils.isBlank(mMBcState)){
            bcState = consultationInviteInfo.getBcState();
        }else{
            bcState = mMBcState;
        }

        if ("05".equals(bcState)) {
            ideaLayout.setVisibility(View.VISIBLE);
            ideaContent.setText(consultationInviteInfo.getSuggestion());
            suggestionName.setText(consultationInviteInfo.getSuggestDocName());
            ideaContent.setVisibility(ideaContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
        consulState.setText(getConsulState(bcState));

        // The state badge is styled with the colour picked by getConsulColor, using dip values
        // converted to pixels for the device.
        CommUtil.setColorStyle(this, consulState, CommUtil.dip2px(this, 3), CommUtil.dip2px(this, 1), getConsulColor(bcState));
        // The patient line joins the bed number, a fixed suffix and the patient name from the
        // detail's patient info.
        consulName.setText(consultationInviteInfo.getPatInfo().getHosBedNum() + "床" + "  " + consultationInviteInfo.getPatInfo().getPatName());
        consulTime.setText(consultationInviteInfo.getConsultationTime());
        goalContent.setText(consultationInviteInfo.getConsultationAim());
        reasonContent.setText(consultationInviteInfo.getConsultationReasion());
        stateContent.setText(consultationInviteInfo.getCurrentDesc());
        cureContent.setText(consultationInviteInfo.getTreatmentby());
        initiatorName.setText(consultationInviteInfo.getInviterName());

        // setViewUnEdit decides from the server's own bcState, not from the override in mMBcState.
        setViewUnEdit();
    }

    /**
     * Maps a state code to its display label. Codes outside 01, 02, 03, 05 and 06 get the same
     * label as 05.
     */
    private String getConsulState(String bcState){
        switch (bcState) {
            case "01":
                return "已确认";
            case "02":
                return "新建";
            case "03":
                return "待确认";
            case "05":
                return "已完成";
            case "06":
                return "草稿";
            default:
                return "已完成";
        }
    }

    /**
     * Colour for the state badge: 01 and 03 share one colour, 02 and 05 share a second, and 06
     * uses a third. Unknown codes use the colour of 01.
     */
    private int getConsulColor(String bcState) {
        switch (bcState) {
            case "01":
                return R.color.consul1;
            case "02":
                return R.color.consul2;
            case "03":
                return R.color.consul1;
            case "05":
                return R.color.consul2;
            case "06":
                return R.color.consul3;
            default:
                return R.color.consul1;
        }
    }

    /**
     * States 01, 03, 05 and 06 make the page read-only: pickers are disabled, editor rows and the
     * type radios are hidden, and the fixed type label is shown instead. Any other state, such as
     * 02, leaves the form editable.
     */
    private void setViewUnEdit() {
        if ("01".equalsIgnoreCase(consultationInviteInfo.getBcState())
                ||"03".equalsIgnoreCase(consultationInviteInfo.getBcState())
                ||"06".equalsIgnoreCase(consultationInviteInfo.getBcState())
                ||"05".equalsIgnoreCase(consultationInviteInfo.getBcState())) {
            rb_consulType_normal.setEnabled(false);
            rb_consulType_worry.setEnabled(false);
            ll_new_consul_chosePat.setEnabled(false);
            controlLayout.setVisibility(View.GONE);
            choseDpt.setEnabled(false);
            timeLayout.setEnabled(false);
            // Clearing the label and disabling the complete button means finishCreateClick can no
            // longer open the save popup.
            completeText.setText("");
            complete.setEnabled(false);

            cureBtn.setVisibility(View.GONE);
            goalBth.setVisibility(View.GONE);
            stateBth.setVisibility(View.GONE);
            reasonBth.setVisibility(View.GONE);
            rg_consulType.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);

            removeRedStar();
        }

    }

    private void removeRedStar() {
        // Clearing all compound drawables removes the icons beside the field labels in read-only
        // mode.
        huizhen_leixing.setCompoundDrawables(null, null, null, null);
        huizhen_faqiren.setCompoundDrawables(null, null, null, null);
        huizhen_huanzhe.setCompoundDrawables(null, null, null, null);
        huizhen_keshi.setCompoundDrawables(null, null, null, null);
        huizhen_shijian.setCompoundDrawables(null, null, null, null);
        kaifang_ziliao.setCompoundDrawables(null, null, null, null);
        huizhen_yijian.setCompoundDrawables(null, null, null, null);
        huizhen_yisheng.setCompoundDrawables(null, null, null, null);
        arrow1Layout.setVisibility(View.GONE);
        arrow2Layout.setVisibility(View.GONE);
        ideaBtn.setVisibility(View.GONE);
    }

    /**
     * Records every bean's doctor id in dataListCode, then builds docIds only from beans of
     * consultationType 0. This matches the split in onActivityResult, where departments not fully
     * checked add their members to docIds. Example: types 1, 0, 0 with doctor ids d1, d2, d3 give
     * "d2,d3".
     */
    private void initNotAllDpt(List<ConsultationInviteInfo.ConsusBean> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            dataListCode.add(i, dataList.get(i).getDocId());
        }

        StringBuffer strCodeInit = new StringBuffer();
        List<ConsultationInviteInfo.ConsusBean> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (StringUtils.isEquals(dataList.get(i).getConsultationType(), "0")) {

                list.add(dataList.get(i));
            }
        }
        // Only entries after the first get a comma, so the result has no leading separator and is
        // empty when no type-0 beans exist.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                strCodeInit.append(list.get(i).getDocId());
            } else {
                strCodeInit.append("," + list.get(i).getDocId());
            }
        }
        docIds = strCodeInit.toString();
    }

    /**
     * Splits the detail's department names and ids on commas and pairs them by index, so the id
     * string must have at least as many parts as the names. Each department collects the beans
     * whose dptCode equals its id. Example: names "A,B", ids "1,2" and beans with codes 1, 1, 2
     * give A two members and B one.
     */
    private void initDptList(List<ConsultationInviteInfo.ConsusBean> dataList) {
        String[] strNames = consultationInviteInfo.getDptIdNames().split(",");
        String[] strCodes = consultationInviteInfo.getDptId().split(",");
        for (int i = 0; i < strNames.length; i++) {
            List<ConsultationDepartmentInfo.ConsultationMemberInfo> userList = new ArrayList<>();
            for (int j = 0; j < dataList.size(); j++) {
                if (StringUtils.isEquals(dataList.get(j).getDptCode(), strCodes[i])) {
                    // ConsultationMemberInfo is an inner class, so it needs a
                    // ConsultationDepartmentInfo instance to be built.
                    userList.add((new ConsultationDepartmentInfo()).new ConsultationMemberInfo(dataList.get(j).getDocId(), dataList.get(j).getDocName(),
                            dataList.get(j).getDptName(), dataList.get(j).getDptCode(), dataList.get(j).getCheckedId()));
                }
            }
            // Entries are appended and mDptList is not cleared first.
            mDptList.add(new ConsultationDepartmentInfo(strNames[i], strCodes[i], userList));
        }
        mAdapter.update(mDptList);
    }

    private void initPat() {
        mHosId = consultationInviteInfo.getHosId();
        mPatName = consultationInviteInfo.getPatName();
        mPatId = consultationInviteInfo.getPatId();
    }

    /**
     * Built only after the detail loads; it shows every date and time field and does not wrap
     * around.
     */
    private void initConsulTime() {
        // 时间选择器，默认全部显示
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // When DateUtils.isBefore flags the chosen date, a toast is shown and the time
                // field is reset to DateUtils.getDate() instead of the selection.
                if (DateUtils.isBefore(date)) {
                    BaseToast.showToastNotRepeat(EditConsulActivity.this, "日期不合法", 2000);
                    consulTime.setText(DateUtils.getDate());
                } else {
                    consulTime.setText(DateUtils.getTime(date));
                }
            }
        });
    }

    /**
     * Keeps consulType equal to the label of whichever type radio the user checks later.
     */
    private void initConsulType() {
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radio = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                consulType = (String) radio.getText();
            }
        });
    }

    /**
     * Fires a named event so that other listeners can reload their consultation list after a save.
     */
    private void refreshConsulList() {
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    @OnClick(R.id.ll_new_consul_reason)
    public void writeConsulReasonClick() {
        // Editing the reason needs a patient first. The text goes to the editor, and the result
        // comes back to onActivityResult with request code 5.
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", reasonContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "会诊原因");
        startActivityForResult(intent, 5);
    }

    @OnClick(R.id.ll_new_consul_state)
    public void writeConsulStateClick() {
        // Same patient guard as the reason editor. The text editor's result comes back under
        // request code 4.
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请先添加会诊患者", 2000);
            return;
        }
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", stateContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "患者病情");
        startActivityForResult(intent, 4);
    }

    @OnClick(R.id.tv_new_consul_viewPatient)
    public void viewNewConsulClick() {
        // Wraps the patient cached by getPatientInfoById in a one-item bridge list and opens the
        // patient screen by class name. After a patient is picked in onActivityResult, this
        // handler is replaced by a listener that shows the picked patient.
        Intent intent = new Intent();

        List<PatientInfo> list = new ArrayList<>();
        list.add(CacheUtil.getInstance().getPatientInfo());
        PatientBridgeInfo o = new PatientBridgeInfo();
        o.setPatientList(list);
        CacheUtil.getInstance().setPatientBridgeInfo(o);
        intent.setClassName(this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
        intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
        startActivity(intent);
    }

    @OnClick(R.id.ll_new_consul_goal)
    public void writeNewConsulGoalClick() {
        // Has no patient guard, unlike the reason and state editors. The result comes back under
        // request code 3.
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", goalContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "会诊目的");
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.ll_new_consul_cure)
    public void writeNewConsulCureClick() {
        // Has no patient guard; the result comes back under request code 2.
        Intent intent = new Intent(this, ConsulWriteDetailActivity.class);
        intent.putExtra("CONSUL_WRITE_CONTENT", cureContent.getText().toString());
        intent.putExtra("CONSUL_WRITE_TITLE", "诊疗情况");
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.ll_new_consul_chosedepartment)
    public void chooseNewConsulDepartmentClick() {
        Intent intent = new Intent(this, ConsultationDepMemberActivity.class);

        // Sends the usernames of the members already in mDptList so the picker can pre-select
        // them. The list is empty when no departments are present.
        List<ConsultationDepartmentInfo.ConsultationMemberInfo> consultationMemberInfoList = new ArrayList<>();
        List<String> consultationMemberInfoStringList = new ArrayList<>();
        if (mDptList != null && mDptList.size() > 0) {
            for (int i = 0; i < mDptList.size(); i++) {
                consultationMemberInfoList.addAll(mDptList.get(i).getUserContacts());
            }
            for (int i = 0; i < consultationMemberInfoList.size(); i++) {
                consultationMemberInfoStringList.add(consultationMemberInfoList.get(i).getUsername());
            }
        }
        intent.putExtra("CONSUL_SELECTED_DPT", (Serializable) consultationMemberInfoStringList);
        // Uses request code 1 like the patient picker, so onActivityResult tells the two apart by
        // result code (200 for departments, 100 for a patient).
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ll_new_consul_chosePat)
    public void chooseNewConsulPatientClick() {
        Intent intent = new Intent(this, ConsulPatientListActivity.class);

        intent.putExtra("MODULE_CODE", "");

        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.ll_new_consul_chosetime)
    public void consulTimeClick() {

        // Hides the soft keyboard so that it does not sit on top of the picker.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(),0);
        }

        if (timePickerView != null) {
            timePickerView.show();
        }
    }

    @OnClick(R.id.complete)
    public void finishCreateClick() {

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(complete.getApplicationWindowToken(),0);
        }

        // Saving needs a patient name and at least one department. Otherwise a toast is shown and
        // the popup does not open.
        if (StringUtils.isBlank(consulName.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请添加会诊患者", 2000);
            return;
        }
        if (mDptList.size() <= 0) {
            BaseToast.showToastNotRepeat(this, "请添加会诊科室", 2000);
            return;
        }
        // The popup is created once and reused. Its buttons go to PhotoListener, and it is shown
        // at the bottom only when it is not already visible.
        if (consulSavePopupWindow == null) {
            consulSavePopupWindow = new ConsultationSavePopupWindow(this, new PhotoListener());
        }
        if (!consulSavePopupWindow.isShowing()) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
            consulSavePopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.back)
    public void drawBack() {
        this.onBackPressed();
    }

    /**
     * 处理选择患者、选择科室成员及填写内容页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code, not the request code. 200 means departments were picked,
        // 100 a patient, and 300 text from the editor, where the request code picks which field
        // gets it.
        String intent;
        switch (resultCode) {
            case 200:
                // 科室成员（有选择人员）
                mDptList.clear();
                // The old list is emptied and then replaced by the returned one, and the adapter
                // is pointed at the new list.
                mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("CONSUL_DATA_DPT_LIST");
                mAdapter.update(mDptList);
                initVisibility();
                // An empty or missing selection returns before the derived strings are rebuilt, so
                // mDptCodes, mDptNames and docIds keep their earlier values.
                if (mDptList == null || mDptList.size() <= 0) {
                    return;
                }

                List<ConsultationDepartmentInfo.ConsultationMemberInfo> consultationMemberInfoList = new ArrayList<>();
                StringBuffer strCodeInit = new StringBuffer();
                StringBuffer strNameInit = new StringBuffer();
                // Fully checked departments go into the department codes and names. For the
                // others, only their chosen members are collected. Example: dept 10 checked in
                // full and dept 20 with members u1 and u2 give mDptCodes "10" and docIds "u1,u2".
                for (int i = 0; i < mDptList.size(); i++) {
                    if (mDptList.get(i).isCheckAll()) {
                        strCodeInit.append("," + mDptList.get(i).getDptCode());
                        strNameInit.append("," + mDptList.get(i).getDptName());
                    } else {
                        consultationMemberInfoList.addAll(mDptList.get(i).getUser());
                    }
                }
                if (strCodeInit.toString().length() > 0) {
                    mDptCodes = strCodeInit.toString().substring(1);
                    mDptNames = strNameInit.toString().substring(1);
                } else {
                    mDptCodes = strCodeInit.toString();
                    mDptNames = strNameInit.toString();
                }
                StringBuffer docIdsBuffer = new StringBuffer();
                for (int i = 0; i < consultationMemberInfoList.size(); i++) {
                    if (i == 0) {
                        docIdsBuffer.append(consultationMemberInfoList.get(i).getUsername());
                    } else {
                        docIdsBuffer.append("," + consultationMemberInfoList.get(i).getUsername());
                    }
                }
                docIds = docIdsBuffer.toString();
                break;
            case 100:
                // 选择患者
                PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
                mHosId = patientInfo.getHosId();
                mPatName = patientInfo.getPatName();
                mPatId = patientInfo.getPatId();
                consulName.setText(mPatName);
                // Replaces the click handler bound to viewPatient so that it opens the patient
                // just picked instead of the cached one, and passes displayModuleCode as
                // ORDER_FLAG.
                viewPatient.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        List<PatientInfo> list = new ArrayList<>();
                        list.add(patientInfo);
                        PatientBridgeInfo o = new PatientBridgeInfo();
                        o.setPatientList(list);
                        CacheUtil.getInstance().setPatientBridgeInfo(o);
                        intent.setClassName(EditConsulActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
                        intent.putExtra("ORDER_FLAG", displayModuleCode);
                        intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                        startActivity(intent);
                    }
                });
                initVisibility();
                break;
            case 300:
                // The request code says which editor returned: 2 cure, 3 goal, 4 state, 5 reason.
                // Each updates its field and then refreshes visibility.
                switch (requestCode) {
                    case 2:
                        // 诊疗情况
                        intent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        cureContent.setText(intent);
                        initVisibility();
                        break;
                    case 3:
                        // 会诊目的
                        intent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        goalContent.setText(intent);
                        initVisibility();
                        break;
                    case 4:
                        // 患者病情
                        intent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        stateContent.setText(intent);
                        initVisibility();
                        break;
                    case 5:
                        // 会诊原因
                        intent = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        reasonContent.setText(intent);
                        initVisibility();
                        break;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows each optional block only when it has content. This runs after the detail loads and
     * after every picker or editor result.
     */
    private void initVisibility() {
        kaifangziliao.setVisibility(consulName.getText().length() > 0 ? View.VISIBLE : View.GONE);
        dptRecyclerView.setVisibility(mDptList.size() > 0 ? View.VISIBLE : View.GONE);
        cureContent.setVisibility(cureContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        goalContent.setVisibility(goalContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        stateContent.setVisibility(stateContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        reasonContent.setVisibility(reasonContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles the save popup's buttons: save_draft sends the edit request and submit_layout sends
     * the submit request, each after closing the popup.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.save_draft) {
                consulSavePopupWindow.dismiss();
                editConsultation();
            }
            if (i == R.id.submit_layout) {//提交
                consulSavePopupWindow.dismiss();
                submitConsultation();
            }
        }

    }

    /**
     * Sends the form as a submission. On success it fires the refresh event, shows a toast through
     * the application context and finishes the activity. A server error code shows the server's
     * message, and network errors are ignored.
     */
    private void submitConsultation() {
        Map<String, Object> map = getParamMap();
        BusinessRetrofitWrapper.getInstance().getService()
                .submitConsultation(mDocID, mHosId, NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "提交会诊申请单成功", 2000);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(EditConsulActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String netWork) throws Exception {

                    }
                });
    }

    /**
     * Same parameters and callbacks as submitConsultation, but sent to the edit endpoint, which
     * the draft button uses.
     */
    private void editConsultation() {
        Map<String, Object> map = getParamMap();
        BusinessRetrofitWrapper.getInstance().getService()
                .editConsultation(mDocID, mHosId, NetUtil.getRequestParam(this, map, "S0004"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "修改会诊申请单成功", 2000);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(EditConsulActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String netWork) throws Exception {

                    }
                });
    }

    /**
     * Builds the request from the current field values. Text fields are trimmed, and consulTime,
     * docIds and consulType are sent as they are. The shared-record list is a fixed constant, and
     * the applying department comes from cacheInfo.
     */
    private Map<String, Object> getParamMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("bcId", mBcId);
        map.put("patId", mPatId);
        map.put("dptCodes", mDptCodes);
        map.put("dptNames", mDptNames);
        map.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        map.put("consultationTime", consulTime.getText().toString());
        map.put("consultationAddress", mConsulName);
        map.put("consultationAim", goalContent.getText().toString().trim());
        map.put("consultationReasion", reasonContent.getText().toString().trim());
        map.put("consultationType", consulType);
        map.put("docIds", docIds);
        map.put("treatmentBy", cureContent.getText().toString().trim());
        map.put("currentDesc", stateContent.getText().toString().trim());
        map.put("applyDeptId", cacheInfo.getDptCode());
        map.put("applyDeptName", cacheInfo.getDptName());
        map.put("fileName", "");
        return map;
    }

    /**
     * Runs only for a non-blank hosId. It overwrites the cached patient's discharge-date field
     * first, then caches the fetched patient for viewNewConsulClick. A parse failure is only
     * logged, which leaves the earlier cache entry in place.
     */
    private void getPatientInfoById(String hosId) {
        if (StringUtils.isNotBlank(hosId)) {
            if (CacheUtil.getInstance().getPatientInfo() != null) {
                CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
            }
            BusinessRetrofitWrapper.getInstance().getService()
                    .getpatientallinfobyhosId(cacheInfo.getUserId(), hosId, NetUtil.getRequestParam(this, null, "S0015"))
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(EditConsulActivity.this, false) {

                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            try {
                                Gson gson = new Gson();
                                PatientInfo patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                                CacheUtil.getInstance().setPatientInfo(patientInfo);
                            } catch (Exception e) {
                                LogUtil.d(getClass().getName(), e.getMessage());
                            }
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            BaseToast.showToastNotRepeat(EditConsulActivity.this,
                                    result.getErrorMessage(), 2000);
                        }

                        @Override
                        protected void onNetError(String netWork) throws Exception {

                        }
                    });
        }
    }

    /**
     * Loads the consultation by bcId and fills the screen.
     */
    private void getConDetail(String bcId) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("bcId", bcId);
        BusinessRetrofitWrapper.getInstance().getService()
                .getConDetail(cacheInfo.getUserId(), NetUtil.getRequestParam(this, maps, "S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<ConsultationInviteInfo>>() {
                        }.getType();
                        List<ConsultationInviteInfo> dataListCodeInit = gson.fromJson(result.getData(), type);
                        // Only the first element of the returned list is used.
                        consultationInviteInfo = dataListCodeInit.get(0);
                        // The adapter must get the detail before initDptList calls update on it.
                        mAdapter.updateInfo(consultationInviteInfo);
                        List<ConsultationInviteInfo.ConsusBean> dataList = dataListCodeInit.get(0).getConsus();
                        // Order matters. initConsulDate fills the fields and the read-only state,
                        // initDptList builds mDptList, initConsulType registers its listener only
                        // after the radio is pre-checked, initNotAllDpt sets docIds, and
                        // initVisibility runs last so that it sees the filled list and texts.
                        initConsulDate(dataList);
                        initDptList(dataList);
                        initConsulType();
                        initConsulTime();
                        initNotAllDpt(dataList);
                        initVisibility();
                        getPatientInfoById(consultationInviteInfo.getHosId());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(EditConsulActivity.this,
                                result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String netWork) throws Exception {

                    }
                });

    }


    @Override
    public void onBackPressed() {
        // An open save popup is closed first; only a second back press leaves the screen.
        if (consulSavePopupWindow != null && consulSavePopupWindow.isShowing()) {
            consulSavePopupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
