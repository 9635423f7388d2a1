package com.iflytek.medicalassistant.ca.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;
import com.ixnetia.sts.STShield;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signing certificate through the CA SDK and its server in the stand-in: applying with a PIN,
 * the handwritten signature, and the certificate's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CertificateTest {
    private static final String ZHANG_WEI = "{\"userName\":\"张伟\",\"cardNum\":\"340104198001011234\",\"cardType\":\"00\",\"phoneNum\":\"13900000001\"}";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    private static Intent screen(String name) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.ca.activity." + name);
    }

    @Test
    public void applySignAndShowTheCertificate() throws Exception {
        Activity pin = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity").putExtra("stsUserInfo", ZHANG_WEI)).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin_input)).setText("123456");
        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        MyCentreSession.click(pin.findViewById(R.id.pin_confirm_btn));
        Intent next = MyCentreSession.nextStarted(pin);
        assertEquals("证书申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SignRegisterActivity.class.getName(), next.getComponent().getClassName());
        String deviceId = STShield.getInstance().getDeviceID(pin);
        assertTrue(STShield.getInstance().isLocalCertExist(pin, deviceId));

        // A stroke on the palette, saved as the user's signature image.
        Activity sign = Robolectric.buildActivity(SignRegisterActivity.class, next).setup().get();
        android.view.View palette = sign.findViewById(R.id.palette);
        long now = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 120, 60, 0));
        MyCentreSession.click(sign.findViewById(R.id.ll_save));
        MyCentreSession.waitFor(sign::isFinishing);
        JsonObject images = server.store().seed("ca.json").getAsJsonObject("signImages");
        assertTrue(images.has("YOUR_APP_KEY/" + deviceId));

        // The manager fetches the certificate and opens its details.
        Activity manager = Robolectric.buildActivity(CertificateManagerActivity.class, screen("CertificateManagerActivity")).setup().get();
        MyCentreSession.click(manager.findViewById(R.id.ll_get_certificate));
        Activity certificate = Robolectric.buildActivity(CertificateActivity.class, MyCentreSession.nextStarted(manager)).setup().get();
        assertEquals("张伟", ((TextView) certificate.findViewById(R.id.tv_subject_cn)).getText().toString());
        assertEquals("Hospital Test CA", ((TextView) certificate.findViewById(R.id.tv_issuer_cn)).getText().toString());
        // The details are those of the signing certificate that the STS area issued (its serial number).
        JsonObject issued = server.store().seed("ca.json").getAsJsonObject("certificates").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(new JsonParser().parse(issued.get("signCertInfo").getAsString()).getAsJsonObject().get("certSN").getAsString(),
                ((TextView) certificate.findViewById(R.id.tv_serial_number)).getText().toString());

        // Logging the certificate out empties its files, so it no longer counts as present.
        MyCentreSession.click(manager.findViewById(R.id.ll_logout_certificate));
        assertTrue(manager.isFinishing());
        assertFalse(STShield.getInstance().isLocalCertExist(manager, deviceId));
    }

    @Test
    public void checkingTheCertificateHeldSaysItExists() throws Exception {
        Activity pin = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity").putExtra("stsUserInfo", ZHANG_WEI)).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin_input)).setText("123456");
        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        MyCentreSession.click(pin.findViewById(R.id.pin_confirm_btn));
        MyCentreSession.nextStarted(pin);
        int[] code = {0};
        STShield.getInstance().checkCert(pin, STShield.getInstance().getDeviceID(pin), "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", r -> code[0] = r.resultCode);
        MyCentreSession.waitFor(() -> code[0] != 0);
        assertEquals(10503, code[0]);
    }

    @Test
    public void theButtonTurnsOnWhenThePinIsTypedAfterTheConfirmation() throws Exception {
        Activity pin = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity").putExtra("stsUserInfo", ZHANG_WEI)).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        ((EditText) pin.findViewById(R.id.et_pin_input)).setText("123456");
        assertTrue(pin.findViewById(R.id.pin_confirm_btn).isClickable());
    }

    @Test
    public void differentPinsOrAnUnregisteredPersonGetNoCertificate() throws Exception {
        Activity pin = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity")
                .putExtra("stsUserInfo", ZHANG_WEI.replace("340104198001011234", "110101199901010000"))).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin_input)).setText("123456");
        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123465");
        MyCentreSession.click(pin.findViewById(R.id.pin_confirm_btn));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        MyCentreSession.click(pin.findViewById(R.id.pin_confirm_btn));
        MyCentreSession.waitFor(() -> "用户信息不存在，无法申请证书".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(STShield.getInstance().isLocalCertExist(pin, STShield.getInstance().getDeviceID(pin)));
        // No certificate was issued, so the signature registration doesn't open.
        assertNull(shadowOf(pin).getNextStartedActivity());
    }

    @Test
    public void applyingAgainOfflineSaysTheNetworkIsDown() throws Exception {
        Activity pin = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity").putExtra("stsUserInfo", ZHANG_WEI)).setup().get();
        ((EditText) pin.findViewById(R.id.et_pin_input)).setText("123456");
        ((EditText) pin.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        MyCentreSession.click(pin.findViewById(R.id.pin_confirm_btn));
        MyCentreSession.nextStarted(pin);
        assertEquals("证书申请成功", ShadowToast.getTextOfLatestToast());

        // The phone goes offline, so the check of the certificate it holds can't reach the server.
        shadowOf(pin.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity again = Robolectric.buildActivity(PinRegisterActivity.class, screen("PinRegisterActivity").putExtra("stsUserInfo", ZHANG_WEI)).setup().get();
        ((EditText) again.findViewById(R.id.et_pin_input)).setText("123456");
        ((EditText) again.findViewById(R.id.et_pin_confirm_input)).setText("123456");
        MyCentreSession.click(again.findViewById(R.id.pin_confirm_btn));
        MyCentreSession.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
