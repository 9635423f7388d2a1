package com.iflytek.medicalassistant.consultation;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPService;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in with a user logged in as the password login does it (user
 * ascription, SSO login, then the activation, user cache and hospital config it stores), and a
 * wait for the app's requests, which run on real threads.
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    public static StubServer as(String account, String password) throws Exception {
        StubServer server = AppBackend.start();
        Context app = RuntimeEnvironment.getApplication();
        // As MedicalApplication.initDataBase; the local store is a process-wide singleton.
        CacheUtil.getInstance().init(app);
        Realm.init(app);
        Field realm = RealmHelper.class.getDeclaredField("instance");
        realm.setAccessible(true);
        realm.set(null, null);

        Map<String, Object> param = new HashMap<>();
        param.put("phoneNumOrAccount", account);
        param.put("phoneNum", "");
        HttpResult systems = ((UserIPService) UserIPRetrofitWrapper.getInstance().getService())
                .getSystemIP(NetUtil.getRequestParam(app, param, "S001")).blockingFirst();
        List<SystemInfo> systemList = new Gson().fromJson(systems.getData(), new TypeToken<List<SystemInfo>>() {
        }.getType());
        SystemInfo system = systemList.get(0);
        IPConfigManager.getInstance().saveSystemInfo(system);

        param = new HashMap<>();
        param.put("phoneNum", system.getUserPhone());
        param.put("userPwd", password);
        SSORetrofitWrapper.update();
        HttpResult login = ((SSOService) SSORetrofitWrapper.getInstance().getService())
                .loginFromWeb(NetUtil.getRequestParam(app, param, null)).blockingFirst();
        assertEquals(login.getErrorMessage(), "1", login.getState());
        ActivationInfo activation = new Gson().fromJson(login.getData(), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activation, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, account);
        // UserInfoManager.transferLogin: the hospital's config becomes the current one.
        ConfigInfo config = activation.getHosConfig().get(0);
        config.getUserInfo().setAppAccount(account);
        IPConfigManager.getInstance().setConfigInfo(config);
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

}
