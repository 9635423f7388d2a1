/*
 * Loads an existing consultation request by id, shows it, lets the user edit it while its state
 * allows, and sends it back as a draft update or a submission. onCreate reads the request id and
 * optional state from the intent, builds the VolleyTool whose getRequest dispatches on the request
 * tag, and fires the detail request (tag 1004). That answer fills the shared fields and views,
 * locks editing for some states, builds the date picker and fetches the patient record (tag 1003).
 * Child activities return patient, department or text data through onActivityResult, and
 * getParmMap reads the same fields for the edit (1001) or submit (1002) request.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.consultation.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsulDptAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationInviteInfo;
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

public class EditConsulActivity extends MyBaseActivity {
    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick",
            methodName = "onClick")
    private RadioButton rb_consulType_normal;//一般
    @ViewInject(id = R.id.rb_consul_type_worry, listenerName = "onClick",
            methodName = "onClick")
    private RadioButton rb_consulType_worry;
    @ViewInject(id = R.id.rg_new_consul_type)
    private RadioGroup rg_consulType;
    @ViewInject(id = R.id.title_back, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.iv_new_consul_state)
    private ImageView consulState;//申请单状态
    @ViewInject(id = R.id.tv_huizhen_faqiren)
    private TextView huizhen_faqiren;//会诊发起人
    @ViewInject(id = R.id.tv_huizhen_keshi)
    private TextView huizhen_keshi;//会诊科室
    @ViewInject(id = R.id.tv_huizhen_huanzhe)
    private TextView huizhen_huanzhe;//会诊患者
    @ViewInject(id = R.id.tv_huizhen_shijian)
    private TextView huizhen_shijian;//会诊时间
    @ViewInject(id = R.id.tv_huizhen_yijian)
    private TextView huizhen_yijian;//会诊意见
    @ViewInject(id = R.id.tv_huizhen_leixing)
    private TextView huizhen_leixing;//会诊类型
    @ViewInject(id = R.id.tv_huizhen_yisheng)
    private TextView huizhen_yisheng;//会诊医生
    @ViewInject(id = R.id.tv_kaifang_ziliao)
    private TextView kaifang_ziliao;//开放资料
    @ViewInject(id = R.id.title_right_menu_text)
    private TextView completeText;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout complete;
    @ViewInject(id = R.id.ll_new_consul_chosePat, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout ll_new_consul_chosePat;
    @ViewInject(id = R.id.tv_new_consul_name)
    private TextView consulName;
    @ViewInject(id = R.id.consul_text_time)
    private TextView consulTime;

    @ViewInject(id = R.id.ll_new_consul_choseDpt, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout choseDpt;

    @ViewInject(id = R.id.ll_new_consul_write_cure, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout cureBtn;
    @ViewInject(id = R.id.tv_new_consul_cure_content)
    private TextView cureContent;
    @ViewInject(id = R.id.ll_consul_text_time, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout timeLayout;
    @ViewInject(id = R.id.ll_new_consul_control)
    private LinearLayout controlLayout;
    @ViewInject(id = R.id.ll_new_consul_write_goal, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout goalBth;

    @ViewInject(id = R.id.rv_new_consul_dpt)
    private RecyclerView dptRecyclerView;
    @ViewInject(id = R.id.tv_new_consul_goal_content)
    private TextView goalContent;
    @ViewInject(id = R.id.tv_new_consul_initiator_name)
    private TextView initiatorName;
    /**
     * Created lazily on the first tap of the title's right menu and reused afterwards; its buttons
     * report to PhotoListener.
     */
    private ConsultationSavePopupWindow consulSavePopupWindow;
    @ViewInject(id = R.id.tv_new_consul_view, listenerName = "onClick",
            methodName = "onClick")
    private TextView viewPatient;
    // 时间
    private TimePickerView timePickerView;
    /**
     * Holds the text of the checked type radio button, not an id; it is sent as consultationType,
     * so the button labels are the values the server sees.
     */
    private String consulType;
    private ConsulDptAdapter mAdapter;
    @ViewInject(id = R.id.tv_new_consul_type)
    private TextView tv_type;//会诊类型
    @ViewInject(id = R.id.ll_conusul_idea_layout)
    private LinearLayout ideaLayout;//会诊意见
    @ViewInject(id = R.id.tv_new_consul_idea_content)
    private TextView ideaContent;//会诊意见内容
    @ViewInject(id = R.id.ll_kaifangziliao_layout)
    private LinearLayout kaifangziliao;//开放资料
    @ViewInject(id = R.id.tv_new_consul_suggestion_people)
    private TextView suggestionName;//会诊意见医生名称
    @ViewInject(id = R.id.ll_new_consul_write_idea, listenerName = "onClick",
            methodName = "onClick")
    private LinearLayout ideaBtn;//查看会诊意见布局
    @ViewInject(id = R.id.ll_new_consul_arrow1)
    private LinearLayout arrow1Layout;//会诊目的箭头
    @ViewInject(id = R.id.ll_new_consul_arrow2)
    private LinearLayout arrow2Layout;//病历箭头

    /**
     * Request id from the BE_INVITED_BCID intent extra; used to load the detail and sent back as
     * bcId on save or submit.
     */
    private String mBcId;
    /**
     * Optional state from the BE_INVITED_STATE intent extra; when not blank it overrides the
     * server state, but only for choosing the state image.
     */
    private String mMBcState;
    private String mDocID;
    /**
     * Comma-joined codes of departments invited as a whole, kept in the same order as mDptNames;
     * empty when there are none.
     */
    private String mDptCodes;
    private String mDptNames;
    private String mConsulName;
    /**
     * Never reassigned in the shown code, so ORDER_FLAG is always sent as an empty string.
     */
    private String displayModuleCode = "";
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();
    /**
     * Comma-joined ids of individually chosen doctors, rebuilt from the detail response and again
     * after the department picker returns.
     */
    private String docIds;
    private String mPatId;
    private String mHosId;
    private String mPatName;
    private InputMethodManager imm;
    private CacheInfo cacheInfo;
    private VolleyTool volleyTool;
    private ConsultationInviteInfo consultationInviteInfo;
    private List<String> dataListCode = new ArrayList<>();

    /**
     * Order matters: initView and the requests need cacheInfo, and mAdapter must exist before the
     * 1004 response calls updateInfo and update on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);
        mBcId = getIntent().getStringExtra("BE_INVITED_BCID");
        mMBcState = getIntent().getStringExtra("BE_INVITED_STATE");
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
        initVolley();
        // Asynchronous; the views are filled only when the 1004 answer reaches getRequest.
        getConDetail(mBcId);
        initRecyclerView();
    }

    /**
     * Reads the user id (used as the path prefix of the save and submit requests) and the user's
     * department name (sent as consultationAddress).
     */
    private void initView() {
        mDocID = cacheInfo.getUserId();
        mConsulName = cacheInfo.getDptName();
    }

    private void initRecyclerView() {
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // consultationInviteInfo is still null at this point; the 1004 response hands the loaded
        // object to the adapter through updateInfo.
        mAdapter = new ConsulDptAdapter(true, this,mDptList, consultationInviteInfo);
        dptRecyclerView.setAdapter(mAdapter);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            public void onErrorRequest(SoapResult soapResult)
                    throws Exception {
                // Shows the server's error name for any tag, so a failed detail load leaves the
                // screen unfilled.
                BaseToast.showToastNotRepeat(EditConsulActivity.this, soapResult.getErrorName(), 2000);
            }

            public void getRequest(int tag, SoapResult str)
                    throws JSONException, Exception {
                // The tag passed to sendJsonRequest picks the branch: 1001 is the draft update,
                // 1002 the submission, 1003 the patient record, 1004 the request detail.
                switch (tag) {
                    case 1001:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "修改会诊申请单成功", 2000);
                        finish();
                        break;
                    case 1002:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "提交会诊申请单成功", 2000);
                        finish();
                        break;
                    case 1003:
                        // A malformed patient record is only logged, so the screen keeps working
                        // without a cached patient.
                        try {
                            Gson gson = new Gson();
                            PatientInfo patientInfo = gson.fromJson(str.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    case 1004:
                        Gson gson = new Gson();
                        // The detail comes back as a JSON array; only its first element is used,
                        // so an empty array would fail at get(0).
                        List<ConsultationInviteInfo> infoList = gson.fromJson(str.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                        }.getType());
                        // Must be assigned before the init calls below, since each of them reads
                        // consultationInviteInfo.
                        consultationInviteInfo = infoList.get(0);
                        mAdapter.updateInfo(consultationInviteInfo);
                        List<ConsultationInviteInfo.ConsusBean> consus = infoList.get(0).getConsus();
                        initConsulDate(consus);
                        initDptList(consus);
                        // The listener is attached after initConsulDate has checked a radio button
                        // in code, so that programmatic check does not pass through it; consulType
                        // was already set there.
                        initConsulType();
                        initConsulTime();
                        initNotAllDpt(consus);
                        initVisibility();
                        // Fetched last, once the patient id is known from the detail.
                        getPatientInfoById(consultationInviteInfo.getPatId());
                        break;
                    case 1005:
                        BaseToast.showToastNotRepeat(EditConsulActivity.this, "会诊删除成功", 2000);
                        finish();
                        // Fired after finish() so listeners reload their consultation lists, as
                        // refreshConsulList does for the save and submit results.
                        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                        break;
                }
            }

            public void onNetUnConnected() {
            }
        };
    }

    /**
     * Collects the whole-department invitations (consultation type "1") into mDptCodes and
     * mDptNames, then fills the patient, type, state and text views and locks editing when the
     * state calls for it.
     */
    private void initConsulDate(List<ConsultationInviteInfo.ConsusBean> consus) {
        StringBuffer dptCodeBuffer = new StringBuffer();
        StringBuffer dptNameBuffer = new StringBuffer();
        // Keyed by department name, so repeated entries for one department collapse into one;
        // HashMap iteration leaves the joined order unspecified, but codes and names stay paired
        // because both come from the same pass.
        Map<String, String> map = new HashMap<>();
        if(consus != null && consus.size() > 0){
            for (ConsultationInviteInfo.ConsusBean consu : consus) {
                if(consu.getConsultationType().equals("1")){
                    map.put(consu.getDptName(),consu.getDptCode());
                }
            }

            // Each item is prefixed with a comma, e.g. names A and B with codes 10 and 20 give
            // ",A,B" and ",10,20"; substring(1) below turns these into "A,B" and "10,20".
            for(String key : map.keySet()){
                dptNameBuffer.append("," + key);
                dptCodeBuffer.append("," + map.get(key));
            }
        }
        // With no type "1" entries both buffers are empty and are stored as empty strings, since
        // substring(1) on an empty string would throw.
        if(dptNameBuffer.toString().length() > 0){
            mDptCodes= dptCodeBuffer.toString().substring(1);
            mDptNames = dptNameBuffer.toString().substring(1);
        }else {
            mDptCodes= dptCodeBuffer.toString();
            mDptNames = dptNameBuffer.toString();
        }

        // 病人
        initPat();
        // 会诊类型
        String bcType = consultationInviteInfo.getConsultationType();
        // The server's consultation type is compared with the normal button's label; any other
        // value, including a different spelling, checks the other button.
        if (bcType.equals(rb_consulType_normal.getText().toString())) {
            rb_consulType_normal.setChecked(true);
            consulType = (String) rb_consulType_normal.getText();
        } else {
            rb_consulType_worry.setChecked(true);
            consulType = (String) rb_consulType_worry.getText();
        }
        tv_type.setText(consulType);
        String bcState;
        // An intent-supplied state takes precedence over the server's state for the image below.
        if(StringUtils.isBlank(mMBcState)){
            bcState = consultationInviteInfo.getBcState();
        }else {
            bcState = mMBcState;
        }
        // 会诊状态
        switch (bcState) {
            // 01 and 06 share one image; 02 and 03 each have their own.
            case "01":
            case "06":
                consulState.setBackground(getResources()
                        .getDrawable(R.mipmap.consultation_item_being_confirm_new));
                break;
            case "02":
                consulState.setBackground(getResources()
                        .getDrawable(R.mipmap.consultation_item_new_create_new));
                break;
            case "03":
                consulState.setBackground(getResources()
                        .getDrawable(R.mipmap.consultation_item_waiting_confirm_new));
                break;
            // Every other state gets its own image and also shows the opinion block, whose text
            // view hides itself when the suggestion is empty.
            default:
                consulState.setBackground(getResources()
                        .getDrawable(R.mipmap.consultation_item_being_submit));
                ideaLayout.setVisibility(View.VISIBLE);
                ideaContent.setText(consultationInviteInfo.getSuggestion());
                suggestionName.setText(consultationInviteInfo.getSuggestDocName());
                ideaContent.setVisibility(ideaContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
                break;
        }

        consulName.setText(consultationInviteInfo.getPatInfo().getPatName());

        consulTime.setText(consultationInviteInfo.getConsultationTime());
        goalContent.setText(consultationInviteInfo.getConsultationAim());
        cureContent.setText(consultationInviteInfo.getTreatmentby());
        initiatorName.setText(consultationInviteInfo.getInviterName());

        setViewUnEdit();
    }

    //非新建状态下不能编辑
    private void setViewUnEdit() {
        // Uses only the server's state, not the intent override, so the image and the edit lock
        // can follow different states when the two differ.
        if ("01".equalsIgnoreCase(consultationInviteInfo.getBcState())|| "03".equalsIgnoreCase(consultationInviteInfo.getBcState()) || "06".equalsIgnoreCase(consultationInviteInfo.getBcState())
                ||"05".equalsIgnoreCase(consultationInviteInfo.getBcState())) {
            rb_consulType_normal.setEnabled(false);
            rb_consulType_worry.setEnabled(false);
            ll_new_consul_chosePat.setEnabled(false);
            controlLayout.setVisibility(View.GONE);
            choseDpt.setEnabled(false);
            timeLayout.setEnabled(false);
            // Clearing the text and disabling the right menu removes the only route to the save
            // popup.
            completeText.setText("");
            complete.setEnabled(false);
            cureBtn.setVisibility(View.GONE);
            goalBth.setVisibility(View.GONE);
            rg_consulType.setVisibility(View.GONE);
            tv_type.setVisibility(View.VISIBLE);

            removeRedStar();
        }
    }

    private void removeRedStar() {
        // Clears all four compound drawables on each of the eight label views, so any icon set on
        // them in the layout disappears.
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
     * Builds docIds from the invitations of consultation type "0", e.g. three entries with doc ids
     * 7, 8 and 9 where only 7 and 9 have type "0" give "7,9"; with none it is empty.
     */
    private void initNotAllDpt(List<ConsultationInviteInfo.ConsusBean> consus) {
        // Fills the dataListCode field in response order with every entry's doc id, whatever its
        // type.
        for (int i = 0; i < consus.size(); i++) {
            dataListCode.add(i, consus.get(i).getDocId());
        }
        StringBuffer docIdBuffer = new StringBuffer();
        List<ConsultationInviteInfo.ConsusBean> notAllDocList = new ArrayList<>();

        for (int i = 0; i < consus.size(); i++) {
            if (StringUtils.isEquals(consus.get(i).getConsultationType(), "0")) {
                notAllDocList.add(consus.get(i));
            }
        }

        for (int i = 0; i < notAllDocList.size(); i++) {
            if (i == 0) {
                docIdBuffer.append(notAllDocList.get(i).getDocId());
            } else {
                docIdBuffer.append("," + notAllDocList.get(i).getDocId());
            }
        }
        docIds = docIdBuffer.toString();
    }

    /**
     * Pairs the comma-separated department names and ids by index, so dptId must have at least as
     * many items as the names; each department gets the members whose department code equals its
     * id.
     */
    private void initDptList(List<ConsultationInviteInfo.ConsusBean> consus) {
        // split(",") on an empty string yields one empty item, so a detail without departments
        // still produces one entry here.
        String[] mDptIdName = consultationInviteInfo.getDptIdNames().split(",");
        String[] dptId = consultationInviteInfo.getDptId().split(",");
        for (int i = 0; i < mDptIdName.length; i++) {
            List<ConsultationDepartmentInfo.ConsultationMemberInfo> userlist = new ArrayList<>();
            for (int j = 0;j < consus.size(); j++) {
                if (StringUtils.isEquals(consus.get(j).getDptCode(),dptId[i])){
                    userlist.add(new ConsultationDepartmentInfo().new ConsultationMemberInfo(consus.get(j).getDocId(),consus.get(j).getDocName(),consus.get(j).getDptName(),consus.get(j).getDptCode(), consus.get(j).getCheckedId()));
                }
            }
            mDptList.add(new ConsultationDepartmentInfo(mDptIdName[i], dptId[i],userlist));
        }
        // The adapter receives the list that getRequest fills, so the recycler shows it once the
        // detail arrives.
        mAdapter.update(mDptList);
    }

    /**
     * Copies hospital, name and patient id from the loaded detail; the patient picker result later
     * overwrites the same three fields.
     */
    private void initPat() {
        mHosId = consultationInviteInfo.getHosId();
        mPatName = consultationInviteInfo.getPatName();
        mPatId = consultationInviteInfo.getPatId();
    }

    /**
     * 会诊时间选择
     */
    private void initConsulTime() {
        // Built only after the detail arrives, which is why the time row checks the picker for
        // null.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        // 时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // A date DateUtils treats as before now shows a warning and replaces the text with
                // DateUtils.getDate() rather than keeping the old time.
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
     * 会诊类型选择
     */
    private void initConsulType() {
        rg_consulType
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // Looks up the checked button by id and stores its label, keeping
                        // consulType in sync with user choices made after the detail load.
                        RadioButton rb = (RadioButton) findViewById(group
                                .getCheckedRadioButtonId());
                        consulType = (String) rb.getText();
                    }
                });
    }

    private void refreshConsulList() {
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Validates that a patient name is shown and at least one department is chosen, then
            // shows the save popup, whose two buttons decide between update and submit.
            case R.id.title_right_menu://完成
                // 隐藏软键盘
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(complete.getApplicationWindowToken(), 0);
                }
                // 判断合法性
                if (StringUtils.isBlank(consulName.getText().toString())) {
                    BaseToast.showToastNotRepeat(EditConsulActivity.this, "请添加会诊患者", 2000);
                    return;
                }

                if (mDptList.size() <= 0) {
                    BaseToast.showToastNotRepeat(EditConsulActivity.this, "请添加会诊科室", 2000);
                    return;
                }

                // The popup is created once and reused; isShowing prevents showing it twice.
                if (consulSavePopupWindow == null) {
                    consulSavePopupWindow = new ConsultationSavePopupWindow(
                            this, new PhotoListener());
                }

                if (!consulSavePopupWindow.isShowing()) {
                    // The inflated view serves only as the anchor required by showAtLocation.
                    View contentView = LayoutInflater.from(EditConsulActivity.this).inflate(R.layout.popupwindow_save_consul, null);
                    consulSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.ll_new_consul_chosePat:
                // 选择系统患者
                Intent patIntent = new Intent(EditConsulActivity.this,
                        ConsulPatientListActivity.class);
                patIntent.putExtra("MODULE_CODE", "");
                // Shares request code 1 with the department picker; onActivityResult tells the two
                // apart by result code 100 or 200.
                startActivityForResult(patIntent, 1);
                break;
            case R.id.tv_new_consul_view:
                // 查看病例
                Intent patientHomeIntent = new Intent(this,
                        PatientHomeActivity.class);
                // This opens the record without ORDER_FLAG; once a patient has been picked, the
                // replacement listener set in onActivityResult sends it as well.
                patientHomeIntent.putExtra(
                        "CONSUL_IS_FROM_CONSUL", true);
                startActivity(patientHomeIntent);
                break;
            case R.id.ll_consul_text_time:
                // 隐藏软键盘
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(), 0);
                }
                if (timePickerView != null) {
                    timePickerView.show();
                }
                break;
            case R.id.ll_new_consul_choseDpt:
                // 选择会诊人员/科室
                Intent dptIntent = new Intent(this,ConsultationDepMemberActivity.class);
                // Gathers the usernames of every member in every chosen department and passes them
                // as CONSUL_SELECTED_DPT so the picker can mark them; this local list shadows the
                // dataListCode field.
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> InfoList = new ArrayList<>();
                List<String> dataListCode = new ArrayList<>();

                if(mDptList != null && mDptList.size() > 0){
                    for(int i = 0;i < mDptList.size(); i++){
                        InfoList.addAll(mDptList.get(i).getUserContacts());
                    }
                    for(int i = 0;i < InfoList.size();i ++){
                        dataListCode.add(InfoList.get(i).getUsername());
                    }
                }
                dptIntent.putExtra("CONSUL_SELECTED_DPT",(Serializable) dataListCode);
                startActivityForResult(dptIntent, 1);
                break;
            case R.id.ll_new_consul_write_cure:
                // 病情及诊疗经过
                Intent cureIntent = new Intent(this,ConsulWriteDetailActivity.class);
                // The current text is passed in so the editor opens with it; request code 2 here
                // and 3 below choose which view the result fills.
                cureIntent.putExtra("CONSUL_WRITE_CONTENT", cureContent.getText().toString());
                cureIntent.putExtra("CONSUL_WRITE_TITLE", "病情及诊疗经过");
                startActivityForResult(cureIntent, 2);
                break;
            case R.id.ll_new_consul_write_goal:
                // 会诊目的及原因
                Intent goalIntent = new Intent(this,ConsulWriteDetailActivity.class);
                goalIntent.putExtra("CONSUL_WRITE_CONTENT", goalContent.getText().toString());
                goalIntent.putExtra("CONSUL_WRITE_TITLE", "会诊目的及原因");
                startActivityForResult(goalIntent, 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择病人
        switch (resultCode) {
            case 100:
                PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("CONSUL_PATIENT_INFO");
                mHosId = patientInfo.getHosId();
                mPatName = patientInfo.getPatName();
                mPatId = patientInfo.getPatId();
                consulName.setText(mPatName);
                // Replaces the listener set by @ViewInject, so later taps on the record link pass
                // ORDER_FLAG as well.
                viewPatient.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(EditConsulActivity.this, PatientHomeActivity.class);
                        intent.putExtra("ORDER_FLAG", displayModuleCode);
                        intent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                        startActivity(intent);
                    }
                });
                initVisibility();
                break;
            case 200:
                //添加科室,人员
                mDptList.clear();
                // The list is replaced by the one from the picker, so the adapter must be given
                // the new object; the size check below handles a null extra.
                mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("CONSUL_DATA_DPT_LIST");
                mAdapter.update(mDptList);

                initVisibility();

                if (mDptList != null && mDptList.size() > 0) {
                    List<ConsultationDepartmentInfo.ConsultationMemberInfo> dataList = new ArrayList<>();
                    StringBuffer allDptCodeBuffer = new StringBuffer();
                    StringBuffer allDptNameBuffer = new StringBuffer();
                    // A department marked check-all goes into mDptCodes and mDptNames; otherwise
                    // only its selected members are collected. E.g. department A checked whole and
                    // B with users u1 and u2 give codes "A's code" and docIds "u1,u2".
                    for (int i = 0; i < mDptList.size(); i++) {
                        if (mDptList.get(i).isCheckAll()) {
                            allDptCodeBuffer.append("," + mDptList.get(i).getDptCode());
                            allDptNameBuffer.append("," + mDptList.get(i).getDptName());

                        } else {
                            dataList.addAll(mDptList.get(i).getUser());
                        }
                    }

                    // Same leading-comma trim as in initConsulDate, with empty strings when no
                    // department was checked whole.
                    if(allDptCodeBuffer.toString().length() > 0){
                        mDptCodes = allDptCodeBuffer.toString().substring(1);
                        mDptNames = allDptNameBuffer.toString().substring(1);
                    }else {
                        mDptCodes = allDptCodeBuffer.toString();
                        mDptNames = allDptNameBuffer.toString();
                    }
                    StringBuffer docIdBuffer = new StringBuffer();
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
                // 添加病情及诊疗经过/添加会诊目的
                switch (requestCode) {
                    case 2://添加病情及诊疗经过
                        String consul_write_content_cure = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        cureContent.setText(consul_write_content_cure);
                        initVisibility();
                        break;
                    case 3://添加会诊目的
                        String consul_write_content_goal = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        goalContent.setText(consul_write_content_goal);
                        initVisibility();
                        break;
                }

                break;
        }
    }

    /**
     * Shows each block only when it has content; called after every change to the patient,
     * departments or texts so the layout matches the data.
     */
    private void initVisibility() {
        kaifangziliao.setVisibility(consulName.getText().length() > 0 ? View.VISIBLE : View.GONE);
        dptRecyclerView.setVisibility(mDptList.size() > 0 ? View.VISIBLE : View.GONE);
        cureContent.setVisibility(cureContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        goalContent.setVisibility(goalContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    //  提交会诊申请
    private void submitConsultation() {
        Map<String, String> dataMap = getParmMap();

        String list = CommUtil.changeJson(dataMap);
        // Path built as user id, endpoint, then hospital id; mHosId comes from the detail or the
        // patient picker.
        String requestMethod = mDocID + "/saveConsultation/" + mHosId;
        volleyTool.sendJsonRequest(1002, false,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0004", list)),
                1, requestMethod);
    }

    //保存-会诊编辑页面
    private void editConsultation() {

        Map<String, String> dataMap = getParmMap();
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = mDocID + "/onlyUpdateConsultation/" + mHosId;
        volleyTool.sendJsonRequest(1001, false,
                new Gson().toJson(CommUtil
                        .getRequestParam(application,
                                "S0004", list)),
                1, requestMethod);
    }

    @NonNull
    private Map<String, String> getParmMap() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", mBcId);
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        dataMap.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        dataMap.put("consultationTime", consulTime.getText().toString());
        // Sends the user's own department name, read from the cache in initView.
        dataMap.put("consultationAddress", mConsulName);
        dataMap.put("consultationAim", goalContent.getText().toString().trim());
        // Sends the label text of the checked type button, as stored in consulType.
        dataMap.put("consultationType", consulType);
        dataMap.put("docIds", docIds);
        dataMap.put("treatmentBy", cureContent.getText().toString().trim());
        dataMap.put("fileName", "");
        return dataMap;
    }

    /**
     * Handles clicks inside the save popup: the popup is dismissed first, then the draft update or
     * the submission request is sent.
     */
    private class PhotoListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.save_draft://保存
                    consulSavePopupWindow.dismiss();
                    editConsultation();
                    break;
                case R.id.submit_layout://提交申请
                    consulSavePopupWindow.dismiss();
                    submitConsultation();
                    break;
            }
        }
    }

    /**
     * 根据患者id获取患者详细信息
     */
    private void getPatientInfoById(String patId) {
        // Skipped when the detail has no patient id, so no patient record is cached in that case.
        if (StringUtils.isNotBlank(patId)) {
            String requestMethod = cacheInfo.getUserId() + "/getpatientallinfo/" + patId;
            volleyTool.sendJsonRequest(1003, false,
                    new Gson().toJson(CommUtil
                            .getRequestParam(application,
                                    "S0015", "")),
                    1, requestMethod);

        }
    }

    /**
     * Wraps bcId in a JSON map and posts it under the user id path with tag 1004; the second
     * argument is true here, unlike the other requests.
     */
    private void getConDetail(String bcId) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", bcId);

        String list = CommUtil.changeJson(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/getConDetailByBcId";
        volleyTool.sendJsonRequest(1004, true,
                new Gson().toJson(CommUtil
                        .getRequestParam(application,
                                "S0015", list)),
                1, requestMethod);
    }
}
