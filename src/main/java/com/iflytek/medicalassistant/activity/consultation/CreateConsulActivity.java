/*
 * Builds a new consultation request. The user picks a patient and departments or members on two
 * other screens, enters the purpose, type and time, then saves the request as a draft or submits
 * it. onCreate sets up the input fields, the time picker and a VolleyTool whose success callbacks
 * close the screen. onActivityResult stores the chosen patient and turns the returned department
 * list into comma-joined code, name and member strings kept in fields. The save button checks that
 * a patient, departments and a purpose exist, then opens a popup whose listener sends one of two
 * requests built from those fields.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.activity.patientlist.PatientHomeActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.ConsultationSavePopupWindow;
import com.iflytek.medicalassistant.components.XCFlowLayout;
import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class CreateConsulActivity extends MyBaseActivity {

    /**
     * Global application object, cast in onCreate. It supplies the logged-in user's ID, department
     * and name, and it receives the patient before the patient home screen opens.
     */
    private MedicalApplication application;
    //点返回
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    //保存/提交
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "onClick")
    private LinearLayout complete;
    //选择会诊科室成员
    @ViewInject(id = R.id.tv_new_consul_choseDpt, listenerName = "onClick", methodName = "onClick")
    private LinearLayout choseDpt;
    //选择会诊患者
    @ViewInject(id = R.id.tv_new_consul_chosePat, listenerName = "onClick", methodName = "onClick")
    private LinearLayout chosePat;

    @ViewInject(id = R.id.rl_button_consul_delete, listenerName = "onClick", methodName = "editConsulClick")
    private RelativeLayout delete;
    /**
     * Container of the delete control; initConsulDate hides it on this create screen.
     */
    @ViewInject(id = R.id.ll_button_consul_delete)
    private LinearLayout ll_delete;
    /**
     * Shows the chosen patient's name. It becomes visible only after a patient result arrives, and
     * the save check treats that visibility as the sign that a patient was picked.
     */
    @ViewInject(id = R.id.tv_consul_patient, listenerName = "onClick", methodName = "onClick")
    private TextView consulPat;
    @ViewInject(id = R.id.et_consul_content, listenerName = "onClick", methodName = "onClick")
    private EditText consulContent;
    @ViewInject(id = R.id.consul_text_time, listenerName = "onClick", methodName = "onClick")
    private TextView consulTime;
    @ViewInject(id = R.id.rg_new_consul_type, listenerName = "onClick", methodName = "onClick")
    private RadioGroup rg_consulType;
    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick", methodName = "onClick")
    private RadioButton rb_consulType_normal;

    /**
     * Label of the checked type radio button, sent unchanged as consultationType; it starts as the
     * normal button's label.
     */
    private String consulType;
    //会诊字数提醒
    @ViewInject(id = R.id.tv_consul_content_size)
    private TextView consulContentSize;
    /**
     * Holds one tag per chosen department. It stays GONE until initDptName fills it, and the save
     * check treats GONE as no departments chosen.
     */
    @ViewInject(id = R.id.xcf_consultation_dpt, listenerName = "onClick", methodName = "onClick")
    private XCFlowLayout xcfLayout;
    //邀请人
    @ViewInject(id = R.id.tv_inviter_name)
    private TextView inviteName;
    //会诊时间选择器
    private TimePickerView timePickerView;

    private InputMethodManager imm;

    private VolleyTool volleyTool;

    //状态
    @ViewInject(id = R.id.tv_new_consul_state)
    private TextView consulState;

    /**
     * Comma-joined data for members of departments that were not fully selected, built in
     * onActivityResult with one entry per member in the same order across the four strings; only
     * docIds goes into the request maps.
     */
    private String docIds, docNames, docDptNames, docDptCodes;

    /**
     * Department list returned by the member picker; its members' usernames are passed back when
     * the picker reopens, and tag clicks look up members in it.
     */
    private List<ConsultationDepartmentInfo> mDptList;
    //会诊地点（当前科室名称）
    private String mConsulName;
    //会诊科室或个人名称
    private String mDptNames;
    //会诊科室或个人ID
    private String mDptCodes;
    //患者姓名
    private String mPatName;
    //患者Id
    private String mPatId;
    //跳转患者主页时传递的模块标识
    private String displayModuleCode = "";

    private List<String> dptList = new ArrayList<String>();

    private String[] mDptIdName;

    /**
     * Logged-in user's ID, used as the first path segment of both request URLs.
     */
    private String mDocID;

    /**
     * Hospital ID of the chosen patient, used as the last path segment of both request URLs; it is
     * set together with the patient label that the save check requires.
     */
    private String mHosId;

    //保存草稿和提交公用的PopupWindow
    private ConsultationSavePopupWindow consulSavePopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // application must be assigned before initConsulDate, which reads the user ID and
        // department from it, and initVolley runs before any click can send a request.
        setContentView(R.layout.activity_new_consul);
        //获取全局Appliction
        application = (MedicalApplication) getApplicationContext();
        //初始化时间
        initConsulDate();
        //初始化会诊模式
        initConsulType();
        //时间选择器初始化
        initConsulTime();
        //初始化联网代码
        initVolley();
    }

    // 初始化时间，专家，说明
    private void initConsulDate() {
        //医生ID，这里不是参会专家的ID
        mDocID = application.getUserInfo().getUserId();
        //隐藏删除键
        ll_delete.setVisibility(View.GONE);
        //获取当前科室这里写会诊地点
        mConsulName = application.getUserInfo().getDptName();
        //获取当前状态:新建状态
        consulState.setText("新建");
        //获取输入法
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        //获取会诊时间为当前时间
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        xcfLayout.setVisibility(View.GONE);
        // The counter shows the current length against the 300 limit, e.g. 0/300 for a new empty
        // field.
        consulContentSize.setText(consulContent.getText().length() + "/300");
        //解决最外面的Layout的Ontouch和里面EditText的滚动事件的冲突
        consulContent.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ((v.getId() == R.id.et_consul_content)) {
                    // The parent stops intercepting only when the text is long enough to scroll,
                    // so a drag scrolls the text instead of the page; ACTION_UP allows
                    // interception again for later gestures.
                    if (CommUtil.canVerticalScroll(consulContent)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                // Returning false leaves the event to the EditText's own handling, so typing and
                // cursor placement still work.
                return false;
            }
        });
        //会诊内容的输入框字数限制300
        consulContent.addTextChangedListener(new TextWatcher() {
            // temp holds the text reference captured before each change, and afterTextChanged
            // measures it.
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
                // The selection is read before trimming so the cursor can be put back afterward.
                editStart = consulContent.getSelectionStart();
                editEnd = consulContent.getSelectionEnd();
                consulContentSize.setText(temp.length() + "/300");
                // Over the limit, the range from one before the cursor to the selection end is
                // deleted; with a plain cursor that is one character, so 301 becomes 300.
                if (temp.length() > 300) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "你输入的字数已经超过了限制！", 2000);
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // The watcher is detached while the text is reset so that setText does not
                    // call afterTextChanged again; it is then reattached and the saved cursor
                    // position is applied.
                    consulContent.removeTextChangedListener(this);
                    consulContent.setText(s);
                    consulContent.addTextChangedListener(this);
                    consulContent.setSelection(tempSelection);
                }

            }
        });
    }

    // 联网代码块
    private void initVolley() {
        // Its callbacks receive the msgWhat passed to sendJsonRequest: 1001 from saveConsultation,
        // 1002 from submitConsultation.
        volleyTool = new VolleyTool(this) {

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Both success codes fire the refresh event, show a toast and finish this screen;
                // other codes are ignored.
                switch (msgWhat) {
                    case 1001:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "保存会诊申请单成功", 2000);
                        finish();
                        break;
                    case 1002:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(application, "提交会诊申请单成功", 2000);
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // A failure only shows the server's error name, and the screen stays open with its
                // input.
                BaseToast.showToastNotRepeat(CreateConsulActivity.this, result.getErrorName(), 2000);
            }
        };
    }

    // 时间选择器初始化
    private void initConsulTime() {
        // The picker shows date and time fields (Type.ALL). It is created once and shown each time
        // the time label is clicked.
        timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        //不循环滚动
        timePickerView.setCyclic(false);
        //可取消
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //判断过去的时间
                if (isBefore(date)) {
                    // A past time is rejected, and the label is reset to DateUtils.getDate()
                    // instead of keeping the previous choice.
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "日期不合法", 2000);
                    consulTime.setText(DateUtils.getDate());
                } else {
                    // A valid choice is formatted by getTime with the same yyyy-MM-dd HH:mm
                    // pattern as the value set in initConsulDate.
                    consulTime.setText(getTime(date));
                }

            }
        });

    }

    // 初始化会诊模式
    private void initConsulType() {
        // The normal button is checked before the listener is attached, so consulType has a value
        // even if the user never changes the type.
        rb_consulType_normal.setChecked(true);
        consulType = (String) rb_consulType_normal.getText();
        rg_consulType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by ID, and its label text is what gets stored and
                // sent.
                RadioButton rb = (RadioButton) findViewById(group
                        .getCheckedRadioButtonId());
                consulType = (String) rb.getText();
            }
        });
    }

    private void refreshConsulList() {
        // Fired after a successful save or submit, just before the screen finishes.
        EventBus.getInstance().fireEvent("CONSUL_INVITE_REFRESH");
    }

    //监听事件
    public void onClick(View v) {
        // Dispatches clicks from the injected views by their IDs.
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            // Save or submit hides the keyboard, then runs three checks in order: patient,
            // departments, purpose. The first failure shows a toast and returns before the popup
            // opens.
            case R.id.title_right_menu: //保存,提交
                //隐藏输入法
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(complete.getApplicationWindowToken(), 0);
                }
                //会诊的患者姓名
                if (consulPat.getVisibility() == View.GONE) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请添加会诊患者", 2000);
                    return;
                }
                //会诊的科室成员或姓名
                if (xcfLayout.getVisibility() == View.GONE) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请添加会诊科室", 2000);
                    return;
                }
                //会诊的上传参数之会诊目的和原因
                if (StringUtils.isBlank(consulContent.getText().toString())) {
                    BaseToast.showToastNotRepeat(CreateConsulActivity.this, "请输入会诊目的及原因", 2000);
                    return;
                }

                // The popup is created on first use and then reused; its PhotoListener sends the
                // request once the user picks draft or submit.
                if (consulSavePopupWindow == null) {
                    consulSavePopupWindow = new ConsultationSavePopupWindow(this, new PhotoListener());
                }
                if (!consulSavePopupWindow.isShowing()) {
                    View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
                    consulSavePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.tv_new_consul_chosePat: //选择会诊患者
                //跳到患者列表
                Intent patIntent = new Intent(this, ConsulPatientListActivity.class);
                // The patient picker starts with request code 1, and onActivityResult recognizes
                // its result by result code 100, not by request code.
                patIntent.putExtra("MODULE_CODE", "");
                patIntent.putExtra("SHOW_FROM_CONSULTATION", true);
                startActivityForResult(patIntent, 1);
                break;
            case R.id.tv_new_consul_choseDpt://选择会诊科室成员信息
                //跳到选择科室
                Intent dptIntent = new Intent(this, ConsultationDepMemberActivity.class);
                // Collects the usernames of every member in every chosen department, fully
                // selected ones included, and passes them as SELECTED_DPT; before any choice the
                // list is empty.
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> InfoList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
                List<String> dataListCode = new ArrayList<String>();
                if (mDptList != null && mDptList.size() > 0) {
                    for (int i = 0; i < mDptList.size(); i++) {
                        InfoList.addAll(mDptList.get(i).getUser());
                    }
                    for (int i = 0; i < InfoList.size(); i++) {
                        dataListCode.add(InfoList.get(i).getUsername());
                    }
                }
                dptIntent.putExtra("SELECTED_DPT", (Serializable) dataListCode);
                // Uses the same request code 1 as the patient picker; the department result is
                // recognized by result code 200.
                startActivityForResult(dptIntent, 1);
                break;
            case R.id.consul_text_time: //时间选择
                //隐藏输入法
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(consulTime.getApplicationWindowToken(), 0);
                }
                timePickerView.show();
                break;
            default:
                break;
        }
    }

    // 返回方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode only, so any other code falls to default and leaves the current
        // choices unchanged.
        switch (resultCode) {
            case 100: //患者列表返回结果处理
                //将获取到的患者信息赋值
                final PatientInfo patientInfo = (PatientInfo) data.getSerializableExtra("consulPatientInfo");
                // The hospital and patient IDs are kept for the request path and body, and the
                // final patient object is captured for the name click below.
                mHosId = patientInfo.getHosId();
                mPatName = patientInfo.getPatName();
                //患者
                mPatId = patientInfo.getPatId();
                consulPat.setVisibility(View.VISIBLE);
                consulPat.setText(mPatName);
                // Tapping the name stores this patient as the application's current patient and
                // opens its home screen with an empty ORDER_FLAG.
                consulPat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        application.setPatientInfo(patientInfo);
                        Intent intent = new Intent(CreateConsulActivity.this, PatientHomeActivity.class);
                        intent.putExtra("ORDER_FLAG", displayModuleCode);
                        intent.putExtra("IS_FROM_CONSULTATION", true);
                        startActivity(intent);
                    }
                });
                break;
            case 200:
                // Replaces any earlier department choice entirely.
                mDptList = (List<ConsultationDepartmentInfo>) data.getSerializableExtra("dataList");
                List<String> ListDptItem = new ArrayList<String>();
                List<ConsultationDepartmentInfo.ConsultationMemberInfo> dataList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
                //科室的CODE与NAME
                StringBuffer allDptCodeBuffer;
                StringBuffer allDptNameBuffer;
                StringBuffer showDptNameBuffer;
                // A null or empty list leaves the previous strings and tags as they were.
                if (mDptList != null && mDptList.size() > 0) {
                    allDptCodeBuffer = new StringBuffer();
                    allDptNameBuffer = new StringBuffer();
                    showDptNameBuffer = new StringBuffer();

                    // Each department adds its name to the tag list. A fully selected one adds its
                    // code and name to the department strings; otherwise its members go to
                    // dataList. E.g. D1 (all) and D2 (members u1, u2) give tags D1,D2, dptCodes
                    // holding D1's code only, and docIds u1,u2.
                    for (int i = 0; i < mDptList.size(); i++) {
                        if (i == 0) {
                            showDptNameBuffer.append(mDptList.get(i).getDptName());
                        } else {
                            showDptNameBuffer.append("," + mDptList.get(i).getDptName());
                        }

                        //全选的科室按科室上传，否则上传所选成员
                        if (mDptList.get(i).isCheckAll()) {
                            allDptCodeBuffer.append("," + mDptList.get(i).getDptCode());
                            allDptNameBuffer.append("," + mDptList.get(i).getDptName());
                        } else {
                            dataList.addAll(mDptList.get(i).getUser());
                        }
                    }
                    //去掉开头的逗号
                    if (allDptCodeBuffer.toString() != null && allDptCodeBuffer.toString().length() > 0) {
                        // Every code and name was appended with a leading comma, so one character
                        // is cut: ",c1,c2" becomes "c1,c2". With no fully selected department,
                        // both stay empty strings.
                        mDptCodes = allDptCodeBuffer.toString().substring(1);
                        mDptNames = allDptNameBuffer.toString().substring(1);
                    } else {
                        mDptCodes = allDptCodeBuffer.toString();
                        mDptNames = allDptNameBuffer.toString();
                    }
                    //参会人员
                    StringBuffer docIdBuffer = new StringBuffer();
                    StringBuffer docNameBuffer = new StringBuffer();
                    //参会人员所在科室
                    StringBuffer dptCodeBuffer = new StringBuffer();
                    StringBuffer dptNameBuffer = new StringBuffer();

                    // Members are joined with commas and no leading comma, so position k in
                    // docIds, docNames, docDptCodes and docDptNames describes the same person.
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
                    // Tags are built from all department names, whether fully selected or not.
                    initDptName(showDptNameBuffer.toString());
                }
                break;
            default:
                break;
        }
    }

    // 展示会诊科室
    private void initDptName(String showAllDptName) {
        // Names are split on commas and passed through a HashSet, so a repeated name gives one
        // tag, and tag order follows the set rather than the selection order.
        String[] mShowAllDptName = showAllDptName.split(",");
        String[] mShowDptCodes = docDptCodes.split(",");
        Set<String> set = new HashSet<>();
        List<String> dptList = new ArrayList<>();
        for (int i = 0; i < mShowAllDptName.length; i++) {
            set.add(mShowAllDptName[i]);
        }
        for (String item : set) {
            dptList.add(item);
        }
        xcfLayout.setVisibility(View.VISIBLE);
        inviteName.setVisibility(View.VISIBLE);
        // The inviter shown is the logged-in user's name.
        inviteName.setText(application.getUserInfo().getUserName());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The shared layout params give each tag a top and right margin of 20 pixels.
        lp.setMargins(0, 20, 20, 0);
        // Old tags are removed first, so repeated choices do not pile up.
        xcfLayout.removeAllViews();
        for (int i = 0; i < dptList.size(); i++) {
            TextView view = new TextView(CreateConsulActivity.this);
            view.setText(dptList.get(i));
            view.setTextColor(Color.parseColor("#232323"));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_consultation_dpt));
            //显示到页面标签上
            xcfLayout.addView(view, lp);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看该科室的已选成员
                    Intent intent = new Intent(CreateConsulActivity.this, ConsultationNewCreateActivity.class);
                    // The clicked tag's text is compared with each department name, and every
                    // match starts the member view with that department's user list.
                    String DptName = (String) ((TextView) view).getText();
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

    // 点击提交按钮
    private void submitConsultation() {
        // A fixed list of patient record sections shared with the consultation; both requests send
        // it unchanged.
        String showPatInfo = "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo";
        Map<String, String> dataMap = new HashMap<String, String>();
        // bcId "0" appears only in the submit body; the two bodies are otherwise the same.
        dataMap.put("bcId", "0");
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        dataMap.put("patSharedInfo", showPatInfo);
        dataMap.put("consultationTime", consulTime.getText().toString());
        dataMap.put("consultationAddress", mConsulName);
        dataMap.put("consultationAim", consulContent.getText().toString().trim());
        dataMap.put("consultationType", consulType);
        dataMap.put("docIds", docIds);
        // CommUtil turns the map into a JSON string, getRequestParam wraps it with service code
        // S0004, and Gson serializes the result again.
        String list = CommUtil.changeJson(dataMap);
        // The path is userId/saveConsultation/hosId, and msgWhat 1002 routes success to the submit
        // toast.
        String requestMethod = mDocID + "/saveConsultation" + "/" + mHosId;
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    // 保存按钮
    private void saveConsultation() {
        String showPatInfo = "patInfo,order,case,chk_info,test_info,ecg,pathology,sign,memo";
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("patId", mPatId);
        dataMap.put("dptCodes", mDptCodes);
        dataMap.put("dptNames", mDptNames);
        dataMap.put("patSharedInfo", showPatInfo);
        dataMap.put("consultationTime", consulTime.getText().toString());
        dataMap.put("consultationAddress", mConsulName);
        dataMap.put("consultationAim", consulContent.getText().toString().trim());
        dataMap.put("consultationType", consulType);
        dataMap.put("docIds", docIds);
        String list = CommUtil.changeJson(dataMap);
        // Same as submit, but with the onlySaveConsultation path and msgWhat 1001, which shows the
        // draft-saved toast.
        String requestMethod = mDocID + "/onlySaveConsultation" + "/" + mHosId;
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    //转换日期格式
    public static String getTime(Date date) {
        // Formats to minute precision with a 24-hour hour, so half past two in the afternoon ends
        // in 14:30 and seconds are dropped.
        Date curDate = new Date(date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(curDate);
    }

    //时间判断方法
    public boolean isBefore(Date date) {
        Date curDate = new Date(date.getTime());
        //选择的时间变成秒ID
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String choseDate = format.format(curDate);
        //当前时间的秒ID
        String nowDate = DateUtils.setVoiceFileName();
        //用选择的时间秒ID与当前时间秒ID判断
        if (Long.parseLong(choseDate) < Long.parseLong(nowDate)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // 保存和提交的监听器
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both choices close the popup first, then build and send the request from the current
            // fields; other IDs are ignored.
            switch (v.getId()) {
                case R.id.save_draft:
                    consulSavePopupWindow.dismiss();
                    saveConsultation();
                    break;
                case R.id.submit_layout:
                    consulSavePopupWindow.dismiss();
                    submitConsultation();
                    break;
            }
        }
    }

}
