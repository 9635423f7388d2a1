/*
 * Process-wide application object that at startup sets up analytics, a location lookup, the local
 * database, image loading, speech and configuration, then holds shared session state. The
 * logged-in user and the current patient are kept in memory and mirrored to the key-value cache
 * (the user also to the database), so getters can rebuild them after a restart. Filter selections
 * live in a map keyed by filter tag; they are written to or blanked in the cache on request, and
 * lookups fall back to the cache. Order and test-item lists are plain in-memory lists created in
 * onCreate, so they must not be used before it runs.
 */
package com.iflytek.medicalassistant.application;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.db.DBHelpListener;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.android.framework.volley.toolbox.FakeX509TrustManager;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.notifier.CrashNotifier;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.dao.DicInfoDao;
import com.iflytek.medicalassistant.dao.UserInfoDao;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.OrderInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.domain.TestMixDetail;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.BDLocationUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ConfigUtil;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.smtt.sdk.TbsDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The order of steps in onCreate matters, because the DAOs, lists and cache built there are used
 * by the getters below.
 */
public class MedicalApplication extends BaseApplication {
    /**
     * 听写是否在收集下一句.
     */
    public static boolean collectState = false;
    /**
     * 是否停止语音.
     */
    private static boolean stopVoice = false;
    /**
     * 用户信息对象.
     */
    private UserInfo userInfo;
    /**
     * 当前诊疗病人信息对象.
     */
    private PatientInfo patientInfo;
    /**
     * 用户数据库操作类.
     */
    private UserInfoDao userInfoDao;
    /**
     * 字典数据库操作类.
     */
    private DicInfoDao dicInfoDao;
    /**
     * 病历查询HashMap.
     */
    private HashMap<String, List<DicInfo>> filterSearchParam = new HashMap<String, List<DicInfo>>();// 维护当前选择的筛选条件列表
    /**
     * 数据库操作帮助类.
     */
    private DbHelper dbHelper;
    /**
     * 开单用临时保存开单类.
     */
    private List<OrderInfo> orderInfoList;
    /**
     * 验证类.
     */
    IdentityVerifier mIdVerifier = null;
    /**
     * ACache缓存类.
     */
    private ACache mACache;
    /**
     * 百度定位工具类.
     */
    private BDLocationUtil bdLocationUtil;

    private RefWatcher refWatcher;

    public static RefWatcher getRefWatcher(Context context) {
        // The cast requires the context's application object to be this class, otherwise a
        // ClassCastException is thrown.
        MedicalApplication application = (MedicalApplication) context
                .getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 开启异常捕捉
        openException();
        // 获取定位
        getLocation();
        // 初始化base依赖的bus组件
        initBaseBus();
        // 设置不使用Keep Alive
        System.setProperty("http.keepAlive", "false");
        // 初始化数据库
        initDataBase();

        // Created in onCreate so that addOrderToList and addTestMixItem work. Both lists start
        // empty on every process start.
        orderInfoList = new ArrayList<OrderInfo>();
        mixDetails = new ArrayList<TestMixDetail>();

        Log.d("DBHelper", "init DB Over");
        // The DAOs are built after initDataBase has set up dbHelper.
        userInfoDao = new UserInfoDao(this);
        dicInfoDao = new DicInfoDao(this);
        // 初始化图片加载库
        ImageLoaderUtil.initImageLoaderDefault(getApplicationContext());
        // 初始化科大讯飞语音
        initSpeech();
        try {
            // 检查目录
            checkFolder();
        } catch (IOException e) {
            // A failure to create the voice folder is only printed, and startup continues.
            e.printStackTrace();
        }
        // getPatientInfo and setPatientInfo use this cache instance, so they depend on onCreate
        // having run.
        mACache = ACache.get(getApplicationContext());
        // 添加配置信息
        initConfig();
    }

