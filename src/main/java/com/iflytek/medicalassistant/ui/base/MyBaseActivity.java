/*
 * Base activity that adds app-wide behaviour on top of MyBaseLocationActivity. It provides page
 * analytics through IFlyCollector, IFlyClickAgent and VoiceLogUtil, a hospital-configured
 * screenshot block, a tiled text watermark for one hospital code, and a session timeout on
 * restart. onPause stores the last-use time and whether the app had left the foreground. onRestart
 * reads both to decide whether to restart the app or send the user back to login. Each analytics
 * hook is gated by recordPageLog(), so a subclass returning false opts out of all of them, and
 * ViewServer registration spans onCreate to onDestroy.
 */
package com.iflytek.medicalassistant.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.medicalassistant.data.ViewServer;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.StatusBarUtil;
import com.iflytek.medicalassistant.util.VoiceLogUtil;
import com.iflytek.medicalassistant.widget.RotateTextView;

import java.util.List;

/**
 * 基类（定制）
 */
public class MyBaseActivity extends MyBaseLocationActivity {

    protected Application application;
    /**
     * Passed to IFlyClickAgent.onPageStart in onStart and changed only through setPageUNIDRequire,
     * so it must be set before onStart to affect that start.
     */
    private boolean isPageUNIDRequired = false;
    /**
     * Recomputed in every onPause: true when the app is no longer in the foreground or the screen
     * is off at that moment. onRestart expires the session only when this is true.
     */
    private boolean isBackGround = false;

    private ConfigInfo mConfigInfo;
    /**
     * Guards setWaterMark so tiles are added once per activity instance, although every focus
     * change calls it.
     */
    private boolean isAdd = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus caches the analytics log string taken at that moment; regaining focus
        // clears it, and onStop clears it too.
        if (recordPageLog()) {
            if (hasFocus) {
                CacheUtil.getInstance().setBackgroundLogString("");
            } else {
                String v = IFlyClickAgent.getLogOnPause(getApplicationContext());
                CacheUtil.getInstance().setBackgroundLogString(v);
            }
        }


