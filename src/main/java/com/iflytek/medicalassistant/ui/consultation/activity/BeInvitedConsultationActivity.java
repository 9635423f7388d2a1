/*
 * Shows a consultation the current user has been invited to, and lets them accept it or write,
 * save and submit their own opinion on it. On creation it works out the consultation id from
 * intent extras, saved state or a cached notice payload. It locks every editing input and then
 * requests the consultation detail. The detail response fills the fields, groups the invited
 * doctors by department for the adapter, and loads patient info into a shared cache. The
 * consultation state sets the title-bar label, and onClick acts on that label's text: it either
 * sends an accept request or opens a popup to save a draft or submit. Each successful accept, save
 * or submit fires a refresh event and closes the screen.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.app.Service;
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
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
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
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Reuses the create-consultation layout in read-only form. Requests go through one VolleyTool, and
 * its callback tells responses apart by the message code given when each request was sent.
 */
public class BeInvitedConsultationActivity extends MyBaseActivity {
    @ViewInject(id = R.id.rg_new_consul_type, listenerName = "onClick", methodName = "onClick")
    private RadioGroup rg_consulType;
    @ViewInject(id = R.id.rb_consul_type_normal, listenerName = "onClick", methodName = "onClick")
    private RadioButton rb_consulType_normal;
    @ViewInject(id = R.id.rb_consul_type_worry, listenerName = "onClick", methodName = "onClick")
    private RadioButton rb_consulType_worry;

    @ViewInject(id = R.id.tv_new_consul_type)
    private TextView tv_type;

    @ViewInject(id = R.id.ll_new_consul_chosePat, listenerName = "onClick", methodName = "onClick")
    private LinearLayout ll_new_consul_chosePat;
    @ViewInject(id = R.id.ll_new_consul_control)
    private LinearLayout controlLayout;
    @ViewInject(id = R.id.tv_new_consul_view, listenerName = "onClick", methodName = "onClick")
    private TextView viewPatient;
    @ViewInject(id = R.id.tv_new_consul_name)
    private TextView consulName;

    @ViewInject(id = R.id.iv_new_consul_state)
    private ImageView consulState;

    @ViewInject(id = R.id.ll_new_consul_choseDpt, listenerName = "onClick", methodName = "onClick")
    private LinearLayout choseDpt;

    @ViewInject(id = R.id.rv_new_consul_dpt)
    private RecyclerView dptRecyclerView;
    /**
     * Built in initRecyclerView after the detail request has been sent; the detail response
     * handler calls updateInfo and update on it, so it must exist by the time that response is
     * delivered.
     */
    private ConsulDptAdapter mAdapter;

    @ViewInject(id = R.id.tv_new_consul_suggestion_people)
    private TextView suggestionName;

