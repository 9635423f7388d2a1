package com.iflytek.medicalassistant.p_check;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.RecordSteps;
import com.iflytek.medicalassistant.ui.summary.PatientCheckWrapperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    /** The record's check tab lists the checks, newest first; a check opens in the detail sheet and a picture series in the viewer. */
    @Test
    public void checkTabListsTheChecksAndOpensOne() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecordSteps.wifi(true);
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "检查"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("胸部CT", ((TextView) RecordSteps.row(list, 0).findViewById(R.id.tv_check_list_check_item)).getText().toString());

        RecordSteps.row(list, 0).findViewById(R.id.ll_date_type).performClick();
        PatientCheckWrapperFragment sheet = waitFor(() -> (PatientCheckWrapperFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PatientCheckWrapperFragment.class.getSimpleName()));
        Fragment detail = waitFor(() -> sheet.getChildFragmentManager().getFragments().isEmpty() ? null : sheet.getChildFragmentManager().getFragments().get(0));
        GridView tiles = waitFor(() -> detail.getView()).findViewById(R.id.ll_images_container);
        waitFor(() -> tiles.getAdapter().getCount() == 3);
        tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.item_check_image).performClick();
        Intent viewer = startedNext();
        assertEquals(CheckPicsViewPageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("胸部CT", viewer.getStringExtra("CHECK_TITLE"));
        // The viewer shows the series' 3 pictures and steps on to the check's next series, its last.
        Activity pictures = start(viewer);
        TextView progress = pictures.findViewById(R.id.check_img_progress);
        assertEquals("1/3", progress.getText().toString());
        pictures.findViewById(R.id.ll_next_photogroup_button).performClick();
        waitFor(() -> "1/1".equals(progress.getText().toString()));
    }

    /** The check sheet pages on past the list's first page of 10 into the checks it loads next. */
    @Test
    public void theCheckSheetPagesOnIntoTheNextPageOfChecks() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        JsonArray checks = RecordSteps.server().store().seed("emr.json").getAsJsonArray("checks");
        for (int i = 1; i <= 11; i++) {
            JsonObject check = checks.get(0).getAsJsonObject().deepCopy();
            check.addProperty("id", "CKP" + i);
            check.addProperty("chkId", "CKP" + i);
            check.addProperty("chkParamName", "复查" + i);
            check.addProperty("chkDate", String.format("2023-01-%02d 09:00:00", 20 - i));
            checks.add(check);
        }
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "检查"));
        assertEquals(10, list.getAdapter().getItemCount());

        RecordSteps.row(list, 0).findViewById(R.id.ll_date_type).performClick();
        PatientCheckWrapperFragment sheet = waitFor(() -> (PatientCheckWrapperFragment) home.getSupportFragmentManager()
                .findFragmentByTag(PatientCheckWrapperFragment.class.getSimpleName()));
        View view = waitFor(() -> sheet.getView());
        ViewPager pages = view.findViewById(R.id.index_viewpager_check);
        // Near the end of the 10 the sheet loads the next page: the 3 older checks.
        pages.setCurrentItem(8);
        waitFor(() -> pages.getAdapter().getCount() == 13);
        pages.setCurrentItem(10);
        assertEquals("复查9", ((TextView) view.findViewById(R.id.tv_check_name_wrapper)).getText().toString());
    }
}
