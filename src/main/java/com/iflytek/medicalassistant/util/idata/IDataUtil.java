/*
 * Wraps the IFlyCollector analytics SDK behind one lazily created shared instance. initIData reads
 * the cached user and picks debug mode from the manifest's YYS_VERSION meta-data. It then
 * configures and starts the collector and binds the user under their hospital code, and it does
 * nothing when no user is cached. The onEvent overloads report an object id under a module id,
 * each adding the cached user's name, department and hospital to the event map.
 */
package com.iflytek.medicalassistant.util.idata;

import android.app.Application;

import com.iflytek.idata.IFlyCollector;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述 爱数据管理类
 **/
public class IDataUtil {

    /**
     * 单例实例
     */
    private static IDataUtil iDataUtilInstance;
    /**
     * 是否启用debug模式
     */
    private boolean isDebug = false;

    /**
     * 获取爱数据管理实例
     *
     * @return
     */
    public static IDataUtil getInstance() {
        // The null check and the creation share one class lock, so concurrent first calls still
        // build a single instance; every call takes the lock.
        synchronized (IDataUtil.class) {
            if (null == iDataUtilInstance) {
                iDataUtilInstance = new IDataUtil();
            }
        }
        return iDataUtilInstance;
    }

    /**
     * 初始化爱数据
     *
     * @param application
     */
    public void initIData(Application application) {
        //用户信息
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        // With no cached user the collector is neither configured nor initialized, and no user is
        // bound.
        if (info != null) {
            String userId = info.getUserId();

            //根据环境判断是否使用debug模式
            String envFlg = AppDataUtil.getAppMetaData(application,
                    "YYS_VERSION");
            // Debug mode is on only for the values dev and test, e.g. test gives true and any
            // other value leaves it false.
            isDebug = StringUtils.isEquals(envFlg, "dev")
                    || StringUtils.isEquals(envFlg, "test");
            IFlyCollector.setDebugMode(isDebug);
            IFlyCollector.Config config = new IFlyCollector.Config();
            // The app id is a setting: the manifest's IDATA_APPID meta-data.
            config.setAppId(AppDataUtil.getAppMetaData(application, "IDATA_APPID"));
            // Where the collector fetches its online settings: the manifest's IDATA_CONFIG_URL.
            config.setConfigDestination(AppDataUtil.getAppMetaData(application, "IDATA_CONFIG_URL"));
            config.setAutoPage(true);
            // The hospital code is used twice: as the collector channel here and as the prefix of
            // the bound user id below.
            config.setChannel(info.getHosCode());
            config.setCatchBlock(true);
            config.setBlockThreshold(5000L);
            config.setCatchUncaughtException(true);
            config.setCatchNativeCrash(true);
            config.setMaxCacheSize(3);
            IFlyCollector.setDUID(CacheUtil.getInstance().getOAID());
            IFlyCollector.init(application, config);
            HashMap<String, String> udMap = new HashMap<>();
            // The bound id joins hospital code and user id with an underscore, e.g. H01 and 42
            // give H01_42; the extra map is sent empty.
            IFlyCollector.bindUser(info.getHosCode() + "_" + userId, udMap);
        }
    }

    public void unBindUser() {
        IFlyCollector.unBindUser();
    }

    /**
     * Returns a fresh empty map for a caller to fill and pass to the three-argument onEvent, which
     * adds user fields to it.
     */
    public Map<String, String> getMap() {
        return new HashMap<>();
    }

    public void onEvent(String moduleId, String objectId) {
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        // Events are dropped silently when no user is cached.
        if (info == null) {
            return;
        }
        HashMap<String, String> udMap = new HashMap<>();
        udMap.put("user_name", info.getUserName());
        udMap.put("department_name", info.getDptName());
        udMap.put("hospital_name", info.getHosName());
        IFlyCollector.onEvent(
                new IFlyCollector.EventInfo(objectId)
                        .setModuleId(moduleId)
                        .setUdMap(udMap));
    }

    public void onEvent(String moduleId, String objectId, Map<String, String> udMap) {
        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        // The caller's map is changed in place, and the three user keys overwrite any values it
        // already held under those names. A null map or a missing user drops the event.
        if (udMap != null && info != null) {
            udMap.put("user_name", info.getUserName());
            udMap.put("department_name", info.getDptName());
            udMap.put("hospital_name", info.getHosName());
            IFlyCollector.onEvent(
                    new IFlyCollector.EventInfo(objectId)
                            .setModuleId(moduleId)
                            .setUdMap(udMap));
        }
    }

    /**
     * Module ids passed as moduleId to onEvent, sent as the literal strings shown.
     */
    public interface MODULE_CODE {

        String main = "main";

        String guide = "guide";

        String mine = "mine";

        String detail = "detail";

        String contacts = "contacts";

        String consultation = "consultation";

        String notice = "notice";

        String summary = "summary";

        String wardround = "wardround";

        String voice = "voice";

        String input = "input";

        String mould = "mould";

        String sign = "sign";

        String search = "search";

        String operation = "operation";

        String patient = "patient";

        String casewaitting = "casewaitting";

        String president = "president";

        String schedule = "schedule";

    }
}
