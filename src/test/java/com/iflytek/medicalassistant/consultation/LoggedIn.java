package com.iflytek.medicalassistant.consultation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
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
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
 * ascription, SSO login, then the activation, user cache and hospital config it stores), a wait
 * for the app's requests, which run on real threads, and the steps the tests drive screens with
 * (start, click, hand a result back, read a row).
 */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** A fresh backend stand-in with the user logged in. */
    public static StubServer as(String account, String password) throws Exception {
        StubServer server = AppBackend.start();
        switchTo(account, password);
        return server;
    }

    /** Another user logs in on the same backend, which keeps what earlier users wrote. */
    public static void switchTo(String account, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // As MedicalApplication.onCreate (initDataBase, image loader); the local store is a
        // process-wide singleton.
        CacheUtil.getInstance().init(app);
        Realm.init(app);
        ImageLoaderUtil.initImageLoaderDefault(app);
        out();
        // ButterKnife's clicks are enabled process-wide, as at the app's start (a test that ended
        // right after a click leaves them off).
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);

        Map<String, Object> param = new HashMap<>();
        param.put("phoneNumOrAccount", account);
        param.put("phoneNum", "");
        HttpResult systems = UserIPRetrofitWrapper.getInstance().getService()
                .getSystemIP(NetUtil.getRequestParam(app, param, "S001")).blockingFirst();
        List<SystemInfo> systemList = new Gson().fromJson(systems.getData(), new TypeToken<List<SystemInfo>>() {
        }.getType());
        SystemInfo system = systemList.get(0);
        IPConfigManager.getInstance().saveSystemInfo(system);

        param = new HashMap<>();
        param.put("phoneNum", system.getUserPhone());
        param.put("userPwd", password);
        SSORetrofitWrapper.update();
        HttpResult login = SSORetrofitWrapper.getInstance().getService()
                .loginFromWeb(NetUtil.getRequestParam(app, param, null)).blockingFirst();
        assertEquals(login.getErrorMessage(), "1", login.getState());
        ActivationInfo activation = new Gson().fromJson(login.getData(), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activation, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, account);
        // UserInfoManager.transferLogin: the hospital's config becomes the current one.
        ConfigInfo config = activation.getHosConfig().get(0);
        config.getUserInfo().setAppAccount(account);
        IPConfigManager.getInstance().setConfigInfo(config);
    }

    /**
     * Closes the local store this test opened in its own files directory and forgets the app's
     * other process-wide singletons (LoginSteps.freshApp), so the next test opens its own.
     */
    public static void out() throws ReflectiveOperationException {
        LoginSteps.freshApp();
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

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static ShadowActivity.IntentForResult result(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /** Hands what the opened screen set as its result back to the screen that opened it. */
    public static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity opened) {
        shadowOf(caller).receiveResult(request.intent,
                shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The list's row at the position, once laid out. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    /**
     * Clicks with the main looper run before and after: ButterKnife takes one click per looper
     * turn, re-enabling clicks (process-wide) from a message the click posts.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
