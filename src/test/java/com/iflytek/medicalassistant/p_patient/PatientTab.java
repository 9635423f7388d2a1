package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientCenterActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.home.fragment.HomePatientFragment;

import org.robolectric.Robolectric;

import java.time.Duration;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a doctor logged in through the program's password login (against the backend
 * stand-in) and the home screen's patient tab shown as HomeActivity's pager shows it, on the same
 * base screen, without the home screen's other tabs (ui.home.HomeActivityTest reaches the tab
 * through HomeActivity itself).
 */
final class PatientTab {
    private PatientTab() {
    }

    static FragmentActivity open(String account, String password) throws Exception {
        LoginSteps.freshApp();
        LoginSteps.login(account, password);
        FragmentActivity activity = Robolectric.buildActivity(MyBaseFragmentActivity.class).setup().get();
        HomePatientFragment tab = HomePatientFragment.newInstance("患者");
        tab.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return activity;
    }

    /**
     * The patient overview (PatientCenterActivity) the department's list opens for its row, with
     * the page's first requests answered (the page starts them 200 ms after it is shown).
     */
    static Activity overview(FragmentActivity home, int row) throws Exception {
        View screen = home.findViewById(android.R.id.content);
        rows(screen, R.id.recycler_view_patient_list, 2).getChildAt(row).performClick();
        Intent next = LoginSteps.startedNext();
        assertEquals(PatientCenterActivity.class.getName(), next.getComponent().getClassName());
        Activity overview = LoginSteps.start(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> !text(overview.findViewById(android.R.id.content), R.id.tv_summary_fee_sum).isEmpty());
        return overview;
    }

    /** The list's row views once it holds this many rows. */
    static RecyclerView rows(View screen, int listId, int count) {
        return waitFor(() -> {
            RecyclerView list = screen.findViewById(listId);
            return list != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count ? list : null;
        });
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The patient names the list shows, in order, once it holds this many rows. */
    static String names(View screen, int listId, int nameId, int count) {
        RecyclerView list = rows(screen, listId, count);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            names.append(i == 0 ? "" : ",").append(text(list.getChildAt(i), nameId));
        }
        return names.toString();
    }

    static String tabs(View screen) {
        return text(screen, R.id.tv_tab_patient_first) + " " + text(screen, R.id.tv_tab_patient_second) + " "
                + text(screen, R.id.tv_tab_patient_third);
    }
}
