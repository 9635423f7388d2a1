/*
 * Shows a consultation the current user was invited to as a locked, read-only form, and lets them
 * accept it or write, save as draft or submit their opinion. onCreate finds the consultation id
 * either in an intent extra or inside notice JSON, locks every input, and requests the detail. The
 * detail callback fills the form, builds the department list for the adapter, and stores the
 * patient record in CacheUtil for the "view patient" screen. The label on the complete button acts
 * as the screen's state: "确认" sends an accept request, "完成" opens the save/submit popup, and an
 * empty label does nothing. Each accept, save or submit success fires a refresh event and closes
 * the screen.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientBridgeInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields hold the consultation id, the loaded detail and the current user; most are filled in
 * onCreate or once the detail request succeeds.
 */
public class BeInvitedConsultationActivity extends MyBaseActivity{

    /**
     * Either the server's consultation type or the fallback "普通"; set in initConsulDate and used
     * only for the tv_type text.
     */
    private String consulType;
    /**
     * Consultation id sent to the detail request; it comes from the intent extra or from the
     * notice JSON.
     */
    private String mBcId;
    /**
     * Raw notice JSON, kept so onSaveInstanceState can write it out after onStop has cleared the
     * cache copy.
     */
    private String mDetailExtralContent;

    /**
     * Always disabled here; its text is one of the values the server's type is matched against.
     */
    @BindView(R.id.rb_consulType_normal)
    RadioButton rb_consulType_normal;

    @BindView(R.id.rb_consulType_worry)
    RadioButton rb_consulType_worry;

    @BindView(R.id.ll_new_consul_chosePat)
    LinearLayout ll_new_consul_chosePat;

    /**
     * Hidden in this read-only screen; tv_type shows the type as plain text instead.
     */
    @BindView(R.id.rg_consulType)
    RadioGroup rg_consulType;

    @BindView(R.id.tv_type)
    TextView tv_type;

    @BindView(R.id.back)
    LinearLayout back;

    /**
     * Disabled by initInputState and enabled again only by initConsulDate, so no button action can
     * run before the detail has loaded.
     */
    @BindView(R.id.complete)
    LinearLayout complete;

    /**
     * Its text ("确认", "完成" or empty) is read back by finishCreate to pick the action.
     */
    @BindView(R.id.completeText)
    TextView completeText;

    @BindView(R.id.consul_time)
    TextView consulTime;

    @BindView(R.id.consul_name)
    TextView consulName;

    @BindView(R.id.consul_state)
    TextView consulState;

    @BindView(R.id.controlLayout)
    LinearLayout controlLayout;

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

    @BindView(R.id.choseDpt)
    LinearLayout choseDpt;

    /**
     * Lists each invited department with its doctors, fed by initDptList.
     */
    @BindView(R.id.dptRecyclerView)
    RecyclerView dptRecyclerView;

    @BindView(R.id.arrow1Layout)
    LinearLayout arrow1Layout;

    @BindView(R.id.arrow2Layout)
    LinearLayout arrow2Layout;

    @BindView(R.id.suggestion_name)
    TextView suggestionName;

    @BindView(R.id.consul_viewPatient)
    TextView viewPatient;

    @BindView(R.id.idea_content)
    TextView ideaContent;

    @BindView(R.id.cure_content)
    TextView cureContent;

    @BindView(R.id.kaifangziliao)
    LinearLayout kaifangziliao;

    @BindView(R.id.kaifang_ziliao)
    TextView kaifang_ziliao;

    @BindView(R.id.timeLayout)
    LinearLayout timeLayout;

    @BindView(R.id.goal_content)
    TextView goalContent;

    @BindView(R.id.goal_btn)
    LinearLayout goalBth;

    @BindView(R.id.state_btn)
    LinearLayout stateBth;

    @BindView(R.id.state_content)
    TextView stateContent;

    @BindView(R.id.reason_btn)
    LinearLayout reasonBth;

