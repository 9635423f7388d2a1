package com.iflytek.medicalassistant.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.personal.activity.LoginSettingActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.org.bjca.signet.component.core.activity.SignetToolApi;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab of the home screen: logging out through the settings, and the CA row. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {

    private static Activity mine(String account, String password) throws Exception {
        Activity home = start(LoginSteps.login(account, password));
        home.findViewById(R.id.ll_bottom_mine_layout).performClick();
        waitFor(() -> home.findViewById(R.id.layout_system_setting).isShown());
        return home;
    }

    /** The settings' logout ends the session; the next start asks for the password. */
    @Test
    public void logoutInTheSettingsLeadsBackToThePasswordLogin() throws Exception {
        StubServer server = AppBackend.start();
        Activity home = mine("zhangwei", "Zw123456");
        String token = UserCacheInfoManager.getInstance().getCacheInfo().getToken();
        home.findViewById(R.id.layout_system_setting).performClick();
        Intent opened = startedNext();
        Activity settings = start(opened);
        assertEquals(LoginSettingActivity.class, settings.getClass());
        settings.findViewById(R.id.ll_exit_login).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(home).receiveResult(opened, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        assertEquals(PasswordLoginActivity.class.getName(), startedNext().getComponent().getClassName());
        assertTrue(home.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        waitFor(() -> server.store().userByToken(token) == null);

        PreferencesUtils.putString(home, "IS_FIRST_LEADING", "1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(PasswordLoginActivity.class.getName(), startedNext().getComponent().getClassName());
    }

    /**
     * At a CA hospital (zhaolei, XJZZQYY) the CA row registers the doctor, unknown
     * to the CA server, with the signing service, and sets the handwritten signature for the new
     * account.
     */
    @Test
    public void caRowRegistersTheDoctorAndSetsTheSignature() throws Exception {
        Activity home = mine("zhaolei", "Zl123456");
        Hawk.delete("msspId");
        Set<String> accounts = new HashSet<>(SignetToolApi.getUserList(CaUtil.appId, home).getUserListMap().keySet());
        assertTrue(home.findViewById(R.id.layout_ca).isShown());
        home.findViewById(R.id.layout_ca).performClick();
        LoginSteps.toast("设置签名成功");
        // The app keeps the account that the signing service registered on this tap.
        Set<String> registered = new HashSet<>(SignetToolApi.getUserList(CaUtil.appId, home).getUserListMap().keySet());
        registered.removeAll(accounts);
        assertEquals(Collections.singleton(Hawk.get("msspId")), registered);
    }
}
