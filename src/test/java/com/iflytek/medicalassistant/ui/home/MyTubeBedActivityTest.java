package com.iflytek.medicalassistant.ui.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.activity.MyTubeBedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTubeBedActivityTest {

    private static View bed(Activity activity, int position) {
        RecyclerView beds = activity.findViewById(R.id.recycler_my_tube);
        return waitFor(() -> beds.findViewHolderForAdapterPosition(position)).itemView.findViewById(R.id.ll_bed_tube_layout);
    }

    /** My beds, opened from the home tab: the beds chosen are the ones the server keeps. */
    @Test
    public void chosenBedsAreSavedForTheDoctor() throws Exception {
        HomeSteps.login();
        MyTubeBedActivity activity = Robolectric.buildActivity(MyTubeBedActivity.class).setup().get();
        assertTrue(bed(activity, 0).isSelected());
        assertFalse(bed(activity, 2).isSelected());
        bed(activity, 0).performClick();
        bed(activity, 2).performClick();
        activity.findViewById(R.id.btn_bed_tube_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        MyTubeBedActivity again = Robolectric.buildActivity(MyTubeBedActivity.class).setup().get();
        assertFalse(bed(again, 0).isSelected());
        assertTrue(bed(again, 1).isSelected());
        assertTrue(bed(again, 2).isSelected());
    }
}
