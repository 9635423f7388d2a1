package com.iflytek.medicalassistant.p_test;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_emr.Page;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_test.activity.DangerTestDetailActivity;
import com.iflytek.medicalassistant.p_test.activity.TestChartActivity;
import com.iflytek.medicalassistant.p_test.activity.TestDetailActivity;
import com.iflytek.medicalassistant.p_test.activity.TestNoticeActivity;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestReportTest {
    private static final String T1 = "{\"pushType\":\"test_info\",\"tempId\":\"N2\",\"identity\":\"T1\",\"hosId\":\"Z0001\",\"patId\":\"P0001\","
            + "\"patName\":\"赵建国\",\"bedNum\":\"12\",\"navbar_title\":\"12床 赵建国\"}";

    /** A test report's notice opens the report's items; an item's trend chart gets its values held by the server. */
    @Test
    public void reportNoticeOpensTheItemsAndAnItemsTrend() throws Exception {
        RecordSteps.login();
        RecordSteps.notice("N2", "test_info", "检验报告", "赵建国 血常规 已出报告", T1);
        Activity detail = RecordSteps.openNotice("赵建国 血常规 已出报告");
        assertEquals(TestDetailActivity.class, detail.getClass());
        TextView specimen = detail.findViewById(R.id.test_detail_result_type);
        waitFor(() -> "样本：血液".equals(specimen.getText().toString()));
        ListView items = detail.findViewById(R.id.lv_test_detail);
        waitFor(() -> items.getAdapter().getCount() == 2);

        items.performItemClick(null, 0, 0);
        Intent chart = startedNext();
        assertEquals(TestChartActivity.class.getName(), chart.getComponent().getClassName());
        Activity trend = start(chart);
        assertEquals("白细胞计数", ((TextView) trend.findViewById(R.id.title_text)).getText().toString());
        WebView page = (WebView) ((ViewGroup) trend.findViewById(R.id.test_chart_webview)).getChildAt(0);
        JSONObject answer = new JSONObject(Page.call(page, "TestTendencyPlugin", "getPatientTestTendency", new JSONObject()).getString("msg"));
        JSONArray values = new JSONArray(answer.getString("testTendencyParma"));
        assertEquals(3, values.length());
        assertEquals("12.6", values.getJSONObject(0).getString("chkRsVal"));
        assertEquals("11.2", values.getJSONObject(2).getString("chkRsVal"));
        assertEquals("9.5", answer.getString("normalMax"));
    }

    /** A report opened from its notice keeps its report and patient button when the screen is recreated. */
    @Test
    public void reportFromANoticeKeepsItsItemsWhenRecreated() throws Exception {
        RecordSteps.login();
        RecordSteps.notice("N2", "test_info", "检验报告", "赵建国 血常规 已出报告", T1);
        Activity opened = RecordSteps.openNotice("赵建国 血常规 已出报告");
        ActivityController<TestDetailActivity> screen = Robolectric.buildActivity(TestDetailActivity.class, opened.getIntent()).setup();
        screen.recreate();
        Activity detail = screen.get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.title_patientinfo_test).getVisibility());
        TextView specimen = detail.findViewById(R.id.test_detail_result_type);
        waitFor(() -> "样本：血液".equals(specimen.getText().toString()));
        ListView items = detail.findViewById(R.id.lv_test_detail);
        waitFor(() -> items.getAdapter().getCount() == 2);
    }

    /** TestNotice: a pushed test report, opened from the notification, shows its items. */
    @Test
    public void pushedReportShowsItsItems() throws Exception {
        RecordSteps.login();
        int id = JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "检验报告", "赵建国 血常规 已出报告", T1);
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), id, "检验报告", "赵建国 血常规 已出报告", T1);
        Intent opened = startedNext();
        assertEquals(TestNoticeActivity.class.getName(), opened.getComponent().getClassName());
        Activity report = start(opened);
        RecyclerView items = report.findViewById(R.id.recycler_view_test_detail);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3);
        assertEquals("血常规", ((TextView) report.findViewById(R.id.test_title)).getText().toString());
        assertEquals("12床 赵建国", ((TextView) report.findViewById(R.id.document_title_txt)).getText().toString());
    }

    /** Danger values: the notice shows the value; its patient button opens the patient's record at the tests. */
    @Test
    public void dangerNoticeLeadsToThePatientsTests() throws Exception {
        RecordSteps.login();
        RecordSteps.notice("N3", "danger_info", "危急值提醒", "赵建国 白细胞计数 25.3×10^9/L",
                "{\"pushType\":\"danger_info\",\"tempId\":\"N3\",\"hosId\":\"Z0001\",\"patName\":\"赵建国\",\"bedNum\":\"12\"}");
        Activity danger = RecordSteps.openNotice("赵建国 白细胞计数 25.3×10^9/L");
        assertEquals(DangerTestDetailActivity.class, danger.getClass());
        assertEquals("赵建国 白细胞计数 25.3×10^9/L", ((TextView) danger.findViewById(R.id.tv_notice_detail)).getText().toString());

        danger.findViewById(R.id.title_right_menu).performClick();
        Intent record = startedNext();
        assertEquals("test_info", record.getStringExtra("ORDER_FLAG"));
        assertEquals("Z0001", CacheUtil.getInstance().getPatientInfo().getHosId());
        PatientHomeActivity home = (PatientHomeActivity) start(record);
        RecyclerView tests = RecordSteps.rows(home.getFilterFragment("test_info"));
        assertEquals(3, tests.getAdapter().getItemCount());
    }
}
