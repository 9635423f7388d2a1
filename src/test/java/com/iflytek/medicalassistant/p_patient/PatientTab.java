package com.iflytek.medicalassistant.p_patient;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.home.fragment.HomePatientFragment;

import org.robolectric.Robolectric;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;

/**
 * Test helper: a doctor logged in through the program's password login (against the backend
 * stand-in) and the home screen's patient tab shown as HomeActivity's pager shows it, on the same
 * base screen (HomeActivity itself does not start here: its usage statistics library refuses the
 * build's placeholder app id).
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
