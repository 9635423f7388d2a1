package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.rows;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * A patient marked as a favourite in the department's list is in the favourites list
     * (newest first, after the one the doctor kept before) and found by its search.
     */
    @Test
    public void favouritePatientIsListedAndFound() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        View qian = rows(screen, R.id.recycler_view_patient_list, 2).getChildAt(1);
        qian.performLongClick();
        qian.findViewById(R.id.button_text_collect).performClick();
        waitFor(() -> PatientTab.tabs(screen).endsWith("收藏(2)"));

        home.findViewById(R.id.tv_tab_patient_third).performClick();
        assertEquals("钱秀英,王芳", names(screen, R.id.recycler_view_collect_patient, R.id.patient_name, 2));

        waitFor(() -> screen.findViewById(R.id.ll_search).isShown());
        screen.findViewById(R.id.ll_search).findViewById(R.id.rl_search).performClick();
        Activity search = LoginSteps.start(LoginSteps.startedNext());
        ((TextView) search.findViewById(R.id.et_search)).setText("高血压");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        assertEquals("钱秀英,王芳", names(search.findViewById(android.R.id.content), R.id.recycler_view_collect_result, R.id.patient_name, 2));
    }

    /**
     * Two patients taken out of the favourites from its search, the second before the first is
     * answered, both leave the results.
     */
    @Test
    public void twoFavouritesTakenOutTogetherBothLeaveTheSearch() throws Exception {
        FragmentActivity home = PatientTab.open("zhangwei", "Zw123456");
        View screen = home.findViewById(android.R.id.content);
        View qian = rows(screen, R.id.recycler_view_patient_list, 2).getChildAt(1);
        qian.performLongClick();
        qian.findViewById(R.id.button_text_collect).performClick();
        waitFor(() -> PatientTab.tabs(screen).endsWith("收藏(2)"));
        home.findViewById(R.id.tv_tab_patient_third).performClick();
        assertEquals("钱秀英,王芳", names(screen, R.id.recycler_view_collect_patient, R.id.patient_name, 2));
        waitFor(() -> screen.findViewById(R.id.ll_search).isShown());
        screen.findViewById(R.id.ll_search).findViewById(R.id.rl_search).performClick();
        Activity search = LoginSteps.start(LoginSteps.startedNext());
        ((TextView) search.findViewById(R.id.et_search)).setText("高血压");
        search.findViewById(R.id.tv_cancel_or_search).performClick();
        RecyclerView results = rows(search.findViewById(android.R.id.content), R.id.recycler_view_collect_result, 2);

        for (View row : new View[]{results.getChildAt(0), results.getChildAt(1)}) {
            row.findViewById(R.id.layout_patient_collect).performLongClick();
            row.findViewById(R.id.button_text_collect).performClick();
        }
        waitFor(() -> results.getAdapter().getItemCount() == 0);
    }
}
