package com.iflytek.medicalassistant.stubserver;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.BuildConfig;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: the backend stand-in, started in this process on its default port (8080), with the
 * app's server addresses pointed at it.
 *
 *   StubServer server = AppBackend.start();   // e.g. in @Before
 *
 * start() starts the server once per class loader (the net wrappers keep their address for the
 * process, so the port must not change), forgets what earlier tests wrote (seed data is read
 * again), and sets the addresses the app reads from BuildConfig: SYSTEM_SSO_IP (user ascription,
 * whose reply leads the app to the SSO server, whose login reply leads it to the business and
 * other servers, all this server), SPLIT_URL, CA_SERVER_URL, STS_SERVER_URL, WANFANG_URL, ROUND_URL and the
 * download addresses. Users to log in with: data/users.json (e.g. zhangwei / Zw123456).
 *
 *   AppBackend.signIn(context, "zhangwei", "Zw123456");   // logged in, without the login screen
 *
 * signIn does what the password login does on the network and in the app's data (Realm and
 * CacheUtil must be set up, as the application does): asks the user ascription server for the
 * user's system, logs in on its SSO server, and stores the activation, the user cache (token) and
 * the hospital config whose addresses are this server's.
 */
public final class AppBackend {
    private static StubServer server;

    private AppBackend() {
    }

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            // The port of the literature address R.string.WanFang_ServerIP (res/values/guides_and_voice.xml), a
            // resource that can't be set at run time as BuildConfig's fields are.
            server = StubServer.start(8080);
        }
        server.store().reset();
        String base = server.baseUrl();
        BuildConfig.SYSTEM_SSO_IP = base + "/User-Ascription/service";
        BuildConfig.SPLIT_URL = base + StubServer.SPLIT;
        BuildConfig.CA_SERVER_URL = base + StubServer.CA;
        BuildConfig.STS_SERVER_URL = base + "/sts";
        BuildConfig.WANFANG_URL = base + StubServer.WANFANG;
        BuildConfig.ROUND_URL = base + StubServer.ROUND;
        BuildConfig.QR_CODE_IMAGE_URL = base + "/Archive/QRCode/android/";
        BuildConfig.TINKER_PATCH_URL = base + "/Archive/QRCode/android/Tinker/";
        BuildConfig.FOURCE_UPDATE_URL = base + "/Archive/QRCode/android/";
        BuildConfig.STATISTIC_LOG_IP = base + "/sa-daq/rest/daq/logger";
        BuildConfig.STATISTIC_DEVICE_IP = base + "/sa-daq/rest/daq/device";
        BuildConfig.FOLLOWUP_URL = base + "/";
        return server;
    }

    public static void signIn(Context context, String account, String password) {
        Map<String, Object> ask = new HashMap<>();
        ask.put("phoneNumOrAccount", account);
        ask.put("phoneNum", "");
        String found = UserIPRetrofitWrapper.getInstance().getService()
                .getSystemIP(NetUtil.getRequestParam(context, ask, "S001")).blockingFirst().getData();
        List<SystemInfo> systems = new Gson().fromJson(found, new TypeToken<List<SystemInfo>>() {
        }.getType());
        IPConfigManager.getInstance().saveSystemInfo(systems.get(0));
        Map<String, Object> login = new HashMap<>();
        login.put("phoneNum", systems.get(0).getUserPhone());
        login.put("userPwd", password);
        String reply = SSORetrofitWrapper.getInstance().getService()
                .loginFromWeb(NetUtil.getRequestParam(context, login, null)).blockingFirst().getData();
        ActivationInfo activation = new Gson().fromJson(reply, ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(activation, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, account);
        IPConfigManager.getInstance().setConfigInfo(activation.getHosConfig().get(0));
    }
}
