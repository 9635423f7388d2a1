/*
 * Runs a combined voice-and-face login. onCreate builds one MixVerifyUtil for the current user's
 * uuid and opens a single verify session, and onResume shows a fresh 8-digit number for the user
 * to read aloud. Holding the voice button records and streams audio; releasing it ends the audio
 * and the util sends a camera frame, then waits for the decision. Success passes the cached
 * HOS_CONFIG list and USER_PHONE to UserInfoManager.transferLogin, while failure opens
 * LoginFaceActivity, and both close this screen.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.iflytek.cloud.util.VerifierUtil;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.login.LoginFaceActivity;
import com.iflytek.medicalassistant.activity.login.UserInfoManager;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

import org.json.JSONException;

public class MixVerifyLoginActivity extends BaseActivity {

    private static final String TAG = MixVerifyLoginActivity.class.getSimpleName();


    /**
     * TextView显示数字密码
     **/
    @ViewInject(id = R.id.showPwd)
    private TextView mShowPwdTextView;

    /**
     * Written by onResume and read by MixVerifyUtil for every audio buffer it sends, so the voice
     * is checked against whatever this holds at that moment; empty until the first onResume.
     */
    public static String mNumPwd = "";

    /**
     * TextView显示提示信息
     **/
    @ViewInject(id = R.id.showMsg)
    private TextView mShowMsgTextView;

    /**
     * 声音按钮
     **/
    @ViewInject(id = R.id.isv_verify, listenerName = "onClick", methodName = "btnClick")
    private ImageView voiceIcon;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;

    private MixVerifyUtil mixVerifyUtil;

    private String mAuthId = "";

    /**
     * 动画资源
     **/
    @ViewInject(id = R.id.ani1, listenerName = "onClick", methodName = "btnClick")
    private ImageView ani1;
    @ViewInject(id = R.id.ani2, listenerName = "onClick", methodName = "btnClick")
    private ImageView ani2;
    private Animation ani;

    private boolean isVerifySuccess;
    private MedicalApplication app;

    /**
     * 创建实例
     **/
    private ScaleAnimation animation1, animation2;

    private VolleyTool volleyTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_verify);
        app = (MedicalApplication) getApplicationContext();
        // initData must run before MixVerifyUtil is built, because the util copies mAuthId in its
        // constructor.
        initData();

        // A missing record permission only shows a toast; the verify session still starts.
        if (!CommUtil.getPermission()) {
            BaseToast.showToastNotRepeat(MixVerifyLoginActivity.this, "请检查录音权限", 2000);
        }
        mixVerifyUtil = new MixVerifyUtil(MixVerifyLoginActivity.this, mAuthId);
        // The session is opened once, before the touch listener can start recording, and this
        // single callback ends the screen on every outcome.
        mixVerifyUtil.startMFVVerify(new MixVierifyListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    isVerifySuccess = true;
                    satartLogin();
                } else {
                    isVerifySuccess = false;
                    // Any failure, whether a nonzero ret, a rejected decision or an SDK error,
                    // opens LoginFaceActivity and closes this screen.
                    Intent intent = new Intent(MixVerifyLoginActivity.this, LoginFaceActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        //语音验证
        voiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
//                      录音开始
                        ani1.startAnimation(animation1);
                        ani2.startAnimation(animation2);
                        mixVerifyUtil.startRecorder();
                        break;
                    case MotionEvent.ACTION_UP:
//                      录音结束
                        ani1.clearAnimation();
                        ani2.clearAnimation();
                        mixVerifyUtil.stopRecorder();
                        break;
                    // A cancelled gesture is handled like a release, so the audio stream is still
                    // closed and the face frame still sent.
                    case MotionEvent.ACTION_CANCEL:
                        ani1.clearAnimation();
                        ani2.clearAnimation();
                        mixVerifyUtil.stopRecorder();
                        break;
                }
                // Returning false leaves the event to the view's own touch handling as well.
                return false;
            }
        });
        initVolleyTool();
    }

    private void initVolleyTool() {
        // All three callbacks are empty, so any response, error or offline signal from this tool
        // is ignored.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {

            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new number is made on every resume, so returning to this screen changes the text to be
        // spoken.
        mNumPwd = VerifierUtil.generateNumberPassword(8);
        mShowPwdTextView.setText(getStyledPwdHint(mNumPwd));
    }


    /**
     * 将数字密码在第4位后以空格分隔显示
     */
    private String getStyledPwdHint(String pwdHint) {
        // Expects at least 4 characters; "12345678" becomes "1234 5678".
        return pwdHint.substring(0, 4) + " " + pwdHint.substring(4, pwdHint.length());
    }

    private void initData() {

        mAuthId = app.getUserInfo().getUuid();

        ani = AnimationUtils.loadAnimation(this, R.anim.myrefresh);
        // scale btn
        animation1 = new ScaleAnimation(1, 2, 1, 2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // 设置插补器
        animation1.setInterpolator(new CycleInterpolator(1));
        // CycleInterpolator(1) runs one sine cycle per 2000 ms, so the scale goes 1 → 2 → 1 → 0 →
        // 1 around the centre and repeats until cleared on release.
        animation1.setDuration(2000);
        animation1.setRepeatCount(Animation.INFINITE);

        // Grows from 1 to 1.8 every 1500 ms and restarts at 1 on each repeat.
        animation2 = new ScaleAnimation(1, 1.8f, 1, 1.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation2.setDuration(1500);
        animation2.setRepeatCount(Animation.INFINITE);
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                finish();
                break;
            }
        }
    }


    /**
     * Parses the cached HOS_CONFIG JSON into ConfigInfo objects, hands them with the cached
     * USER_PHONE and "0" to transferLogin, then closes this screen.
     */
    private void satartLogin() {
        String configStr = ACache.get(this).getAsString("HOS_CONFIG");
        Gson gson = new Gson();
        List<ConfigInfo> configInfoList = gson.fromJson(configStr, new TypeToken<List<ConfigInfo>>() {
        }.getType());
        UserInfoManager userInfoManager = new UserInfoManager(this);
        userInfoManager.transferLogin(configInfoList, ACache.get(this).getAsString("USER_PHONE"), "0");
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showTip(String msg) {
        BaseToast.showToastNotRepeat(this, msg, 2000);
    }
}
