/*
 * Loads one saved consultation request by its id, fills the edit form, and lets the user change
 * the patient, departments, time, type and aim before saving it as a draft, submitting it, or
 * deleting it. onCreate sets up the network client and asks for the detail (code 1004). The
 * response handler stores consultationInviteInfo and then fills the views and builds the shared
 * department and doctor strings. The pickers' results in onActivityResult overwrite those same
 * fields (mDptCodes, mDptNames, docIds, mPatId, mHosId), and the save and submit requests read
 * them. Anything that reads consultationInviteInfo or timePickerView needs the detail response to
 * have arrived first.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.consultation.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.widget.ResizeLayout;
import com.iflytek.medicalassistant.widget.XCFlowLayout;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ScreenUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import com.iflytek.medicalassistant.consultation.activity.ConsulPatientListActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDptDetailActivity;

/**
 * 草稿编辑会诊
 */
public class EditConsultationActivity extends MyBaseActivity {

    private String displayModuleCode = "";
    /**
     * Current user's id, taken from the application in onCreate; it is the first path segment of
     * the save and update URLs.
     */
    private String mDocID;
    /**
     * Current user's department name, sent as consultationAddress on save and submit.
     */
    private String mConsulName;
    /**
     * Built in initConsulTime only after the detail response arrives, so it stays null until then
     * and the time click checks for that.
     */
    private TimePickerView timePickerView;
    /**
     * Used to hide the soft keyboard before the time picker opens, so the two do not overlap.
     */
    private InputMethodManager imm;

    /**拿来showAllDpt的**/
    private String[] mDptIdName;
    /** 科室codes **/
    private String mDptCodes = "";
    /** 科室names **/
    private String mDptNames = "";

    /**
     * Hospital id of the consultation's patient; it ends the save and submit URLs. initPat sets it
     * from the detail, and a patient picked later replaces it.
     */
    private String mHosId;
    /**
     * Patient id sent in the save and submit bodies. The detail sets it first, and result code 100
     * replaces it.
     */
    private String mPatId;
    /**
     * Departments returned by the department picker (result code 200). When non-null and non-empty
     * it changes how dataListCode is rebuilt, and it is where department chips look up their
     * members.
     */
    private List<ConsultationDepartmentInfo> mDptList;
    /**
     * Patient chosen in the patient picker; only its hospital id, name and patient id are copied
     * out.
     */
    private PatientInfo mPatientInfo;

    /**
     * Patient name from the detail or the picker; the picker path also shows it in consulPat.
     */
    private String mPatName;
    /**
     * Request id from the intent extra "BE_INVITED_BCID"; used for the detail fetch and for
     * delete.
     */
    private String mBcId;
    /**
     * Read from the "ITEMPOSITION" extra, or 0 when the extra is absent.
     */
    private int mITEMPOSITION;

    /**  会诊人   docId   **/
    private String docIds;
    /**  会诊人姓名   docName   **/
    private String docNames;
    /**  所在科室code   docDptCode   **/
    private String docDptCodes;
    /**  所在科室name   docDptName   **/
    private String docDptNames;

    /**
     * Identifiers sent to the department picker as SELECTED_DPT. initNotAllDpt fills it with doc
     * ids from the detail. The department click clears and refills it with usernames once a picker
     * result exists.
     */
    private List<String> dataListCode = new ArrayList<>();

    /**
     * One request client for all calls; the msgWhat code given to sendJsonRequest picks the branch
     * in getRequest.
     */
    private VolleyTool volleyTool;
    /**拿来显示详情**/
    private ConsultationInviteInfo consultationInviteInfo;

    /**
     * Source of the logged-in user's data; it also holds the patient info handed to the patient
     * home page.
     */
    private MedicalApplication application;

    /** 父布局监听容器 **/
    @ViewInject(id = R.id.resize_root_layout)
    private ResizeLayout rootLayout;

    /** 已添加的科室列表 **/
    @ViewInject(id = R.id.xcf_consultation_dpt, listenerName = "onClick", methodName = "editConsulClick")
    private XCFlowLayout xcfLayout;
    /** 邀请人的名字 **/
    @ViewInject(id = R.id.tv_inviter_name)
    private TextView inviteName;

    /** 会诊类型单选按钮 **/
    @ViewInject(id = R.id.rg_new_consul_type, listenerName = "onClick", methodName = "editConsulClick")
    private RadioGroup rg_consulType;
    /** 主动会诊 **/
    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick", methodName = "editConsulClick")
    private RadioButton rb_consulType_normal;
    /** 专家会诊 **/
    @ViewInject(id = R.id.rb_consul_type_worry, listenerName = "onClick", methodName = "editConsulClick")
    private RadioButton rb_consulType_worry;

