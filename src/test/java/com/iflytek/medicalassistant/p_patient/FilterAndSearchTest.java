package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.text;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilterAndSearchTest {

    /**
     * The department's list filtered in the filter sheet (new admissions only) and searched
     * in the search screen, by name and for someone the department does not have.
     */
    @Test
    public void filterTheListAndSearchIt() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2);

        home.findViewById(R.id.ll_patient_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView states = sheet.findViewById(R.id.patient_filter_grid);
        View newIn = waitFor(() -> states.getChildCount() == 8 ? states.getChildAt(3) : null);
        assertEquals("新入院", text(newIn, R.id.filter_typestate_item));
        newIn.findViewById(R.id.filter_typestate_item).performClick();
        sheet.findViewById(R.id.btn_fragment_patient_filter).performClick();
        assertEquals("钱秀英", names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 1));
        waitFor(() -> text(screen, R.id.tv_patient_right).equals("已筛选") && PatientTab.tabs(screen).contains("全科(1)"));

        home.findViewById(R.id.rl_search).performClick();
        Activity search = LoginSteps.start(LoginSteps.startedNext());
        View searchScreen = search.findViewById(android.R.id.content);
        ((TextView) search.findViewById(R.id.et_search)).setText("秀英");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        assertEquals("钱秀英", names(searchScreen, R.id.recycler_view_collect_result, R.id.tv_patient_name, 1));

        Thread.sleep(1000);
        ((TextView) search.findViewById(R.id.et_search)).setText("孙志强");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        waitFor(() -> {
            View hint = searchScreen.findViewById(R.id.tv_empty_hint);
            return hint != null && hint.isShown() && ((TextView) hint).getText().toString().equals("没有搜索到结果");
        });
    }

    /**
     * The list filtered by conditions of the hospital's dictionary (both nursing levels)
     * opens a patient whose overview still offers the other filtered patients to switch to.
     */
    @Test
    public void conditionFilteredListStillOffersItsPatientsInTheOverview() throws Exception {
        StubServer server = AppBackend.start();
        Intent next = LoginSteps.login("zhangwei", "Zw123456");
        JsonArray dict = server.store().seed("dictionary.json").getAsJsonObject("H0001").getAsJsonArray("dict");
        dict.add(nursingLevel("6", "1", "一级护理"));
        dict.add(nursingLevel("7", "2", "二级护理"));
        // The home screen takes the dictionary down.
        LoginSteps.start(next);
        waitFor(() -> !new DicInfoDao().getDicGroupList("0005").isEmpty());

        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2);
        home.findViewById(R.id.ll_patient_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView levels = sheet.findViewById(R.id.patient_filter_condition_grid);
        waitFor(() -> levels.getChildCount() == 3 ? levels.getChildAt(1) : null).findViewById(R.id.filter_typestate_item).performClick();
        waitFor(() -> levels.getChildCount() == 3 ? levels.getChildAt(2) : null).findViewById(R.id.filter_typestate_item).performClick();
        sheet.findViewById(R.id.btn_fragment_patient_filter).performClick();
        waitFor(() -> text(screen, R.id.tv_patient_right).equals("已筛选"));
        assertEquals("赵建国,钱秀英", names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2));

        Activity overview = PatientTab.overview(home, 0);
        overview.findViewById(R.id.tv_summary_patient_name).performClick();
        View choice = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("赵建国,钱秀英", names(choice, R.id.recycler_view_patient_select, R.id.tv_patient_select_name, 2));
    }

    private static JsonObject nursingLevel(String id, String code, String name) {
        JsonObject level = new JsonObject();
        level.addProperty("dictId", id);
        level.addProperty("parentCode", "0005");
        level.addProperty("itemCode", "nurLevelCode");
        level.addProperty("itemName", "护理等级");
        level.addProperty("dictCode", code);
        level.addProperty("dictName", name);
        level.addProperty("dictDesc", name);
        level.addProperty("dictVal", code);
        level.addProperty("hosCode", "H0001");
        return level;
    }

    /**
     * The filter sheet confirmed without choosing a state (nothing was chosen before)
     * keeps the department's whole list instead of crashing the list.
     */
    @Test
    public void confirmTheFilterSheetWithNothingChosen() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        String all = names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2);

        home.findViewById(R.id.ll_patient_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView states = sheet.findViewById(R.id.patient_filter_grid);
        waitFor(() -> states.getChildCount() == 8 ? states : null);
        sheet.findViewById(R.id.btn_fragment_patient_filter).performClick();
        waitFor(() -> PatientTab.tabs(screen).contains("全科(2)"));
        assertEquals(all, names(screen, R.id.recycler_view_patient_list, R.id.tv_patient_name, 2));
    }
}
