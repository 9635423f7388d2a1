/*
 * Sets up the app's home screen and starts the background work that follows login. onCreate reads
 * the cached user profile once into cacheInfo, and almost every request and analytics call here is
 * keyed by its user id, hospital code or phone. It then builds a four-tab pager driven by a custom
 * bottom bar, whose centre button runs push-to-talk voice input through a shared AIUI singleton.
 * It binds an alarm service and fetches dictionaries, permissions and icons into CacheUtil. Each
 * onResume refreshes the voice listener, the day's reminder alarms and the unread-push counters.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.dao.DicInfoDao;
import com.iflytek.medicalassistant.data.dao.FreqDictInfoDao;
import com.iflytek.medicalassistant.data.dao.PriceDictInfoDao;
import com.iflytek.medicalassistant.data.dao.UseDictInfoDao;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.domain.FreqDictInfo;
import com.iflytek.medicalassistant.domain.HomeImgInfo;
import com.iflytek.medicalassistant.domain.ModuleDictInfo;
import com.iflytek.medicalassistant.domain.NoticePushCount;
import com.iflytek.medicalassistant.domain.PriceDictInfo;
import com.iflytek.medicalassistant.domain.UseDictInfo;
import com.iflytek.medicalassistant.guide.wfguide.bean.GuideInfoWanFang;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.GuideRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.guideserver.WFGuideRetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.note.bean.RemindInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.ui.home.fragment.HomeFragmentNew;
import com.iflytek.medicalassistant.ui.home.fragment.HomePatientFragment;
import com.iflytek.medicalassistant.ui.home.fragment.MyCenterFragment;
import com.iflytek.medicalassistant.ui.home.fragment.NoticeFragment;
import com.iflytek.medicalassistant.ui.home.fragment.NoticeNewFragment;
import com.iflytek.medicalassistant.ui.home.service.CountService;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.GauseBulrHelper;
import com.iflytek.medicalassistant.util.MyFragmentPagerAdapter;
import com.iflytek.medicalassistant.util.PushUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.util.WanFangAESUtil;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.medicalassistant.widget.BottomNavitationView;
import com.iflytek.medicalassistant.widget.HomeVoiceView;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.aiui.AIUIIatUtil;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.widget.floatview.FloatActionController;
import com.iflytek.medicalassistant.widget.floatview.FloatPermissionManager;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilexyys.uniform.VolleyWrapper;
import com.iflytek.mobilexyys.uniform.domain.DeviceInfo;
import com.orhanobut.hawk.Hawk;
import com.tencent.bugly.Bugly;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */

public class HomeActivity extends MyBaseFragmentActivity {

    /**
     * User profile read once in onCreate; every later request takes its user id, hospital code,
     * department or phone from here, so it must be set before any other method runs.
     */
    private CacheInfo cacheInfo;

    /**
     * When true, onStop clears the APP_SYSTEM_BACKGROUND entry in Hawk; it is set from outside
     * through setLoginExitOpt.
     */
    public boolean isLoginExitOpt = false;
    private boolean isFromResetFaceLogin = false;
    /**
     * Tab or section index passed in through the HOME_OPTION_PAGE extra (0 when absent) and handed
     * to the first tab's fragment in getFragments.
     */
    private int mHOMEOptionPage = 0;

    private BottomNavitationView mBottomNavitationView;
    private IndexViewPager mContentViewPager;
    private ArrayList<MyLazyFragment> mFragments;
    private HomeVoiceView mHomeVoiceView;
    private AIUIIatUtil mAIUIIatUtil;
    /**
     * Transcribed text from the last "iat" result; the "nlp" branch of mAIUIListener forwards it
     * to the conversation screen.
     */
    private String mMessageFromIAT;
    /**
     * Set on every long-press release: true when the press ended by cancelling, false when it
     * ended normally. While true, mAIUIListener drops incoming results.
     */
    private boolean isSpeechCancel;

    // 各类PUSH的未读数量，用于工作台显示未读消息的红点
    private int mCheckAndTestCount = 0;
    /**
     * Each count is overwritten on every successful getNewPushCount and exposed through the
     * getters further down.
     */
    private int mOperaCount = 0;
    private int mConsultationCount = 0;
    private int mNoticeCount = 0;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;

    private HomeFragmentNew mHomeFragment;
    private NoticeFragment mNoticeFragment;
    private String tips = "云宝学习中...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps in this method run in a fixed order: cacheInfo first, because later steps read it.
        // The bottom bar and voice view are built before initAIUI, which may hide the voice view,
        // and before initGuide, which highlights a child of the bottom bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_third);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.transparent).fitsSystemWindows(false).init();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Copies the hospital code into CacheUtil so code that reads CacheUtil instead of
        // cacheInfo sees the same hospital.
        CacheUtil.getInstance().setHosCode(cacheInfo.getHosCode());

        mHOMEOptionPage = getIntent().getIntExtra("HOME_OPTION_PAGE", 0);

