/*
 * Verifies the cached user through MixVerifyUtil and logs them in automatically when the check
 * passes. Each resume shows a new 8-digit number to read; holding the microphone icon starts
 * recording and a wave animation, and releasing it stops both. The listener given to
 * startMFVVerify in onCreate receives the outcome: a pass runs the transfer login and closes the
 * screen, a failure opens LoginFaceActivity and closes this one.
 */
package com.iflytek.medicalassistant.mfv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.util.VerifierUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.mfv.callback.MixVierifyListener;
import com.iflytek.medicalassistant.util.mfv.util.MixVerifyUtil;

import java.util.List;

import jaygoo.widget.wlv.WaveLineView;

public class MixVerifyLoginActivity extends BaseActivity {
    private static final String TAG = MixVerifyLoginActivity.class.getSimpleName();

    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.showPwd)
    TextView mShowPwdTextView;
    @BindView(R.id.showMsg)
    TextView mShowMsgTextView;
    @BindView(R.id.isv_register)
    ImageView voiceIcon;
    @BindView(R.id.summary_wave_line_view)
    WaveLineView mWaveLineView;
    @BindView(R.id.showMsg_tip)
    TextView showTipText;

    private ScaleAnimation animation1;
    private ScaleAnimation animation2;

    //验真工具类
    private MixVerifyUtil mixVerifyUtil;

    private Animation ani;
    private String mAuthId = "";
    /**
     * Digits the user reads aloud; replaced on every resume and passed to startRecorder on each
     * press.
     */
    public String mNumPwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_verify);
        ButterKnife.bind(this);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();

        // Warns about the recording permission both when the check returns false and when it
        // throws; setup continues either way.
        try {
            //录音权限
            if (!CommUtil.getPermission()) {
                BaseToast.showToastNotRepeat(this, "请检查录音权限", 2000);
            }
        } catch (Exception e) {
            BaseToast.showToastNotRepeat(MixVerifyLoginActivity.this, "请检查录音权限", 2000);
        }

        //初始化多模融合验证对象
        mixVerifyUtil = new MixVerifyUtil(this, mAuthId);
        // Registered once in onCreate, before any recording, and decides which screen comes next.
        mixVerifyUtil.startMFVVerify(new MixVierifyListener() {
            @Override
            public void onResult(boolean isMFVSuccess) {
                if (isMFVSuccess) {//验证通过
                   satartLogin(); //验证通过进入自动登录
                } else {
                    //多模融合验证失败
                    Intent intent = new Intent();
                    // The fallback screen is named by its full class name string, not a class
                    // reference, so the string must match the registered activity exactly.
                    intent.setClassName(MixVerifyLoginActivity.this, "com.iflytek.medicalassistant.login.activity.LoginFaceActivity");
                    startActivity(intent);
                    finish();
                }
            }
        });

        voiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        showTipText.setText("读完请松开");
                        startSpeech();
                        mixVerifyUtil.startRecorder(mNumPwd);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        showTipText.setText("长按麦克风朗读数字");
                        stopSpeech();
                        mixVerifyUtil.stopRecorder();
                        break;
                    default:break;
                }
                // Returning false leaves the event unconsumed, so the icon's own touch handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        // The shown hint and mNumPwd come from the same generated value, so the displayed digits
        // match what startRecorder receives.
        super.onResume();

        //每次进入时在resume里面重新随机生成数字密码
        mNumPwd = VerifierUtil.generateNumberPassword(8);
        //提示数字密码
        mShowPwdTextView.setText(getStyledPwdHint(mNumPwd));
    }

    /**
     * 数字样式
     */
    private String getStyledPwdHint(String pwd) {
        // Inserts a space after the fourth digit, e.g. 12345678 becomes 1234 5678; the input needs
        // at least four characters or substring(0, 4) throws.
        String pwdtmp = pwd.substring(0, 4) + " " + pwd.substring(4, pwd.length());
        return pwdtmp;
    }


    /**
     * 开始录音
     */
    private void startSpeech() {
        //设置音量大小
        mWaveLineView.setVisibility(View.VISIBLE);
        mWaveLineView.startAnim();
        // The wave uses a fixed volume of 50, not one taken from the recorded audio.
        mWaveLineView.setVolume(50);
    }


    /**
     * 结束录音
     */
    private void stopSpeech() {
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.title_back)
    public void btnClick(View v) {
       finish();
    }

    /**
     * Uses the cached phone number to look up the activation config list and passes it with the
     * cached app account to transferLogin, then closes this screen.
     */
    private void satartLogin() {
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        List<ConfigInfo> list = ActivationInfoManager.getInstance()
                .getConfigInfoList(cacheInfo.getUserPhone());
        //自动登录标志 autoFlag 传 "0"
        new UserInfoManager(MixVerifyLoginActivity.this).transferLogin(list,cacheInfo.getAppAccount(),
                "0");
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
