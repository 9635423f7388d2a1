package com.iflytek.medicalassistant.guide;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state the guide, favourite, search and assistant screens start from: zhangwei logged in
 * against the backend stand-in, stored as PasswordLoginActivity stores a login.
 */
public final class DoctorSession {

    private DoctorSession() {
    }

    public static StubServer login() throws Exception {
        StubServer server = AppBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        CacheUtil.getInstance().init(app);
        JsonObject params = new JsonObject();
        params.addProperty("phoneNum", "zhangwei");
        params.addProperty("userPwd", "Zw123456");
        JsonObject body = new JsonObject();
        body.addProperty("params", params.toString());
        JsonObject reply = new JsonParser().parse(post(server.baseUrl() + StubServer.SSO + "login2", body.toString())).getAsJsonObject();
        ActivationInfo activation = new Gson().fromJson(reply.get("r").getAsString(), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activation, "zhangwei");
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, "zhangwei");
        UserCacheInfoManager.getInstance().setPassword("Zw123456");
        IPConfigManager.getInstance().updateConfigInfoByAccount("zhangwei");
        return server;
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
