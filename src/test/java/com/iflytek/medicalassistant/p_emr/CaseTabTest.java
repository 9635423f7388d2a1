package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailActivity;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailHtmlActivity;
import com.iflytek.medicalassistant.p_emr.activity.CasePdfViewActivity;
import com.iflytek.medicalassistant.p_emr.fragment.CaseFragment;
import com.iflytek.medicalassistant.p_emr.fragment.InnerCaseFragmentNew;
import com.iflytek.medicalassistant.p_emr.fragment.VoiceCaseFragmentNew;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The record's case tab from the program's start: its lists, and the screen each case module style opens. */
@RunWith(RobolectricTestRunner.class)
public class CaseTabTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    /** The record opened on 病历 lists Z0001's hospital and voice records; each list opens its record. */
    @Test
    public void caseTabListsBothKindsOfRecordAndOpensThem() throws Exception {
        AppBackend.start();
        PatientHomeActivity home = PatientSteps.open("Z0001", "case");
        CaseFragment tab = (CaseFragment) PatientSteps.tab(home, "病历");
        PatientSteps.row(tab.getView(), "院内病历(3)");
        // 病程记录 (IC1003, IC1002) comes first, by the newest record, then 入院记录 (IC1001).
        RecyclerView inner = RecordSteps.rows(page(tab, InnerCaseFragmentNew.class));
        assertEquals(5, inner.getAdapter().getItemCount());
        assertEquals("病程记录(2条)", text(RecordSteps.row(inner, 0), R.id.group_item_text));
        View record = RecordSteps.row(inner, 1);
        assertEquals("日常病程记录", text(record, R.id.case_child_item_title));

        record.findViewById(R.id.ll_item_rootview).performClick();
        Activity detail = LoginSteps.start(startedNext());
        assertEquals(CaseDetailActivity.class, detail.getClass());
        TextView content = detail.findViewById(R.id.case_detail_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("患者胸闷较前缓解，夜间睡眠可。继续目前治疗。", content.getText().toString());

        // The voice records written in the app: SR1002 (a draft) and SR1001 under 病程记录.
        PatientSteps.row(tab.getView(), "语音病历(2)").performClick();
        RecyclerView voice = RecordSteps.rows(page(tab, VoiceCaseFragmentNew.class));
        assertEquals(3, voice.getAdapter().getItemCount());
        View draft = RecordSteps.row(voice, 1);
        assertEquals("草稿", text(draft, R.id.case_sign_tv));
        draft.findViewById(R.id.voice_case_item_framelayout).performClick();
        assertEquals("com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity", startedNext().getComponent().getClassName());
        assertTrue(CacheUtil.getInstance().getStructuralCaseInfo().contains("\"flowId\":\"SR1002\""));
    }

    /**
     * By the case module's style a hospital record opens in the PDF screen, which fetches
     * the record's PDF, or in the HTML screen (NATIVE, the seed's style, is the first test's detail screen).
     */
    @Test
    public void recordOpensInTheScreenOfTheCaseModuleStyle() throws Exception {
        String base = AppBackend.start().baseUrl();
        PatientHomeActivity home = PatientSteps.open("Z0001", "case");
        CaseFragment tab = (CaseFragment) PatientSteps.tab(home, "病历");
        PatientSteps.row(tab.getView(), "院内病历(3)");
        // 入院记录 (IC1001), the second group's record.
        View record = RecordSteps.row(RecordSteps.rows(page(tab, InnerCaseFragmentNew.class)), 4).findViewById(R.id.ll_item_rootview);

        CacheUtil.getInstance().setCaseModuleStyle("NATIVE_HTML");
        record.performClick();
        Intent html = startedNext();
        assertEquals(CaseDetailHtmlActivity.class.getName(), html.getComponent().getClassName());
        assertTrue(html.getStringExtra("HTMLContent").contains("\"id\":\"IC1001\""));

        CacheUtil.getInstance().setCaseModuleStyle("NATIVE_PDF");
        record.performClick();
        Intent pdf = startedNext();
        assertEquals(CasePdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(base + "/business/emr/pdf/IC1001.pdf", pdf.getStringExtra("PDF_URL"));
        new File(SysCode.PDF_DOWN_PATH + "IC1001.pdf").delete();
        TextView title = LoginSteps.start(pdf).findViewById(R.id.case_detail_title_txt);
        waitFor(() -> "入院记录".equals(title.getText().toString()));
        assertTrue(new File(SysCode.PDF_DOWN_PATH + "IC1001.pdf").length() > 0);
    }

    /** A hospital record whose date carries no time of day is listed with the others. */
    @Test
    public void aRecordDatedWithoutATimeIsListed() throws Exception {
        StubServer server = AppBackend.start();
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        // 入院记录 (IC1001) as a system that keeps only the day writes it.
        for (JsonElement record : server.store().seed("emr.json").getAsJsonArray("innerCases")) {
            if ("IC1001".equals(record.getAsJsonObject().get("id").getAsString())) {
                record.getAsJsonObject().addProperty("recordDate", "2024-03-01");
            }
        }
        CaseFragment tab = (CaseFragment) PatientSteps.tab(home, "病历");
        PatientSteps.row(tab.getView(), "院内病历(3)");
        RecyclerView inner = RecordSteps.rows(page(tab, InnerCaseFragmentNew.class));
        assertEquals(5, inner.getAdapter().getItemCount());
        assertEquals("入院记录", text(RecordSteps.row(inner, 4), R.id.case_child_item_title));
    }

    /** A refresh of the hospital records that the server refuses leaves the records on screen. */
    @Test
    public void aRefusedRefreshKeepsTheRecordsShown() throws Exception {
        StubServer server = AppBackend.start();
        PatientHomeActivity home = PatientSteps.open("Z0001", "case");
        CaseFragment tab = (CaseFragment) PatientSteps.tab(home, "病历");
        PatientSteps.row(tab.getView(), "院内病历(3)");
        Fragment inner = page(tab, InnerCaseFragmentNew.class);
        RecyclerView rows = RecordSteps.rows(inner);
        assertEquals(5, rows.getAdapter().getItemCount());

        // Z0001 leaves the hospital's patient list meanwhile, so the server refuses the refresh.
        for (String seed : new String[]{"patients.json", "emr.json"}) {
            JsonArray patients = server.store().seed(seed).getAsJsonArray("patients");
            for (int i = patients.size() - 1; i >= 0; i--) {
                if ("Z0001".equals(patients.get(i).getAsJsonObject().get("hosId").getAsString())) {
                    patients.remove(i);
                }
            }
        }
        XRefreshView refresh = inner.getView().findViewById(R.id.xrefreshview);
        refresh.startRefresh();
        waitFor(() -> !refresh.mPullRefreshing);
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    /**
     * A load-more that the network drops, then a refresh that the server refuses: the next
     * load-more still brings the page that the network dropped.
     */
    @Test
    public void aPageThatTheNetworkDroppedIsLoadedByTheNextLoadMore() throws Exception {
        StubServer server = AppBackend.start();
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        // Nine more progress notes, older than Z0001's three records: twelve records, two pages of ten.
        JsonArray cases = server.store().seed("emr.json").getAsJsonArray("innerCases");
        for (int i = 1; i <= 9; i++) {
            JsonObject note = cases.get(1).getAsJsonObject().deepCopy();
            note.addProperty("id", "IC19" + i);
            note.addProperty("recordDate", "2024-02-2" + i + " 10:00:00");
            cases.add(note);
        }
        CaseFragment tab = (CaseFragment) PatientSteps.tab(home, "病历");
        PatientSteps.row(tab.getView(), "院内病历(12)");
        Fragment inner = page(tab, InnerCaseFragmentNew.class);
        RecyclerView rows = RecordSteps.rows(inner);
        // Two groups and the first page's ten records.
        assertEquals(12, rows.getAdapter().getItemCount());
        XRefreshView refresh = inner.getView().findViewById(R.id.xrefreshview);

        // The phone loses the network while the second page loads.
        ConfigInfo config = IPConfigManager.getInstance().getConfigInfo();
        String business = config.getBusiness_IP();
        try (ServerSocket socket = new ServerSocket(0)) {
            config.setBusiness_IP("http://127.0.0.1:" + socket.getLocalPort());
        }
        IPConfigManager.getInstance().getWebServer(config);
        loadMore(rows);
        View retry = waitFor(() -> inner.getView().findViewById(R.id.network_error_load_btn));
        config.setBusiness_IP(business);
        IPConfigManager.getInstance().getWebServer(config);

        // The retry's refresh is refused (Z0001 is moved to another hospital meanwhile); the records stay.
        JsonObject patient = null;
        for (JsonElement each : server.store().seed("patients.json").getAsJsonArray("patients")) {
            if ("Z0001".equals(each.getAsJsonObject().get("hosId").getAsString())) {
                patient = each.getAsJsonObject();
            }
        }
        patient.addProperty("hosCode", "H0002");
        retry.performClick();
        waitFor(() -> !refresh.mPullRefreshing);
        assertEquals(12, rows.getAdapter().getItemCount());

        patient.addProperty("hosCode", "H0001");
        loadMore(rows);
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
    }

    /** Scrolls a short list from its top to its end, which makes its refresh view load the next page. */
    private static void loadMore(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 400);
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        waitFor(() -> true);
    }

    private static Fragment page(CaseFragment tab, Class<? extends Fragment> type) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
