package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.data.MyMigration;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPService;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.NativeStringUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;
import com.ixnetia.sts.STShield;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the "my" tab: the state the application sets up at start (MedicalApplication's data
 * base, cache and CA SDK address) and a user logged in against the backend stand-in through the
 * requests the password login sends (user ascription, then login), stored as the login stores it.
 */
public final class MyCentreSession {

    private MyCentreSession() {
    }

    /** Starts the stand-in and logs zhangwei in; returns the server. */
    public static StubServer login() throws Exception {
        StubServer server = AppBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(context);
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("ylzs.realm")
                .encryptionKey(NativeStringUtil.getInstance().getRealmKey()).schemaVersion(90)
                .migration(new MyMigration()).build());
        STShield.getInstance().initServerURL(context, ReflectBuildConfigValue.getValue("STS_SERVER_URL"));
        CacheUtil.getInstance().setDeviceID(STShield.getInstance().getDeviceID(context));
        ImageLoaderUtil.initImageLoaderDefault(context);

        String account = "zhangwei";
        Map<String, Object> ask = new HashMap<>();
        ask.put("phoneNumOrAccount", account);
        ask.put("phoneNum", "");
        HttpResult systems = ((UserIPService) UserIPRetrofitWrapper.getInstance().getService())
                .getSystemIP(NetUtil.getRequestParam(context, ask, "S001")).blockingFirst();
        List<SystemInfo> systemInfoList = new Gson().fromJson(systems.getData(), new TypeToken<List<SystemInfo>>() {
        }.getType());
        IPConfigManager.getInstance().saveSystemInfo(systemInfoList.get(0));

        Map<String, Object> credentials = new HashMap<>();
        credentials.put("phoneNum", systemInfoList.get(0).getUserPhone());
        credentials.put("userPwd", "Zw123456");
        SSORetrofitWrapper.update();
        HttpResult login = ((SSOService) SSORetrofitWrapper.getInstance().getService())
                .loginFromWeb(NetUtil.getRequestParam(context, credentials, null)).blockingFirst();
        ActivationInfo activationInfo = new Gson().fromJson(login.getData(), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activationInfo, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo, account);
        IPConfigManager.getInstance().updateConfigInfoByAccount(account);
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
