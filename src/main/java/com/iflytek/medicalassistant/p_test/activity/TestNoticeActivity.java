/*
 * Shows a lab report opened from a notice, using only the notice JSON left in CacheUtil. Loading
 * runs as a chain: getOneTestDetail fills the title, date and specimen, then calls getTestDetail.
 * getTestDetail's items complete mTestItem and trigger initView, which attaches the adapter and
 * the back and patient-info click listeners. Until both requests succeed the list stays empty and
 * neither title-bar control responds. With blank cache content nothing is requested at all. The
 * patient-info control caches the fetched patient and opens the patient home screen.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.adapter.TestDetailAdapter;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_test.bean.NoticeTestInfo;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestNoticeActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    /**
     * Created up front so that both callbacks can fill it in turn: the specimen first, then the
     * item list. The adapter reads both.
     */
    private TestItem mTestItem = new TestItem();
    /**
     * Null when the cache content was blank. Every later step reads it, and none of those steps
     * runs unless it was parsed.
     */
    private NoticeContentInfo patInfo;

    LinearLayout backLayout;
    TextView test_title;
    TextView test_date;
    LinearLayout patientDetailLayout;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_test);
        // Read only from the cache; this screen takes no intent extras and saves no state of its
        // own.
        String content = CacheUtil.getInstance().getDetailExtralContent();
        test_title = (TextView) findViewById(R.id.test_title);
        title = (TextView) findViewById(R.id.document_title_txt);
        test_date = (TextView) findViewById(R.id.test_date);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_test_detail);
        if (StringUtils.isNotBlank(content)){
            patInfo = new Gson().fromJson(content, NoticeContentInfo.class);
        }
        if (patInfo != null) {
            getOneTestDetail(patInfo.getIdentity());
        }

    }

    /**
     * Runs after each successful getTestDetail, so this is where the title-bar listeners get
     * attached. Each call builds a new adapter from the current mTestItem.
     */
    private void initView() {
        // Uses the notice's navbar title, not the report title shown in test_title.
        title.setText(patInfo.getNavbar_title());
        patientDetailLayout = (LinearLayout) findViewById(R.id.title_right_menu);
        patientDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the notice's hosId to the patient lookup.
                getPatientInfoById(patInfo.getHosId());
            }
        });
        backLayout = (LinearLayout) findViewById(R.id.contacts_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This adapter comes from the shared adapter package. It takes the whole TestItem plus the
        // notice's patId, unlike the list adapter in TestDetailActivity.
        TestDetailAdapter adapter = new TestDetailAdapter(this, mTestItem,patInfo.getPatId());
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取某次检测/检验具体信息
     * @param reportId
     */
    public void getOneTestDetail(final String reportId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getOneTestDetail( userId,
                reportId, NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            List<NoticeTestInfo> noticeTestInfoList = new Gson().fromJson(result.getData(),
                                    new TypeToken<List<NoticeTestInfo>>() {}.getType());
                            if (!noticeTestInfoList.isEmpty()) {
                                mTestItem.setSpecimen(noticeTestInfoList.get(0).getSpecimen());
                                test_title.setText(noticeTestInfoList.get(0).getTitle());
                                // The release date is shown as the server returned it, without the
                                // "MM-dd HH:mm" formatting used in TestDetailActivity.
                                test_date.setText(noticeTestInfoList.get(0).getReleaseDate());
                                // The second request is sent only after a non-empty header
                                // response, and it reuses the same report id from patInfo.
                                getTestDetail(patInfo.getIdentity());
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestNoticeActivity.this, result.getErrorMessage(), 2000);
                    }
                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 获取检测/检验列表
     * @param reportId
     */
    public void getTestDetail(String reportId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getTestDetail( userId,
                reportId, NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        List<TestDetailItem> testDetailList = new Gson().fromJson(result.getData(), new TypeToken<List<TestDetailItem>>(){}.getType());
                        mTestItem.setItem(testDetailList);
                        initView();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestNoticeActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * Works like TestDetailActivity's lookup. It clears the old patient's field, caches the
     * fetched patient, stores it as the single Hawk "patientList" entry, and opens
     * PatientHomeActivity with ORDER_FLAG "test_info".
     */
    private void getPatientInfoById(String patientId) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/getpatientallinfo/"+patientId;

        if (CacheUtil.getInstance().getPatientInfo() != null) {
            CacheUtil.getInstance().getPatientInfo().setPatHosDateOut("");//清除上个病人在院状态
        }

        BusinessRetrofitWrapper.getInstance().getService().getpatientallinfobyhosId( userId, patientId,
                NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(TestNoticeActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            PatientInfo patient = new Gson().fromJson(result.getData(), PatientInfo.class);
                            CacheUtil.getInstance().setPatientInfo(patient);

                            Intent intent = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                            patientInfoList.add(patient);
                            Hawk.put("patientList", patientInfoList);
                            intent.setClassName(TestNoticeActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "test_info");
                            TestNoticeActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestNoticeActivity.this, result.getErrorMessage(), 2000);
                    }
                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }
}