        // Only hospital code "XWYY" gets the watermark. It runs on focus change, when the content
        // view has been laid out, because the tile count comes from its width and height.
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            setWaterMark();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = getApplication();
        if (recordPageLog()) {
            // Starts voice logging for this page, keyed by the concrete class name.
            VoiceLogUtil.getInstance().init(this.getApplicationContext(), this.getClass().getName());
        }
        // 代码申请方式适配状态栏
        super.onCreate(savedInstanceState);
        StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);
        //首先判断界面状态
        if (savedInstanceState != null) {// activity被系统回收，通知回首页
            // A non-null bundle means the system recreated this activity. reload starts the app's
            // launch activity with CLEAR_TOP so the user returns to the entry screen.
            reload();
        }
        // Registered here and removed in onDestroy; onResume marks it as the focused window.
        ViewServer.get(this).addWindow(this);

        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        // The config list is looked up by the cached user's phone number, and the entry matching
        // the cached hospital code decides FLAG_SECURE.
        setSnap(cacheInfo, configInfoList);
    }


    /**
     * 按医院配置禁止截屏
     *
     * @param cacheInfo
     * @param configInfoList
     */
    private void setSnap(CacheInfo cacheInfo, List<ConfigInfo> configInfoList) {
        // Every entry whose hospital code matches is checked, and any one with isSnap "1" sets
        // FLAG_SECURE, which blocks screenshots and screen recording of this window. An empty list
        // leaves the window unchanged, and the flag is not cleared here.
        for (ConfigInfo configInfo : configInfoList) {
            if (configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
                if (StringUtils.isEquals(configInfo.getIsSnap(), "1")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }

    private void setWaterMark() {
        // A view narrower than 320 or shorter than 625 pixels gives zero columns or rows, so no
        // tiles are added, yet isAdd still becomes true and later calls add nothing.
        if (!isAdd) {

            ViewGroup viewGroup = getRootView(this);

            int height = viewGroup.getHeight();
            int width = viewGroup.getWidth();

            // Tile grid example: a 1080x1920 content view gives columns = 1060 / 300 = 3 and
            // rows = 1695 / 400 = 4. Integer division drops the remainder.
            int columns = (width - 20) / 300;
            int rows = (height - 225) / 400;

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    //生成文本
                    RotateTextView textView = new RotateTextView(this);
                    // Each tile shows the cached hospital name and user ID on two lines, in grey
                    // at 20% opacity.
                    String watermarkText = UserCacheInfoManager.getInstance().getCacheInfo().getHosName() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
                    textView.setText(watermarkText);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.rgb(102, 102, 102));
                    textView.setAlpha(0.2f);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setWidth(300);
                    textView.setHeight(300);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, 300);

                    // x % columns and y % rows equal x and y, since both stay below their bound.
                    // Left margins run 20, 370, 720; top margins start at 200 and step by 400, with odd
                    // columns placed 125 lower.
                    if (x % 2 == 0) {
                        // Even columns sit at the base row offset and odd ones 125 lower, giving a
                        // staggered pattern. For example, x = 1, y = 2 gives left 370 and top 2 *
                        // 400 + 200 + 125 = 1125.
                        layoutParams.setMargins((x % columns) * 350 + 20, (y % rows) * 400 + 200, 0, 0);
                    } else {
                        layoutParams.setMargins((x % columns) * 350 + 20, (y % rows) * 400 + 200 + 125, 0, 0);
                    }

                    textView.setLayoutParams(layoutParams);
                    //显示在画面上
                    viewGroup.addView(textView);
                }
            }
            isAdd = true;
        }
    }

    protected static ViewGroup getRootView(Activity context) {
        // android.R.id.content is the frame holding the setContentView layout, so tiles added to
        // it later draw above the activity's own views.
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }


    public void reload() {
        // Starts the package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP finishes activities
        // above it if it is already in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        if (recordPageLog()) {
            // Page start goes to both analytics agents with the class name as page key; onStop
            // reports the matching page end.
            IFlyCollector.onPageStart(getClass().getName());
            IFlyClickAgent.onResume(this);
            IFlyClickAgent.onPageStart(isPageUNIDRequired, getClass().getName());
            // 添加医嘱界面，记录页面打点id
            if ("com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity".equalsIgnoreCase(getClass().getName())) {
                String unid = IFlyClickAgent.getPageUNId(getClass().getName());
                VoiceLogUtil.getInstance().setAdviceUNID(unid);
            }
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        long time = System.currentTimeMillis();
        // Stored as a decimal string of epoch milliseconds, which onRestart parses back with
        // Long.parseLong. The latest pause of any such activity overwrites it.
        CacheUtil.getInstance().setAppLastUseTime(time + "");
        LogUtil.d("zxl", "onPauseTime" + time);

        if (CommUtil.isAppOnForeground(this) && CommUtil.isScreenOn(this)) {
            isBackGround = false;
        } else {
            isBackGround = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (recordPageLog()) {
            VoiceLogUtil.getInstance().setmPageId(getClass().getName());
        }
        super.onResume();
        // Marks this window as the focused one in ViewServer once the resume has completed.
        ViewServer.get(this).setFocusedWindow(this);
    }

    @Override
    protected void onStop() {
        if (recordPageLog()) {
            IFlyCollector.onPageEnd(getClass().getName());
            // Clears the log string cached on focus loss, then pauses the click agent with whether
            // the screen is still on.
            CacheUtil.getInstance().setBackgroundLogString("");
            IFlyClickAgent.onPause(this, CommUtil.isScreenOn(getApplicationContext()));
            IFlyClickAgent.onPageEnd(this, getClass().getName());
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewServer.get(this).removeWindow(this);
    }

    @Override
    protected void onRestart() {
        // super.onRestart runs first, so MyBaseLocationActivity has already restarted location and
        // the floating view before the timeout check.
        super.onRestart();
        String lastTime = CacheUtil.getInstance().getAppLastUseTime();
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        for (ConfigInfo configInfo : configInfoList) {
            if (configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
                if (StringUtils.isNotBlank(configInfo.getParam1())) {
                }
            }
        }

        // The session counts as expired when no time is stored or more than 1000 * 60 * 60 * 3 =
        // 10,800,000 ms (3 hours) have passed since the last pause, and it acts only if the app
        // had gone to the background. For example, a pause at t followed by a restart at t +
        // 10,800,001 expires, while t + 10,800,000 does not, because the test is strictly greater.
        if (StringUtils.isBlank(lastTime) || (System.currentTimeMillis() - Long.parseLong(lastTime)) > (1000 * 60 * 60 * 3)) {
            if (isBackGround) {
                // A stored patch flag of "1" is reset to "0" before the whole app restarts, so the
                // next timeout takes the login path instead.
                if (StringUtils.isEquals(CacheUtil.getInstance().getIsLoadPatchSuccess(), "1")) {
                    CacheUtil.getInstance().setIsLoadPatchSuccess("0");
                    CommUtil.doRestart(this);
                } else {
                    // Otherwise all tracked activities are closed and the login screen opens,
                    // fingerprint or password according to the cached user's setting.
                    ActivityTack.getInstance().appExit(this);
                    Intent intent = new Intent();
                    if (UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin()) {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity");
                    } else {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    public void setPageUNIDRequire(boolean pageUNIDRequire) {
        if (recordPageLog()) {
            // Ignored when recordPageLog() returns false.
            this.isPageUNIDRequired = pageUNIDRequire;
        }
    }


    public void setCustomPageUnid(String unnid) {
        if (recordPageLog()) {
            // Sets a caller-chosen page ID for this class name without needing setPageUNIDRequire.
            IFlyClickAgent.setCustomPageUNID(getClass().getName(), unnid);
        }
    }

    /**
     * 获取日志TAG.
     *
     * @return 日志TAG.
     */
    protected String getLogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Single switch for every analytics and voice-log hook in this class; a subclass overrides it
     * to return false to opt out.
     */
    protected boolean recordPageLog() {
        return true;
    }


    /**
     * Public listener for a speech SDK init callback; any code other than ErrorCode.SUCCESS shows
     * an initialization-failed toast.
     */
    public InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                BaseToast.showToastNotRepeat(getApplicationContext(), "初始化失败", 1000);
            }
        }
    };
}
