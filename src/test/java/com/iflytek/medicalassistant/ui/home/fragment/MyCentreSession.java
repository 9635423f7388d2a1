package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Context;
import android.os.Environment;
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
import com.iflytek.medicalassistant.util.CommUtil;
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
 * base, cache, CA SDK address, image loader and app folder) and a user logged in against the backend stand-in through the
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
        CommUtil.checkFolder(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");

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

    /**
     * Clicks a view and lets the main looper run, so that ButterKnife's click guard (shared by all
     * views) is re-armed within the test.
     */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one starts, waiting for answers from the stand-in. */
    public static android.content.Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The platform web view inside a page's (X5) web view, which shows the system one here. */
    public static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
