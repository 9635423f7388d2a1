package com.iflytek.medicalassistant.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state the guide, favourite, search and assistant screens start from: a doctor (zhangwei
 * unless named) logged in against the backend stand-in, stored as PasswordLoginActivity stores a
 * login; and the steps the tests take through the screens.
 */
public final class DoctorSession {

    private DoctorSession() {
    }

    public static StubServer login() throws Exception {
        return login("zhangwei", "Zw123456");
    }

    public static StubServer login(String account, String password) throws Exception {
        // ButterKnife lets one click through per main-loop turn; a test that ended right after a
        // click left its static switch off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        StubServer server = AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        CacheUtil.getInstance().init(app);
        // As MedicalApplication does at start.
        ImageLoaderUtil.initImageLoaderDefault(app);
        JsonObject params = new JsonObject();
        params.addProperty("phoneNum", account);
        params.addProperty("userPwd", password);
        JsonObject body = new JsonObject();
        body.addProperty("params", params.toString());
        JsonObject reply = new JsonParser().parse(post(server.baseUrl() + StubServer.SSO + "login2", body.toString())).getAsJsonObject();
        ActivationInfo activation = new Gson().fromJson(reply.get("r").getAsString(), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activation, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, account);
        UserCacheInfoManager.getInstance().setPassword(password);
        IPConfigManager.getInstance().updateConfigInfoByAccount(account);
        return server;
    }

    /** Forgets the login, so that tests after this one start without a stored user. */
    public static void logout() {
        RealmHelper.getInstance().deleteAll(CacheInfo.class);
        RealmHelper.getInstance().deleteAll(ActivationInfo.class);
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main loop (e.g. after a click, before the next one). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the activity an intent of the program names. */
    public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        assertNotNull("no screen was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lays a list out on a phone-sized screen so its rows exist. */
    public static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /** A shown text view with this text is in the view tree. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
