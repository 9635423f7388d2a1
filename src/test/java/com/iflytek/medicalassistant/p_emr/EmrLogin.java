package com.iflytek.medicalassistant.p_emr;

import android.app.Application;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The logged-in state the record screens start from: zhangwei signed in against the backend
 * stand-in (AppBackend.signIn: the login screen's requests and what it stores), with the
 * stand-in's patient Z0001 opened as the patient list hands it to the patient record screen.
 */
final class EmrLogin {
    static final String HOS_ID = "Z0001";
    static final String PAT_ID = "P0001";

    private EmrLogin() {
    }

    static StubServer login() throws Exception {
        // ButterKnife lets the next click through on the main loop's next turn, which a test that
        // ended right after a click never reached.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        StubServer server = AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        CacheUtil.getInstance().init(app);
        AppBackend.signIn(app, "zhangwei", "Zw123456");
        PatientInfo patient = new PatientInfo();
        patient.setHosId(HOS_ID);
        patient.setPatId(PAT_ID);
        patient.setPatName("赵建国");
        patient.setHosBedNum("12");
        CacheUtil.getInstance().setPatientInfo(patient);
        return server;
    }

    /** Forgets the login, so that tests after this one start without a stored user. */
    static void logout() {
        RealmHelper.getInstance().deleteAll(CacheInfo.class);
        RealmHelper.getInstance().deleteAll(ActivationInfo.class);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