    @ViewInject(id = R.id.ll_consul_text_time, listenerName = "onClick", methodName = "onClick")
    private LinearLayout timeLayout;
    @ViewInject(id = R.id.consul_text_time)
    private TextView consulTime;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_right_menu, listenerName = "onClick", methodName = "onClick")
    private LinearLayout complete;
    @ViewInject(id = R.id.title_right_menu_text)
    private TextView completeText;

    @ViewInject(id = R.id.ll_new_consul_write_goal, listenerName = "onClick", methodName = "onClick")
    private LinearLayout goalBth;
    @ViewInject(id = R.id.ll_new_consul_write_idea, listenerName = "onClick", methodName = "onClick")
    private LinearLayout ideaBtn;
    @ViewInject(id = R.id.ll_new_consul_write_cure, listenerName = "onClick", methodName = "onClick")
    private LinearLayout cureBtn;
    @ViewInject(id = R.id.tv_huizhen_leixing)
    private TextView huizhen_leixing;
    @ViewInject(id = R.id.tv_huizhen_faqiren)
    private TextView huizhen_faqiren;
    @ViewInject(id = R.id.tv_huizhen_huanzhe)
    private TextView huizhen_huanzhe;
    @ViewInject(id = R.id.tv_huizhen_keshi)
    private TextView huizhen_keshi;
    @ViewInject(id = R.id.tv_huizhen_shijian)
    private TextView huizhen_shijian;
    @ViewInject(id = R.id.tv_new_consul_goal_content)
    private TextView goalContent;

    @ViewInject(id = R.id.tv_new_consul_cure_content)
    private TextView cureContent;
    @ViewInject(id = R.id.tv_huizhen_yijian)
    private TextView huizhen_yijian;
    @ViewInject(id = R.id.tv_huizhen_yisheng)
    private TextView huizhen_yisheng;
    @ViewInject(id = R.id.tv_new_consul_idea_content)
    private TextView ideaContent;
    @ViewInject(id = R.id.tv_kaifang_ziliao)
    private TextView kaifang_ziliao;
    @ViewInject(id = R.id.tv_new_consul_initiator_name)
    private TextView initiatorName;
    @ViewInject(id = R.id.ll_conusul_idea_layout)
    private LinearLayout ideaLayout;
    @ViewInject(id = R.id.ll_new_consul_arrow1)
    private LinearLayout arrow1Layout;
    @ViewInject(id = R.id.ll_new_consul_arrow2)
    private LinearLayout arrow2Layout;
    @ViewInject(id = R.id.ll_kaifangziliao_layout)
    private LinearLayout kaifangziliao;

    /**
     * Declared for a time picker, but nothing in this screen creates or shows it, because the time
     * row is disabled in initInputState.
     */
    private TimePickerView timePickerView;

    private CacheInfo cacheInfo;
    private String mDocID;
    private String mConsulName;
    private String mPatId;
    private String mDptCodes;
    private String mDptNames;
    private String mPatName;
    private String mHosId;
    private String mBcId;

    private String consulType;
    private String docIds;
    private InputMethodManager imm;

    /**
     * Null until the detail response (code 1002) arrives; initConsulDate, initDptList and the
     * accept, save and submit requests all read it, so they only work after that response.
     */
    private ConsultationInviteInfo consultationInviteInfo;

    private VolleyTool volleyTool;
    private String mIs_from_notice;
    private ConsultationSavePopupWindow consulSavePopupWindow;

    /**
     * Initialised to an empty string and never read or written again in this class.
     */
    private String displayModuleCode = "";

    /**
     * The same list instance is handed to the adapter and is refilled in place by initDptList, so
     * the adapter and this field always share one list.
     */
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();

    private List<String> dataListCode = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);
        // A cached notice payload in JSON form; onStop clears it, and when it is empty Gson's
        // fromJson returns null, which sends the code below to the saved-state branch.
        String mExtraContent = CacheUtil.getInstance().getDetailExtralContent();
        Gson gson = new Gson();
        NoticeContentInfo fromJson = gson.fromJson(mExtraContent, NoticeContentInfo.class);
        // Only used to decide whether the notice-click log upload below is skipped; it holds null
        // when the extra is absent.
        if (getIntent().hasExtra("IS_FROM_NOTICE")) {
            mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
        }
        mBcId = "";
        String flag = getIntent().getStringExtra("BE_INVITED_FLAG");
        // The id source is chosen in order: an explicit invite extra with flag "1", then the id
        // kept in onSaveInstanceState when no notice payload is cached, otherwise the identity
        // field of the notice payload.
        if (StringUtils.isEquals(flag, "1")) {
            mBcId = getIntent().getStringExtra("BE_INVITED_BCID");

        } else if (fromJson == null && savedInstanceState != null) {
            mBcId = savedInstanceState.getString("BE_INVITED_BCID", "");
        } else {
            mBcId = fromJson.getIdentity();
            if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                // The click is logged only when the screen was not opened with IS_FROM_NOTICE set
                // to "true".
                VoiceLogUtil.getInstance().onNotifyClickLogUpload(this, System.currentTimeMillis(),
                        "tzldj", "108",
                        fromJson.getPushType(), fromJson.getTempId());
            }
        }
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mDocID = cacheInfo.getUserId();
        mConsulName = cacheInfo.getDptName();
        imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // This current-time text is a placeholder; initConsulDate replaces it with the
        // consultation time once the detail arrives.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        // The screen is locked before any request is sent, so nothing can be edited or confirmed
        // while the detail is still loading.
        initInputState();
        initVolley();

        getConDetail(mBcId);
        initRecyclerView();
        // The read state is updated only for screens opened from a notice payload, never for the
        // explicit invite-flag path.
        if (!StringUtils.isEquals(flag, "1") && fromJson != null) {
            //更新通知状态
            updateNoticeStatus(fromJson.getTempId());
        }
    }

    private void initRecyclerView() {
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));//这里用线性显示 类似于listview
        // consultationInviteInfo is normally still null here; the detail response later supplies
        // it through updateInfo.
        mAdapter = new ConsulDptAdapter(true, this, mDptList, consultationInviteInfo);
        dptRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Puts the shared create-consultation layout into read-only mode. It disables type, patient,
     * department and time input, hides the goal and treatment edit buttons, and shows the type as
     * plain text. The title action gets an empty label, which onClick ignores.
     */
    private void initInputState() {
        rb_consulType_normal.setEnabled(false);
        rb_consulType_worry.setEnabled(false);
        ll_new_consul_chosePat.setEnabled(false);
        controlLayout.setVisibility(View.GONE);
        choseDpt.setEnabled(false);
        timeLayout.setEnabled(false);
        completeText.setText("");
        complete.setEnabled(false);
        cureBtn.setVisibility(View.GONE);
        goalBth.setVisibility(View.GONE);
        rg_consulType.setVisibility(View.GONE);
        tv_type.setVisibility(View.VISIBLE);
        removeRedStar();
    }

    /**
     * Clears the compound drawables (the required-field markers) from the header labels and hides
     * the two arrow rows, because these fields cannot be changed here.
     */
    private void removeRedStar() {
        huizhen_leixing.setCompoundDrawables(null, null, null, null);
        huizhen_faqiren.setCompoundDrawables(null, null, null, null);
        huizhen_huanzhe.setCompoundDrawables(null, null, null, null);
        huizhen_keshi.setCompoundDrawables(null, null, null, null);
        huizhen_shijian.setCompoundDrawables(null, null, null, null);
        kaifang_ziliao.setCompoundDrawables(null, null, null, null);

        arrow1Layout.setVisibility(View.GONE);
        arrow2Layout.setVisibility(View.GONE);

    }

    /**
     * 状态：
     * “05”：会诊意见已提交
     * “06”：会诊意见草稿
     */
    private void initConsulDate() {
        completeText.setText("确认");
        complete.setEnabled(true);
        String bcType = consultationInviteInfo.getConsultationType();

        // Any type text other than the normal button's label, compared ignoring case, is shown as
        // the urgent type; if the type is null this call throws.
        if (bcType.equalsIgnoreCase(rb_consulType_normal.getText().toString())) {
            rb_consulType_normal.setChecked(true);
            // The cast works because a RadioButton's text set from a plain string resource is a
            // String instance.
            consulType = (String) rb_consulType_normal.getText();
        } else {
            rb_consulType_worry.setChecked(true);
            consulType = (String) rb_consulType_worry.getText();
        }

        tv_type.setText(consulType);
        suggestionName.setText(cacheInfo.getUserName());
        consulState.setBackground(getResources().getDrawable(R.mipmap.consultation_item_waiting_confirm_new));
        List<ConsultationInviteInfo.ConsusBean> consus = consultationInviteInfo.getConsus();
        // For a draft the temporary suggestion is shown only when a suggesting doctor name exists;
        // otherwise the current user's name is shown and the opinion stays empty.
        if (StringUtils.isEquals(consultationInviteInfo.getBcState(), "06")) {
            consulState.setBackground(getResources().getDrawable(R.mipmap.consultation_item_draft));
            completeText.setText("完成");
            ideaLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(consultationInviteInfo.getSuggestDocName())) {
                suggestionName.setText(consultationInviteInfo.getSuggestDocName());
                ideaContent.setText(consultationInviteInfo.getSuggestionTemp());
            } else {
                suggestionName.setText(cacheInfo.getUserName());
            }
        } else if (StringUtils.isEquals(consultationInviteInfo.getBcState(), "05")) {
            consulState.setBackground(getResources().getDrawable(R.mipmap.consultation_item_being_submit));
            completeText.setText("");
            ideaLayout.setVisibility(View.VISIBLE);
            // A submitted opinion is final, so its markers and the write button are removed, and
            // the empty label makes the title action do nothing.
            removeSuggestStar();
            if (StringUtils.isNotBlank(consultationInviteInfo.getSuggestDoc())) {
                suggestionName.setText(consultationInviteInfo.getSuggestDocName());
                ideaContent.setText(consultationInviteInfo.getSuggestion());
            } else {
                suggestionName.setText(cacheInfo.getUserName());
            }
        } else {
            // If any member row has checked id "01" and a doctor name equal to the current user's
            // name, the user is treated as having already accepted. The label then becomes finish
            // so an opinion can be written. Several matches have the same effect as one.
            for (int i = 0; i < consus.size(); i++) {
                if (StringUtils.isEquals(consus.get(i).getCheckedId(), "01") && StringUtils.isEquals(consus.get(i).getDocName(), cacheInfo.getUserName())) {
                    consulState.setBackground(getResources().getDrawable(R.mipmap.consultation_item_being_confirm_new));
                    completeText.setText("完成");
                    ideaLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        consulName.setText(consultationInviteInfo.getPatInfo().getPatName());
        consulTime.setText(consultationInviteInfo.getConsultationTime());
        goalContent.setText(consultationInviteInfo.getConsultationAim());
        cureContent.setText(consultationInviteInfo.getTreatmentby());
        initiatorName.setText(consultationInviteInfo.getInviterName());
        // Runs after the texts are set, so empty aim, treatment or opinion views are hidden.
        initVisibility();
    }

    /**
     * Used only for the submitted state; it also hides the button that opens the opinion editor.
     */
    private void removeSuggestStar() {
        huizhen_yijian.setCompoundDrawables(null, null, null, null);
        huizhen_yisheng.setCompoundDrawables(null, null, null, null);
        ideaBtn.setVisibility(View.GONE);
    }

    /**
     * Pairs department names and codes by position after splitting both on commas, and attaches
     * every member whose department code equals that code. Example: names "A,B" and codes "10,20"
     * give two groups, and a member with code "20" is placed under "B". A department with no
     * matching member still appears with an empty list. The code list must have at least as many
     * entries as the name list.
     */
    private void initDptList(List<ConsultationInviteInfo.ConsusBean> consus) {
        mDptList.clear();
        String[] mDptIdName = consultationInviteInfo.getDptIdNames().split(",");
        String[] dptId = consultationInviteInfo.getDptId().split(",");
        for (int i = 0; i < mDptIdName.length; i++) {
            List<ConsultationDepartmentInfo.ConsultationMemberInfo> userlist = new ArrayList<>();
            for (int j = 0; j < consus.size(); j++) {
                if (StringUtils.isEquals(consus.get(j).getDptCode(), dptId[i])) {
                    ConsultationDepartmentInfo info = new ConsultationDepartmentInfo();
                    ConsultationDepartmentInfo.ConsultationMemberInfo userin = info.new ConsultationMemberInfo(consus.get(j).getDocId(), consus.get(j).getDocName(),
                            consus.get(j).getDptName(), consus.get(j).getDptCode(), consus.get(j).getCheckedId());
                    userlist.add(userin);
                }
            }
            mDptList.add(new ConsultationDepartmentInfo(mDptIdName[i], dptId[i], userlist));
        }
        mAdapter.update(mDptList);
    }

    /**
     * 初始化请求
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Codes 1001, 1005 and 1006 are accept, save and submit; 1002 is the detail and
                // 1003 is the patient info. The notice update (1004) has no case here, so its
                // response is dropped.
                switch (msgWhat){
                    case 1001:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this.application, "成功接受会诊", 2000);
                        // The refresh event is fired before finishing, so listeners on the
                        // consultation list reload after an accept.
                        finish();
                        break;
                    case 1002://根据会诊ID获取会诊详情
                        Gson gson = new Gson();
                        List<ConsultationInviteInfo> Infos = gson.fromJson(result.getData(), new TypeToken<List<ConsultationInviteInfo>>() {
                        }.getType());
                        // Only the first element of the returned list is used; an empty list makes
                        // get(0) throw.
                        consultationInviteInfo = Infos.get(0);
                        mAdapter.updateInfo(consultationInviteInfo);
                        initConsulDate();
                        // Runs after initConsulDate, which does not depend on the department list,
                        // and reuses the member list from the same response.
                        initDptList(consultationInviteInfo.getConsus());
                        getPatientInfoById(consultationInviteInfo.getPatId());
                        break;
                    case 1003://获取到患者资料
                        try {
                            Gson patientInfoGson = new Gson();
                            PatientInfo patientInfo = patientInfoGson.fromJson(result.getData(), PatientInfo.class);
                            // The patient info is stored in the shared cache, which
                            // PatientHomeActivity reads when opened from the view button; parse
                            // failures are only logged and the cache is left unchanged.
                            CacheUtil.getInstance().setPatientInfo(patientInfo);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    case 1005:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, "保存会诊意见成功", 2000);
                        finish();
                        break;
                    case 1006:
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, "提交会诊意见成功", 2000);
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // For the listed error codes or error names the screen is locked the same way
                // initInputState does it, with the title action disabled and its label cleared,
                // and no toast is shown. Any other error shows its error name as a toast.
                if (StringUtils.isEquals(result.getErrorCode(), "00095")
                        || StringUtils.isEquals(result.getErrorName(), "未知")
                        || StringUtils.isEquals(result.getErrorCode(), "00072")
                        || StringUtils.isEquals(result.getErrorCode(), "00160")
                        || StringUtils.isEquals(result.getErrorName(), "会诊单已被邀请人撤销！")) {
                    rb_consulType_normal.setEnabled(false);
                    rb_consulType_worry.setEnabled(false);
                    ll_new_consul_chosePat.setEnabled(false);
                    controlLayout.setVisibility(View.GONE);
                    choseDpt.setEnabled(false);
                    timeLayout.setEnabled(false);
                    completeText.setText("");
                    complete.setEnabled(false);
                } else {
                    BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, result.getErrorName(), 2000);
                }
            }
        };
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right_menu:
                // The action is chosen by the current label text set in initConsulDate, so
                // changing those label strings changes this dispatch. An empty label does nothing.
                if (StringUtils.isEquals(completeText.getText().toString(), "确认")) {
                    agreeConsultation();
                } else if (StringUtils.isEquals(completeText.getText().toString(), "完成")) {
                    // A blank opinion is rejected with a toast before the save or submit popup
                    // appears.
                    if (StringUtils.isBlank(ideaContent.getText().toString())) {
                        BaseToast.showToastNotRepeat(this, "请填写会诊意见", 2000);
                    } else {
                        // The popup is created once and reused; PhotoListener closes it before
                        // sending the chosen request.
                        if (consulSavePopupWindow == null) {
                            consulSavePopupWindow = new ConsultationSavePopupWindow(this, new PhotoListener());
                        }
                        if (!consulSavePopupWindow.isShowing()) {
                            View contentView2 = LayoutInflater.from(this).inflate(
                                    R.layout.popupwindow_save_consul, null);
                            consulSavePopupWindow.showAtLocation(contentView2, Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
                break;
            case R.id.tv_new_consul_view:
                Intent patientHomeIntent = new Intent(this, PatientHomeActivity.class);
                // Tells the patient home screen it was opened from a consultation; the patient
                // data itself comes from the cache filled by the 1003 response.
                patientHomeIntent.putExtra("CONSUL_IS_FROM_CONSUL", true);
                startActivity(patientHomeIntent);
                break;
            case R.id.ll_new_consul_write_idea:
                Intent goalIntent = new Intent(this, ConsulWriteDetailActivity.class);
                goalIntent.putExtra("CONSUL_WRITE_CONTENT", ideaContent.getText().toString());
                goalIntent.putExtra("CONSUL_WRITE_TITLE", "会诊意见");
                // Request code 4 is matched in onActivityResult to take the edited opinion back.
                startActivityForResult(goalIntent, 4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 300 for request 4 is handled; it copies the edited opinion into
        // ideaContent and refreshes visibility. Other results leave the screen unchanged.
        switch (resultCode) {
            case 300:
                switch (requestCode) {
                    case 4:
                        String consul_write_content_cure = data.getStringExtra("CONSUL_WRITE_CONTENT");
                        ideaContent.setText(consul_write_content_cure);
                        initVisibility();
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides each of the three content views while its text is empty and shows it once it holds at
     * least one character.
     */
    private void initVisibility() {
        ideaContent.setVisibility(ideaContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        cureContent.setVisibility(cureContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        goalContent.setVisibility(goalContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshConsulList() {
        // The event name must match what the consultation list subscribes to for its refresh.
        EventBus.getInstance().fireEvent("CONSUL_BE_INVITED_REFRESH");
    }

    /**
     * 更新消息
     *
     * @param tempId：消息唯一ID
     */
    private void updateNoticeStatus(String tempId) {
        // Skipped for a blank tempId; the id is sent in the request path after the current user
        // id.
        if (StringUtils.isNotBlank(tempId)) {
            String docId = cacheInfo.getUserId();
            String requestMethod = docId + "/updateReadState/" + tempId;
            volleyTool.sendJsonRequest(1004, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, requestMethod);
        }
    }

    /**
     * 接受会诊邀请
     */
    private void agreeConsultation() {
        // Accept sends only the consultation id, with the current user id taken in onCreate placed
        // at the front of the request path.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", "" + consultationInviteInfo.getBcId());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = mDocID + "/updateConsultationState";
        volleyTool.sendJsonRequest(1001, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * Saving a draft sends the opinion text with an empty file name; submitting uses a different
     * path and code but the same fields.
     */
    private void saveConsultationSuggestion() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", "" + consultationInviteInfo.getBcId());
        dataMap.put("suggestion", ideaContent.getText().toString());
        dataMap.put("fileName", "");
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = mDocID + "/saveConsultationSuggestion";
        volleyTool.sendJsonRequest(1005, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * After success the 1006 handler fires the refresh event and closes the screen, the same as a
     * draft save.
     */
    private void submitConsultationSuggestion() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", "" + consultationInviteInfo.getBcId());
        dataMap.put("suggestion", ideaContent.getText().toString());
        dataMap.put("fileName", "测试测试,提交会诊意见");
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = mDocID + "/submitConsultationSuggestion";
        volleyTool.sendJsonRequest(1006, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0004", list)), 1, requestMethod);
    }

    /**
     * 根据Id查询会诊
     */
    private void getConDetail(String bcId) {
        // The id may be empty when no source supplied one in onCreate; it is sent as given.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("bcId", bcId);
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = cacheInfo.getUserId() + "/getConDetailByBcId";
        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S0015", list)), 1, requestMethod);
    }

    private void getPatientInfoById(String patId) {
        // Skipped for a blank patient id, so the cache then keeps whatever patient info it already
        // held.
        if (StringUtils.isNotBlank(patId)) {
            String requestMethod = cacheInfo.getUserId() + "/getpatientallinfo/" + patId;
            volleyTool.sendJsonRequest(1003, false,
                    new Gson().toJson(CommUtil.getRequestParam(application, "S0015", "")), 1, requestMethod);
        }
    }

    /**
     * Handles the two buttons of the save popup. Each one dismisses the popup and sends either the
     * save-draft request or the submit request.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save_draft:
                    consulSavePopupWindow.dismiss();
                    saveConsultationSuggestion();
                    break;
                case R.id.submit_layout:
                    consulSavePopupWindow.dismiss();
                    submitConsultationSuggestion();
                    break;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated instance with no cached notice payload reload the same consultation
        // through the saved-state branch in onCreate.
        outState.putString("BE_INVITED_BCID", mBcId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the cached payload stops a later creation of this screen from reading the same
        // notice again; the saved-state id is used instead.
        CacheUtil.getInstance().setDetailExtralContent("");
    }
}
