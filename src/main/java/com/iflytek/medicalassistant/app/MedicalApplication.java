/*
 * Starts the app process and acts as a data facade for older screens. onCreate installs the
 * exception handler, sets up Bugly upgrade and hot-fix, analytics, the encrypted Realm database
 * with CacheUtil, the voice folder, the X5 web core, JPush, QR scanning, the CA SDK and device
 * identifiers. It then posts sharing, image loading, location, speech and AIUI setup to run later
 * on the main thread. attachBaseContext installs MultiDex and Tinker before onCreate runs. The
 * remaining methods read and write user, patient, filter and order data through
 * UserCacheInfoManager and CacheUtil, and keep a list of selected test details on this instance.
 */
package com.iflytek.medicalassistant.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.ixnetia.sts.STShield;
import com.andview.refreshview.utils.LogUtils;
import com.baidu.location.BDLocation;
import com.bun.miitmdid.core.JLibrary;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.exception.ExceptionHandler;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;

import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.medicalassistant.R;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.medicalassistant.data.MyMigration;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.old.ConfigUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.loginmodules.loading.OldUserInfoHelper;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.util.BDLocationUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.MiitHelper;
import com.iflytek.medicalassistant.util.NativeStringUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerSingleton;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MedicalApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Installed before any other SDK setup, so it is already in place for every step that
        // follows.
        new ExceptionHandler().init(getApplicationContext());

        // initCrash sets the Beta hot-fix flags and the upgrade listener first and calls
        // Bugly.init last, so these settings are in place when Bugly starts.
        initCrash();

        Config.DEBUG = true;

        initBaseBus();
        // initDataBase also calls CacheUtil.init, so it must run before the device ID, OAID and
        // location values below are written into CacheUtil.
        initDataBase();

        checkFolder();//检查文件夹是否存在，不存在创建

        initX5();

        LogUtils.enableLog(false);
        JPushInterface.setDebugMode(true);

        JPushInterface.init(getApplicationContext());    		// 初始化 JPush

        //初始化二维码解析
        ZXingLibrary.initDisplayOpinion(getApplicationContext());

        //初始化CA SDK
        STShield.getInstance().initServerURL(getApplicationContext(), ReflectBuildConfigValue.getValue("STS_SERVER_URL"));
        // The device ID is asked for only after the line above has given STShield its server URL,
        // which is read from BuildConfig by reflection.
        CacheUtil.getInstance().setDeviceID(STShield.getInstance().getDeviceID(getApplicationContext()));

        // JLibrary is initialized before MiitHelper asks for device ids below.
        JLibrary.InitEntry(this);
        // The MAC-based value is stored first, so CacheUtil holds an OAID even if the callback
        // below never supplies one. A supported, non-blank id replaces it, and the error path
        // stores the MAC value again.
        CacheUtil.getInstance().setOAID(AppDataUtil.getMAC());
        MiitHelper appIdHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(boolean supported, String id) {
                if (supported && StringUtils.isNotBlank(id)) {
                    CacheUtil.getInstance().setOAID(id);
                }
            }

            @Override
            public void OnError(String s) {
                CacheUtil.getInstance().setOAID(AppDataUtil.getMAC());
            }
        });
        appIdHelper.getDeviceIds(this);


        /**延后到主线程消息队列中初始化**/
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // These five setups run only after onCreate has returned and the main looper
                // reaches this posted message.
                UMShareAPI.get(getApplicationContext());

                ImageLoaderUtil.initImageLoaderDefault(getApplicationContext());

                getLocation();//获取位置信息

                initSpeech();

                initAIUI();
            }
        });
    }

    /**
     * The AIUI player is set up before the AIUI util, and both use the application context.
     */
    private void initAIUI() {
        AIUIPlayerSingleton.getInstance().initPlayer(getApplicationContext());
        AIUIUtilSingleton.getInstance().initAIUI(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before onCreate, so that classes from
        // secondary dex files can load. Tinker is installed after it.
        MultiDex.install(base);

        Beta.installTinker();
    }

    private void initCrash() {
        /**
         * 开启热更新能力
         */
        Beta.enableHotfix = true;

        /**
         * 自动下载补丁
         */
        Beta.canAutoDownloadPatch = true;

        /**
         * 自动合成补丁
         */
        Beta.canAutoPatch = true;

        /**
         *  设置是否显示弹窗提示用户重启
         */
        Beta.canNotifyUserRestart = true;

        /**
         * 升级监听，有升级信息时打开升级页面
         */
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                // The upgrade screen opens only when upgrade info exists. FLAG_ACTIVITY_NEW_TASK
                // is needed because the activity is started from the application context rather
                // than from an activity.
                if (strategy != null) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), UpgradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        /**
         * 通过反射读取 LOG_DEBUG 的值
         */
        Boolean debug = (Boolean) ReflectBuildConfigValue.getValue("LOG_DEBUG", boolean.class);
        // ConfigUtil looks up the app id and the channel by key. The channel goes into the
        // strategy, and the debug flag decides Bugly's log output.
        String appId = ConfigUtil.getInstance().getChannelName(getApplicationContext(), "BUGLY_APPID");
        String channelId = ConfigUtil.getInstance().getChannelName(getApplicationContext(), "IFLYTEK_CHANNEL");

        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(channelId);

        LogUtil.e("initCrash",debug + "___" + appId + "____" + channelId);

        /**
         * debug参数控制日志输出
         */
        Bugly.init(getApplicationContext(), appId, debug, strategy);
    }

    private void initX5() {
        //搜集本地tbs内核信息并上报服务器，服务器返回结果决定使用哪个内核。
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtil.d("app", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so Beta.unInit here
        // does not run when a real device kills the process.
        Beta.unInit();
    }

    /**
     * 功能说明：获取定位信息
     */
    private void getLocation() {

        // 获取BDLocationUtil单例
        BDLocationUtil bdLocUtil = BDLocationUtil.getInstance();

        // The package name matches the current process name only in the main process. Location is
        // therefore configured and started there, not in other processes that also create this
        // Application.
        if (StringUtils.isEquals(getPackageName(), CommUtil.getCurrentProcessName(getApplicationContext()))) {
            // 初始化参数
            bdLocUtil.initBDOptions(getApplicationContext());
            // 设置定位结果回调
            bdLocUtil.setCallback((BDLocation location) -> {
                String city = location.getCity();

                LogUtil.v("BDLocation", "----定位一次---+" + location.getCity());
                // A blank city keeps the previously cached city, but latitude and longitude are
                // overwritten on every fix.
                if (StringUtils.isNotBlank(city)) {
                    CacheUtil.getInstance().setLocationCity(city);
                }
                CacheUtil.getInstance().setWgLat(location.getLatitude());
                CacheUtil.getInstance().setWgLon(location.getLongitude());
            });
            bdLocUtil.start();
        }

    }

    /**
     * 功能说明：初始化统计sdk
     */
    private void initBaseBus() {
        IFlyAnalyticsConfig config = new IFlyAnalyticsConfig.Builder()
                .setCrashLogEnable(false)   // 是否统计安全日志
                .setUploadSize(50)    // 数据达到多大会上传一次（Kb）
                .setTimeInterval(30)   // 数据多长时间上传一次（秒）
                .setStoreStrategy(0)
                .setUploadStrategy(0)
                .build();
        // The upload strategy is loaded from the raw resource yys_stat after the manager has been
        // initialized with the config above.
        IFlyAnalyticsManager.getInstance().init(getApplicationContext(), config, false);
        IFlyAnalyticsManager.getInstance().loadStrategy(true, R.raw.yys_stat);
        // A session-continue time of 0 is passed to the click agent.
        IFlyClickAgent.setSessionContinueMillis(0);
    }

    /**
     * realm初始化
     */
    public void initDataBase() {
        // Realm.init must come before setDefaultConfiguration, and both must come before any
        // default Realm instance is opened.
        CacheUtil.getInstance().init(this.getApplicationContext());
        Realm.init(getApplicationContext());

        // The file name, the encryption key from NativeStringUtil and schema version 90 must all
        // match the existing file. A file with an older schema version is upgraded by MyMigration,
        // so raising the version needs a matching migration step. A different key or name would
        // stop the app from opening the existing data.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .name("ylzs.realm")
                .encryptionKey(NativeStringUtil.getInstance().getRealmKey())
                .schemaVersion(90)
                .migration(new MyMigration())// 数据库迁移
                .build());

    }


    /**
     * 语音SDK初始化
     */
    private void initSpeech() {
        // 应用程序初始化
        SpeechUtility.createUtility(getApplicationContext(), "appid=YOUR_APP_ID,"
                + "server_url= http://bj.voicecloud.cn/index.htm");

        Setting.setShowLog(false);
    }

    /**
     * 功能说明：检查需要的语音文件夹是否存在，不存在，创建一个
     */
    private void checkFolder() {
        // Any exception from creating the folder, for example when external storage is
        // unavailable, is printed and ignored, so startup continues.
        try {
            CommUtil.checkFolder(Environment.getExternalStorageDirectory()
                    + "/ZHYL/voice/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /*
     * The older screens (activity/, fragment/, adapter/, ui/<feature>) ask the application for the
     * logged-in user, the patient and the selections; the program keeps these in UserCacheInfoManager
     * and CacheUtil; the old SQLite tables in OldUserInfoHelper.
     */
    private List<TestMixDetail> mixDetails = new ArrayList<TestMixDetail>();

    /**
     * Builds a new UserInfo on each call by copying nine fields from the cached CacheInfo. Changes
     * made to the returned object reach the cache only if it is passed to setUserInfo.
     */
    public UserInfo getUserInfo() {
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(cacheInfo.getUserId());
        userInfo.setUserName(cacheInfo.getUserName());
        userInfo.setUserPhone(cacheInfo.getUserPhone());
        userInfo.setAppAccount(cacheInfo.getAppAccount());
        userInfo.setUuid(cacheInfo.getUuid());
        userInfo.setHosCode(cacheInfo.getHosCode());
        userInfo.setDptCode(cacheInfo.getDptCode());
        userInfo.setDptName(cacheInfo.getDptName());
        userInfo.setDeptNote(cacheInfo.getDeptNote());
        return userInfo;
    }

    /**
     * Copies the same nine fields onto the current CacheInfo and stores it again. Fields of
     * CacheInfo outside these nine keep their values.
     */
    public void setUserInfo(UserInfo userInfo) {
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        cacheInfo.setUserId(userInfo.getUserId());
        cacheInfo.setUserName(userInfo.getUserName());
        cacheInfo.setUserPhone(userInfo.getUserPhone());
        cacheInfo.setAppAccount(userInfo.getAppAccount());
        cacheInfo.setUuid(userInfo.getUuid());
        cacheInfo.setHosCode(userInfo.getHosCode());
        cacheInfo.setDptCode(userInfo.getDptCode());
        cacheInfo.setDptName(userInfo.getDptName());
        cacheInfo.setDeptNote(userInfo.getDeptNote());
        UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
    }

    /**
     * This is static, unlike the other accessors, so it can be called without the application
     * instance.
     */
    public static void setCollectState(boolean collectState) {
        CacheUtil.setCollectState(collectState);
    }

    public PatientInfo getPatientInfo() {
        return CacheUtil.getInstance().getPatientInfo();
    }

    public void setPatientInfo(PatientInfo patientInfo) {
        CacheUtil.getInstance().setPatientInfo(patientInfo);
    }

    public void updateFilterParam() {
        CacheUtil.getInstance().updateFilterParam();
    }

    public void clearFilterCache() {
        CacheUtil.getInstance().clearFilterCache();
    }

    public List<DicInfo> getFilterSearchParam(String titleKey) {
        return CacheUtil.getInstance().getFilterSearchParam(titleKey);
    }

    public List<OrderInfo> getOrderInfoList() {
        return CacheUtil.getInstance().getOrderInfoList();
    }

    /**
     * A new DicInfoDao is created on every call.
     */
    public DicInfoDao getDicInfoDao() {
        return new DicInfoDao();
    }

    public DbHelper getDbHelper() {
        return OldUserInfoHelper.getInstance().getDbHelper();
    }

    public IdentityVerifier initIdentityVerifier() {
        return CacheUtil.getInstance().initIdentityVerifier();
    }

    public String getLocationCity() {
        return CacheUtil.getInstance().getLocationCity();
    }

    /**
     * Duplicates are allowed. The list lives only in this Application instance and is lost when
     * the process ends.
     */
    public void addTestMixItem(TestMixDetail detail) {
        mixDetails.add(detail);
    }

    public void removeTestMixItem(TestMixDetail detail) {
        // Two items match when all five fields are equal under StringUtils.isEquals. Only the
        // first match is removed, and the break right after remove stops the for-each iterator
        // before it can throw ConcurrentModificationException.
        for (TestMixDetail mix : mixDetails) {
            if (StringUtils.isEquals(detail.getTestDate(), mix.getTestDate())
                    && StringUtils.isEquals(detail.getTestItem(), mix.getTestItem())
                    && StringUtils.isEquals(detail.getTestRefenerce(), mix.getTestRefenerce())
                    && StringUtils.isEquals(detail.getTestTitle(), mix.getTestTitle())
                    && StringUtils.isEquals(detail.getTestValue(), mix.getTestValue())) {
                mixDetails.remove(mix);
                break;
            }
        }
    }

    public void removeTestMixItemList() {
        mixDetails.clear();
    }

    /**
     * Returns the live list, not a copy, so callers' changes also change the list used by the add
     * and remove methods.
     */
    public List<TestMixDetail> getTestMixItemList() {
        return mixDetails;
    }
}
