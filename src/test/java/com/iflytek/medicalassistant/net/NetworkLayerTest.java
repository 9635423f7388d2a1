package com.iflytek.medicalassistant.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.volley.Request;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPService;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.util.CommUtil;

import io.reactivex.Observable;
import io.realm.Realm;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's network layer (wrappers, services, NetUtil, BaseRetrofitObserver) against the backend
 * stand-in, in the order the password login and the home screen use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkLayerTest {
    private StubServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = AppBackend.start();
        app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        CacheUtil.getInstance().init(app);
    }

    @Test
    public void loginThenDictionary() throws Exception {
        login("zhangwei", "Zw123456");
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        Outcome dictionary = call(app, dictionary(userId, ""));
        JSONObject reply = new JSONObject(dictionary.success.getData());
        assertEquals("20190601", reply.getString("version"));
        assertEquals(5, reply.getJSONArray("dict").length());

        // The version the app already holds: a code error, and no dictionary sent again.
        Outcome unchanged = call(app, dictionary(userId, "20190601"));
        assertNull(unchanged.success);
        assertEquals("00033", unchanged.codeError.getErrorCode());

        // The older screens' Volley path to the same server gets the same dictionary.
        final SoapResult[] answer = new SoapResult[1];
        new VolleyTool(app) {
            @Override
            public void getRequest(int msgWhat, SoapResult soap) {
                answer[0] = soap;
            }

            @Override
            public void onErrorRequest(SoapResult soap) {
                answer[0] = soap;
            }

            @Override
            public void onNetUnConnected() {
            }
        }.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(app, "S0004", "{\"version\":\"\"}")),
                Request.Method.POST, userId + "/getsysdict/H0001");
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(5, new JSONObject(answer[0].getData()).getJSONArray("dict").length());
    }

    @Test
    public void codeErrorSessionErrorAndNetworkError() throws Exception {
        Outcome wrongPassword = login("zhangwei", "zw123456");
        assertNull(wrongPassword.success);
        assertEquals("00065", wrongPassword.codeError.getErrorCode());

        // A session the server no longer knows: no onCodeError, the re-login dialog instead, and
        // fingerprint login is switched off.
        AppBackend.signIn(app, "zhangwei", "Zw123456");
        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
        server.store().logout(UserCacheInfoManager.getInstance().getCacheInfo().getToken());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome lost = call(screen, dictionary(UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), ""));
        assertFalse(lost.done);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录信息已失效，请重新登录", ((TextView) dialog.findViewById(R.id.custom_dialog_tip)).getText().toString());
        assertFalse(UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin());

        // Nothing listening at the address: onNetError with the connection message.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        UserIPService nowhere = new UserIPRetrofitWrapper("http://127.0.0.1:" + closedPort + "/User-Ascription/service", UserIPService.class).getService();
        Outcome down = call(app, nowhere.getSystemIP(NetUtil.getRequestParam(app, new HashMap<String, Object>(), "S001")));
        assertEquals("服务端连接错误！", down.netError);
    }

    /** The password login's chain: user ascription, SSO login, then what a login stores. */
    private Outcome login(String account, String password) throws Exception {
        Map<String, Object> ask = new HashMap<>();
        ask.put("phoneNumOrAccount", account);
        ask.put("phoneNum", "");
        Outcome found = call(app, UserIPRetrofitWrapper.getInstance().getService()
                .getSystemIP(NetUtil.getRequestParam(app, ask, "S001")));
        List<SystemInfo> systems = new Gson().fromJson(found.success.getData(), new TypeToken<List<SystemInfo>>() {
        }.getType());
        IPConfigManager.getInstance().saveSystemInfo(systems.get(0));

        Map<String, Object> login = new HashMap<>();
        login.put("phoneNum", systems.get(0).getUserPhone());
        login.put("userPwd", password);
        Outcome loggedIn = call(app, SSORetrofitWrapper.getInstance().getService()
                .loginFromWeb(NetUtil.getRequestParam(app, login, null)));
        if (loggedIn.success != null) {
            ActivationInfo activation = new Gson().fromJson(loggedIn.success.getData(), ActivationInfo.class);
            ActivationInfoManager.getInstance().saveActivationInfo(activation, account);
            UserCacheInfoManager.getInstance().updateUserCacheInfo(activation, account);
            IPConfigManager.getInstance().setConfigInfo(activation.getHosConfig().get(0));
        }
        return loggedIn;
    }

    private Observable<HttpResult> dictionary(String userId, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        return BusinessRetrofitWrapper.getInstance().getService()
                .getDicInfo(userId, "H0001", NetUtil.getRequestParam(app, params, "S006"));
    }

    private static class Outcome {
        HttpResult success;
        HttpResult codeError;
        String netError;
        boolean done;
    }

    /** Subscribes as the screens do and runs the main looper until a callback or a dialog comes. */
    private static Outcome call(Context context, Observable<HttpResult> request) throws InterruptedException {
        final Outcome outcome = new Outcome();
        ShadowDialog.reset();
        request.compose(NetUtil.<HttpResult>setThread()).subscribe(new BaseRetrofitObserver(context) {
            @Override
            protected void onSuccess(HttpResult response) {
                outcome.success = response;
                outcome.done = true;
            }

            @Override
            protected void onCodeError(HttpResult response) {
                outcome.codeError = response;
                outcome.done = true;
            }

            @Override
            protected void onNetError(String info) {
                outcome.netError = info;
                outcome.done = true;
            }
        });
        for (int i = 0; i < 1000 && !outcome.done && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome;
    }
}
