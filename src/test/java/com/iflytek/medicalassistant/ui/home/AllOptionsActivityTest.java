package com.iflytek.medicalassistant.ui.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.ConsulListActivity;
import com.iflytek.medicalassistant.fragment.ConsulAcceptListFragment;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.moduleAt;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllOptionsActivityTest {

    /** The module grid lists the hospital's applications; a web module opens its page. */
    @Test
    public void moduleGridOpensWebModulesWithTheUsersValues() throws Exception {
        HomeSteps.home();
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        LinearLayout sections = activity.findViewById(R.id.option_scrollview_ll);
        assertEquals(2, sections.getChildCount());
        assertEquals("日常工作", ((TextView) sections.getChildAt(0).findViewById(R.id.item_option_tv_name)).getText().toString());
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);

        // 科室主页 is a URL module: its placeholders @ and @@ are filled with the user's id and department.
        daily.performItemClick(null, moduleAt(daily, "deptHome"), 0);
        Intent web = startedNext();
        assertEquals(WebIntentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("科室主页", web.getStringExtra("WEBURL_TITLE"));
        assertTrue(web.getStringExtra("URL").endsWith("/webshop/dept.html?docId=1001&deptId=0101"));
    }

    /** Edit mode: a module added with its plus mark joins the user's own list when editing ends. */
    @Test
    public void editModeAddsAModuleToTheUsersList() throws Exception {
        HomeSteps.home();
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        activity.findViewById(R.id.title_right_menu).performClick();
        TextView menu = activity.findViewById(R.id.title_right_menu_tv);
        assertEquals("完成", menu.getText().toString());
        LinearLayout sections = activity.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        // 患者列表 is not in the user's list yet: its mark is the plus.
        daily.getAdapter().getView(moduleAt(daily, "patientList"), null, daily).findViewById(R.id.item_option_gridview_delete_markView).performClick();
        menu.getRootView().findViewById(R.id.title_right_menu).performClick();
        assertEquals("编辑", menu.getText().toString());
        assertEquals(Arrays.asList("infCenter", "deptHome", "patientList"),
                LocalConfigInfoManager.getInstance().getMyConfigCodeList("H0001", "13900000001"));
    }

    /**
     * A module added in an earlier edit keeps its arrow after the screen comes back, so a second
     * edit cannot add it again.
     */
    @Test
    public void moduleAddedEarlierCannotBeAddedAgainAfterReturning() throws Exception {
        HomeSteps.home();
        ActivityController<AllOptionsActivity> controller = Robolectric.buildActivity(AllOptionsActivity.class).setup();
        AllOptionsActivity activity = controller.get();
        TextView menu = activity.findViewById(R.id.title_right_menu_tv);
        activity.findViewById(R.id.title_right_menu).performClick();
        LinearLayout sections = activity.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.getAdapter().getView(moduleAt(daily, "patientList"), null, daily).findViewById(R.id.item_option_gridview_delete_markView).performClick();
        activity.findViewById(R.id.title_right_menu).performClick();
        assertEquals("编辑", menu.getText().toString());

        // The user leaves the screen and comes back, then edits again.
        controller.pause().stop().restart().start().resume();
        activity.findViewById(R.id.title_right_menu).performClick();
        GridView dailyAgain = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        dailyAgain.getAdapter().getView(moduleAt(dailyAgain, "patientList"), null, dailyAgain).findViewById(R.id.item_option_gridview_delete_markView).performClick();
        activity.findViewById(R.id.title_right_menu).performClick();
        assertEquals(Arrays.asList("infCenter", "deptHome", "patientList"),
                LocalConfigInfoManager.getInstance().getMyConfigCodeList("H0001", "13900000001"));
    }

    /**
     * Every module the grid opens by its code starts its screen, registered in the manifest. The
     * guide module has no style (clinical guides); H0001 is no provincial-consultation hospital.
     */
    @Test
    public void everyModuleCodeOpensItsScreen() throws Exception {
        HomeSteps.home();
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        LinearLayout sections = activity.findViewById(R.id.option_scrollview_ll);
        String app = "com.iflytek.medicalassistant.";
        String[][] screens = {{"patientList", "p_patient.activity.PatientListActivity"},
                {"todoThing", "note.activity.BacklogAlarmActivity"}, {"infCenter", "notice.activity.NoticeActivity"},
                {"historyCase", "p_history.HistoryCaseSearchActivity"}, {"medicalGuide", "guide.oldguide.activity.GuideActivity"},
                {"consultation", "consultation.activity.ConsultationManagerActivity"}, {"addr_book", "contacts.activity.ContactsActivity"},
                {"signView", "signtable.activity.SignTableActivity"}, {"WardRound", "rounds.activity.VoiceWardRoundListActivity"},
                {"templateMng", "modules.activity.MouldManageListActivity"}, {"myDuty", "schedule.activity.NursingScheduleActivity"},
                {"operationSchedule", "operation.activity.OperaManagerActivity"}, {"myCollection", "collect.activity.CollectActivity"},
                {"deptDaily", "report.ReportWebIntent"}, {"personalWeekly", "report.ReportWebIntent"}};
        for (String[] screen : screens) {
            // 数据服务 (the second section) holds the two reports.
            GridView grid = sections.getChildAt(screen[1].startsWith("report.") ? 1 : 0).findViewById(R.id.item_option_gridview);
            grid.performItemClick(null, moduleAt(grid, screen[0]), 0);
            Intent next = startedNext();
            assertEquals(screen[0], app + screen[1], next.getComponent().getClassName());
            assertNotNull(screen[0], activity.getPackageManager().resolveActivity(next, 0));
            assertEquals(screen[0], app + screen[1], start(next).getClass().getName());
            shadowOf(activity.getApplication()).clearNextStartedActivities();
        }
    }

    /**
     * A provincial-consultation hospital with literature guides (H0002): consultation opens the
     * provincial list with what was asked of the doctor, medicalGuide the literature guides.
     */
    @Test
    public void provincialHospitalOpensProvincialConsultationsAndLiteratureGuides() throws Exception {
        start(LoginSteps.login("liuyang", "Ly123456"));
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        GridView daily = ((LinearLayout) activity.findViewById(R.id.option_scrollview_ll)).getChildAt(0)
                .findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, moduleAt(daily, "consultation"), 0);
        ConsulListActivity consultations = (ConsulListActivity) start(startedNext());
        RecyclerView asked = ((ConsulAcceptListFragment) consultations.getSupportFragmentManager().getFragments().get(0))
                .getView().findViewById(R.id.recycler_view_date);
        LoginSteps.waitFor(() -> asked.getAdapter() != null && asked.getAdapter().getItemCount() == 2);

        daily.performItemClick(null, moduleAt(daily, "medicalGuide"), 0);
        RecyclerView articles = start(startedNext()).findViewById(R.id.recycler_view);
        assertEquals(WFGuideActivity.class, articles.getContext().getClass());
        LoginSteps.waitFor(() -> articles.getAdapter().getItemCount() > 0);
    }

    /**
     * 语音随访 (on at zhaolei's hospital) asks the token service for a token and
     * opens the follow-up page with it and the doctor's department.
     */
    @Test
    public void voiceFollowUpOpensItsPageWithTheIssuedToken() throws Exception {
        StubServer server = AppBackend.start();
        start(LoginSteps.login("zhaolei", "Zl123456"));
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        GridView daily = ((LinearLayout) activity.findViewById(R.id.option_scrollview_ll)).getChildAt(0)
                .findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, moduleAt(daily, "followup"), 0);
        Intent web = startedNext();
        assertEquals(WebIntentActivity.class.getName(), web.getComponent().getClassName());
        JsonArray issued = server.store().seed("followup.json").getAsJsonArray("clients").get(0).getAsJsonObject().getAsJsonArray("tokens");
        assertEquals(1, issued.size());
        assertEquals(server.baseUrl() + "/h5/fpva/#/executed?token=" + issued.get(0).getAsString() + "&deptId=0501", web.getStringExtra("URL"));
    }

    /** A module not in use (state other than "1") only says so. */
    @Test
    public void moduleNotInUseOpensNothing() throws Exception {
        HomeSteps.home();
        AllOptionsActivity activity = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        LinearLayout sections = activity.findViewById(R.id.option_scrollview_ll);
        GridView daily = sections.getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, moduleAt(daily, "followup"), 0);
        assertEquals("建设中，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
