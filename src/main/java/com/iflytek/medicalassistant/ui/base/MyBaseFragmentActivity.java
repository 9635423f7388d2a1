/*
 * Base activity for fragment-hosting screens, built on MyBaseLocationActivity, with the same
 * screenshot block, single-hospital watermark and 3-hour background timeout as MyBaseActivity. Its
 * analytics are lighter: onStart and onStop only resume and pause IFlyClickAgent and report no
 * page start or end. onPause records the last-use time and background state, which onRestart uses
 * to restart the app or return to login. recordPageLog() gates the log hooks in onCreate, onStart,
 * onResume, onStop and onWindowFocusChanged.
 */
package com.iflytek.medicalassistant.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.util.StringUtils;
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
 * FragmentActivity基类（定制）
 */
public class MyBaseFragmentActivity extends MyBaseLocationActivity {

    private boolean isPageUNIDRequired = false;
    /**
     * Recomputed in every onPause; onRestart expires the session only when this is true.
     */
    private boolean isBackGround = false;

    private boolean isXuanWu = false;

    private ConfigInfo mConfigInfo;
    /**
     * Keeps setWaterMark from adding a second set of tiles on later focus changes.
     */
    private boolean isAdd = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On focus loss the agent's current log string is cached; focus gain and onStop clear it.
        if (recordPageLog()) {
            if (hasFocus) {
                CacheUtil.getInstance().setBackgroundLogString("");
            } else {
                String v = IFlyClickAgent.getLogOnPause(getApplicationContext());
                CacheUtil.getInstance().setBackgroundLogString(v);
            }
        }

        // Only hospital code "XWYY" gets the watermark, added on focus change once the root view
        // has its laid-out size.
        if (StringUtils.isEquals(UserCacheInfoManager.getInstance().getCacheInfo().getHosCode(), "XWYY")) {
            setWaterMark();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (recordPageLog()) {
            VoiceLogUtil.getInstance().init(this.getApplicationContext(), this.getClass().getName());
        }
        // 代码申请方式适配状态栏
        super.onCreate(savedInstanceState);
        StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);
        //首先判断界面状态
        if (savedInstanceState != null) {// activity被系统回收，通知回首页
            // A saved bundle means the system recreated this activity, so the launcher activity is
            // started with CLEAR_TOP.
            reload();
        }

        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        // The configured entry for the cached hospital, found through the user's phone number,
        // decides whether screenshots are blocked.
        setSnap(cacheInfo, configInfoList);
    }

    /**
     * 按医院配置禁止截屏
     *
     * @param cacheInfo
     * @param configInfoList
     */
    private void setSnap(CacheInfo cacheInfo, List<ConfigInfo> configInfoList) {
        // Any matching entry with isSnap "1" adds FLAG_SECURE; no match or an empty list leaves
        // screenshots allowed.
        for (ConfigInfo configInfo : configInfoList) {
            if (configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
                if (StringUtils.isEquals(configInfo.getIsSnap(), "1")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }

    private void setWaterMark() {
        // A view under 320 wide or 625 high gives zero tiles, and isAdd is set anyway, so later
        // calls do not retry.
        if (!isAdd) {

            ViewGroup viewGroup = getRootView(this);

            int height = viewGroup.getHeight();
            int width = viewGroup.getWidth();

            // Example: a 1080x1920 view gives (1080 - 20) / 300 = 3 columns and (1920 - 225) / 400
            // = 4 rows.
            int columns = (width - 20) / 300;
            int rows = (height - 225) / 400;

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    //生成文本
                    RotateTextView textView = new RotateTextView(this);
                    // Tile text is the cached hospital name and user ID, read from the cache again
                    // for every tile.
                    String watermarkText = UserCacheInfoManager.getInstance().getCacheInfo().getHosName() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
                    textView.setText(watermarkText);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.rgb(102, 102, 102));
                    textView.setAlpha(0.2f);
                    textView.setPadding(10, 10, 10, 10);
                    textView.setWidth(300);
                    textView.setHeight(300);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(300, 300);

                    if (x % 2 == 0) {
                        // For example, x = 0, y = 0 sits at (20, 200), while x = 1, y = 0 sits at
                        // (370, 325) because the 125 offset staggers odd columns. Each row adds
                        // 400 to the top margin.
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
        // The content frame holds the setContentView layout, and children added to it later draw
        // above that layout.
        return ((ViewGroup) context.findViewById(android.R.id.content));
    }

    public void reload() {
        // Relaunches the package's launcher activity, clearing activities above it if it is
        // already in the task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        if (recordPageLog()) {
            // Only resumes the click agent; unlike MyBaseActivity, no page start is reported here.
            IFlyClickAgent.onResume(this);
        }
        super.onStart();
    }

    @Override
    protected void onPause() {
        long time = System.currentTimeMillis();
        // Epoch milliseconds stored as a string and parsed by onRestart; every pause overwrites
        // it.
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
    }

    @Override
    protected void onStop() {
        if (recordPageLog()) {
            CacheUtil.getInstance().setBackgroundLogString("");
            // Pauses the click agent with the current screen state after clearing the cached log
            // string.
            IFlyClickAgent.onPause(this, CommUtil.isScreenOn(getApplicationContext()));
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // The parent restarts location and the floating view before the timeout check below.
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

        // The session expires when no time is stored or more than 10,800,000 ms (3 hours) have
        // passed since the last pause, but only if the app had left the foreground. For example,
        // 10,800,001 ms expires and exactly 10,800,000 does not.
        if (StringUtils.isBlank(lastTime) || (System.currentTimeMillis() - Long.parseLong(lastTime)) > (1000 * 60 * 60 * 3)) {
            if (isBackGround) {
                // A patch flag of "1" is consumed by setting it to "0" and the app restarts.
                // Otherwise all activities are closed and the fingerprint or password login screen
                // opens according to the cached user's setting.
                if (StringUtils.isEquals(CacheUtil.getInstance().getIsLoadPatchSuccess(), "1")) {
                    CacheUtil.getInstance().setIsLoadPatchSuccess("0");
                    CommUtil.doRestart(this);
                } else {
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
        // Not gated by recordPageLog() here, unlike MyBaseActivity and MyBaseFragment.
        this.isPageUNIDRequired = pageUNIDRequire;
    }


    public void setCustomPageUnid(String unnid) {
        IFlyClickAgent.setCustomPageUNID(getClass().getName(), unnid);
    }

    /**
     * Returning false in a subclass turns off this class's analytics and voice-log hooks, but not
     * setPageUNIDRequire or setCustomPageUnid.
     */
    protected boolean recordPageLog() {
        return true;
    }

}