    @BindView(R.id.reason_content)
    TextView reasonContent;

    @BindView(R.id.cure_btn)
    LinearLayout cureBtn;

    @BindView(R.id.consul_initiatorName)
    TextView initiatorName;

    /**
     * The string "true" means the id comes from the BE_INVITED_BCID extra; anything else,
     * including null, takes the notice JSON path.
     */
    private String mIs_from_notice;
    /**
     * Parsed only on the notice path, and it stays null when mIs_from_notice is "true".
     */
    private NoticeContentInfo mNoticeContentInfo;

    @BindView(R.id.layout_consul_idea)
    LinearLayout ideaLayout;

    @BindView(R.id.layout_btn_newconsul_idea)
    LinearLayout ideaBtn;


    /**
     * Built before the detail arrives, then given the detail through updateInfo and the department
     * list through update.
     */
    private ConsulDptAdapter mAdapter;
    /**
     * The adapter holds this same list object; initDptList clears and refills it.
     */
    private List<ConsultationDepartmentInfo> mDptList = new ArrayList<>();
    /**
     * Current user's id, used as the path argument of the accept, save and submit requests.
     */
    private String mDocID;
    private CacheInfo cacheInfo;
    /**
     * Null until getConDetail succeeds; initConsulDate, initDptList and the accept, save and
     * submit requests all read it.
     */
    private ConsultationInviteInfo consultationInviteInfo;
    /**
     * Created on the first "完成" click and reused afterwards.
     */
    private ConsultationSavePopupWindow consulSavePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consul_create);
        // Views must be bound before initInputState and the other setup calls below touch them.
        ButterKnife.bind(this);
        // The extra is optional; when it is missing the field stays null and the notice branch
        // runs.
        if(getIntent().hasExtra("IS_FROM_NOTICE")){
            mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
        }
        mBcId = "";
        // Case 1: when the screen is opened with IS_FROM_NOTICE "true", the id is read directly
        // from the extras.
        if(StringUtils.isEquals(mIs_from_notice,"true")){
            mBcId = getIntent().getStringExtra("BE_INVITED_BCID");
            LogUtil.e("isfromliebiao","true");
        }else{
            LogUtil.e("isfromliebiao","false");
            // A recreated screen reads the content it saved, since onStop cleared the cache.
            mDetailExtralContent = savedInstanceState != null
                    ? savedInstanceState.getString("extraContent")
                    : CacheUtil.getInstance().getDetailExtralContent();
            // Case 2: the notice JSON is parsed, and its identity field supplies the consultation
            // id.
            mNoticeContentInfo = new Gson().fromJson(mDetailExtralContent,NoticeContentInfo.class);
            mBcId = mNoticeContentInfo.getIdentity();
            // Uploads a notice-click log entry with fixed arguments plus the notice's push type
            // and template id.
            VoiceLogUtil.getInstance().onNotifyClickLogUpload(this, System
                    .currentTimeMillis(), "tzldj", "108", mNoticeContentInfo
                    .getPushType(), mNoticeContentInfo.getTempId());
        }
        // cacheInfo must be set before getConDetail and updateNoticeStatus run, because both read
        // the user id from it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        mDocID = cacheInfo.getUserId();
        // Shows the current time until initConsulDate replaces it with the consultation time.
        consulTime.setText(DateUtils.getDate("yyyy-MM-dd HH:mm"));
        // Locks the form before the request is sent, so nothing can be edited while the detail is
        // loading.
        initInputState();
        // The success callback calls mAdapter.updateInfo, so it depends on initRecyclerView on the
        // next line having run before the response is handled.
        getConDetail(mBcId);
        initRecyclerView();

        // The notice is marked only on the notice path, where mNoticeContentInfo has been parsed.
        if(!StringUtils.isEquals(mIs_from_notice,"true")){
            updateNoticeStatus(mNoticeContentInfo.getTempId());
        }
    }

    /**
     * The adapter gets mDptList itself plus the detail as it is at this moment, which is null
     * unless it has already loaded.
     */
    private void initRecyclerView(){
        dptRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        mAdapter = new ConsulDptAdapter(true,this, mDptList,consultationInviteInfo);
        dptRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Puts the form into a locked state: selectors and the complete button are disabled, edit
     * buttons are hidden, and the type is shown as text, until initConsulDate enables what the
     * user may do.
     */
    private void initInputState(){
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
        stateBth.setVisibility(View.GONE);
        reasonBth.setVisibility(View.GONE);
        rg_consulType.setVisibility(View.GONE);
        tv_type.setVisibility(View.VISIBLE);
        removeRedStar();
    }

    /**
     * Clears every compound drawable on the field labels and hides both arrow layouts, so no field
     * looks editable.
     */
    private void removeRedStar(){
        huizhen_leixing.setCompoundDrawables(null,null,null,null);
        huizhen_faqiren.setCompoundDrawables(null,null,null,null);
        huizhen_huanzhe.setCompoundDrawables(null,null,null,null);
        huizhen_keshi.setCompoundDrawables(null,null,null,null);
        huizhen_shijian.setCompoundDrawables(null,null,null,null);
        kaifang_ziliao.setCompoundDrawables(null,null,null,null);
        arrow1Layout.setVisibility(View.GONE);
        arrow2Layout.setVisibility(View.GONE);
    }

    /**
     * Fills the form from the loaded detail and sets the button label that finishCreate acts on.
     * The default is "确认" and enabled; the state branches below may change it.
     */
    private void initConsulDate(){
        completeText.setText("确认");
        complete.setEnabled(true);
        String consultationType = consultationInviteInfo.getConsultationType();
        // Example: a server type of "一般" matches here, so the normal button is checked and tv_type
        // shows "一般". A type that matches neither radio text shows "普通".
        if(consultationType.equalsIgnoreCase(rb_consulType_normal.getText().toString())
                ||StringUtils.isEquals("一般",consultationType)){
            rb_consulType_normal.setChecked(true);
            consulType = consultationType;
        }else if(consultationType.equalsIgnoreCase(rb_consulType_worry.getText().toString())){
            rb_consulType_worry.setChecked(true);
            consulType = consultationType;
        }else{
            consulType = "普通";
        }
        tv_type.setText(consulType);
        // Default name for the opinion author; the state branches below may replace it.
        suggestionName.setText(cacheInfo.getUserName());
        consulState.setText(getConsulState(consultationInviteInfo.getBcState()));
        // The badge's style and color follow the same state code as the label, and the two sizes
        // are converted from 3 and 1 dp.
        CommUtil.setColorStyle(this, consulState, CommUtil.dip2px(this,3.0F), CommUtil.dip2px(this,1.0F), getConsulColor(consultationInviteInfo.getBcState()));
        List<ConsultationInviteInfo.ConsusBean> consus = consultationInviteInfo.getConsus();

        // State "06": the label becomes "完成" and the opinion section is shown. It is filled from
        // the saved draft text when a suggesting doctor's name exists.
        if(StringUtils.isEquals(consultationInviteInfo.getBcState(),"06")){
            completeText.setText("完成");
            ideaLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isNotBlank(consultationInviteInfo.getSuggestDocName())){
                suggestionName.setText(consultationInviteInfo.getSuggestDocName());
                ideaContent.setText(consultationInviteInfo.getSuggestionTemp());
            }else{
                suggestionName.setText(cacheInfo.getUserName());
            }
        }else if(StringUtils.isEquals(consultationInviteInfo.getBcState(),"05")){
            completeText.setText("");
            ideaLayout.setVisibility(View.VISIBLE);
            removeSuggestStar();
            if(StringUtils.isNotBlank(consultationInviteInfo.getSuggestDoc())){
                suggestionName.setText(consultationInviteInfo.getSuggestDocName());
                ideaContent.setText(consultationInviteInfo.getSuggestion());
            }else{
                suggestionName.setText(cacheInfo.getUserName());
            }
        }else{
            // Any other state: the label becomes "完成" only if some member has checked id "01" and
            // the member's doctor name equals the user's name. Example: user "Li" and a member
            // ("Li", "01") show "完成"; otherwise the label stays "确认".
            for(int i = 0 ; i < consus.size() ; i++){
                if(StringUtils.isEquals(consus.get(i).getCheckedId(),"01")
                        && StringUtils.isEquals(consus.get(i).getDocName(),cacheInfo.getUserName())){
                    completeText.setText("完成");
                    ideaLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // A label other than "完成" means no opinion can be written, so the write button and the two
        // author markers go away.
        if(!StringUtils.isEquals(completeText.getText().toString(),"完成")){
            removeSuggestStar();
        }
        // Shown as the bed number, then "床", then the patient name.
        consulName.setText(consultationInviteInfo.getPatInfo().getHosBedNum() + "床  " + consultationInviteInfo.getPatInfo().getPatName());
        consulTime.setText(consultationInviteInfo.getConsultationTime());
        goalContent.setText(consultationInviteInfo.getConsultationAim());
        reasonContent.setText(consultationInviteInfo.getConsultationReasion());
        stateContent.setText(consultationInviteInfo.getCurrentDesc());
        cureContent.setText(consultationInviteInfo.getTreatmentby());
        initiatorName.setText(consultationInviteInfo.getInviterName());
        // Called last, so that text fields left empty by the detail are hidden.
        initVisibility();
    }

    /**
     * Maps a state code to its display label. Codes outside the five cases keep the default "已完成".
     */
    private String getConsulState(String state){
        String result = "已完成";
        switch(state){
            case "01":
                result = "已确认";
                break;
            case "02":
                result = "新建";
                break;
            case "03":
                result = "待确认";
                break;
            case "05":
                result = "已完成";
                break;
            case "06":
                result = "草稿";
                break;
        }
        return result;
    }

    /**
     * Picks the badge color for a state code; unlisted codes keep consul1.
     */
    private int getConsulColor(String state){
        int result = R.color.consul1;
        switch(state){
            case "01":
                result = R.color.consul1;
                break;
            case "02":
                result = R.color.consul2;
                break;
            case "03":
                result = R.color.consul1;
                break;
            case "05":
                result = R.color.consul2;
                break;
            case "06":
                result = R.color.consul3;
                break;
        }
        return result;
    }

    /**
     * Makes the opinion read-only: clears the markers on the opinion and doctor labels and hides
     * the write button.
     */
    private void removeSuggestStar(){
        huizhen_yijian.setCompoundDrawables(null,null,null,null);
        huizhen_yisheng.setCompoundDrawables(null,null,null,null);
        ideaBtn.setVisibility(View.GONE);
    }

    /**
     * dptIdNames and dptId are comma lists paired by position, and ids needs at least as many
     * entries as names, or ids[i] throws. Example: names "A,B" and ids "10,20" give two
     * departments, and a doctor whose department code is "20" goes under B.
     */
    private void initDptList(List<ConsultationInviteInfo.ConsusBean> consusBeanList){
        mDptList.clear();
        String names [] = consultationInviteInfo.getDptIdNames().split(",");
        String ids[] = consultationInviteInfo.getDptId().split(",");
        for(int i = 0;i < names.length ; i ++){
            // Members are matched by department code; a doctor whose code matches no id appears
            // under no department.
            List<ConsultationDepartmentInfo.ConsultationMemberInfo> members = new ArrayList<>();
            for(int j = 0;j < consusBeanList.size();j ++){
                if(StringUtils.isEquals(consusBeanList.get(j).getDptCode(),ids[i])){
                    members.add(new ConsultationDepartmentInfo().new ConsultationMemberInfo(consusBeanList.get(j).getDocId(),
                            consusBeanList.get(j).getDocName(),consusBeanList.get(j).getDptName(),
                            consusBeanList.get(j).getDptCode(),consusBeanList.get(j).getCheckedId()));
                }
            }
            ConsultationDepartmentInfo dpt = new ConsultationDepartmentInfo(names[i],ids[i],members);
            mDptList.add(dpt);
        }
        // Passes the same list object the adapter already holds, after it has been refilled.
        mAdapter.update(mDptList);
    }



    /**
     * 编写会诊意见
     */
    @OnClick(R.id.layout_btn_newconsul_idea)
    public void writeNewConsulIdea(){
        // Sends the current opinion and a title to the editor; request code 4 is the one
        // onActivityResult checks for.
        Intent writeIntent = new Intent(this,ConsulWriteDetailActivity.class);
        writeIntent.putExtra("CONSUL_WRITE_CONTENT",ideaContent.getText().toString());
        writeIntent.putExtra("CONSUL_WRITE_TITLE","会诊意见");
        startActivityForResult(writeIntent,4);
    }

    /**
     * 查看患者信息
     */
    @OnClick(R.id.consul_viewPatient)
    public void viewNewConsulPatient(){
        Intent patientDetail = new Intent();
        List<PatientInfo> patientInfoList = new ArrayList<>();
        // Reads the patient record that getPatientInfoById cached after the detail loaded, and
        // passes it on in a one-item bridge list.
        PatientInfo patientInfo = CacheUtil.getInstance().getPatientInfo();
        patientInfoList.add(patientInfo);
        PatientBridgeInfo bridgeInfo = new PatientBridgeInfo();
        bridgeInfo.setPatientList(patientInfoList);
        CacheUtil.getInstance().setPatientBridgeInfo(bridgeInfo);
        // The patient screen is started by class name string and told it was opened from a
        // consultation.
        patientDetail.setClassName(this,"com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity");
        patientDetail.putExtra("CONSUL_IS_FROM_CONSUL",true);
        startActivity(patientDetail);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.back)
    public void drawBack(){
        // Goes through onBackPressed so that an open popup is dismissed before the screen closes.
        onBackPressed();
    }

    /**
     * 完成按钮
     */
    @OnClick(R.id.complete)
    public void finishCreate(){
        // The label set in initConsulDate decides the action; an empty label falls through both
        // branches and does nothing.
        if(StringUtils.isEquals(completeText.getText().toString(),"确认")){
            agreeConsultation();
        }else if(StringUtils.isEquals(completeText.getText().toString(),"完成")){
            // A blank opinion is refused with a toast before the popup is shown.
            if(StringUtils.isBlank(ideaContent.getText().toString())){
                BaseToast.showToastNotRepeat(this, "请填写会诊意见", 2000);
                return;
            }
            if(consulSavePopupWindow == null){
                consulSavePopupWindow = new ConsultationSavePopupWindow(this,new PhotoListener());
            }
            // Skips showing when the popup is already open, so a second tap does not show it
            // twice.
            if(!consulSavePopupWindow.isShowing()){
                // The inflated layout is passed as the anchor argument, and the popup is placed at
                // the bottom with zero offset.
                View rootview = LayoutInflater.from(this).inflate(R.layout.popupwindow_save_consul, null);
                consulSavePopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
            }

        }
    }
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // Only result code 300 with request code 4 updates the opinion; data is read only inside
        // that branch.
        if(resultCode == 300) {
            if (requestCode == 4) {
                String content = data.getStringExtra("CONSUL_WRITE_CONTENT");
                ideaContent.setText(content);
                // Re-run so that the opinion view becomes visible once it has text, or hidden if
                // it is now empty.
                initVisibility();
            }
        }
        // The superclass is called for every result, including the ones handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides each text view whose text is empty and shows the others.
     */
    private void initVisibility(){
        ideaContent.setVisibility(ideaContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        cureContent.setVisibility(cureContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        goalContent.setVisibility(goalContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        stateContent.setVisibility(stateContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
        reasonContent.setVisibility(reasonContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshConsulList(){
        // Fires a named event so that listeners for "CONSUL_BE_INVITED_REFRESH" can reload their
        // lists.
        EventBus.getInstance().fireEvent("CONSUL_BE_INVITED_REFRESH");
    }

    /**
     * Marks the notice template as handled; a blank id skips the request.
     */
    private void updateNoticeStatus(String tpId){
        if(StringUtils.isNotBlank(tpId)){
            String userId = cacheInfo.getUserId();
            BusinessService businessService = (BusinessService) BusinessRetrofitWrapper
                    .getInstance().getService();
            Map params = NetUtil.getRequestParam(this, null, "1004");
            businessService.updateNoticeStatus(userId ,tpId,params)
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        // Success needs no action on this screen.
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            // Server error codes go through the shared handler, which may lock the
                            // form.
                            onCodeResultError(result);
                        }

                        @Override
                        protected void onNetError(String s) throws Exception {
                        }
                    });
        }
    }

    /**
     * Accepts the invitation by sending the consultation id; reachable only through the "确认"
     * label.
     */
    private void agreeConsultation(){
        Map map = new HashMap();
        map.put("bcId", consultationInviteInfo.getBcId() + "");
        BusinessService businessService = (BusinessService) BusinessRetrofitWrapper
                .getInstance().getService();
        Map params = NetUtil.getRequestParam(this, map, "1001");
        businessService.agreeConsultation(mDocID, params)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // On success the list refresh fires first, then a toast, then the screen
                        // closes.
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this.application, "成功接受会诊", 2000);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        onCodeResultError(result);
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });

    }

    /**
     * Handles the popup's two buttons: each one dismisses the popup and then sends its request.
     */
    private class PhotoListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.save_draft) {
                consulSavePopupWindow.dismiss();
                saveConsultationSuggestion();
            }
            if (id == R.id.submit_layout) {
                consulSavePopupWindow.dismiss();
                submitConsultationSuggestion();
            }
        }
    }

    /**
     * Saves the opinion as a draft under request code 1005 with an empty file name.
     */
    private void saveConsultationSuggestion(){
        Map map = new HashMap();
        map.put("bcId", consultationInviteInfo.getBcId() + "");
        map.put("suggestion", ideaContent.getText().toString());
        map.put("fileName", "");
        BusinessService businessService = (BusinessService) BusinessRetrofitWrapper
                .getInstance().getService();
        Map params = NetUtil.getRequestParam(this, map, "1005");
        businessService.saveConsultationSuggestion(mDocID, params)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, "保存会诊意见成功", 2000);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        onCodeResultError(result);
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });

    }

    /**
     * Submits the opinion under request code 1006; unlike the draft it also sends the user's name
     * as docName.
     */
    private void submitConsultationSuggestion(){
        Map map = new HashMap();
        map.put("bcId", consultationInviteInfo.getBcId() + "");
        map.put("suggestion", ideaContent.getText().toString());
        map.put("docName", cacheInfo.getUserName());
        map.put("fileName", "");
        BusinessService businessService = (BusinessService) BusinessRetrofitWrapper
                .getInstance().getService();
        Map params = NetUtil.getRequestParam(this, map, "1006");
        businessService.submitConsultationSuggestion(mDocID, params)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        refreshConsulList();
                        BaseToast.showToastNotRepeat(BeInvitedConsultationActivity.this, "提交会诊意见成功", 2000);
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        onCodeResultError(result);
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });

    }

    /**
     * Requests the consultation detail; the response data is a JSON list and only its first
     * element is used.
     */
    private void getConDetail(String bcId){
        Map params = new HashMap();
        params.put("bcId",bcId);
        BusinessService service = (BusinessService) BusinessRetrofitWrapper
                .getInstance().getService();
        Map headers = NetUtil.getRequestParam(this, params, "1002");
        service.getConDetail(cacheInfo.getUserId(), headers)
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        List<ConsultationInviteInfo> infos = new Gson().fromJson(result.getData(),
                                new TypeToken<List<ConsultationInviteInfo>>() {}.getType());
                        // An empty list would make get(0) throw before any form update happens.
                        consultationInviteInfo = infos.get(0);

                        // The adapter gets the detail before initDptList calls mAdapter.update, so
                        // rows are drawn with it.
                        mAdapter.updateInfo(consultationInviteInfo);
                        initConsulDate();
                        initDptList(consultationInviteInfo.getConsus());
                        // Runs last and caches the patient record that viewNewConsulPatient reads
                        // later.
                        getPatientInfoById(consultationInviteInfo.getHosId());

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        onCodeResultError(result);
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                    }
                });

    }

    /**
     * Loads the patient by hospital id into CacheUtil; a blank id skips the request.
     */
    private void getPatientInfoById(String pateintId){
        if(StringUtils.isNotBlank(pateintId)){
            String userId = cacheInfo.getUserId();
            BusinessService businessService = (BusinessService) BusinessRetrofitWrapper
                    .getInstance().getService();
            Map params = NetUtil.getRequestParam(this, null, "1003");
            businessService.getpatientallinfobyhosId(userId,pateintId,params)
                    .compose(NetUtil.setThread())
                    .subscribe(new BaseRetrofitObserver(this, false) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            // A parse failure is only logged, and the cached patient is then left
                            // unchanged.
                            try{
                                PatientInfo info = new Gson().fromJson(result.getData(),PatientInfo.class);
                                CacheUtil.getInstance().setPatientInfo(info);
                            }catch(Exception e){
                                LogUtil.d(getClass().getName(), e.getMessage());
                            }

                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            onCodeResultError(result);
                        }

                        @Override
                        protected void onNetError(String s) throws Exception {
                        }
                    });
        }

    }

    /**
     * Handles server error codes. "00072" and "00160" show their message; those two, "00095", and
     * two specific messages lock the form. Any other error only shows its message. Example:
     * "00072" shows a toast and then locks; "00095" locks without a toast.
     */
    private void onCodeResultError(HttpResult result){
        if(StringUtils.isEquals(result.getErrorCode(),"00072")||StringUtils.isEquals(result.getErrorCode(),"00160")){
            BaseToast.showToastNotRepeat(this, result.getErrorMessage(), 2000);
        }
        if(StringUtils.isEquals(result.getErrorCode(), "00095")
                || StringUtils.isEquals(result.getErrorMessage(), "未知")
                ||StringUtils.isEquals(result.getErrorCode(), "00160")
                ||StringUtils.isEquals(result.getErrorCode(), "00072")
                ||StringUtils.isEquals(result.getErrorMessage(), "会诊单已被邀请人撤销！")){
            // Same lock as initInputState, but the edit buttons are not hidden again.
            rb_consulType_normal.setEnabled(false);
            rb_consulType_worry.setEnabled(false);
            ll_new_consul_chosePat.setEnabled(false);
            controlLayout.setVisibility(View.GONE);
            choseDpt.setEnabled(false);
            timeLayout.setEnabled(false);
            completeText.setText("");
            complete.setEnabled(false);
        }else{
            BaseToast.showToastNotRepeat(this, result.getErrorMessage(), 2000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared notice content whenever the screen stops; a recreated screen gets it
        // back from the saved bundle instead.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when it is null (the extra-id path); onCreate reads it back only on the
        // notice path.
        outState.putString("extraContent", mDetailExtralContent);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open save popup, and only a second press leaves the screen.
        if(consulSavePopupWindow != null && consulSavePopupWindow.isShowing()){
            consulSavePopupWindow.dismiss();
        }else{
            super.onBackPressed();
        }
    }
}