    /** 提交会诊 **/
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "editConsulClick")
    private LinearLayout complete;

    /**  会诊状态   **/
    @ViewInject(id = R.id.tv_new_consul_state)
    private TextView consulState;

    /** 会诊类型 **/
    private String consulType;

    /**
     * 会诊时间
     **/
    @ViewInject(id = R.id.consul_text_time, listenerName = "onClick", methodName = "editConsulClick")
    private TextView consulTime;

    /**
     * 会诊目的及原因
     **/
    @ViewInject(id = R.id.et_consul_content, listenerName = "onClick", methodName = "editConsulClick")
    private EditText consulContent;
    /**会诊目的的字数**/
    @ViewInject(id = R.id.tv_consul_content_size)
    private TextView consulContentSize;
    /**
     * 会诊病人
     **/
    @ViewInject(id = R.id.tv_consul_patient, listenerName = "onClick", methodName = "editConsulClick")
    private TextView consulPat;

    /** 返回 **/
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "editConsulClick")
    private LinearLayout back;

    /** 标题上的完成 **/
    @ViewInject(id = R.id.title_right_menu_text, methodName = "editConsulClick")
    private TextView title_right_menu;

    /**删除会诊单**/
    @ViewInject(id = R.id.rl_button_consul_delete, listenerName = "onClick", methodName = "editConsulClick")
    private RelativeLayout delete;
    /**删除会诊单的父布局控制隐藏显示**/
    @ViewInject(id=R.id.ll_button_consul_delete)
    private LinearLayout ll_delete;

    /**
     * 选择会诊病人
     **/
    @ViewInject(id = R.id.tv_new_consul_chosePat, listenerName = "onClick", methodName = "editConsulClick")
    private LinearLayout chosePat;

    /**
     * 选择会诊科室
     **/
    @ViewInject(id = R.id.tv_new_consul_choseDpt, listenerName = "onClick", methodName = "editConsulClick")
    private LinearLayout choseDpt;

    /** 保存会诊的popup **/
    private ConsultationSavePopupWindow consulSavePopupWindow;

    /**
     * Calls must run in this order. setContentView comes before any view is touched, and
     * initVolley comes before getConDetail because the request needs volleyTool.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_consul);
        // The application object is cast to MedicalApplication so that user info and patient info
        // can be reached through it.
        application = ((MedicalApplication) getApplicationContext());
        /** 拿到bcId，用来获取详情**/
        mBcId=getIntent().getStringExtra("BE_INVITED_BCID");
        mITEMPOSITION=getIntent().getIntExtra("ITEMPOSITION",0);

        mDocID = application.getUserInfo().getUserId();
        mConsulName = application.getUserInfo().getDptName();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the current time in the same pattern the picker writes; initConsulDate overwrites
        // it with the saved time once the detail arrives.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        initVolley();
        // Triggers response code 1004, which fills the whole form; until it returns,
        // consultationInviteInfo is null.
        getConDetail(mBcId);

    }


    /**
     * 将编辑布局内容填充数据
     */
    private void initConsulDate(List<ConsultationInviteInfo.ConsusBean> consus) {
        /**遍历全科室会诊，拿到所有dptNames和dptCodes**/
        StringBuffer dptCodeBuffer = new StringBuffer();
        // Collects only whole-department entries (type "1"). They are keyed by department name, so
        // a repeated name keeps its last code. Example: entries A (type 1, "Cardio", "C1"), B
        // (type 0) and C (type 1, "Neuro", "N1") give ",Cardio,Neuro" and ",C1,N1". Names and
        // codes stay paired, but HashMap iteration sets their order, not the order of consus.
        StringBuffer dptNameBuffer = new StringBuffer();
        Map<String, String> map = new HashMap<>();
        if (consus != null&&consus.size()>0){
            for (ConsultationInviteInfo.ConsusBean consu : consus) {
                if (consu.getConsultationType().equals("1")){
                    map.put(consu.getDptName(),consu.getDptCode());
                }
            }
            for (String key:map.keySet()){
                dptNameBuffer.append("," + key);
                dptCodeBuffer.append("," + map.get(key));
            }
        }


        /** 科室names **/
        if (dptNameBuffer.toString() != null&&dptNameBuffer.toString().length()>0){
            // Drops the leading comma that every append adds, so ",C1,N1" becomes "C1,N1". With no
            // type "1" entries both strings stay empty.
            mDptCodes = dptCodeBuffer.toString().substring(1);
            mDptNames = dptNameBuffer.toString().substring(1);
        }else{
            mDptCodes = dptCodeBuffer.toString();
            mDptNames = dptNameBuffer.toString();
        }
            /**处理接口返回的dptIdNames**/
        initDptName(consultationInviteInfo.getDptIdNames());
        initPat();
        // The server's type is matched, ignoring case, against the first radio button's label; any
        // other value selects the second button. consulType stores the button label itself, and
        // that label is what save and submit send.
        String bcType = consultationInviteInfo.getConsultationType();
        if (bcType.equalsIgnoreCase(rb_consulType_normal.getText().toString())) {
            rb_consulType_normal.setChecked(true);
            consulType = (String) rb_consulType_normal.getText();
        } else {
            rb_consulType_worry.setChecked(true);
            consulType = (String) rb_consulType_worry.getText();
        }

        // State "01" shows the confirmed label, "02" the new label, and any other value the
        // awaiting-confirmation label.
        if (StringUtils.isEquals(consultationInviteInfo.getBcState(), "01")) {
            consulState.setText("已确认");
        } else if (StringUtils.isEquals(consultationInviteInfo.getBcState(), "02")) {
            consulState.setText("新建");
        } else {
            consulState.setText("待确认");
        }
        consulPat.setVisibility(View.VISIBLE);
        // Expects getPatInfo() to be non-null in the detail.
        consulPat.setText(consultationInviteInfo.getPatInfo().getPatName());
        consulTime.setText(consultationInviteInfo.getConsultationTime());
        consulContent.setText(consultationInviteInfo.getConsultationAim());
        // 调整光标位置
        consulContent.setSelection(consultationInviteInfo.getConsultationAim().length());
        // Initial counter, for example "42/300" for a 42-character aim; the TextWatcher below
        // keeps it current.
        consulContentSize.setText(consulContent.getText().length()+"/300");
        /**对编辑框上下滚动的处理**/
        consulContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.et_consul_content) {
                    if (ScreenUtils.canVerticalScroll(consulContent)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // 监听键盘隐藏显示的处理
        rootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, final int oldh) {
                int change = NORMAL;
                if (h < oldh) {
                    change = EditConsultationActivity.SMALLER;
                } else {
                    change = EditConsultationActivity.BIGGER;
                }

                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = change;
                mHandler.sendMessage(msg);

            }
        });
        // The delete row is shown by default; the locked states "01" and "03" below may hide it
        // again.
        ll_delete.setVisibility(View.VISIBLE);
        // Enforces the 300-character limit on the aim text and keeps the counter in step; temp
        // holds the CharSequence passed to beforeTextChanged.
        consulContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = consulContent.getSelectionStart();
                editEnd = consulContent.getSelectionEnd();
                consulContentSize.setText(temp.length()+"/300");
                if (temp.length() > 300) {
                    BaseToast.showToastNotRepeat(EditConsultationActivity.this, "你输入的字数已经超过了限制！", 2000);
                    // Removes the character just before the cursor, plus any selected range.
                    // Example: typing one character at position 300 of a 300-character text gives
                    // length 301, and delete(300, 301) brings it back to 300.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // The listener is detached around setText because setText would otherwise call
                    // afterTextChanged again from inside itself.
                    consulContent.removeTextChangedListener(this);
                    consulContent.setText(s);
                    consulContent.addTextChangedListener(this);
                    consulContent.setSelection(tempSelection);
                }

            }
        });
        // In these two states the form is read-only. The type buttons and time are disabled, both
        // pickers are hidden, and a null key listener blocks typing while the text can still
        // scroll. The submit menu is cleared and disabled.
        if ("01".equalsIgnoreCase(consultationInviteInfo.getBcState()) || "03".equalsIgnoreCase(consultationInviteInfo.getBcState())) {
            /** 状态为01或03时不能编辑 **/
            rb_consulType_normal.setEnabled(false);
            rb_consulType_worry.setEnabled(false);
            chosePat.setVisibility(View.GONE);
            choseDpt.setVisibility(View.GONE);
            consulTime.setEnabled(false);
            consulContent.setKeyListener(null);
            title_right_menu.setText("");
            complete.setEnabled(false);
            /**处理隐藏删除的方法**/
            if (hadAnyoneConfirm()){
                ll_delete.setVisibility(View.VISIBLE);
            }else{
                ll_delete.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 是否有人确认过申请
     */
    public boolean hadAnyoneConfirm() {
     // Exact string equality of the two comma lists. "D1,D2" against "D1,D2" is true; "D1" against
     // "D1,D2" is false, and so is the same set in a different order.
     return    consultationInviteInfo.getSpareDptCodes().equals(consultationInviteInfo.getDptId());
    }
    /**
     * 处理别的科室申请的状态人的接口
     */
    private void initNotAllDpt(List<ConsultationInviteInfo.ConsusBean> consus) {
        // Inserts each doc id at its own index. On first load the list is empty, so this appends
        // them in consus order.
        for (int i = 0; i < consus.size(); i++) {
            dataListCode.add(i,consus.get(i).getDocId());
        }
        /**
         * ：会诊人   docId   docName   会诊人姓名   所在科室code   docDptCode   所在科室name  docDptName
         */
        StringBuffer docIdBuffer = new StringBuffer();
        StringBuffer docNameBuffer = new StringBuffer();
        StringBuffer dptCodeBuffer = new StringBuffer();
        StringBuffer dptNameBuffer = new StringBuffer();
        List<ConsultationInviteInfo.ConsusBean> notAllDocList = new ArrayList<>();
        for (int i = 0; i < consus.size(); i++) {
            // Keeps only per-person invitations (type "0"). Their ids, names, department codes and
            // names become four parallel comma lists with no leading comma. Example: two such
            // doctors give docIds "d1,d2".
            if (StringUtils.isEquals(consus.get(i).getConsultationType(), "0")) {
                notAllDocList.add(consus.get(i));
            }
        }

        for (int i = 0; i <notAllDocList.size(); i++) {
            if (i == 0) {
                docIdBuffer.append(notAllDocList.get(i).getDocId());
                docNameBuffer.append(notAllDocList.get(i).getDocName());
                dptCodeBuffer.append(notAllDocList.get(i).getDptCode());
                dptNameBuffer.append(notAllDocList.get(i).getDptName());
            } else {
                docIdBuffer.append("," + notAllDocList.get(i).getDocId());
                docNameBuffer.append("," + notAllDocList.get(i).getDocName());
                dptCodeBuffer.append("," + notAllDocList.get(i).getDptCode());
                dptNameBuffer.append("," + notAllDocList.get(i).getDptName());
            }
        }
        // These four fields feed the save and submit bodies. A department picker result (code 200)
        // overwrites them.
        docIds = docIdBuffer.toString();
        docNames = docNameBuffer.toString();
        docDptCodes = dptCodeBuffer.toString();
        docDptNames = dptNameBuffer.toString();
    }
    /**
     * 处理病人信息
     */
    private void initPat() {
        // Copies the patient keys from the detail into the fields that the save and submit
        // requests read.
        mHosId = consultationInviteInfo.getHosId();
        mPatName = consultationInviteInfo.getPatName();
        mPatId = consultationInviteInfo.getPatId();
    }
    /**
     * 处理科室的回显
     */
    private void initDptName(String dptIdNames) {
        // Builds one chip per comma-separated name. The names and the ids in getDptId() are paired
        // by position, so name i uses dptId[i] for its color and click extra.
        mDptIdName = dptIdNames.split(",");
        String dptCode = consultationInviteInfo.getDptId();
        String[] dptId = dptCode.split(",");
        String spareDptCodes = consultationInviteInfo.getSpareDptCodes();
        // 科室列表
        List<String> dptList = new ArrayList<>();
        for (int i = 0; i < mDptIdName.length; i++) {
            dptList.add(mDptIdName[i]);
        }
        xcfLayout.setVisibility(View.VISIBLE);
        inviteName.setVisibility(View.VISIBLE);
        inviteName.setText(application.getUserInfo().getUserName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 20, 0);
        xcfLayout.removeAllViews();
        for (int i = 0; i < dptList.size(); i++) {
            final TextView view = new TextView(EditConsultationActivity.this);
            view.setText(dptList.get(i));
            /**新建状态的科室**/
            if ("02".equalsIgnoreCase(consultationInviteInfo.getBcState())){
                view.setTextColor(Color.parseColor("#232323"));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt));
            }else{
                /** 判断是否已经会诊完**/
                if (("," + spareDptCodes + ",").contains("," + dptId[i] + ",")){
                    view.setTextColor(Color.parseColor("#232323"));
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt));
                }else{
                    // Departments missing from spareDptCodes get white text on the confirmation
                    // background.
                    view.setTextColor(Color.parseColor("#ffffff"));
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt_confirm));
                }
            }

            xcfLayout.addView(view, lp);
            // The loop index is copied to a final local so that the click listener can read dptId
            // for this chip.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page receives the chip's name, code and the request id.
                    // ISFROMEDIT is added only in state "02", the one editable state.
                    Intent intent = new Intent(EditConsultationActivity.this, ConsultationDptDetailActivity.class);
                    intent.putExtra("consulDptName", view.getText());
                    intent.putExtra("consulDptCode",dptId[finalI]);
                    intent.putExtra("consulBcId",consultationInviteInfo.getBcId()+"");
                    /**新建状态下详情页可编辑**/
                    if ("02".equalsIgnoreCase(consultationInviteInfo.getBcState())){
                        intent.putExtra("ISFROMEDIT",true);
                    }
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Values for msg.arg1 sent by the resize listener; NORMAL is only the starting value and is
     * never sent.
     */
    private static final int NORMAL = 0;
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;
    /** 监听键盘的开合**/
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                if ("02".equalsIgnoreCase(consultationInviteInfo.getBcState())){
                    // arg1 carries BIGGER or SMALLER from the resize listener. The delete
                    // row follows the keyboard only in state "02".
                    if (msg.arg1 == BIGGER) {
                        ll_delete.setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == SMALLER) {
                        ll_delete.setVisibility(View.GONE);
                    }
                }
                    break;
            }
            // Passes the message on to the default Handler processing after the switch.
            super.handleMessage(msg);
        }
    };


    private void initVolley() {

        // Responses arrive in getRequest with the msgWhat code given to sendJsonRequest.
        // onNetUnConnected does nothing, so an offline call gives no message here.
        volleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001:/* 编辑（保存草稿）   */
                        // A successful draft save fires the list refresh event, shows a toast and
                        // closes the screen.
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "修改会诊申请单成功", 2000);
                        finish();
                        break;

                    case 1002:
                        /**提交会诊的接口**/
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "提交会诊申请单成功", 2000);
                        finish();
                        break;

                    case 1003: /* 病人信息   */
                        // Patient details are stored on the application before PatientHomeActivity
                        // opens. Any parse or start failure is logged and reported with a toast.
                        try {
                            Gson gson = new Gson();
                            PatientInfo patientInfo = gson.fromJson(result.getData(), PatientInfo.class);
                            application.setPatientInfo(patientInfo);
                            Intent patientHomeIntent = new Intent(EditConsultationActivity.this, PatientHomeActivity.class);
                            patientHomeIntent.putExtra("IS_FROM_CONSULTATION", true);
                            startActivity(patientHomeIntent);
                        } catch (Exception e) {
                            Log.d(getClass().getName(), String.valueOf(e.getMessage()));
                            BaseToast.showToastNotRepeat(EditConsultationActivity.this, "获取病人信息失败", 2000);
                        }
                        break;


                    case 1004:/* 根据bcId获取详情   */
                        Gson gson1 = new Gson();
                        // The detail comes back as a JSON array, and only its first element is
                        // used.
                        List<ConsultationInviteInfo> consultationInviteInfoList = gson1.fromJson(result.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                        }.getType());
                        consultationInviteInfo = consultationInviteInfoList.get(0);
                        List<ConsultationInviteInfo.ConsusBean> consus1 = consultationInviteInfoList.get(0).getConsus();
                        // initConsulDate runs first because it assigns the views and listeners.
                        // The radio listener and the time picker are set up next, and
                        // initNotAllDpt last fills dataListCode and the per-doctor strings.
                        initConsulDate(consus1);
                        initConsulType();
                        initConsulTime();
                        initNotAllDpt(consus1);
                        break;

                    case 1005: /* 删除会诊   */
                        // After a delete the screen closes first and then the refresh event fires,
                        // so other screens listening for "CONSUL_INVITE_REFRESH" reload.
                        BaseToast.showToastNotRepeat(EditConsultationActivity.this, "会诊删除成功", 2000);
                        finish();
                        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Any failed request shows the server's error name as a toast; no branch-specific
                // handling follows.
                BaseToast.showToastNotRepeat(EditConsultationActivity.this, result.getErrorName(), 2000);
            }
        };
    }

    /**
     * 会诊时间
     */
    private void initConsulTime() {
        // Picker with both date and time fields. A time earlier than now is rejected: the label is
        // reset to DateUtils.getDate() and a toast is shown. Any other time is written as
        // "yyyy-MM-dd HH:mm" through getTime.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        // 不循环滚动
        timePickerView.setCyclic(false);
        // 可取消
        timePickerView.setCancelable(true);
        // 时间选择后回调
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                if (isBefore(date)) {
                    BaseToast.showToastNotRepeat(EditConsultationActivity.this, "日期不合法", 2000);
                    consulTime.setText(DateUtils.getDate());
                } else {
                    consulTime.setText(getTime(date));
                }
            }
        });
    }

    /**
     * 会诊类型
     */
    private void initConsulType() {
        // Keeps consulType equal to the label of the checked button; the label, not an id, is what
        // gets sent.
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // 找到选中的单选按钮
                RadioButton rb = ((RadioButton) findViewById(group.getCheckedRadioButtonId()));
                consulType = (String) rb.getText();
            }
        });
    }

    /**
     * 布局里所有的点击事件
     */
    public void editConsulClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                this.onBackPressed();
                break;

            case R.id.title_right_menu:/**提交会诊**/
                // Checks run in order: an aim that is blank after trimming is rejected first, then
                // a hidden patient label. The popup opens only when both checks pass.
                if (StringUtils.isBlank(consulContent.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入会诊目的及原因", 2000);
                } else if (consulPat.getVisibility() == View.GONE) {
                    BaseToast.showToastNotRepeat(this, "请添加会诊患者", 2000);
                } else {

                    // The popup is created once and reused. PhotoListener decides between draft
                    // and submit. The inflated view serves only as the anchor that showAtLocation
                    // needs.
                    if (consulSavePopupWindow == null) {
                        consulSavePopupWindow = new ConsultationSavePopupWindow(this, new PhotoListener());
                    }
                    // 显示窗口
                    if (!consulSavePopupWindow.isShowing()) {
                        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
                        consulSavePopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                    }

                }
                break;

            case R.id.tv_consul_patient: /**点击病人后请求接口跳转到病人首页**/
                // Uses the patient id from the loaded detail, not a patient picked later; the 1003
                // response opens the patient home page.
                getPatientInfoById(consultationInviteInfo.getPatId());
                break;

            case R.id.tv_new_consul_chosePat:/**会诊编辑界面病人选择**/
                Intent patIntent = new Intent(this, ConsulPatientListActivity.class);
                patIntent.putExtra("MODULE_CODE", "");
                patIntent.putExtra("SHOW_FROM_CONSULTATION", true);
                // Both pickers use request code 1; onActivityResult tells them apart by result
                // code instead.
                startActivityForResult(patIntent, 1);
                break;

            case R.id.tv_new_consul_choseDpt:/**会诊编辑界面科室选择**/
                Intent dptIntent = new Intent(this, ConsultationDepMemberActivity.class);
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> InfoList = new ArrayList<>();
                // Once a department result exists, dataListCode is rebuilt from its user names,
                // replacing the doc ids from initNotAllDpt.
                if (mDptList != null && mDptList.size() > 0) {
                    dataListCode.clear();
                    for (int i = 0; i < mDptList.size(); i++) {
                        InfoList.addAll(mDptList.get(i).getUser());
                    }
                }
                for (int i = 0; i < InfoList.size(); i++) {
                    dataListCode.add(InfoList.get(i).getUsername());
                }
                // The list is passed as Serializable because ArrayList implements it; the picker
                // uses it to mark who is already selected.
                dptIntent.putExtra("SELECTED_DPT", (Serializable) dataListCode);
                startActivityForResult(dptIntent, 1);
                break;

            case R.id.consul_text_time:
                // 弹出时间选择前先隐藏键盘
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(), 0);
                }
                // Before the detail arrives no picker exists, and the tap does nothing.
                if (timePickerView != null) {
                    timePickerView.show();
                }
                break;
            case R.id.rl_button_consul_delete:
                // Confirm dialog: the right button deletes using mBcId and closes, the left button
                // only closes. onSingleClick is left empty.
                new CustomDialog(this, "确定删除此会诊?", "确定", "取消") {

                    @Override
                    public void onSingleClick() {

                    }

                    @Override
                    public void onDoubleRightClick() {
                        deleteConsul(mBcId);
                        dismiss();
                    }

                    @Override
                    public void onDoubleLeftClick() {
                        dismiss();
                    }
                }.show();
                break;
            default:
                break;

        }
    }





    /**
     * Branches on resultCode: 100 comes from the patient picker and 200 from the department
     * picker. Any other code, including a cancel, changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据返回的结果码区分
        switch (resultCode) {
            case 100:
                // The picked patient replaces the one from the detail in every field that save and
                // submit send, and the label is shown again.
                mPatientInfo = (PatientInfo) data.getSerializableExtra("consulPatientInfo");
                mHosId = mPatientInfo.getHosId();
                mPatName = mPatientInfo.getPatName();
                mPatId = mPatientInfo.getPatId();
                consulPat.setVisibility(View.VISIBLE);
                consulPat.setText(mPatName);
                break;
            case 200:

                // Unchecked cast of the extra; an empty or null list leaves every earlier
                // department and doctor field unchanged.
                mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("dataList");

                if (mDptList != null && mDptList.size() > 0) {
                    /** 设置会诊科室的**/
                    /** 新建一个按所有科室点击获取的人集合  （只用获取返回的每个科室人，组装给下个页面用，按人添加的）**/
                    List<ConsultationDepartmentInfo.ConsultationMemberInfo> dataList = new ArrayList<>();

                    /** 全科会诊：code  name **/
                    StringBuffer allDptCodeBuffer = new StringBuffer();
                    StringBuffer allDptNameBuffer = new StringBuffer();
                    /** xcflayout显示的：name**/
                    StringBuffer showDptNameBuffer = new StringBuffer();
                    // Every department goes into the chip text. A department marked check-all adds
                    // its code and name to the whole-department lists; any other department adds
                    // its selected users to dataList instead.
                    for (int i = 0; i < mDptList.size(); i++) {
                        if (i == 0) {
                            showDptNameBuffer.append(mDptList.get(i).getDptName());
                        } else {
                            showDptNameBuffer.append("," + mDptList.get(i).getDptName());
                        }
                        if (mDptList.get(i).isCheckAll()) {
                            allDptCodeBuffer.append("," + mDptList.get(i).getDptCode());
                            allDptNameBuffer.append("," + mDptList.get(i).getDptName());
                        } else {
                            dataList.addAll(mDptList.get(i).getUser());
                        }
                    }

                    // Same leading-comma strip as in initConsulDate. With no check-all department,
                    // mDptCodes and mDptNames become empty strings.
                    if (allDptCodeBuffer.toString() != null && allDptCodeBuffer.toString().length() > 0) {
                        mDptCodes = allDptCodeBuffer.toString().substring(1);
                        mDptNames = allDptNameBuffer.toString().substring(1);
                    } else {
                        mDptCodes = allDptCodeBuffer.toString();
                        mDptNames = allDptNameBuffer.toString();
                    }
                    /**
                     * 会诊人   docId   docName   会诊人姓名   所在科室code   docDptCode   所在科室name  docDptName
                     */
                    StringBuffer docIdBuffer = new StringBuffer();
                    StringBuffer docNameBuffer = new StringBuffer();
                    StringBuffer dptCodeBuffer = new StringBuffer();
                    StringBuffer dptNameBuffer = new StringBuffer();
                    // Here docIds is built from usernames, while initNotAllDpt used the detail's
                    // doc ids. The four lists stay parallel and contain no leading comma.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == 0) {
                            docIdBuffer.append(dataList.get(i).getUsername());
                            docNameBuffer.append(dataList.get(i).getRealName());
                            dptCodeBuffer.append(dataList.get(i).getDptCode());
                            dptNameBuffer.append(dataList.get(i).getDptName());
                        } else {
                            docIdBuffer.append("," + dataList.get(i).getUsername());
                            docNameBuffer.append("," + dataList.get(i).getRealName());
                            dptCodeBuffer.append("," + dataList.get(i).getDptCode());
                            dptNameBuffer.append("," + dataList.get(i).getDptName());
                        }
                    }
                    docIds = docIdBuffer.toString();
                    docNames = docNameBuffer.toString();
                    docDptCodes = dptCodeBuffer.toString();
                    docDptNames = dptNameBuffer.toString();

                    // Redraws the chips from the new names only; the state-based coloring of
                    // initDptName is not applied.
                    initNewGetDptName(showDptNameBuffer.toString());
                }
                break;

        }
    }

    /**
     * Duplicate names collapse through the HashSet, so chip order follows set iteration rather
     * than the picker's order. A chip click opens ConsultationNewCreateActivity with the users of
     * each department in mDptList whose name matches.
     */
    private void initNewGetDptName( String showAllDptName) {
        String[] mShowAllDptName = showAllDptName.split(",");
        docDptCodes.split(",");
        Set<String> set = new HashSet<>();
        // 科室列表
        List<String> dptList = new ArrayList<>();
        for (int i = 0; i < mShowAllDptName.length; i++) {
            set.add(mShowAllDptName[i]);
        }
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            dptList.add(it.next());
        }

        xcfLayout.setVisibility(View.VISIBLE);

        inviteName.setVisibility(View.VISIBLE);
        inviteName.setText(application.getUserInfo().getUserName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 20, 0);

        xcfLayout.removeAllViews();

        for (int i = 0; i < dptList.size(); i++) {
            final TextView view = new TextView(EditConsultationActivity.this);
            view.setText(dptList.get(i));
            view.setTextColor(Color.parseColor("#232323"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt));
            xcfLayout.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditConsultationActivity.this, ConsultationNewCreateActivity.class);
                    String DptName = (String) view.getText();
                    for (int j = 0; j < mDptList.size(); j++) {
                        if (StringUtils.isEquals(mDptList.get(j).getDptName(), DptName)) {
                            intent.putExtra("memberInfoList", (Serializable) mDptList.get(j).getUser());
                            intent.putExtra("memberDpt", DptName);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

    }

    /**
     * Broadcasts the refresh event after a save or submit so that other screens listening for it
     * reload.
     */
    private void refreshConsulList() {
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    /**
     * 获取病人点击后的详细信息
     */
    private void getPatientInfoById(String patId) {
        // A blank id sends nothing. The id forms part of the URL path, and the body carries only
        // the service code with empty data.
        if (StringUtils.isNotBlank(patId)) {
            String methodName = application.getUserInfo().getUserId() + "/getpatientallinfo/" + patId;
            volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, methodName);
        }
    }

    /**
     * 提交会诊
     */
    private void submitConsultation() {
        // The body combines the current form and the picker fields. consultationType is the radio
        // label, and docIds is the comma list from initNotAllDpt or the picker. It is posted to
        // mDocID/saveConsultation/mHosId with code 1002.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", consultationInviteInfo.getBcId() + "");
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        // A fixed list of shared patient-record sections, sent the same way by submit and draft
        // save.
        dataMap.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        dataMap.put("consultationTime", consulTime.getText().toString());
        dataMap.put("consultationAddress", mConsulName);
        dataMap.put("consultationAim", consulContent.getText().toString().trim());
        /**表示主动and专家会诊**/
        dataMap.put("consultationType", consulType);
        dataMap.put("docIds", docIds);

        String list = CommUtil.changeJson(dataMap);
        String methodName = mDocID + "/saveConsultation/" + mHosId;
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, methodName);

    }

    /**
     * 编辑    保存草稿箱
     */
    private void editConsultation() {
        // Same body as submitConsultation, but it goes to the onlyUpdateConsultation path with
        // code 1001, so the response branch shows the draft-saved message.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", consultationInviteInfo.getBcId() + "");
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        dataMap.put("patSharedInfo", "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo");
        dataMap.put("consultationTime", consulTime.getText().toString());
        dataMap.put("consultationAddress", mConsulName);
        dataMap.put("consultationAim", consulContent.getText().toString().trim());
        dataMap.put("consultationType", consulType);
        dataMap.put("docIds", docIds);
        String list = CommUtil.changeJson(dataMap);
        String methodName = mDocID + "/onlyUpdateConsultation/" + mHosId;
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, methodName);

    }

    /**
     * 根据BcId获取详情
     */
    private void getConDetail(String bcId) {
        // The only request that passes true as the second argument; its response (1004) fills the
        // whole form.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", bcId);
        String list = CommUtil.changeJson(dataMap);
        String methodName = application.getUserInfo().getUserId() + "/getConDetailByBcId";
        volleyTool.sendJsonRequest(1004, true, new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, methodName);

    }

    /**
     * 删除会诊
     */
    public void deleteConsul(String id) {
        // Sends only the request id, and the 1005 branch closes the screen when the call succeeds.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("bcId", id + "");
        String list = CommUtil.changeJson(dataMap);
        String methodName = application.getUserInfo().getUserId() + "/deleteConById";
        volleyTool.sendJsonRequest(1005, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, methodName);
    }
    /**
     * 格式化时间
     */
    public static String getTime(Date date) {
        // Formats to minute precision, which gives the same 16-character pattern that onCreate and
        // initConsulDate show in consulTime.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    /**
     * 判断是否是以前时间
     */
    public boolean isBefore(Date date) {
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String choseDate = format.format(curDate);
        String nowDate = DateUtils.getVoiceFileName();
        // Both sides must be 14-digit yyyyMMddHHmmss strings, so DateUtils.getVoiceFileName() has
        // to return the current time in that same pattern. Fixed-width digit strings compare in
        // time order as longs, down to the second.
        return Long.parseLong(choseDate) < Long.parseLong(nowDate);
    }


    /**
     * Only delegates to the default behaviour; the back button in the title calls this method too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 为弹出窗口popupWindow实现监听类
     **/
    private class PhotoListener implements View.OnClickListener {

        /**
         * The popup is dismissed before either request. save_draft leads to editConsultation
         * (1001) and submit_layout to submitConsultation (1002); both responses close the screen.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_draft:/** 保存草稿 **/
                    consulSavePopupWindow.dismiss();
                    editConsultation();
                    break;
                case R.id.submit_layout:/** 提交会诊 **/
                    consulSavePopupWindow.dismiss();
                    submitConsultation();
                    break;
                default:
                    break;
            }
        }

    }
}
