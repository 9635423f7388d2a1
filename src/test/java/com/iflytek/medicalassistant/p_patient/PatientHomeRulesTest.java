package com.iflytek.medicalassistant.p_patient;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.p_emr.fragment.CaseFragment;
import com.iflytek.medicalassistant.p_patient.activity.FeeDetailActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_sign.TemperatureChartFragment;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.RecordSteps;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.home.fragment.HomePatientFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatientHomeRulesTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    /**
     * A patient whose role configuration names some modules shows only those tabs; the patient
     * information tab offers the collection, which the server keeps until it is taken back; a stay
     * without fee entries has no fee detail.
     */
    @Test
    public void roleLimitedTabsCollectionAndNoFeeDetail() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0002", "patInfo");

        ViewGroup strip = home.findViewById(R.id.patient_home_table_layout);
        assertEquals(2, strip.getChildCount());
        assertEquals("医嘱", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("患者信息", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_right_collect).getVisibility());
        View collect = home.findViewById(R.id.collect_right_icon);
        LoginSteps.waitFor(() -> collect.hasOnClickListeners());
        collect.performClick();
        LoginSteps.toast("收藏成功");
        collect.performClick();
        LoginSteps.toast("已取消收藏");

        Robolectric.buildActivity(FeeDetailActivity.class).setup();
        LoginSteps.toast("无患者费用明细");
    }

    /**
     * A danger value of a patient whose role configuration names only the summary, which the
     * record's tab strip leaves out: the notice's patient button opens a record with no tab to
     * show, which says the module configuration is wrong and asks to sign in again, as it does when
     * no module is configured, instead of closing the app.
     */
    @Test
    public void roleWithoutAnyTabAsksToSignInAgain() throws Exception {
        RecordSteps.login();
        RecordSteps.server().store().seed("patients.json").getAsJsonArray("patients").get(1).getAsJsonObject().addProperty("roleConfiguration", "summary");
        RecordSteps.notice("N4", "danger_info", "危急值提醒", "钱秀英 血钾 6.8mmol/L",
                "{\"pushType\":\"danger_info\",\"tempId\":\"N4\",\"hosId\":\"Z0002\",\"patName\":\"钱秀英\",\"bedNum\":\"15\"}");
        RecordSteps.openNotice("钱秀英 血钾 6.8mmol/L").findViewById(R.id.title_right_menu).performClick();
        Intent record = LoginSteps.startedNext();
        assertEquals(PatientHomeActivity.class.getName(), record.getComponent().getClassName());
        LoginSteps.start(record);

        Dialog ask = LoginSteps.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_tip) != null ? ShadowDialog.getLatestDialog() : null);
        assertEquals("模块配置异常，请重新登录", ((TextView) ask.findViewById(R.id.custom_dialog_tip)).getText().toString());
    }

    /**
     * A hospital whose bar also names the voice memo, a module this record has no page for: the
     * memo keeps its tab, and every other tab still shows its own page.
     */
    @Test
    public void aModuleWithoutAPageLeavesTheOtherTabsOnTheirPages() throws Exception {
        LoginSteps.freshApp();
        JsonObject modules = AppBackend.start().store().seed("users.json").getAsJsonArray("hospitals").get(0).getAsJsonObject()
                .getAsJsonObject("config").getAsJsonObject("moduleConfig");
        JsonObject memo = modules.getAsJsonArray("navigateBar").get(0).getAsJsonObject().deepCopy();
        memo.addProperty("moduleCode", "memo");
        memo.addProperty("moduleName", "备忘");
        JsonArray bar = new JsonArray();
        bar.add(memo);
        bar.addAll(modules.getAsJsonArray("navigateBar"));
        modules.add("navigateBar", bar);
        LoginSteps.loginOn(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), "zhangwei", "Zw123456");
        FragmentActivity home = Robolectric.buildActivity(MyBaseFragmentActivity.class).setup().get();
        HomePatientFragment patients = HomePatientFragment.newInstance("患者");
        patients.setUserVisibleHint(true);
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, patients).commitNow();
        ((PatientCenterActivity) PatientTab.overview(home, 0)).jumpToPatient("order");
        PatientHomeActivity record = (PatientHomeActivity) LoginSteps.start(LoginSteps.startedNext());

        assertTrue(PatientSteps.tab(record, "病历") instanceof CaseFragment);
        assertTrue(PatientSteps.tab(record, "体征") instanceof TemperatureChartFragment);
    }
}