        // 用户信息统计
        Bugly.setUserId(this, cacheInfo.getUserPhone());

        // The counting service and analytics run only when a monitor IP is configured; otherwise
        // the service is stopped and analytics is shut down for this session.
        if (StringUtils.isNotBlank(IPConfigManager.getInstance().getMonitorIP())) {
            CountService.startService(this);
        } else {
            CountService.stopService(this);
            IFlyAnalyticsManager.getInstance().shutdown();
        }

        // 推送alias参数处理
        if (!StringUtils.isNotBlank(UserCacheInfoManager.getInstance().getCacheInfo().getActive_push())) {
            // Only when the profile has a blank Active_push value: push is resumed if it was
            // stopped, and the alias is set to the user's phone with JPush sequence 1, so pushes
            // can be addressed to this user.
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }
            JPushInterface.setAlias(this, 1, UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        }

        // 初始化IData
        IDataUtil.getInstance().initIData(getApplication());
        // 初始化视图控件
        initBottomNavigationBar();
        initView();
        // 初始化语音
        initAIUI();
        initAlarm();

        // 初始化下载器
        HomeActivity.initDownloader(this);
        // 获取按钮权限
        getButtonLimitList(cacheInfo.getUserId(), cacheInfo.getHosCode(), cacheInfo.getDptCode());
        // Sends the cached welcome version, which this request's success handler then overwrites
        // with the server's version.
        getNavigationImg(this, cacheInfo.getUserId(), CacheUtil.getInstance().getWelcomeVersion());
        // 清空Realm标志位
        CacheUtil.getInstance().setRealmTag("");

