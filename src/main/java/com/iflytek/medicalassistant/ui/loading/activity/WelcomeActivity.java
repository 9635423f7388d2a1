/*
 * Acts as the splash screen. On launch it initializes the database, writes a boot log and migrates
 * data kept by the older storage into Realm. It then picks the next screen and opens it after two
 * seconds. The migration steps run before tranceToLogin because the route depends on the cached
 * user they write. The delayed jump is kept in mJumpRunnable so that onStop can cancel it and
 * onRestart can post it again.
 */
package com.iflytek.medicalassistant.ui.loading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.data.old.UserInfoDao;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.LocalConfigInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.ui.login.LoginCacheUtil;
import com.iflytek.medicalassistant.ui.login.activity.FingerPrintLoginActivity;
import com.iflytek.medicalassistant.ui.login.activity.PasswordLoginActivity;

import java.util.List;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created along with the activity, so it posts to the main thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mJumpRunnable;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending jump, so the next screen is not opened while the splash is in the
        // background.
        if (mJumpRunnable != null) {
            mHandler.removeCallbacks(mJumpRunnable);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reposts with the full two-second delay, so coming back restarts the wait instead of
        // resuming it.
        if (mJumpRunnable != null) {
            mHandler.postDelayed(mJumpRunnable, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 应用已在运行时从桌面图标再次启动，直接结束当前页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher start (MAIN action with LAUNCHER category) is dropped. Other intents
            // that arrive while the task already has activities still go through the splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_welcome);


        RealmHelper.getInstance(); //当进入欢迎界面先进行数据库初始化

        writeBootLog();
        //判断是否需要升级
        checkOldDbVersion();
        //由于数据库版本升级，对应的数据库文件信息需要同步备份
        checkIfDateBaseLeverUp();

        tranceToLogin();

    }

    private void checkOldDbVersion() {
        //数据升级
        String account = CacheUtil.getInstance().getAccount();
        LogUtil.v("TAG", "-----account---" + account);
        //更新个人信息至数据库
        if (StringUtils.isNotBlank(account)) {
            UserInfoDao userInfoDao = new UserInfoDao(this);
            UserInfo oldUser = userInfoDao.getUserInfoByAccount(account);
            // Empty-string defaults keep the migrated CacheInfo and toolbar row free of nulls when
            // the old user record is missing.
            String hosCode = "";
            String deptName = "";
            String dptCode = "";
            String userPhone = "";
            if (oldUser != null) {
                hosCode = oldUser.getHosCode();
                deptName = oldUser.getDptName();
                dptCode = oldUser.getDptCode();
                userPhone = oldUser.getUserPhone();
            }
            LogUtil.v("TAG", "-----hosCode----" + hosCode);
            CacheInfo cacheInfo = new CacheInfo();
            cacheInfo.setAppAccount(account);
            cacheInfo.setUserPhone(userPhone);
            cacheInfo.setHosCode(hosCode);
            cacheInfo.setDptName(deptName);
            cacheInfo.setDptCode(dptCode);
            cacheInfo.setFingerLogin(CacheUtil.getInstance().isFingerLogin());
            UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);


            // Deletes the old record after its fields are copied into the new cache.
            userInfoDao.deleteUser(account);


            LocalConfigInfo localConfigInfo = new LocalConfigInfo();
            localConfigInfo.setPhone(userPhone);
            localConfigInfo.setHosCode(hosCode);
            String toolbarCodeListStr = CacheUtil.getInstance().getOldToolbarListStr(userPhone,hosCode);
            LogUtil.v("TAG", "-----oldToolbarStr----" + toolbarCodeListStr);
            // The old toolbar setting is a JSON array of module codes, so ["A","B"] becomes a
            // two-item list. saveLocalCofig then merges it with any row for the same hospital and
            // phone.
            List<String> toolbarCodeList = new Gson().fromJson(toolbarCodeListStr, new TypeToken<List<String>>() {}.getType());
            localConfigInfo.setToolbarCodeList(toolbarCodeList);
            LocalConfigInfoManager.getInstance().saveLocalCofig(localConfigInfo);
            // Clears the old cache only when fingerprint login is off.
            if (!CacheUtil.getInstance().isFingerLogin()) {
                CacheUtil.getInstance().clearOldCache();
            }
        }
    }

    private void checkIfDateBaseLeverUp() {
        LogUtil.v("TAG", "----checkIfDateBaseLeverUp---");
        String cacheInfoListStr = CacheUtil.getInstance().getCacheInfoListStr();
        String locationInfoListStr = CacheUtil.getInstance().getLocalInfoListStr();
        //先缓存当前数据
        if (StringUtils.isNotBlank(cacheInfoListStr)) {
            List<CacheInfo> list = new Gson().fromJson(cacheInfoListStr, new TypeToken<List<CacheInfo>>() {
            }.getType());
            UserCacheInfoManager.getInstance().saveCacheInfoList(list);
            List<LocalConfigInfo> localConfigInfoList = new Gson().fromJson(locationInfoListStr, new TypeToken<List<LocalConfigInfo>>() {
            }.getType());
            LocalConfigInfoManager.getInstance().saveLocalCofigList(localConfigInfoList);
        }
        CacheUtil.getInstance().clearCacheData();
    }

    private void tranceToLogin() {
        final Intent intent = new Intent();
        try {
            CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
            // A recent last use together with a cached user goes straight to home. CLEAR_TOP
            // removes any activities above an existing home instance.
            if (isInThreeHours() && cacheInfo != null) {
                intent.setClass(WelcomeActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                //判断是否为首次引导页面
                String leadingFlag = LoginCacheUtil.getInstance().getIfFirstLeading();
                // The guide shows while no flag is stored. FirstLeadingActivity stores "1" as soon
                // as it opens.
                if (StringUtils.isBlank(leadingFlag) && !"1".equalsIgnoreCase(leadingFlag)) {
                    intent.setClass(WelcomeActivity.this, FirstLeadingActivity.class);
                } else if (cacheInfo != null && cacheInfo.isFingerLogin()) {
                    intent.setClass(WelcomeActivity.this, FingerPrintLoginActivity.class);
                } else {
                    intent.setClass(WelcomeActivity.this, PasswordLoginActivity.class);
                }
            }
        } catch (Exception e) {
            LogUtil.e("Wlecom", "DB ERROR");
            intent.setClass(WelcomeActivity.this, PasswordLoginActivity.class);
        }

        // 跳转
        mJumpRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        };
        mHandler.postDelayed(mJumpRunnable, 2000);
    }


    /**
     * 判断超期
     */
    private boolean isInThreeHours() {
        String time = CacheUtil.getInstance().getAppLastUseTime();
        // Three hours is 10,800,000 ms. A last use two hours ago gives 7,200,000, which is below
        // the limit and counts as recent. A blank time counts as not recent. A non-numeric time
        // throws NumberFormatException, which tranceToLogin's catch turns into password login.
        return StringUtils.isNotBlank(time) && (System.currentTimeMillis() - Long.parseLong(time)) < (3L * 60L * 60L * 1000L);
    }

    private void writeBootLog() {
        String logJson = CacheUtil.getInstance().getBackgroundLogString();
        // Passes the stored background log string to the analytics agent at startup.
        IFlyClickAgent.writeLogOnResume(this.getApplicationContext(), logJson);
    }
}