    /**
     * 联网初始化崩溃监控
     */
    private void initCrashCollector() {
        // 是否在控制台输出日志
        CrashCollector.setDebugable(true);

        String process = getCurrentProcessName(getApplicationContext());

        if (process.contains(":background")) {
            CrashCollector.setEnableUpload(true);
        } else if (process.contains(":back2")) {
            CrashCollector.setEnableUpload(false);
        } else {
            CrashCollector.setEnableUpload(true);
        }

        // 设置服务器地址
        CrashCollector.setServerUrl(getApplicationContext(),
                "http://172.31.3.28:8086/Producer/uplog");

        // 使用appID初始化
        CrashCollector.init(getApplicationContext(),
                getString(R.string.app_id));

        // 设置uid
        CrashCollector.setUid("18000000000");

        // 设置渠道id
        CrashCollector.setChannelId(ConfigUtil.getInstance().getChannelName(
                this));

        // 设置移动网络上上传日志的方式
        CrashCollector.setUploadTypeByMobile(1);

        // 设置wifi网络上上传日志的方式
        CrashCollector.setUploadTypeByWifi(0);

        // 开启崩溃通知服务
        CrashNotifier.start(getApplicationContext());
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running processes against this process's pid, and returns null when no entry
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 获取当前位置接口.
     */
    private void getLocation() {
        // The utility is created once and reused on later calls. Each callback stores a non-blank
        // city under LOCATION_CITY and then stops updates, so each start yields one fix.
        if (bdLocationUtil == null) {
            bdLocationUtil = new BDLocationUtil(getApplicationContext()) {
                @Override
                public void onReceive(BDLocation bdLocation) {
                    String city = bdLocation.getCity();
                    if (StringUtils.isNotBlank(city)) {
                        ACache.get(getApplicationContext()).put("LOCATION_CITY",
                                city);
                    }
                    bdLocationUtil.stop();
                }
            };
        }
        bdLocationUtil.start();
    }

    /**
     * 忽略https证书验证.
     */
    private void ignoreSSLVerify() {
        // 忽略测试环境证书
        HttpsURLConnection
                .setDefaultHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
        FakeX509TrustManager.allowAllSSL();
    }

    /**
     * 初始化BaseBus组件
     */
    private void initBaseBus() {
        // 初始化 TA 配置
        IFlyAnalyticsConfig config = new IFlyAnalyticsConfig.Builder()
                .setCrashLogEnable(false).setUploadSize(50).setTimeInterval(30)
                .setStoreStrategy(0).setUploadStrategy(0).build();
        // 初始化统计
        IFlyAnalyticsManager.getInstance().init(this, config, false);
        // Statistics use the config above, with crash logging off, an upload size of 50 and an
        // interval of 30. The strategy is loaded from a raw resource.
        IFlyAnalyticsManager.getInstance()
                .loadStrategy(true, R.raw.yys_stat);
        IFlyClickAgent.setSessionContinueMillis(0);
    }

    public IdentityVerifier initIdentityVerifier() {
        // Any previous verifier is destroyed before a new one is created, so only one is held at a
        // time. An instance returned earlier is destroyed by the next call.
        if (mIdVerifier != null) {
            mIdVerifier.destroy();
            mIdVerifier = null;
        }
        // The init callback ignores its result code.
        mIdVerifier = IdentityVerifier.createVerifier(this, new InitListener() {
            @Override
            public void onInit(int i) {
            }
        });
        return mIdVerifier;
    }

    /**
     * Runs last in onCreate, after the cache exists. It turns off the web-kernel download and
     * loads properties into the shared config.
     */
    private void initConfig() {
        // 不要下载x5内核
        TbsDownloader.needDownload(getApplicationContext(), false);
        // 初始化配置信息
        ConfigUtil.getInstance().initProperties(getApplicationContext());
    }

    /**
     * 初始化数据库.
     */
    public void initDataBase() {
        dbHelper = new DbHelper(getApplicationContext());
        // Opens the database named YLZS at schema version 35. Before an upgrade, the
        // APP_SYSTEM_BACKGROUND cache entry is overwritten with an empty string; the create and
        // upgrade-finished callbacks do nothing.
        dbHelper.init("YLZS", 35, new DBHelpListener() {

            @Override
            public void onUpGradeOver() {

            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onUpGradeBefore() {
                ACache.get(getApplicationContext()).put(
                        "APP_SYSTEM_BACKGROUND", "");
            }

        });
    }

    /**
     * 初始化科大语音.
     */
    private void initSpeech() {
        // The speech utility is created from a comma-separated parameter string built from the app
        // id resource.
        SpeechUtility.createUtility(
                getApplicationContext(), "appid="
                        + getString(R.string.app_id)
                        + ",server_url= http://bj.voicecloud.cn/index.htm");
    }

    /**
     * 检查文件夹是不存在.
     *
     * @throws IOException IOException
     */
    private void checkFolder() throws IOException {
        // The folder is the external storage root plus /ZHYL/voice/.
        CommUtil.checkFolder(Environment.getExternalStorageDirectory()
                + "/ZHYL/voice/");
    }

    /**
     * @return the dbHelper
     */
    public DbHelper getDbHelper() {
        return dbHelper;
    }

    public UserInfo getUserInfo() {
        // Loaded lazily. With a cached account, the user is looked up by that account, and the
        // field stays null when none is found, so the next call retries. With no cached account,
        // getUserInfoDic is used instead.
        if (userInfo == null) {
            String account = ACache.get(this).getAsString("USER_PHONE");
            if (StringUtils.isNotBlank(account)) {
                UserInfo userInfoTmp = userInfoDao.getUserInfoByAccount(account);
                if (userInfoTmp != null) {
                    userInfo = userInfoTmp;
                }
            } else {
                userInfo = userInfoDao.getUserInfoDic();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null, because its phone is read right after.
        this.userInfo = userInfo;
        // 存入用户信息（数据库、缓存各一份）
        userInfoDao.deleteUser(userInfo.getUserPhone());
        userInfoDao.saveOrUpdateUserInfo(userInfo);
        // The app account is stored under USER_PHONE, which getUserInfo reads back as its lookup
        // account. The uuid is stored under AUTHID.
        ACache.get(getApplicationContext()).put("USER_PHONE",
                userInfo.getAppAccount());
        ACache.get(getApplicationContext()).put("AUTHID", userInfo.getUuid());
    }

    /**
     * These flags are static, so they are shared across the whole process rather than held per
     * instance.
     */
    public static boolean isStopVoice() {
        return stopVoice;
    }

    public static void setStopVoice(boolean stopVoice) {
        MedicalApplication.stopVoice = stopVoice;
    }

    public static boolean isCollectState() {
        return collectState;
    }

    public static void setCollectState(boolean collectState) {
        MedicalApplication.collectState = collectState;
    }

    public PatientInfo getPatientInfo() {
        // Without an in-memory patient, the JSON saved by setPatientInfo is decoded on every call
        // and not stored back, so each call returns a new object.
        if (patientInfo == null) {
            Gson gson = new Gson();
            return gson.fromJson(mACache.getAsString("PATIENTINFO"), PatientInfo.class);
        }
        return patientInfo;
    }

    public void setPatientInfo(PatientInfo patientInfo) {
        this.patientInfo = patientInfo;
        Gson gson = new Gson();
        // Saved as JSON so that getPatientInfo can restore the patient after the process restarts.
        mACache.put("PATIENTINFO", gson.toJson(patientInfo));
    }

    /**
     * 用于筛选项单项点击.
     *
     * @param selectedList selectedList集合
     * @param filterTag    filterTag
     */
    public void itemSelected(List<DicInfo> selectedList, String filterTag) {
        // Replaces any earlier selection for the same tag. Nothing reaches the cache until
        // updateFilterParam runs.
        filterSearchParam.put(filterTag, selectedList);
    }

    /**
     * 用于筛选页范围筛选更新及阈值更改.
     */
    public void updateFilterParam() {
        // Each tag's list is written as a JSON array under the tag itself. With an empty map,
        // nothing is written.
        if (!(filterSearchParam == null || filterSearchParam.isEmpty())) {
            Iterator ite = filterSearchParam.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next().toString();
                ACache.get(this).put(key,
                        new Gson().toJson(filterSearchParam.get(key)));
            }
        }
    }

    /**
     * 清除筛选页缓存.
     */
    public void clearFilterCache() {
        if (!(filterSearchParam == null || filterSearchParam.isEmpty())) {
            Iterator ite = filterSearchParam.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next().toString();
                // Entries are blanked rather than removed, and getFilterSearchParam treats a blank
                // entry as no selection.
                ACache.get(this).put(key, "");
            }
            // Only tags still in the map are blanked. Tags dropped earlier by
            // clearFilterSearchParam keep their cached value.
            filterSearchParam.clear();
        }
    }

    /**
     * 清除当前选择的筛选条件，但是未保存的状态.
     */
    public void clearFilterSearchParam() {
        // Clears memory only. The cache keeps the last saved lists, which getFilterSearchParam
        // then returns.
        filterSearchParam.clear();
    }

    /**
     * 获取当前选择的筛选条件 .
     *
     * @param titleKey titleKey
     * @return List
     */
    public List<DicInfo> getFilterSearchParam(String titleKey) {
        List<DicInfo> tmpDicList = new ArrayList<DicInfo>();
        // A blank key gives a new empty list.
        if (StringUtils.isBlank(titleKey)) {
            return tmpDicList;
        }
        // The in-memory selection wins over the cache. If tag "A" was selected but not saved, the
        // unsaved list is returned.
        if (filterSearchParam.containsKey(titleKey)) {
            tmpDicList = filterSearchParam.get(titleKey);
        } else {
            String cacheDicInfo = ACache.get(this).getAsString(titleKey);
            // A blank or missing cache entry gives an empty list. Otherwise the JSON is parsed
            // back into a DicInfo list.
            if (StringUtils.isNotBlank(cacheDicInfo)) {
                Gson gson = new Gson();
                tmpDicList = gson.fromJson(cacheDicInfo,
                        new TypeToken<List<DicInfo>>() {
                        }.getType());
            }
            return tmpDicList;
        }
        return tmpDicList;
    }

    /**
     * 清除开单临时存储.
     */
    public void clearOrderInfoList() {
        orderInfoList.clear();
    }

    /**
     * 添加开单信息到list中.
     *
     * @param orderInfo orderInfo
     */
    public void addOrderToList(OrderInfo orderInfo) {
        orderInfoList.add(orderInfo);
    }

    /**
     * 获取开单临时存储信息.
     *
     * @return List
     */
    public List<OrderInfo> getOrderInfoList() {
        // The live list is returned, so callers' changes affect the shared order data.
        return orderInfoList;
    }

    /**
     * 设置开单临时存储.
     *
     * @param orderInfoList orderInfoList
     */
    public void setOrderInfoList(List<OrderInfo> orderInfoList) {
        // Replaces the shared list. A null list would make clearOrderInfoList and addOrderToList
        // throw.
        this.orderInfoList = orderInfoList;
    }

    public DicInfoDao getDicInfoDao() {
        return dicInfoDao;
    }

    /**
     * 测试数据保存.
     */
    private List<TestMixDetail> mixDetails;

    public void addTestMixItem(TestMixDetail detail) {
        mixDetails.add(detail);
    }

    public void removeTestMixItem(TestMixDetail detail) {
        // A match needs all five fields to be equal according to StringUtils.isEquals.
        for (TestMixDetail mix : mixDetails) {
            if (StringUtils.isEquals(detail.getTestDate(), mix.getTestDate())
                    && StringUtils.isEquals(detail.getTestItem(),
                    mix.getTestItem())
                    && StringUtils.isEquals(detail.getTestRefenerce(),
                    mix.getTestRefenerce())
                    && StringUtils.isEquals(detail.getTestTitle(),
                    mix.getTestTitle())
                    && StringUtils.isEquals(detail.getTestValue(),
                    mix.getTestValue())) {
                mixDetails.remove(mix);
                // Only the first match is removed. The break also ends the loop right after the
                // removal, so the for-each loop cannot go on and throw a
                // ConcurrentModificationException.
                break;
            }
        }
    }

    public void removeTestMixItemList() {
        mixDetails.clear();
    }

    public List<TestMixDetail> getTestMixItemList() {
        return mixDetails;
    }

    public String getLocationCity() {
        // Reads the city saved by the location callback. When none is stored, a placeholder text
        // saying there is no location is returned.
        String result = ACache.get(getApplicationContext()).getAsString(
                "LOCATION_CITY");
        if (StringUtils.isBlank(result)) {
            result = "无定位信息";
        }
        return result;
    }

    public void stopLocation() {
        // bdLocationUtil is created only by getLocation, hence the null check.
        if (bdLocationUtil != null) {
            bdLocationUtil.stop();
        }
    }
}
