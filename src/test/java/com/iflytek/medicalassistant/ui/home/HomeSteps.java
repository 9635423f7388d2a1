package com.iflytek.medicalassistant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;

import org.robolectric.Robolectric;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;

/**
 * Logs zhangwei in through the program's password login against the backend stand-in: login()
 * stops before the permission step, home() goes on to HomeActivity, whose first tab
 * (HomeFragmentNew) is then shown.
 */
final class HomeSteps {
    private HomeSteps() {
    }

    /** Returns the intent the login opens next (the permission step before the home screen). */
    static Intent login() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText("zhangwei");
        ((TextView) login.findViewById(R.id.login_password)).setText("Zw123456");
        login.findViewById(R.id.login_btn).performClick();
        return startedNext();
    }

    static HomeActivity home() throws Exception {
        return (HomeActivity) LoginSteps.start(LoginSteps.login("zhangwei", "Zw123456"));
    }
}
