/*
 * Registers the user's voiceprint before logging in. Each onResume reads the AUTHID cache entry
 * and, when the network is up, builds a new VoiceVerifyUtil and chains three steps: delete, fetch
 * the number password, then register. Registration restarts after every failed attempt; the first
 * success logs in through UserInfoManager.transferLogin with the cached HOS_CONFIG list and
 * USER_PHONE and closes the screen. Holding the voice button drives pressDown and pressUP on the
 * helper.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.login.UserInfoManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

public class VoiceRegistMFVActivity extends BaseActivity {

    /**
     * TextView显示数字密码
     **/
    @ViewInject(id = R.id.showPwd)
    private TextView mShowPwdTextView;
    /**
     * TextView显示提示信息
     **/
    @ViewInject(id = R.id.showMsg)
    private TextView mShowMsgTextView;
    /**
     * 声音按钮
     **/

    @ViewInject(id = R.id.isv_register)
    private ImageView voiceIcon;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    @ViewInject(id = R.id.showMsg_tip)
    private TextView showTipText;

    /**
     * 动画资源
     **/
    @ViewInject(id = R.id.ani1, listenerName = "onClick", methodName = "btnClick")
    private ImageView ani1;
    @ViewInject(id = R.id.ani2, listenerName = "onClick", methodName = "btnClick")
    private ImageView ani2;

    /**
     * Set by the registration callback; once true, touches only toast and the back button reports
     * "已设置".
     */
    private boolean isRegistSuccess;

    private VoiceVerifyUtil voiceVerifyUtil;

    /**
     * Re-read from the AUTHID cache entry on every onResume.
     */
    private String mAuthId = "";

    /**
     * 创建实例
     **/
    private ScaleAnimation animation1, animation2;

    @Override
    protected void onResume() {
        super.onResume();
        mAuthId = ACache.get(VoiceRegistMFVActivity.this).getAsString("AUTHID");
        // Without a network nothing is built, so on a first resume voiceVerifyUtil stays null and
        // touches only show the network message.
        if (CommUtil.isNetworkConnected(this)) {
            initVoiceVerify();
        }
    }

    public void initVoiceVerify() {
        // A new helper replaces any earlier one on each resume, restarting the whole chain.
        voiceVerifyUtil = new VoiceVerifyUtil(this, mAuthId);
        // The delete result is ignored; downloadVoice starts once the delete has finished.
        voiceVerifyUtil.delete(new VoiceDeleteListener() {
            @Override
            public void onResult(boolean isSuccess) {
                downloadVoice();
            }
        });
    }

    /**
     * While set, touches only show the network message; a successful download clears it.
     */
    private boolean hasError;

    private void downloadVoice() {
        voiceVerifyUtil.downloadPwd(new VoiceDownloadPwdListener() {
            @Override
            public void onResult(boolean isDownloaded) {
                if (isDownloaded) {
                    hasError = false;
                    voiceRegist();
                } else {
                    // The password field is cleared so no stale number is shown while touches are
                    // blocked.
                    hasError = true;
                    mShowPwdTextView.setText("");
                    mShowMsgTextView.setText("密码获取失败，请检查网络");
                }
            }
        });
    }

    public void voiceRegist() {
        voiceVerifyUtil.voiceRegist(mShowPwdTextView, mShowMsgTextView, new VoiceRegisterListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    isRegistSuccess = true;
                    startLogin();
                } else {
                    isRegistSuccess = false;
                    // A failed attempt immediately starts another with the same text views, so
                    // attempts repeat until one succeeds.
                    voiceRegist();
                }
            }
        });
    }


    /**
     * Parses the cached HOS_CONFIG JSON into ConfigInfo objects and passes them with the cached
     * USER_PHONE and "0" to transferLogin, then closes this screen.
     */
    private void startLogin() {
        String configStr = ACache.get(this).getAsString("HOS_CONFIG");
        Gson gson = new Gson();
        List<ConfigInfo> configInfoList = gson.fromJson(configStr, new TypeToken<List<ConfigInfo>>() {
        }.getType());
        UserInfoManager userInfoManager = new UserInfoManager(this);
        userInfoManager.transferLogin(configInfoList, ACache.get(this).getAsString("USER_PHONE"), "0");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_voice_regist);
        // A missing record permission only shows a toast; setup continues.
        if (!CommUtil.getPermission()) {
            BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "请检查录音权限", 2000);
        }
        initData();
        //语音验证
        voiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After success, a password error or without a voice helper, touches only show a
                // toast and nothing is recorded.
                if (isRegistSuccess) {
                    BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "您已成功注册", 2000);
                } else if (hasError || voiceVerifyUtil == null) {
                    BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "密码获取失败，请检查网络", 2000);
                } else {
                    // ACTION_CANCEL is handled like ACTION_UP, so an interrupted press still ends
                    // the recording through pressUP.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
//                          录音开始
                            voiceVerifyUtil.pressDown();
                            showTipText.setVisibility(View.VISIBLE);
                            ani1.startAnimation(animation1);
                            ani2.startAnimation(animation2);
                            break;
                        case MotionEvent.ACTION_UP:
//                          录音结束
                            showTipText.setVisibility(View.INVISIBLE);
                            voiceVerifyUtil.pressUP();
                            ani1.clearAnimation();
                            ani2.clearAnimation();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            showTipText.setVisibility(View.INVISIBLE);
                            voiceVerifyUtil.pressUP();
                            ani1.clearAnimation();
                            ani2.clearAnimation();
                            break;
                    }
                }
                // Returning false leaves the event to the view's own handling too.
                return false;
            }
        });


    }

    private void initData() {


        // scale btn
        animation1 = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 设置插补器
        animation1.setInterpolator(new CycleInterpolator(1));
        // CycleInterpolator(1) runs one sine cycle per 2000 ms: the scale goes 1 → 1.5 → 1 → 0.5 →
        // 1 and repeats until cleared.
        animation1.setDuration(2000);
        animation1.setRepeatCount(Animation.INFINITE);

        // Grows from 1 to 1.3 every 1500 ms and restarts at 1 on each repeat.
        animation2 = new ScaleAnimation(1, 1.3f, 1, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                Intent intent = new Intent();
                // The caller receives code 1106 with settingStatus "已设置" after a successful
                // registration, otherwise "未设置"; other injected clicks fall through.
                if (isRegistSuccess) {
                    intent.putExtra("settingStatus", "已设置");
                } else {
                    intent.putExtra("settingStatus", "未设置");
                }
                setResult(1106, intent);
                finish();
                break;
            }
        }
    }
}
