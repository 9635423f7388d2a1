package com.iflytek.medicalassistant.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.app.hubert.guide.core.GuideLayout;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.ScreenCheck;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program on a phone of 360 by 740 dp, from its start and by touch: the guide's enter button,
 * the password login, the home screen's guide and tabs, and the screens that the home page's
 * entries, the first patient and the rows of the user's own tab open. On each screen every control
 * and text the code uses is more than 0 px, on the screen (or where scrolling brings it) and not
 * under another view (ScreenCheck), and each step is a finger's down and up at the middle of the
 * control, sent to the window. Sizes and places come from the suite's own graphics: native graphics
 * need a sandbox of their own, where the app's native library can't load a second time in one JVM
 * (StartWalkthrough, run alone, takes the pictures with them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class PhoneWalkTest {

    @Test
    public void eachScreenFromTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Activity guide = LoginSteps.start(LoginSteps.startedNext());
        ViewPager pages = guide.findViewById(R.id.vp_leading);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        touch(guide, guide.findViewById(R.id.btn_leading_enter));

        Activity login = LoginSteps.start(LoginSteps.startedNext());
        touch(login, login.findViewById(R.id.login_account));
        ((TextView) login.findViewById(R.id.login_account)).setText("zhangwei");
        ((TextView) login.findViewById(R.id.login_password)).setText("Zw123456");
        touch(login, login.findViewById(R.id.login_btn));
        LoginSteps.start(LoginSteps.startedNext());
        Activity home = LoginSteps.start(LoginSteps.startedNext());

        leaveGuide(home);
        opens(home, R.id.edit_ll, R.id.ll_home_patient_flow, R.id.ll_home_case_record, R.id.ll_home_operation_statistics,
                R.id.ll_home_department_fee, R.id.tv_home_reading_more);
        touch(home, home.findViewById(R.id.ll_bottom_notice_layout));
        leaveGuide(home);
        opens(home, R.id.layout_patient_list);
        touch(home, home.findViewById(R.id.ll_bottom_work_layout));
        leaveGuide(home);
        touch(home, home.findViewById(R.id.ll_bottom_mine_layout));
        opens(home, R.id.layout_picture_collection, R.id.layout_system_setting, R.id.layout_equipment_manager,
                R.id.layout_feedback, R.id.layout_about_us);
    }

    /** Touches each entry in turn, checks the screen it opens and goes back. */
    private static void opens(Activity screen, int... entries) throws Exception {
        for (int entry : entries) {
            touch(screen, LoginSteps.waitFor(() -> screen.findViewById(entry)));
            Activity opened = LoginSteps.start(LoginSteps.startedNext());
            shows(opened);
            opened.onBackPressed();
        }
    }

    private static void shows(Activity screen) {
        settle();
        assertEquals(screen.getLocalClassName(), Collections.emptyList(), ScreenCheck.problems(screen.getWindow().getDecorView()));
    }

    /** Checks the screen, then touches the view's middle as a finger would. */
    private static void touch(Activity screen, View view) {
        shows(screen);
        tap(screen.getWindow().getDecorView(), view);
    }

    private static void tap(View root, View view) {
        Rect shown = new Rect();
        assertTrue(ScreenCheck.name(view) + " is not on the screen", view.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        settle();
    }

    /** A screen's first-use guide lies over it until it is touched; its leaving animation then runs its frames. */
    private static void leaveGuide(Activity screen) {
        ViewGroup root = (ViewGroup) screen.getWindow().getDecorView();
        settle();
        for (View guide = root.getChildAt(root.getChildCount() - 1); guide instanceof GuideLayout;
                guide = root.getChildAt(root.getChildCount() - 1)) {
            tap(root, guide);
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            guide.getAnimation().getTransformation(now, new Transformation());
            guide.getAnimation().getTransformation(now + 1000, new Transformation());
            settle();
        }
    }

    private static void settle() {
        LoginSteps.waitFor(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoginSteps.waitFor(() -> true);
    }
}
