package com.iflytek.medicalassistant.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.LoginFaceActivity;
import com.iflytek.medicalassistant.login.activity.LoginFacePasswordActivity;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.mfv.activity.MixVerifyLoginActivity;
import com.iflytek.medicalassistant.mfv.activity.VoiceRegistMFVActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Face and voice: a user without models registers face and voice after the password, and later
 * signs in by face and voice alone; the verdict of the (stand-in) verification service decides.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceVoiceLoginTest {
    private static final String TRANSITION = "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity";

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        IdentityVerifier.clearModels();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    @Test
    public void registersFaceAndVoiceThenSignsInWithThem() throws Exception {
        // No models: the password first, then face and five readings of the shown number.
        assertEquals(LoginFacePasswordActivity.class.getName(), faceVoiceFromLogin());
        Activity password = start(startedNextIntent());
        ((TextView) password.findViewById(R.id.et_login_password_input)).setText("Zw123456");
        password.findViewById(R.id.face_login_btn).performClick();
        Intent face = startedNext();
        assertEquals(FaceRegistMFVActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(VoiceRegistMFVActivity.class.getName(), takePhoto(start(face)));
        Activity voice = start(startedNextIntent());
        for (int pass = 0; pass < 5; pass++) {
            holdMicrophone(voice.findViewById(R.id.isv_register));
        }
        assertEquals(TRANSITION, startedNext().getComponent().getClassName());
        assertTrue(IdentityVerifier.hasModel("ifr", "u-1001") && IdentityVerifier.hasModel("ivp", "u-1001"));

        // With models: face, then the number read aloud; a rejection goes back to the camera.
        assertEquals(LoginFaceActivity.class.getName(), faceVoiceFromLogin());
        assertEquals(MixVerifyLoginActivity.class.getName(), takePhoto(start(startedNextIntent())));
        Intent mix = startedNextIntent();
        IdentityVerifier.setNextVerdict(false);
        holdMicrophone(start(mix).findViewById(R.id.isv_register));
        assertEquals(LoginFaceActivity.class.getName(), startedNext().getComponent().getClassName());
        IdentityVerifier.setNextVerdict(true);
        holdMicrophone(start(mix).findViewById(R.id.isv_register));
        assertEquals(TRANSITION, startedNext().getComponent().getClassName());
    }

    private Intent pending;

    /** Face/voice login on the password screen; the class of the screen it leads to. */
    private String faceVoiceFromLogin() {
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText("zhangwei");
        login.findViewById(R.id.login_face_voice).performClick();
        pending = startedNext();
        return pending.getComponent().getClassName();
    }

    private Intent startedNextIntent() {
        Intent intent = pending;
        pending = null;
        return intent != null ? intent : startedNext();
    }

    /** Taps the shutter in the camera screen's dialog; the class of the screen it leads to. */
    private String takePhoto(Activity camera) {
        ShadowDialog.getLatestDialog().findViewById(R.id.face_photo).performClick();
        pending = startedNext();
        return pending.getComponent().getClassName();
    }

    /** Holds the microphone button for half a second while the recorder hands over sound. */
    private static void holdMicrophone(View mic) {
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
