package com.iflytek.medicalassistant.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.ActivationByPhoneActivity;
import com.iflytek.medicalassistant.login.activity.ActivationSuccessActivity;
import com.iflytek.medicalassistant.login.activity.ChangePasswordActivity;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.login.activity.ResetPasswordActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.login.PasswordLoginTest.tap;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.submit;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.toast;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keeping an account: activating it on this phone by SMS code, resetting a forgotten password and
 * replacing the initial password, each from the password login screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String TRANSITION = "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity";
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshApp();
        server = AppBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void newPhoneIsActivatedBySmsCode() throws Exception {
        // A phone with a fingerprint sensor: activation then offers fingerprint login.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);

        Intent activation = login("wangfang", "Wf123456");
        assertEquals(ActivationByPhoneActivity.class.getName(), activation.getComponent().getClassName());
        Activity screen = start(activation);
        text(screen, R.id.et_register_name_input, "王芳");
        screen.findViewById(R.id.activation_code_layout).performClick();
        String sms = waitFor(() -> code("13900000003"));

        text(screen, R.id.et_register_code_input, "000000".equals(sms) ? "111111" : "000000");
        screen.findViewById(R.id.activation_btn).performClick();
        toast("验证码错误");

        text(screen, R.id.et_register_code_input, sms);
        screen.findViewById(R.id.activation_btn).performClick();
        Intent success = startedNext();
        assertEquals(ActivationSuccessActivity.class.getName(), success.getComponent().getClassName());
        start(success).findViewById(R.id.login_btn_activation_skip).performClick();
        assertEquals(TRANSITION, startedNext().getComponent().getClassName());
        // Activated: the next password login goes straight in.
        assertEquals(TRANSITION, login("wangfang", "Wf123456").getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        login.findViewById(R.id.login_question).performClick();
        Intent reset = startedNext();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        Activity screen = start(reset);
        text(screen, R.id.phone, "13900000001");
        text(screen, R.id.jobNumber, "zhangwei");
        text(screen, R.id.name, "张伟");
        screen.findViewById(R.id.code_layout).performClick();
        text(screen, R.id.code, waitFor(() -> code("13900000001")));

        // The new password must keep the rules (8-20 characters, no space, two kinds).
        View next = screen.findViewById(R.id.Next_btn);
        text(screen, R.id.newPassword, "12345678");
        tap(next);
        assertFalse(next.isClickable());
        text(screen, R.id.newPassword, "New12345");
        assertTrue(next.isClickable());
        tap(next);
        Intent back = startedNext();
        assertEquals(PasswordLoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("13900000001", back.getStringExtra("LOGIN_ACCOUNT"));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        assertEquals(TRANSITION, login("zhangwei", "New12345").getComponent().getClassName());
    }

    @Test
    public void initialPasswordIsChangedAfterLogin() throws Exception {
        Intent change = login("lina", "123456");
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        Activity screen = start(change);
        View complete = screen.findViewById(R.id.change_password_btn);
        text(screen, R.id.et_old_password, "654321");
        text(screen, R.id.et_new_password, "Lina2020!");
        assertTrue(complete.isEnabled());
        complete.performClick();
        toast("原密码错误");

        text(screen, R.id.et_old_password, "123456");
        complete.performClick();
        assertEquals(TRANSITION, startedNext().getComponent().getClassName());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TRANSITION, login("lina", "Lina2020!").getComponent().getClassName());
    }

    private static Intent login(String account, String password) {
        return submit(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), account, password);
    }

    private static void text(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The SMS code the stand-in sent to the phone, or null. */
    private String code(String phone) {
        JsonObject codes = server.store().seed("accounts.json").getAsJsonObject("codes");
        return codes.has(phone) ? codes.get(phone).getAsString() : null;
    }
}
