package com.iflytek.medicalassistant.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program from the launcher (not part of the test run; see the README):
 *
 *   mvn -B -ntp test -Dtest=StartWalkthrough [-Duser=zhangwei -Dpassword=Zw123456]
 *
 * With the backend stand-in started, it opens WelcomeActivity and follows every screen the program
 * starts: on the guide it pages to the end and taps the enter button, on the password login it
 * types the user and taps login, elsewhere (PermissionsTransitionActivity) it waits for the
 * program to move on; on the home screen it taps its four tabs in turn and stops. For each screen
 * (and tab) it prints the class and the texts shown and saves target/screens/NN-Screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartWalkthrough {

    @Test
    public void walk() throws Exception {
        AppBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        for (int n = 1; screen != null && n <= 12; n++) {
            show(screen, new File(dir, String.format("%02d-%s.png", n, screen.getClass().getSimpleName())));
            if (screen instanceof HomeActivity) {
                int[] tabs = {R.id.ll_bottom_notice_layout, R.id.ll_bottom_work_layout, R.id.ll_bottom_mine_layout};
                for (int tab = 0; tab < tabs.length; tab++) {
                    screen.findViewById(tabs[tab]).performClick();
                    LoginSteps.waitFor(() -> true);
                    Thread.sleep(1000); // the tab's requests
                    LoginSteps.waitFor(() -> true);
                    show(screen, new File(dir, String.format("%02d-HomeActivity-tab%d.png", n, tab + 2)));
                }
                break;
            }
            screen = next(screen);
        }
    }

    /** Does what a user would on the screen; the next screen the program opens, or null. */
    private static Activity next(Activity screen) throws Exception {
        View enter = screen.findViewById(R.id.btn_leading_enter);
        if (enter != null) {
            ViewPager pager = screen.findViewById(R.id.vp_leading);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            enter.performClick();
        }
        Intent next;
        try {
            if (screen instanceof PasswordLoginActivity) {
                System.out.println("  -> logging in as " + System.getProperty("user", "zhangwei"));
                next = LoginSteps.submit(screen, System.getProperty("user", "zhangwei"), System.getProperty("password", "Zw123456"));
            } else {
                next = LoginSteps.startedNext();
            }
        } catch (AssertionError e) {
            return null;
        }
        try {
            return LoginSteps.start(next);
        } catch (ClassNotFoundException e) {
            System.out.println("  -> " + next.getComponent().getClassName() + " (not in the build yet)");
            return null;
        }
    }

    private static void show(Activity screen, File png) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(screen.getClass().getName() + "  " + texts + "  -> " + png);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
