package com.iflytek.medicalassistant.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;

/**
 * Test steps beside LoggedIn's: open the screen an intent of the program names, and look for a
 * shown text (XRefreshView puts its empty view in the list's place).
 */
public final class Screens {

    private Screens() {
    }

    /** Builds and shows the activity the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        return opened(intent).get();
    }

    /** The same, keeping the controller to pause and resume the screen. */
    public static ActivityController<? extends Activity> opened(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A shown text view with this text is in the view tree. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
