/*
 * Launch screen that decides which screen the app opens next and then finishes itself. After
 * dropping a duplicate launcher start, onCreate initialises the Realm helper, writes the boot
 * analytics log and calls tranceToLogin. tranceToLogin goes straight to the home screen when
 * cached user info exists and the last use was under three hours ago. Otherwise it shows the
 * first-run guide once, then fingerprint or password login, and it falls back to password login if
 * any step throws.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.util.AssetsUtil;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加这个判断是防止桌面点击进入多个实例
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent that arrives while this activity is not the task root is
            // dropped; any other intent continues normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_welcome);
        // The returned instance is not used; the call only runs before the cache reads in
        // tranceToLogin.
        RealmHelper.getInstance();
        writeBootLog();
        tranceToLogin();

    }

    private void copyFileToSd() {
        AssetsUtil.getInstance(this).copyAssetsToSD("resource", "/ZHYL/download/h5Resource/");
        AssetsUtil.getInstance(this).copyAssetsToSD("resource", "/ZHYL/download/h5Resource/").setFileOperateCallback(new AssetsUtil.FileOperateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * 进入登录界面 老用户-指纹登录 新用户-账号登录 或者免登
     */
    private void tranceToLogin() {

        Intent intent = new Intent();
        try {
            CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
            //免登条件 1.在3小时之内 且CacheInfo不为空

            if (isInThreeHours()&&cacheInfo!=null) {
                intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.HomeActivity");
            } else {
                String isFirstLeading = PreferencesUtils.getString(this, "IS_FIRST_LEADING");
                // Any value other than the stored string "1", including a missing one, counts as a
                // first launch, and the flag is written at once so the guide appears only once.
                if (StringUtils.isBlank(isFirstLeading) || !StringUtils.isEquals(isFirstLeading, "1")) {
                    intent.setClassName(this, "com.iflytek.medicalassistant.loginmodules.loading.activity.FirstLeadingActivity");
                    PreferencesUtils.putString(this, "IS_FIRST_LEADING", "1");
                } else {
                    // Fingerprint login needs cached info marked for fingerprint login and a blank
                    // realm tag; every other case uses password login.
                    if (cacheInfo != null && cacheInfo.isFingerLogin() && StringUtils.isBlank(CacheUtil.getInstance().getRealmTag())) {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity");
                    } else {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                    }
                }
            }


        } catch (Exception e) {
            // Any exception, such as a non-numeric last-use time making Long.parseLong in
            // isInThreeHours throw, ends on password login.
            intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Posting with zero delay defers starting the next screen and finishing this one until
        // after onCreate has returned.
        new Handler().postDelayed(() -> {
            startActivity(intent);
            finish();
        }, 0);
    }

    /**
     * 判断是否在三小时内
     *
     * @return
     */
    private boolean isInThreeHours() {
        //获取上次进入界面的时间 如果没有或者条件不符，则跳转到对应的登录界面
        String lastTime = CacheUtil.getInstance().getAppLastUseTime();
        if (StringUtils.isBlank(lastTime)) { //没有获取到上次使用时间
            return false;
        }
        long current = System.currentTimeMillis();
        long last = Long.parseLong(lastTime);
        // 3 * 3600 * 1000 is 10,800,000 ms, which fits in an int; a last use 2 hours ago gives
        // 7,200,000 and returns true, while exactly 3 hours returns false.
        if (current - last < 3 * 3600 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 打开应用的时候 打开启动日志的埋点
     */
    private void writeBootLog() {
        String log = CacheUtil.getInstance().getBackgroundLogString();
        // Passes the cached background log string to the analytics agent with the application
        // context.
        IFlyClickAgent.writeLogOnResume(getApplicationContext(), log);
    }
}
