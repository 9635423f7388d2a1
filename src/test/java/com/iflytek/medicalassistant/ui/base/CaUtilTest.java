package com.iflytek.medicalassistant.ui.base;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.CaArea;
import com.iflytek.medicalassistant.stubserver.Reply;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The signing account of a CA hospital's doctor (the "my" tab's CA row): opened through the
 * hospital's CA server and the signing service, or recovered when the person already holds one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CaUtilTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
        Hawk.delete("msspId");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    @Test
    public void aDoctorKnownUnderAnotherPhoneIsRecoveredAndThenSigns() throws Exception {
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("userid", "7001");
        elsewhere.addProperty("hosCode", "XJZLYY");
        elsewhere.addProperty("idNo", "340104198001011234");
        elsewhere.addProperty("mobile", "13700000000");
        server.store().seed("ca.json").getAsJsonArray("caUsers").add(elsewhere);

        new CaUtil(activity, 1, "XJZZQYY").signWithCa();
        MyCentreSession.waitFor(() -> Hawk.get("msspId") != null);
        String msspId = Hawk.get("msspId");
        assertEquals("13900000001", elsewhere.get("mobile").getAsString());
        JsonObject account = server.store().seed("ca.json").getAsJsonArray("caUsers").get(1).getAsJsonObject();
        assertEquals("1001", account.get("userid").getAsString());
        assertEquals(msspId, account.get("msspid").getAsString());

        // The account is now the server's: the next signing checks its key state and goes on.
        Hawk.delete("msspId");
        new CaUtil(activity, 1, "XJZZQYY").signWithCa();
        MyCentreSession.waitFor(() -> Hawk.get("msspId") != null);
        assertEquals(msspId, Hawk.get("msspId"));
    }

    /** At a CA hospital whose CA server cannot be reached, the login still opens the home screen. */
    @Test
    public void aCaHospitalsLoginReachesHomeWhenTheCaServerIsDown() throws Exception {
        StubServer backend = AppBackend.start();
        backend.post(StubServer.CA + "api/personCert/SendAuthdataId", call -> Reply.status(503, "Service Unavailable"));
        try {
            assertEquals(LoginSteps.HOME, LoginSteps.login("zhaolei", "Zl123456").getComponent().getClassName());
        } finally {
            new CaArea().register(backend);
        }
    }
}