        // 上传设备相关信息处理
        uploadDeviceInfoLog();
        // Posting to a Handler created on the main thread delays these five requests until the
        // current message, including the rest of onCreate, has finished. They then run in the
        // listed order on the main thread, and each only subscribes to an asynchronous call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getDicInfo();
                getMedicineInfo();
                getMedicinePrice();
                getOrderStateInfo();
                uploadDidInfo();
            }
        });
        // Runs last so the bottom bar view it highlights already exists.
        initGuide();
    }

    private void initGuide(){

        // Fade-in and fade-out of 300 ms each; setFillAfter keeps the end alpha so the guide does
        // not flash back when an animation ends.
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        // The "home" label with alwaysShow(false) lets the guide library show this single page,
        // which circles the bottom bar's notice tab, only once under that label instead of on
        // every launch.
        NewbieGuide.with(this)
                .setLabel("home")
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(mBottomNavitationView.findViewById(R.id.ll_bottom_notice_layout), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.view_guide_home)
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .show();
    }

    /**
     * Called from both onCreate and onResume. Each call puts this activity's listener back on the
     * shared singleton and switches it to "chat" parameters, so results go here again after
     * returning to this screen. The agent is created only when the singleton has none.
     */
    private void initAIUI() {
        if (AIUIUtilSingleton.getInstance().isAgentNull()) {
            AIUIUtilSingleton.getInstance().initAIUI(this);
        }
        AIUIUtilSingleton.getInstance().changeParams("chat");
        AIUIUtilSingleton.getInstance().setAIUISingleListener(mAIUIListener);
        // A voice overlay left open, for example after leaving mid-press, is closed on return; the
        // null check matters because onResume can call this too.
        if (mHomeVoiceView != null && mHomeVoiceView.isShowing()) {
            mHomeVoiceView.hideVoiceView();
        }
    }

    /**
     * Sets up the shared DownloadManager once with the application context so it does not hold
     * this activity. The configuration caps threads at 8 and uses 3 per download;
     * downloadWelcomeImg depends on this having run.
     */
    private static void initDownloader(Context context) {
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(8);
        configuration.setThreadNum(3);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

    private void initFloatView() {
        // The floating window starts only when the overlay permission request succeeds, or always
        // below Android N.
        if (FloatPermissionManager.getInstance().applyFloatWindow(this) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            FloatActionController.getInstance().startMonkServer(this);
        }
    }

    public void setLoginExitOpt(boolean loginExitOpt) {
        isLoginExitOpt = loginExitOpt;
    }

    /**
     * 登录万方，缓存加密后的会话ID
     */
    private void LoginWanFang() {
        try {
            String password = cacheInfo.getWfPsw();
            String userId = cacheInfo.getWfId();
            String email = cacheInfo.getWfEmail();
            String organId = cacheInfo.getOrganId();
            String params = "Login?userId=" + WanFangAESUtil.Encrypt(userId, getResources().getString(R.string.WanFang_cKey))
                    + "&password=" + WanFangAESUtil.Encrypt(password, getResources().getString(R.string.WanFang_cKey))
                    + "&email=" + WanFangAESUtil.Encrypt(email, getResources().getString(R.string.WanFang_cKey))
                    + "&organId=" + WanFangAESUtil.Encrypt(organId, getResources().getString(R.string.WanFang_cKey))
                    + "&thirdId=KDXF";
            WFGuideRetrofitWrapper.getInstance().getService().requestFromWanFang(getResources().getString(R.string.WanFang_ServerIP) + params)
                    .compose(NetUtil.setThread()).subscribe(new GuideRetrofitObserver(this, false) {
                @Override
                protected void onSuccess(String data) throws Exception {
                    // The returned session id is encrypted again with the same key before caching;
                    // a blank id leaves the cached value untouched and only shows a toast.
                    GuideInfoWanFang guideInfoWanFang = new Gson().fromJson(data, GuideInfoWanFang.class);
                    String sessionId = "";
                    if (StringUtils.isNotBlank(guideInfoWanFang.getSessionId())) {
                        sessionId = WanFangAESUtil.Encrypt(guideInfoWanFang.getSessionId(), getResources().getString(R.string.WanFang_cKey));
                        CacheUtil.getInstance().setSessionId(sessionId);
                    } else {
                        BaseToast.showToastNotRepeat(getApplicationContext(), "登录异常", 2000);
                    }
                }

                @Override
                protected void onNetError(String message) throws Exception {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports this device's push id with the user's phone and id. The cached id is preferred,
     * PushUtil supplies it when the cache is blank, and nothing is sent when both are blank.
     * Responses are only logged.
     */
    private void uploadDidInfo() {
        String did = CacheUtil.getInstance().getDid();
        if (StringUtils.isBlank(did)) {
            did = PushUtil.getPushDid(getApplicationContext());
        }
        if (StringUtils.isNotBlank(did)) {
            Map<String, Object> params = new HashMap<>();
            params.put("did", did);
            params.put("phone", cacheInfo.getUserPhone());
            params.put("os", "ANDROID");
            params.put("docId", cacheInfo.getUserId());
            BusinessRetrofitWrapper.getInstance().getService().uploadDidInfo(NetUtil.getRequestParam(this, params, "S001"))
                    .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    Log.d("didinfo", result.getData());
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {

                }

                @Override
                protected void onNetError(String message) throws Exception {

                }
            });
        }
    }

    /**
     * Builds the Calendar and date format that setAlarm reads; this must run before any reminder
     * list arrives.
     */
    private void initView() {
        titleLine = findViewById(R.id.view_home_title_line);
        clendar = Calendar.getInstance();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Starting the service before binding keeps it running after this activity unbinds in
     * onDestroy. Binding is asynchronous: mService and isServiceConnect are set only when
     * MyServiceConnection reports the connection.
     */
    private void initAlarm() {
        sc = new MyServiceConnection();
        Intent intent = new Intent(HomeActivity.this, AlarmManagerService.class);
        startService(intent);
        bindService(intent, sc, BIND_AUTO_CREATE);
    }

    /**
     * Syncs the general dictionary by version. When the local table is empty, the cached version
     * is cleared first, so the request carries an empty version instead of one whose data is no
     * longer stored. On success the new version is cached, and a non-empty list replaces the whole
     * table, delete then save. An empty list keeps the old rows.
     */
    public void getDicInfo() {
        DicInfoDao infoDao = new DicInfoDao();
        long dicInt = infoDao.countNum();
        if (dicInt == 0) {
            CacheUtil.getInstance().setDicVersion("");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("version", CacheUtil.getInstance().getDicVersion());
        BusinessRetrofitWrapper.getInstance().getService().getDicInfo(cacheInfo.getUserId(),
                cacheInfo.getHosCode(), NetUtil.getRequestParam(this, params, "S006"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                JSONObject object = new JSONObject(result.getData());
                String version = object.optString("version");
                CacheUtil.getInstance().setDicVersion(version);
                Gson gson = new Gson();
                List<DicInfo> list = gson.fromJson(object.optString("dict"), new TypeToken<List<DicInfo>>() {
                }.getType());
                if (list.size() > 0) {
                    DicInfoDao dicInfoDao = new DicInfoDao();
                    dicInfoDao.deleteDicInfo();
                    dicInfoDao.saveOrUpdateDicInfoList(list);
                }
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
                // Every error code except "00033" is shown as a toast; that one code stays silent.
                if (!"00033".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(getApplicationContext(), result.getErrorMessage(), 2000);
                }
            }

            @Override
            protected void onNetError(String message) throws Exception {
            }
        });
    }

    /**
     * Caches the raw response data as the user's button permissions for this hospital and
     * department; code and network errors leave the previous cache untouched.
     */
    private void getButtonLimitList(String userId, String hosCode, String dptCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("hosCode", hosCode);
        params.put("dptCode", dptCode);
        SSORetrofitWrapper.getInstance().getService().getButtonLimitList(userId, NetUtil.getRequestParam(this, params, ""))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                CacheUtil.getInstance().setButtonLimitInfo(result.getData());
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String message) throws Exception {

            }
        });
    }

    /**
     * 获取价格词典版本数据
     */
    private void getMedicinePrice() {
        // The cached version is cleared just before it is read, so this request always sends an
        // empty version. The version in the response is then stored, and a non-empty price list
        // replaces the table.
        CacheUtil.getInstance().setMedicinePriceVersion("");
        Map<String, Object> params = new HashMap<>();
        params.put("version", CacheUtil.getInstance().getMedicinePriceVersion());
        BusinessRetrofitWrapper.getInstance().getService().getDrugPricing(cacheInfo.getUserId(), cacheInfo.getHosCode(), NetUtil.getRequestParam(this, params, "S006"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                JSONObject object = new JSONObject(result.getData());
                String version = object.optString("version");
                CacheUtil.getInstance().setMedicinePriceVersion(version);
                Gson gson = new Gson();
                List<PriceDictInfo> list = gson.fromJson(object.optString("drugPricing"), new TypeToken<List<PriceDictInfo>>() {
                }.getType());
                if (list.size() > 0) {
                    PriceDictInfoDao priceDictInfoDao = new PriceDictInfoDao();
                    priceDictInfoDao.deletePriceDictInfo();
                    priceDictInfoDao.saveOrUpdatePriceDictInfoList(list);
                }
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String message) throws Exception {

            }
        });
    }

    /**
     * 获取用法词典和频次词典数据
     */
    private void getMedicineInfo() {
        // As in getMedicinePrice, the version is reset to empty before being sent. The single
        // response carries two lists, usage ("useDict") and frequency ("freqDict"). Each list
        // replaces its own table only when it is non-empty, so one list can update while the other
        // stays.
        CacheUtil.getInstance().setMedicineVersion("");
        Map<String, Object> params = new HashMap<>();
        params.put("version", CacheUtil.getInstance().getMedicineVersion());
        BusinessRetrofitWrapper.getInstance().getService().getMedicineInfo(cacheInfo.getUserId(), cacheInfo.getHosCode(), NetUtil.getRequestParam(this, params, "S006"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                JSONObject object = new JSONObject(result.getData());
                String version = object.optString("version");

                CacheUtil.getInstance().setMedicineVersion(version);
                Gson gson = new Gson();
                List<UseDictInfo> list = gson.fromJson(object.optString("useDict"), new TypeToken<List<UseDictInfo>>() {
                }.getType());
                if (list.size() > 0) {
                    UseDictInfoDao dao = new UseDictInfoDao();
                    dao.deleteUseDictInfo();
                    dao.saveOrUpdateUseDictInfoList(list);
                }
                List<FreqDictInfo> freqlist = gson.fromJson(object.optString("freqDict"), new TypeToken<List<FreqDictInfo>>() {
                }.getType());
                if (freqlist.size() > 0) {
                    FreqDictInfoDao dao = new FreqDictInfoDao();
                    dao.deleteFreqDictInfo();
                    dao.saveOrUpdateUseDictInfoList(freqlist);
                }
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
            }

            @Override
            protected void onNetError(String message) throws Exception {
            }
        });
    }

    /**
     * Order states ("yzzt") are cached as the raw "dict" string together with the returned
     * version; nothing is parsed or stored in the database here.
     */
    private void getOrderStateInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("version", CacheUtil.getInstance().getOrderStateVersion());
        params.put("type", "yzzt");
        BusinessRetrofitWrapper.getInstance().getService().getOrderStateInfo(cacheInfo.getUserId(), cacheInfo.getHosCode(), NetUtil.getRequestParam(this, params, "S0006"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                JSONObject object = new JSONObject(result.getData());
                String version = object.optString("version");
                CacheUtil.getInstance().setOrderStateVersion(version);
                String types = object.optString("dict");
                CacheUtil.getInstance().setOrderState(types);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String message) throws Exception {

            }
        });
    }

    /**
     * Rebuilds the system alarms for one day's reminders. It returns early without touching the
     * cache when the alarm service is not yet bound, which can happen on the first onResume
     * because binding completes asynchronously. Otherwise it cancels every alarm id recorded by
     * the previous run and schedules the reminders typed "alarm" or "opera". It then stores the
     * new id list as JSON, so the next run can cancel exactly these.
     */
    public void getRemindListByDay(int pageNum, int pageSize, String remindTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("remindTime", remindTime);
        String userId = cacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getRemindListByDate(userId, NetUtil.getRequestParam(this, params, "S0004"))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(this) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                Gson gson = new Gson();
                List<RemindInfo> list = gson.fromJson(result.getData(), new TypeToken<List<RemindInfo>>() {
                }.getType());
                List<String> alarmIdList = new ArrayList<String>();
                if (!isServiceConnect) {
                    return;
                }
                if (StringUtils.isNotBlank(CacheUtil.getInstance().getAlarmId())) {
                    alarmIdList = gson.fromJson(CacheUtil.getInstance().getAlarmId(), new TypeToken<List<String>>() {
                    }.getType());
                    for (String id : alarmIdList) {
                        // Ids are stored as strings and parsed back; a non-numeric id throws
                        // NumberFormatException out of onSuccess, before the new list is saved.
                        mService.cancelAlarmById(Integer.parseInt(id));
                    }
                    alarmIdList.clear();
                }
                for (RemindInfo info : list) {
                    // Other reminder types get no alarm. setAlarm returns null for reminders
                    // already in the past, so those ids are not recorded.
                    if (StringUtils.isEquals(info.getType(), "alarm") || StringUtils.isEquals(info.getType(), "opera")) {
                        String alarmId = setAlarm(info);
                        if (alarmId != null) {
                            alarmIdList.add(alarmId);
                        }
                    }
                }
                CacheUtil.getInstance().setAlarmId(gson.toJson(alarmIdList));
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {
            }

            @Override
            protected void onNetError(String message) throws Exception {
            }
        });
    }

    /**
     * Returns the reminder id when an alarm was scheduled, or null. Both times go through
     * mDateFormat. If parsing throws, the values keep the Date objects built above, so the time
     * check compares two creation instants.
     */
    private String setAlarm(RemindInfo info) {
        Date date = new Date();
        Date currentDate = new Date();
        try {
            date = mDateFormat.parse(info.getRemindTime());
            currentDate = mDateFormat.parse(DateUtils.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        clendar.setTime(date);
        // 服务已连接时，只为未过期的提醒设置闹钟
        if (isServiceConnect) {
            if (date.getTime() >= currentDate.getTime()) {
                // The reminder id doubles as the alarm request id, which is why cancelAlarmById in
                // getRemindListByDay can cancel with the same number.
                mService.setAlarmOnStart(clendar.getTimeInMillis(), info.getContent(), Integer.parseInt(info.getId()), false);
                return info.getId();
            }
        }
        return null;
    }

    public int getmCheckAndTestCount() {
        return mCheckAndTestCount;
    }

    public int getmOperaCount() {
        return mOperaCount;
    }

    public int getmConsultationCount() {
        return mConsultationCount;
    }

    public int getmNoticeCount() {
        return mNoticeCount;
    }

    /**
     * Receives results for the push-to-talk flow. An "iat" result tears down the agent and keeps
     * the transcription; an "nlp" result opens the conversation screen with the text last kept
     * from "iat". Both are ignored while isSpeechCancel is true, that is, after a cancelled press.
     */
    private AIUIUtilSingleton.AIUISingleListener mAIUIListener = new AIUIUtilSingleton.AIUISingleListener() {
        @Override
        public void onResult(Bundle resultBundle, String tag, JSONObject jsonResult) throws JSONException {
            if (!isSpeechCancel) {
                if ("nlp".equals(tag)) {
                    Intent intent = new Intent();
                    intent.setClassName(HomeActivity.this, "com.iflytek.medicalassistant.conversation.VoiceConversationActivity");
                    intent.putExtra("AIUI_RESULT_HOME", mMessageFromIAT);
                    startActivity(intent);
                } else if ("iat".equals(tag)) {
                    AIUIUtilSingleton.getInstance().destroyAgent();
                    mMessageFromIAT = AIUIUtilSingleton.getInstance().updateVoiceMessageFromIAT(jsonResult).cacheContent;
                }
            }
        }

        @Override
        public void onEventVod(AIUIEvent event) {
            // arg1 of 3 wakes the agent and arg1 of 2 is ignored. Any other value maps arg2
            // linearly onto the overlay level as arg2*8000/100+5000, so arg2 of 50 gives
            // 50*8000=400000, /100=4000, +5000=9000, and arg2 of 0 gives 5000.
            if (3 == event.arg1) {
                AIUIUtilSingleton.getInstance().wakeAIUI();
            } else if (2 != event.arg1) {
                int volume = event.arg2 * 8000 / 100 + 5000;
                if (mHomeVoiceView != null) {
                    mHomeVoiceView.volumeChange(volume);
                }
            }
        }

        @Override
        public void onErrorResult(AIUIEvent event) {
        }

        @Override
        public void onProcessTTS(AIUIEvent event) {
        }
    };

    /**
     * Wires the custom bottom bar to the pager and to the voice overlay. A tap switches pages only
     * after mFragments exists, which is assigned at the end of this method. A tap on the centre AI
     * button opens the conversation screen directly. A long press records speech: on start the
     * overlay shows and recording begins; dragging swaps the overlay text; release stops recording
     * and sets isSpeechCancel, false for a normal end and true for a cancelled one.
     */
    private void initBottomNavigationBar() {
        mContentViewPager = (IndexViewPager) findViewById(R.id.home_content_layout);
        mBottomNavitationView = (BottomNavitationView) findViewById(R.id.bottom_navigation_bar1);
        mHomeVoiceView = new HomeVoiceView(this);
        mBottomNavitationView.setOnSelectorListener(new BottomNavitationView.OnItemSelectListener() {
            @Override
            public void onSelectClick(int position) {
                if (mFragments != null) {
                    mContentViewPager.setCurrentItem(position, false);
                    // Position 2 is the workbench tab; opening it hides the red dot that
                    // getNewPushCount shows.
                    if (position == 2) {
                        mBottomNavitationView.setIconNewNoticeVisible(false);
                    }
                    // Returning to tab 0 calls the fragment's onResume by hand, since switching
                    // pager pages does not trigger the fragment lifecycle.
                    if (position == 0) {
                        mFragments.get(0).onResume();
                    }
                }
            }

            @Override
            public void onRepeatClick(int position) {

            }

            @Override
            public void onAIClick(View v) {
                // 点击AI
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "aidj", "126");
                if (AIUIUtilSingleton.getInstance() != null) {
                    AIUIUtilSingleton.getInstance().destroyAgent();
                }
                Intent intent = new Intent();
                intent.setClassName(HomeActivity.this, "com.iflytek.medicalassistant.conversation.VoiceConversationActivity");
                startActivity(intent);
            }

            @Override
            public void onAILongStartClick() {
                // 长按开始
                LogUtil.d("onAILong", "长按开始");
                VoiceLogUtil.getInstance().onClickLogUpload(System.currentTimeMillis(), "aica", "126");
                mHomeVoiceView.showVoiceView();
                mHomeVoiceView.changeTextShangHua();
                if (AIUIUtilSingleton.getInstance() != null) {
                    AIUIUtilSingleton.getInstance().startRecord();
                }
            }

            @Override
            public void onAIMoveShow(String showFlag) {
                // 长按移动
                LogUtil.d("onAILong", "长按移动___" + showFlag);
                // Only the exact flag "show" selects changeTextShangHua; any other value, null
                // included, selects changeTextQuXiao.
                if (StringUtils.isEquals(showFlag, "show")) {
                    mHomeVoiceView.changeTextShangHua();
                } else {
                    mHomeVoiceView.changeTextQuXiao();
                }
            }

            @Override
            public void onAILongOverClick(View v) {
                // 长按正常结束
                LogUtil.d("onAILong", "长按正常结束");
                mHomeVoiceView.hideVoiceView();
                if (AIUIUtilSingleton.getInstance() != null) {
                    isSpeechCancel = false;
                    AIUIUtilSingleton.getInstance().stopRecord();
                }
            }

            @Override
            public void onAILongCancelClick(View v) {
                // 长按取消结束
                LogUtil.d("onAILong", "长按取消结束");
                mHomeVoiceView.hideVoiceView();
                if (AIUIUtilSingleton.getInstance() != null) {
                    isSpeechCancel = true;
                    AIUIUtilSingleton.getInstance().stopRecord();
                }
            }
        });
        mFragments = getFragments();
        initViewPager();
    }

    private void initViewPager() {
        // Page swiping is turned off, so pages change only through the bottom bar; the pager
        // starts on page 0 without animation.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mContentViewPager.setAdapter(myFragmentPagerAdapter);
        mContentViewPager.setCanScroll(false);
        mContentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mContentViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mContentViewPager.setCurrentItem(0, false);
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
    }

    /**
     * 首页各标签页的Fragment集合
     *
     * @return 首页各标签页的Fragment集合
     */
    private ArrayList<MyLazyFragment> getFragments() {
        ArrayList<MyLazyFragment> fragments = new ArrayList<>();
        fragments.add(HomeFragmentNew.newInstance(mHOMEOptionPage));
        fragments.add(HomePatientFragment.newInstance("患者"));
        fragments.add(NoticeNewFragment.newInstance("工作台"));
        fragments.add(MyCenterFragment.newInstance("我的"));
        mHomeFragment = (HomeFragmentNew) fragments.get(0);
        return fragments;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this activity, so the
        // home screen and its bound service stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnEvent(name = "UPDATE_DIC_INFO")
    public void updateDicInfo() {

    }

    /**
     * Sets fixed analytics extras (hospital as location, phone, city, name, department, title)
     * before uploading starts. The device-info upload runs on a new thread because
     * uploadDeviceInfo blocks on a synchronous HTTP post. Analytics strategy loading and upload
     * start only when the manager is not already initialised.
     */
    private void uploadDeviceInfoLog() {
        String currentCity = CacheUtil.getInstance().getLocationCity();
        IFlyAnalyticsConfig.setLocation(cacheInfo.getHosCode());
        HashMap<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("tele", cacheInfo.getUserPhone());
        extraParams.put("city", currentCity);
        extraParams.put("name", cacheInfo.getUserName());
        extraParams.put("deptName", cacheInfo.getDptName());
        extraParams.put("deptCode", cacheInfo.getDptCode());
        extraParams.put("userTitle", cacheInfo.getUserTitle());
        IFlyAnalyticsConfig.setFixExtra(extraParams);
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadDeviceInfo();
            }
        }).start();
        if (!IFlyAnalyticsManager.getInstance().isInited()) {
            IFlyAnalyticsManager.getInstance().loadStrategy(true, R.raw.yysdev);
            IFlyAnalyticsManager.getInstance().startUpload(SysCode.getLogAddr());
        }
    }

    /**
     * Sends a single-entry list holding the default device info with the model overridden by
     * Build.MODEL. The blocking call waits through getSyncResponse with 30 as its limit, so it
     * must stay off the main thread.
     */
    private void uploadDeviceInfo() {
        // 构建设备信息对象
        List<DeviceInfo> infoList = new ArrayList<>();
        DeviceInfo deviceInfo = DeviceInfo.getDefaultDeviceInfo(this);
        deviceInfo.setDeviceModelNo(Build.MODEL);
        // 向收集列表添加设备信息
        infoList.add(deviceInfo);

        VolleyWrapper.init(this);
        // 上传设备信息到服务器
        VolleyWrapper.getSyncResponse(VolleyWrapper.syncHttpPost(SysCode.getDeviceAddr(), JsonUtil.toJson(infoList)), 30);
    }

    /**
     * Captures the window's drawing cache, crops off the area above the visible frame and below
     * it, then re-encodes the crop as JPEG at quality 50 and blurs the decoded result. Example: a
     * 1920-pixel-tall capture with frame top 60 and frame bottom 1800 gives xStartPoint 60 (used
     * as the y offset) and yStartPoint 120, so the crop is 1920-60-120=1740 pixels tall.
     */
    private void applyBlur() {
        View rootView = this.getWindow().getDecorView();//获得Window的根View
        rootView.setDrawingCacheEnabled(true);//开启DrawingCache
        rootView.buildDrawingCache(true);//buildDrawingCache

        Bitmap rootViewBitmap = rootView.getDrawingCache();
        int xStartPoint = getOtherHeight();
        int yStartPoint = getInventedHeight(rootViewBitmap.getHeight());
        Bitmap finalBitmap = Bitmap.createBitmap(rootViewBitmap, 0, xStartPoint, rootViewBitmap.getWidth(), rootViewBitmap.getHeight() - xStartPoint - yStartPoint);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            // Recycling is safe here because the compressed bytes are already in baos, and only
            // those bytes are decoded below.
            finalBitmap.recycle();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = baos.toByteArray();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 2;
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        rootView.destroyDrawingCache();
        rootView.setDrawingCacheEnabled(false);
        BitmapDrawable bd = new BitmapDrawable(GauseBulrHelper.blur(this, bmp, 12, 0.1f, true));
    }

    /**
     * Height of the capture below the visible frame's bottom edge, such as a navigation bar or
     * keyboard; 0 when the frame reaches the bottom.
     */
    private int getInventedHeight(int wholeHeight) {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return wholeHeight - frame.bottom;
    }

    private int getOtherHeight() {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Asks for unread push counts since the last server timestamp cached from the previous
     * response, or "" when none is cached. The four counts are stored in fields for the workbench.
     * The red dot turns on when any count is above zero, or when the locally cached counts have
     * any above zero. This method only ever turns the dot on; tab 2 turns it off. The response is
     * then cached for the next call's lastTime.
     */
    public void getNewPushCount(String date) {
        Gson gson = new Gson();
        NoticePushCount pushCount = gson.fromJson(CacheUtil.getInstance().getServerLatestTime(), NoticePushCount.class);
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);
        if (pushCount != null && StringUtils.isNotBlank(pushCount.getLatest()))
            params.put("lastTime", pushCount.getLatest());
        else {
            params.put("lastTime", "");
        }

        String userId = cacheInfo.getUserId();
        BusinessRetrofitWrapper.getInstance().getService().getNewPushCount(userId, NetUtil.getRequestParam(this, params, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        NoticePushCount count = gson.fromJson(result.getData(), NoticePushCount.class);
                        NoticePushCount tempCount = gson.fromJson(CacheUtil.getInstance().getLocalLatestTime(), NoticePushCount.class);
                        mCheckAndTestCount = count.getChk_test_danger();
                        mConsultationCount = count.getConsultation_info();
                        mNoticeCount = count.getNotice_info();
                        mOperaCount = count.getOpera_info();
                        if (mCheckAndTestCount > 0 || mConsultationCount > 0 || mNoticeCount > 0 || mOperaCount > 0) {
                            mBottomNavitationView.setIconNewNoticeVisible(true);

                        } else if (tempCount != null && (tempCount.getChk_test_danger() > 0 ||
                                tempCount.getOpera_info() > 0 || tempCount.getConsultation_info() > 0 ||
                                tempCount.getNotice_info() > 0)) {
                            mBottomNavitationView.setIconNewNoticeVisible(true);
                        }
                        CacheUtil.getInstance().setServerLatestTime(result.getData());
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("Test_Activity", "走到onResume这个了");
        initAIUI();
        // 判断是否激活了万方导诊模块，激活则登录万方
        ModuleDictInfo moduleDicInfo = ActivationInfoManager.getInstance().getModuleDicInfo(cacheInfo.getUserPhone(),
                cacheInfo.getHosCode(), "dailyWork", "medicalGuide");
        if (moduleDicInfo != null && StringUtils.isNotBlank(moduleDicInfo.getModuleStyle())) {
            LoginWanFang();
        }

        getRemindListByDay(1, 100, DateUtils.getDate("yyyy-MM-dd"));
        getNewPushCount(DateUtils.getDate("yyyy-MM-dd"));
    }

    /**
     * Unbinding only when sc exists avoids unbinding a connection that was never made. The voice
     * agent is destroyed so the shared singleton does not keep working for a closed screen.
     */
    @Override
    protected void onDestroy() {
        if (sc != null) {
            unbindService(sc);
        }
        if (AIUIUtilSingleton.getInstance() != null) {
            AIUIUtilSingleton.getInstance().destroyAgent();
        }
        FloatActionController.getInstance().stopMonkServer(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("Test_Activity", "走到onStop这个了");
        // Runs only after setLoginExitOpt(true); it resets the APP_SYSTEM_BACKGROUND Hawk entry to
        // an empty string whenever the screen stops.
        if (isLoginExitOpt) {
            Hawk.put("APP_SYSTEM_BACKGROUND", "");
        }
    }

    /**
     * 获取启动页图片
     */
    public void getNewStartupImg(Context context, String userId, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        BusinessRetrofitWrapper.getInstance().getService().getNewStartupImg(userId, NetUtil.getRequestParam(context, params, null))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(context, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                JSONObject object = new JSONObject(result.getData());
                String imgurl = object.optString("url");
                String imgVersion = object.optString("version");
                downloadWelcomeImg(imgurl, imgVersion);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String message) throws Exception {

            }
        });
    }

    /**
     * Replaces any existing welcome.jpg and also drops any earlier download task with the same tag
     * before starting. A cancel or failure deletes the partial file and leaves the cached welcome
     * version unchanged. The string paths used for deletion equal File(downloadPath, name) only
     * when WELCOME_PATH ends with a separator.
     */
    private void downloadWelcomeImg(String url, final String version) {
        final String downloadPath = SysCode.WELCOME_PATH;
        String saveFilename = "welcome.jpg";
        File file = new File(downloadPath, saveFilename);

        if (file.exists()) {
            FileUtils.deleteFile(downloadPath + "welcome.jpg");
        }
        CommUtil.checkFolder(downloadPath);
        File targetFolder = new File(SysCode.WELCOME_PATH);
        DownloadManager manager = DownloadManager.getInstance();
        DownloadRequest request = new DownloadRequest.Builder()
                .setUri(url)
                .setName("welcome.jpg")
                .setFolder(targetFolder)
                .build();

        manager.delete("welcome.jpg");
        manager.download(request, "welcome.jpg", new CallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
            }

            @Override
            public void onProgress(long finished, long total, int progress) {

            }

            @Override
            public void onCompleted() {
                CacheUtil.getInstance().setWelcomeVersion(version);
            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadCanceled() {
                FileUtils.deleteFile(downloadPath + "welcome.jpg");
            }

            @Override
            public void onFailed(DownloadException e) {
                FileUtils.deleteFile(downloadPath + "welcome.jpg");
            }
        });
    }

    /**
     * 导航栏图标获取
     */
    private void getNavigationImg(Context context, String userId, String version) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", !StringUtils.isBlank(version) ? version : "0");
        BusinessRetrofitWrapper.getInstance().getService().getBasicIcons(userId, NetUtil.getRequestParam(context, params, null))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(context, false) {
            @Override
            protected void onSuccess(HttpResult result) throws Exception {
                Gson gson = new Gson();
                HomeImgInfo homeImgInfo = gson.fromJson(result.getData(), HomeImgInfo.class);
                String imgUrl = homeImgInfo.getStartUp();
                String imgVersion = homeImgInfo.getVersion();
                CacheUtil.getInstance().setBottomNavigationIcon(result.getData());
                CacheUtil.getInstance().setWelcomeVersion(imgVersion);
            }

            @Override
            protected void onCodeError(HttpResult result) throws Exception {

            }

            @Override
            protected void onNetError(String message) throws Exception {

            }
        });
    }

    /**
     * Binding state for the alarm service, filled by MyServiceConnection. isServiceConnect is read
     * by getRemindListByDay and setAlarm before they touch mService.
     */
    private MyServiceConnection sc;
    private AlarmManagerService.MyBinder mBinder;
    private AlarmManagerService mService;
    /**
     * Reused by setAlarm for every reminder; it is only safe because the reminders are handled one
     * after another on the observer's thread.
     */
    private Calendar clendar;
    private boolean isServiceConnect;
    private View titleLine;
    private SimpleDateFormat mDateFormat;

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs AlarmManagerService to be bound in-process and to return MyBinder, as
            // initAlarm's explicit intent ensures.
            mBinder = (AlarmManagerService.MyBinder) service;
            mService = mBinder.getService();
            isServiceConnect = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
