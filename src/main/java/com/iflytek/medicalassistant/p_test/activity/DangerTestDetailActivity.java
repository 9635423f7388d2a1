/*
 * Shows one notice, parsed from JSON text held in a shared cache, and lets the user open the
 * related patient's home screen from the title menu. onCreate reads the JSON, fills the title and
 * body text, and shows or hides the patient menu by push type. A tap on that menu fetches the
 * patient by hospital id, caches the result and starts the patient home screen. onStop empties the
 * shared cache, so onSaveInstanceState keeps its own copy of the JSON for a recreated screen.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class DangerTestDetailActivity extends MyBaseActivity{

    @BindView(R.id.tv_notice_detail)
    TextView mNoticeDetailContent;
    @BindView(R.id.title_right_menu)
    LinearLayout patientinfo;
    @BindView(R.id.contacts_title_back)
    LinearLayout back;
    @BindView(R.id.document_title_txt)
    TextView titleText;
    /**
     * Notice parsed from content; stays null when the content is blank.
     */
    private NoticeContentInfo patInfo;
    /**
     * Raw JSON of the notice, kept so onSaveInstanceState can store it under the key onCreate
     * reads back.
     */
    private String content;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail_danger);
        ButterKnife.bind(this);
        // When the cached content is blank, nothing is parsed, patInfo stays null and the views
        // keep their layout defaults.
        // A recreated screen reads the content it saved, since onStop cleared the cache.
        content = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : CacheUtil.getInstance().getDetailExtralContent();
        if (StringUtils.isNotBlank(content)){
            patientinfo.setVisibility(View.VISIBLE);
            NoticeContentInfo info = new Gson().fromJson(content, NoticeContentInfo.class);
            patInfo = info;
            // Pushes of type "notice_info" hide the patient menu; any other type leaves it shown.
            if (StringUtils.isEquals(patInfo.getPushType(), "notice_info")){
                patientinfo.setVisibility(View.GONE);
            }else{
                patientinfo.setVisibility(View.VISIBLE);
            }
            initView(info.getTitle(),info.getMessage());
        }
    }

    /**
     * A blank title or message leaves the layout's own text in place rather than clearing it.
     */
    private void initView(String title,String message) {
        if (StringUtils.isNotBlank(title)){
            titleText.setText(title);
        }
        if (StringUtils.isNotBlank(message)){
            mNoticeDetailContent.setText(message);
        }
    }


    /**
     * Does nothing for a blank id. Otherwise it requests the patient's full info and, on success,
     * navigates to the patient home screen.
     */
    private void getPatientInfoById(String patientId){
        if (!StringUtils.isNotBlank(patientId)){
            return;
        }
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String path = userId + "/getpatientallinfo/" +patientId;
        if(CacheUtil.getInstance().getPatientInfo()!=null){
            // Empties the discharge date on the patient already cached, before the new request is
            // made.
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");
        }
        BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
        // The request runs through NetUtil.setThread() and reports to the observer below by one of
        // three paths: success, network error or error code.
        service.getpatientallinfobyhosId(userId,patientId, NetUtil.getRequestParam(DangerTestDetailActivity.this,null,"S0015"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            PatientInfo patInfo = new Gson().fromJson(result.getData(), PatientInfo.class);

                            // The fetched patient replaces the cached one and is also stored in
                            // Hawk as a one-element list under "patientList".
                            CacheUtil.getInstance().setPatientInfo(patInfo);
                            Intent intent = new Intent();
                            List<PatientInfo> list = new ArrayList<>();
                            list.add(patInfo);
                            Hawk.put("patientList", list);
                            // The target screen is named by a class-name string, and the extra
                            // ORDER_FLAG "test_info" goes with it.
                            intent.setClassName(DangerTestDetailActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG","test_info");
                            startActivity(intent);
                        } catch (Exception e) {
                            // A parse or start failure is only logged; the user stays on this
                            // screen.
                            LogUtil.d(this.getClass().getName(),e.getMessage());
                        }

                    }

                    // Network errors are swallowed with no message to the user.
                    @Override
                    protected void onNetError(String message) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server error codes show the returned message in a toast for 2000 ms, not
                        // repeated while one is showing.
                        BaseToast.showToastNotRepeat(DangerTestDetailActivity.this,result.getErrorMessage(),2000);
                    }
                });
    }
    @OnClick(R.id.title_right_menu)
    public void titlePatientInfoTestClick(){
        // Uses the hospital id from the parsed notice.
        getPatientInfoById( patInfo.getHosId());
    }

    @OnClick(R.id.contacts_title_back)
    public void drawBack(){
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared content once the screen is no longer visible, so the cache no longer
        // holds this notice's JSON.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extraContent", content);
    }
}
