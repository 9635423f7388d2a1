package com.iflytek.medicalassistant.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity;
import com.iflytek.medicalassistant.login.activity.FingerPrintPasswordActivity;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.DeviceKeyStore;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fingerprint login on a phone with a sensor and an enrolled finger: the password fallback turns it
 * on, the next start asks for the finger, and a recognised finger logs in with the stored
 * password; a finger not recognised does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {
    private static final String TRANSITION = "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity";
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        DeviceKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "IS_FIRST_LEADING", "1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
    }

    @Test
    public void passwordFallbackTurnsItOnAndTheFingerLogsIn() throws Exception {
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText("zhangwei");
        login.findViewById(R.id.train_medical_fingger_print).performClick();
        Intent fallback = startedNext();
        assertEquals(FingerPrintPasswordActivity.class.getName(), fallback.getComponent().getClassName());
        Activity password = start(fallback);
        ((TextView) password.findViewById(R.id.et_password)).setText("Zw123456");
        password.findViewById(R.id.btn_login).performClick();
        assertEquals(FingerPrintLoginActivity.class.getName(), startedNext().getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity finger = start(startedNext());
        assertEquals(FingerPrintLoginActivity.class, finger.getClass());
        TextView tip = finger.findViewById(R.id.tv_finger_text);
        sensor.authenticationFails();
        assertEquals("指纹验证失败", tip.getText().toString());
        sensor.authenticationSucceeds();
        assertEquals("指纹验证成功", tip.getText().toString());
        assertEquals(TRANSITION, startedNext().getComponent().getClassName());
    }

    @Test
    public void otherWayLeadsToPasswordLoginWithTheAccount() throws Exception {
        AppBackend.signIn(RuntimeEnvironment.getApplication(), "zhangwei", "Zw123456");
        Activity finger = Robolectric.buildActivity(FingerPrintLoginActivity.class).setup().get();
        finger.findViewById(R.id.tv_other_login).performClick();
        Intent login = startedNext();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("zhangwei", login.getStringExtra("LOGIN_ACCOUNT"));
    }
}
