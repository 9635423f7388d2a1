/*
 * Shows the result rows of one lab report and opens a trend chart for any tapped row. It has two
 * entry paths. With a saved or cached extraContent payload, it parses the notice, shows the
 * patient button, fetches the report header (1001) and marks the notice read (1003). Otherwise it
 * takes the report id, title, date and specimen from the Intent. Both paths then fetch the detail
 * rows (1002) into the adapter. Every reply goes through one VolleyTool callback switched on the
 * request code; 1004 loads the full patient and opens the patient home. onPause blanks the cached
 * payload, while onSaveInstanceState keeps it for recreation.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.adapter.TestDetailAdapter;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.NoDoubleItemClickListener;
import com.iflytek.medicalassistant.domain.NoticeContentInfo;
import com.iflytek.medicalassistant.domain.NoticeTestInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.TestDetailItem;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 检验报告详情查看
 *
 */
public class TestDetailActivity extends MyBaseActivity implements
        View.OnClickListener {

    @ViewInject(id = R.id.test_detail_title)
    private TextView titleText;
    @ViewInject(id = R.id.test_detail_result_date)
    private TextView testDetailResultDate;
    @ViewInject(id = R.id.test_detail_result_type)
    private TextView testDetailType;
    @ViewInject(id = R.id.lv_test_detail)
    private ListView testDetailListView;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    @ViewInject(id = R.id.title_patientinfo_test, listenerName = "onClick", methodName = "onClick")
    private LinearLayout patientinfo;

    @ViewInject(id = R.id.title_text)
    private TextView mTitle;

    /**
     * Comes from the Intent, or from the 1001 header reply on the notice path, and is forwarded to
     * the chart screen.
     */
    private String specimen;
    /**
     * Replaced by the 1002 reply; the click handler reads this field, so positions match the rows
     * handed to the adapter.
     */
    private List<TestDetailItem> testDetailList;
    private TestDetailAdapter testDetailAdapter;
    private String reportId;
    /**
     * Stays empty outside the notice path, which makes TestChartActivity fall back to the
     * application's current patient.
     */
    private String patientId = "";
    private VolleyTool volleyTool;
    private MedicalApplication app;
    /**
     * Set only on the notice path; the patient button that reads it is shown only on that path.
     */
    private NoticeContentInfo patInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);

        app = (MedicalApplication) getApplication();
        // Must run before any request below, since each request uses volleyTool.
        initVolley();
        // The saved bundle wins over the cache; after recreation the cache has already been
        // blanked by onPause, so the bundle is the only remaining source.
        String extraContent = savedInstanceState != null
                ? savedInstanceState.getString("extraContent")
                : ACache.get(getApplicationContext()).getAsString("extraContent");
        if (StringUtils.isNotBlank(extraContent)) { // 来自消息模块
            patientinfo.setVisibility(View.VISIBLE);
            patInfo = new Gson().fromJson(extraContent, NoticeContentInfo.class);
            mTitle.setText(patInfo.getTitle());
            patientId = patInfo.getPatId();

            // On the notice path the notice's identity field serves as the report id for both the
            // header and detail requests.
            reportId = patInfo.getIdentity();
            getOneTestDetail(reportId);

            updateNoticeStatus(patInfo.getTempId());
        } else {
            patientinfo.setVisibility(View.GONE);

            reportId = getIntent().getStringExtra("REPORT_ID");
            String title = getIntent().getStringExtra("REPORT_TITLE");
            String resultDate = getIntent().getStringExtra("REPORT_RESULT_DATE");
            specimen = getIntent().getStringExtra("REPORT_SPECIMEN");
            initView(title, resultDate, specimen);
        }


        testDetailList = new ArrayList<TestDetailItem>();
        testDetailAdapter = new TestDetailAdapter(this, testDetailList,
                R.layout.item_test_detail);
        testDetailListView.setAdapter(testDetailAdapter);
        testDetailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 点击动作：绘制折线图
        testDetailListView
                .setOnItemClickListener(new NoDoubleItemClickListener() {

                    @Override
                    public void onNoDoubleItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                        Intent intent = new Intent(TestDetailActivity.this,
                                TestChartActivity.class);
                        intent.putExtra("REPORT_SPECIMEN", specimen);
                        intent.putExtra("REPORT_CHKRPTNAME",
                                testDetailList.get(position).getChkRptName());
                        intent.putExtra("REPORT_CHKRPTCODE",
                                testDetailList.get(position).getChkRptCode());
                        String unit = testDetailList.get(position).getChkRsUnit();
                        intent.putExtra("REPORT_CHKUNIT",
                                unit == null ? "" : unit.trim());
                        intent.putExtra("REPORT_PAT_ID", patientId);
                        TestDetailActivity.this.startActivity(intent);
                    }
                });
        // Sent on both paths, using either the notice identity or the REPORT_ID extra.
        getTestDetail(reportId);
    }

    // 填充控件
    private void initView(String title, String date, String specimen) {
        // A blank date shows as empty after the label; otherwise it is reformatted to MM-dd HH:mm.
        String resultDate = StringUtils.isBlank(date) ? "" : DateUtils
                .getFormatDateString("MM-dd HH:mm", date);
        titleText.setText(StringUtils.isNotBlank(title) ? title : "");
        testDetailResultDate.setText("\u62a5\u544a\u65e5\u671f\uff1a" + resultDate);
        // With no specimen the whole line is empty, label included.
        testDetailType.setText(StringUtils.isNotBlank(specimen) ? "\u6837\u672c\uff1a"
                + specimen : "");
    }

    // 加载后台数据
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int what, SoapResult result)
                    throws JSONException, Exception {
                switch (what) {
                    // 获取当前消息的检验项目基本信息
                    case 1001:
                        try {
                            List<NoticeTestInfo> testInfoList = new Gson()
                                    .fromJson(result.getData(),
                                            new TypeToken<List<NoticeTestInfo>>() {
                                            }.getType());

                            // Only the first header entry fills the view; an empty list leaves the
                            // header as it was.
                            if (!testInfoList.isEmpty()) {
                                specimen = testInfoList.get(0).getSpecimen();
                                initView(testInfoList.get(0).getTitle(), testInfoList.get(0).getReleaseDate(), specimen);
                            }
                        } catch (Exception e) {
                            Log.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    // 获取检验项目明细
                    case 1002:
                        // The adapter gets the new list object, and the field now points to it as
                        // well.
                        testDetailList = new Gson().fromJson(result.getData(),
                                new TypeToken<List<TestDetailItem>>() {
                                }.getType());
                        testDetailAdapter.update(testDetailList);
                        break;
                    // 根据patId请求患者信息
                    case 1004:
                        try {
                            PatientInfo patientInfo = new Gson().fromJson(result.getData(), PatientInfo.class);
                            app.setPatientInfo(patientInfo);
                            Intent intent = new Intent(TestDetailActivity.this, PatientHomeActivity.class);
                            // ORDER_FLAG test_info is passed to PatientHomeActivity with the
                            // patient already set on the application.
                            intent.putExtra("ORDER_FLAG", "test_info");
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d(getClass().getName(), e.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }

    // 根据报告id请求数据
    public void getOneTestDetail(String reportId) {
        // For example, user u1 and report r5 give u1/getonetestreportlist/r5; the report id goes
        // in the URL and the body payload is empty.
        String drId = app.getUserInfo().getUserId();
        String url = drId + "/getonetestreportlist/" + reportId;

        // 1: POST
        volleyTool.sendJsonRequest(1001,
                true, new Gson().toJson(CommUtil.getRequestParam(app,
                        "S0015", "")), 1, url);
    }

    // 根据报告id请求数据
    public void getTestDetail(String reportId) {
        String drId = app.getUserInfo().getUserId();
        String url = drId + "/gettestresult/" + reportId;

        volleyTool.sendJsonRequest(1002, true,
                new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")),
                1, url);
    }

    // 更新消息阅读状态
    private void updateNoticeStatus(String id) {
        String drId = app.getUserInfo().getUserId();
        String url = drId + "/updateReadState/" + id;

        // Sent without a loading dialog; its 1003 reply falls to the default case and changes
        // nothing on screen.
        volleyTool.sendJsonRequest(1003, false,
                new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")),
                1, url);
    }

    //获取患者信息
    private void getPatientInfoById(String patId) {
        String drId = app.getUserInfo().getUserId();
        String url = drId + "/getpatientallinfo/" + patId;

        // Its 1004 reply sets the application's patient and opens the patient home screen.
        volleyTool.sendJsonRequest(1004, false,
                new Gson().toJson(CommUtil.getRequestParam(app, "S0015", "")),
                1, url);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_patientinfo_test:
                // This button is visible only on the notice path, where patInfo has been set.
                getPatientInfoById(patInfo.getPatId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blanking the cache keeps a later launch from the Intent path from picking up this
        // notice.
        ACache.get(getApplicationContext()).put("extraContent", "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null when not on the notice path, so a recreated screen takes the Intent path
        // again.
        outState.putString("extraContent", patInfo != null ? new Gson().toJson(patInfo) : null);
    }
}
