package com.iflytek.medicalassistant.testsupport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the program's own login, for tests of the screens behind it.
 *
 *   Intent home = LoginSteps.login("zhangwei", "Zw123456");   // a user of stubs/server/data/users.json
 *   HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
 *
 * login() starts the backend stand-in (AppBackend), opens PasswordLoginActivity, types the account
 * and password and taps the login button; the app asks the stand-in for the user's system and logs
 * in (SSO login2), stores the activation and user cache and opens PermissionsTransitionActivity,
 * which is run here with its permissions granted. It returns the intent that starts
 * ui.home.activity.HomeActivity (the user is then logged in exactly as the program leaves it), or
 * fails if the login ends anywhere else. startedNext() and waitFor() are the waiting steps it uses:
 * requests run on real threads and answer on the main looper.
 */
public final class LoginSteps {
    public static final String HOME = "com.iflytek.medicalassistant.ui.home.activity.HomeActivity";

    private LoginSteps() {
    }

    public static Intent login(String account, String password) throws Exception {
        AppBackend.start();
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(account);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        Intent next = startedNext();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        start(next);
        Intent home = startedNext();
        if (!HOME.equals(home.getComponent().getClassName())) {
            throw new AssertionError("login ended at " + home.getComponent().getClassName());
        }
        return home;
    }

    /** Runs the activity the intent names (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next of the app's own activities that the app starts, waiting for it (10 s at most);
     * intents to the system (permission prompts) are passed over.
     */
    public static Intent startedNext() {
        Application app = RuntimeEnvironment.getApplication();
        return waitFor(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            return intent;
        });
    }

    /** Runs the main looper until the value is there (not null, not false); 10 s at most. */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
