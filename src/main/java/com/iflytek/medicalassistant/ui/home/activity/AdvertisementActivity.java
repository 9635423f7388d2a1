/*
 * A splash screen that shows welcome.jpg from SysCode.WELCOME_PATH as its background while it
 * picks the next screen. After one second it launches that screen and finishes itself. The choice
 * depends on the cached user, the last-use time, the first-leading flag and the realm tag, and any
 * exception while deciding falls back to password login.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;

public class AdvertisementActivity extends Activity {

    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bm = BitmapFactory.decodeFile(SysCode.WELCOME_PATH + "welcome.jpg");
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        ll = (LinearLayout) findViewById(R.id.ll_root);
        ll.setBackground(bd);
        tranceToLogin();
    }


    /**
     * Checks run in this order: a recent session with a cached user, then first launch, then
     * fingerprint, then password. Activities are named by strings, so these names must match the
     * declared class names.
     */
    private void tranceToLogin() {
        final Intent intent = new Intent();
        try {
            CacheInfo cache = UserCacheInfoManager.getInstance().getCacheInfo();
            /**
             * 如果间隔时间小于3个小时且已经保存缓存用户,则直接进入权限过渡页面
             */
            if(isInThreeHours()&&cache!=null){
                intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
            }else{
                String ifLeading = CacheUtil.getInstance().getIfFirstLeading();
                // A blank first-leading flag sends the user to FirstLeadingActivity.
                if (StringUtils.isBlank(ifLeading)&&!"1".equalsIgnoreCase(ifLeading)) {
                    intent.setClassName(this, "com.iflytek.medicalassistant.loginmodules.loading.activity.FirstLeadingActivity");
                } else {
                    // Fingerprint login needs a cached user flagged for finger login and a blank
                    // realm tag; every other case goes to password login.
                    if (cache!=null&&cache.isFingerLogin()&&StringUtils.isBlank(CacheUtil.getInstance().getRealmTag())) {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity");
                    } else {
                        intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
                    }
                }
            }

        } catch (Exception e) {
            intent.setClassName(this, "com.iflytek.medicalassistant.login.activity.PasswordLoginActivity");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Keeps the splash visible for 1000 ms; finish() removes it so Back does not return to it.
        new Handler().postDelayed(() -> {
            startActivity(intent);
            finish();
        }, 1000);
    }

    private boolean isInThreeHours(){//判断距上次使用app是否不超过3小时
        String lastTime = CacheUtil.getInstance().getAppLastUseTime();   //记录上次app使用的时间
        if(StringUtils.isNotBlank(lastTime)){
            // 10800000 ms is 3 × 60 × 60 × 1000. For example, a last use two hours ago gives
            // 7,200,000, which is less, so the method returns true.
            long timeInterval = System.currentTimeMillis()- Long.parseLong(lastTime);
            return (10800000 > timeInterval);   //距上次使用不超过三小时
        }
        return false;
    }
}
