package com.iflytek.medicalassistant.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.toast;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.submit;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login settings the program opens by name (personal.activity.LoginSettingActivity): the
 * fingerprint switch, the password change and the password check before face and voice are set
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSettingTest {
    private static final String TRANSITION = "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity";
    private Application app;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        IdentityVerifier.clearModels();
        assertEquals(TRANSITION, login("zhangwei", "Zw123456").getComponent().getClassName());
    }

    private void openSettings() throws Exception {
        settings = start(new Intent().setClassName(app, "com.iflytek.medicalassistant.personal.activity.LoginSettingActivity"));
    }

    @Test
    public void fingerprintSwitchNeedsAnEnrolledFinger() throws Exception {
        openSettings();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        settings.findViewById(R.id.cb_finger_login).performClick();
        assertEquals("请设置指纹", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin());

        sensor.setDefaultFingerprints(1);
        settings.findViewById(R.id.cb_finger_login).performClick();
        assertTrue(UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin());
        settings.findViewById(R.id.cb_finger_login).performClick();
        assertFalse(UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin());
    }

    @Test
    public void passwordIsChangedOnTheServer() throws Exception {
        openSettings();
        settings.findViewById(R.id.ll_modify_login_password).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, "", "Zw654321", "Zw654321");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(dialog, "Zw123456", "Zw654321", "Zw000000");
        assertEquals("新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) dialog.findViewById(R.id.et_old_password)).getText().toString());
        fill(dialog, "Zw111111", "Zw654321", "Zw654321");
        toast("原密码错误");
        fill(dialog, "Zw123456", "Zw654321", "Zw654321");
        waitFor(() -> !dialog.isShowing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TRANSITION, login("zhangwei", "Zw654321").getComponent().getClassName());
    }

    @Test
    public void faceAndVoiceAreSetAgainAfterThePassword() throws Exception {
        // A voice model from before is deleted first.
        IdentityVerifier.putModel("ivp", "u-1001");
        openSettings();
        settings.findViewById(R.id.ll_rlsw_login).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        TextView password = check.findViewById(R.id.reset_pwd_input);
        password.setText("wrong1234");
        check.findViewById(R.id.reset_confirm_btn).performClick();
        toast("密码错误");
        assertEquals("", password.getText().toString());

        password.setText("Zw123456");
        check.findViewById(R.id.reset_confirm_btn).performClick();
        waitFor(() -> check.findViewById(R.id.pwd_reset_title).isShown());
        check.findViewById(R.id.reset_confirm_btn).performClick();
        assertEquals(FaceRegistMFVActivity.class.getName(), startedNext().getComponent().getClassName());
        assertFalse(IdentityVerifier.hasModel("ivp", "u-1001"));
    }

    private static void fill(Dialog dialog, String old, String fresh, String again) {
        ((TextView) dialog.findViewById(R.id.et_old_password)).setText(old);
        ((TextView) dialog.findViewById(R.id.et_new_password)).setText(fresh);
        ((TextView) dialog.findViewById(R.id.et_verify_password)).setText(again);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    private static Intent login(String account, String password) {
        return submit(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), account, password);
    }
}
