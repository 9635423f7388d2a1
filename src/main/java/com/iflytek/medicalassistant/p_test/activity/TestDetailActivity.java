/*
 * Shows one lab report: a header with its title, release date and specimen, and a list of result
 * items, each of which opens a trend chart. The screen is entered either from a pushed notice,
 * whose JSON arrives through CacheUtil or saved state, or with the report fields passed as intent
 * extras. The notice path also fetches the header from the server, marks the notice read and
 * enables a jump to the patient's home screen. Both paths end in getTestDetail, whose response
 * replaces the list that the adapter and the click handler share. Server error codes are shown as
 * toasts.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.iflytek.medicalassistant.p_test.adapter.TestDetailAdapter;
import com.iflytek.medicalassistant.p_test.bean.NoticeTestInfo;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.NoDoubleItemClickListener;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestDetailActivity extends MyBaseActivity {

    /**
     * Shared by the adapter and the item click handler. getTestDetail swaps in the parsed list, so
     * the positions tapped match the rows shown.
     */
    private List<TestDetailItem> testDetailList;
    private TestDetailAdapter testDetailAdapter;
    /**
     * Comes from the extras, or from the first header record on the notice path. It is forwarded
     * to the chart screen on every item tap.
     */
    private String specimen; //标本
    private String reportId;
    /**
     * Stays "" on the extras path, so the chart screen then receives an empty patient id.
     */
    private String patientId = "";
    /**
     * Holds the raw IS_FROM_NOTICE extra. Only the exact string "true" suppresses the notice click
     * log.
     */
    private String mIs_from_notice;
    /**
     * Parsed notice content. It is null on the extras path, which is why onSaveInstanceState may
     * store null.
     */
    private NoticeContentInfo patInfo;

    @BindView(R.id.title_back)          LinearLayout back;
    @BindView(R.id.title_patientinfo_test)    LinearLayout patientinfo;
    @BindView(R.id.title_text)          TextView mTitle;
    @BindView(R.id.test_detail_title) TextView titleText;
    @BindView(R.id.lv_test_detail) ListView testDetailListView;
    @BindView(R.id.test_detail_result_type) TextView testDetailType;
    @BindView(R.id.test_detail_result_date) TextView testDetailResultDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        ButterKnife.bind(this);

        // onStop clears this cache, so blank here means the screen was opened with intent extras.
        // A recreated screen reads the content it saved instead.
        String content = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : CacheUtil.getInstance().getDetailExtralContent();
        if (getIntent().hasExtra("IS_FROM_NOTICE")) {
            mIs_from_notice = getIntent().getStringExtra("IS_FROM_NOTICE");
        }

        // Notice path: the report id and patient id come from the notice, and getOneTestDetail
        // fills the header later instead of the extras.
        if (StringUtils.isNotBlank(content)) {
            patientinfo.setVisibility(View.VISIBLE);
            patInfo = new Gson().fromJson(content, NoticeContentInfo.class);
            // The upload is skipped only when the extra equals "true". A missing extra leaves
            // mIs_from_notice null, and the click is logged.
            if (!StringUtils.isEquals(mIs_from_notice, "true")) {
                VoiceLogUtil.getInstance().onNotifyClickLogUpload(TestDetailActivity.this, System.currentTimeMillis(), "tzldj", "108",
                        patInfo.getPushType(), patInfo.getTempId());
            }
            mTitle.setText(patInfo.getTitle());
            // The chart taps use getPatId, while the patient-info button later uses getHosId.
            patientId = patInfo.getPatId();
            reportId = patInfo.getIdentity();
            //设置头部显示信息
            getOneTestDetail(reportId);
            //更新通知状态
            updateNoticeStatus(patInfo.getTempId());

        } else {
            // Extras path: the header is drawn at once from the passed title, date and specimen.
            // The patient-info button stays hidden because patInfo is null here.
            patientinfo.setVisibility(View.GONE);
            reportId = getIntent().getStringExtra("REPORT_ID");
            String chkrptname = getIntent().getStringExtra("REPORT_TITLE");
            String reportdate = getIntent().getStringExtra("REPORT_RESULT_DATE");
            specimen = getIntent().getStringExtra("REPORT_SPECIMEN");
            initView(chkrptname, reportdate, specimen);

        }


        // Starts empty, so the list shows no rows until getTestDetail answers.
        testDetailList = new ArrayList<>();

        testDetailAdapter = new TestDetailAdapter(this, testDetailList, R.layout.item_test_detail);
        testDetailListView.setAdapter(testDetailAdapter);
        testDetailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each tap reads the row at position i from testDetailList. It passes that row's codes,
        // unit and normal range, plus the screen's specimen and patientId, to TestChartActivity.
        testDetailListView.setOnItemClickListener(new NoDoubleItemClickListener() {
            @Override
            public void onNoDoubleItemClick( AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(TestDetailActivity.this, TestChartActivity.class);
                intent.putExtra("REPORT_SPECIMEN", specimen);
                intent.putExtra("REPORT_CHKRPTNAME", testDetailList.get(i).getChkRptName());
                intent.putExtra("REPORT_CHKRPTCODE", testDetailList.get(i).getChkRptCode());
                // A missing unit is passed on as "".
                String unit = testDetailList.get(i).getChkRsUnit();
                intent.putExtra("REPORT_CHKUNIT", unit == null ? "" : unit.trim());
                intent.putExtra("REPORT_PAT_ID", patientId);
                intent.putExtra("REPORT_MAX",  testDetailList.get(i).getNormalMax());
                intent.putExtra("REPORT_MIN",  testDetailList.get(i).getNormalMin());
                intent.putExtra("REPORT_CHK_NORMAL_VAL", testDetailList.get(i).getChkNormalVal());
                TestDetailActivity.this.startActivity(intent);
            }
        });

        // Runs on both paths with whichever reportId was chosen. On the notice path it is sent
        // alongside getOneTestDetail, and the code sets no order between the two responses.
        getTestDetail(reportId);

    }

    /**
     * Blank values become empty text rather than null. The date label is always shown, so a blank
     * date gives "报告日期：" alone, while the specimen line is cleared entirely when blank.
     */
    private void initView(String chkrptname, String reportdate, String specimen) {
        String date = "";
        if (StringUtils.isBlank(reportdate)) {
            date = "";
        } else {
            // A non-blank date is reformatted by DateUtils to the "MM-dd HH:mm" pattern.
            date = DateUtils.getFormatDateString("MM-dd HH:mm", reportdate);
        }
        if (StringUtils.isNotBlank(chkrptname)) {
            titleText.setText(chkrptname);
        } else {
            titleText.setText("");
        }

        testDetailResultDate.setText("报告日期：" + date);
        if (StringUtils.isNotBlank(specimen)) {
            testDetailType.setText("样本：" + specimen);
        } else {
            testDetailType.setText("");
        }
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
                                // Stored in the field rather than a local, so later chart taps
                                // forward it.
                                specimen = noticeTestInfoList.get(0).getSpecimen();
                                initView(noticeTestInfoList.get(0).getTitle(), noticeTestInfoList.get(0).getReleaseDate(), specimen);
                            }
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestDetailActivity.this, result.getErrorMessage(), 2000);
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
        // An empty map is passed to NetUtil.getRequestParam here, where the other requests pass
        // null.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getTestDetail( userId,
                reportId, NetUtil.getRequestParam(this, map, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Replacing the field, not just the adapter's data, keeps the click
                        // handler's testDetailList.get(i) aligned with the updated rows.
                        testDetailList = new Gson().fromJson(result.getData(), new TypeToken<List<TestDetailItem>>(){}.getType());
                        testDetailAdapter.update(testDetailList);
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 通知状态修改
     * 更新单个推送消息的状态
     */
    private void updateNoticeStatus(String param){
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String url = userId + "/updateReadState/"+param;
        BusinessRetrofitWrapper.getInstance().getService().updateNoticeStatus( userId, param,
                NetUtil.getRequestParam(this, null, "S0015"))
                .compose(NetUtil.<HttpResult>setThread())
                .subscribe(new BaseRetrofitObserver(TestDetailActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestDetailActivity.this, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                });
    }

    /**
     * Receives the notice's hosId from titlePatientInfoTestClick, even though the parameter is
     * named patientId.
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
                .subscribe(new BaseRetrofitObserver(TestDetailActivity.this) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        try {
                            PatientInfo patient = new Gson().fromJson(result.getData(), PatientInfo.class);
                            // The fetched patient becomes the cached current patient and the
                            // single entry of the Hawk "patientList". PatientHomeActivity is then
                            // started by class name with ORDER_FLAG "test_info". Any exception in
                            // this block is only logged.
                            CacheUtil.getInstance().setPatientInfo(patient);

                            Intent intent = new Intent();
                            List<PatientInfo> patientInfoList = new ArrayList<PatientInfo>();
                            patientInfoList.add(patient);
                            Hawk.put("patientList", patientInfoList);
                            intent.setClassName(TestDetailActivity.this, "com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity");
                            intent.putExtra("ORDER_FLAG", "test_info");
                            TestDetailActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.d(getClass().getName(), e.getMessage());
                        }
                    }
                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(TestDetailActivity.this, result.getErrorMessage(), 2000);
                    }
                    @Override
                    protected void onNetError(String msg) throws Exception {
                    }
                });
    }

    /**
     * 要点击图标跳转到病人信息界面
     */
    @OnClick(R.id.title_patientinfo_test)
    public void titlePatientInfoTestClick() {
        // patInfo is set here because this button is made visible only on the notice path, where
        // patInfo is parsed.
        getPatientInfoById(patInfo.getHosId());
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs whenever the screen leaves view, not only on finish. A recreated screen
        // therefore depends on onSaveInstanceState, not on this cache.
        CacheUtil.getInstance().setDetailExtralContent("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the notice as JSON so that onCreate can rebuild the notice path after recreation.
        // It is null on the extras path.
        outState.putString("extraContent", patInfo != null ? new Gson().toJson(patInfo) : null);
    }
}
