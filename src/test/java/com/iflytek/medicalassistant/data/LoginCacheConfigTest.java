package com.iflytek.medicalassistant.data;

import android.content.Context;

import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseApplication;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/**
 * What a login stores (activation, user cache) and what the start and every request read back:
 * the server addresses of the user's hospital and the user's phone and token in each request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginCacheConfigTest {

    private static final String ACTIVATION = "{'token':'%s','hosConfig':["
            + "{'hos_code':'H0001','hos_name':'First','business_IP':'http://127.0.0.1:8001','bs_pro_name':'bs1',"
            + "'repository_IP':'http://127.0.0.1:8001','rep_pro_name':'rep1','historyUrl':'http://127.0.0.1:8001/his',"
            + "'moduleConfig':{'toolsBar':[{'moduleCode':'patient'}]},"
            + "'userInfo':{'userPhone':'13800000001','userId':'u1','hosCode':'H0001','dptCode':'0101'}},"
            + "{'hos_code':'H0002','hos_name':'Second','business_IP':'http://127.0.0.1:8002','bs_pro_name':'bs2',"
            + "'repository_IP':'http://127.0.0.1:8002','rep_pro_name':'rep2','historyUrl':'http://127.0.0.1:8002/his',"
            + "'userInfo':{'userPhone':'13800000001','userId':'u2','hosCode':'H0002','dptCode':'0202'}}]}";

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        CacheUtil.getInstance().init(context);
    }

    private void login(String account, String token) {
        ActivationInfo info = new Gson().fromJson(String.format(ACTIVATION, token), ActivationInfo.class);
        ActivationInfoManager.getInstance().saveActivationInfo(info, account);
        UserCacheInfoManager.getInstance().updateUserCacheInfo(info, account);
        IPConfigManager.getInstance().updateConfigInfoByAccount(account);
    }

    @Test
    public void addressesAndRequestsFollowTheCachedUsersHospital() {
        login("zhangwei", "t1");
        CacheInfo cache = UserCacheInfoManager.getInstance().getCacheInfobyAccount("zhangwei");
        assertEquals("H0001", cache.getHosCode());
        assertEquals("http://127.0.0.1:8001/bs1/service", IPConfigManager.getInstance().getWebServer());
        assertEquals("http://127.0.0.1:8001/rep1/service", IPConfigManager.getInstance().getKnowledgeServer());

        // What goes out in every request body: the service code, the parameters as JSON text and
        // the logged-in user's phone and token.
        JsonObject param = new Gson().toJsonTree(CommUtil.getRequestParam(context, "S0015", "{\"a\":1}")).getAsJsonObject();
        assertEquals("S0015", param.get("method").getAsString());
        assertEquals("{\"a\":1}", param.get("params").getAsString());
        assertEquals("13800000001", param.get("phoneNum").getAsString());
        assertEquals("t1", param.get("token").getAsString());

        // The user moved to the second hospital; the next login keeps it, takes the new token and
        // points every server address at that hospital's config.
        cache.setHosCode("H0002");
        UserCacheInfoManager.getInstance().setCacheInfo(cache);
        login("zhangwei", "t2");
        cache = UserCacheInfoManager.getInstance().getCacheInfobyAccount("zhangwei");
        assertEquals("H0002", cache.getHosCode());
        assertEquals("u2", cache.getUserId());
        assertEquals("t2", cache.getToken());
        assertEquals("http://127.0.0.1:8002/bs2/service", IPConfigManager.getInstance().getWebServer());
        assertEquals("http://127.0.0.1:8002/his/service", IPConfigManager.getInstance().getHistoryCaseServer());
    }
}
