/*
 * Registers the current user's voiceprint and then logs the user in. On each resume with the
 * network up, the cached user uuid is read and a VoiceVerifyUtil is built. The util then runs a
 * chain through listener callbacks, each step starting the next: delete any old voiceprint,
 * download a password, then start registration, which writes the digits and messages into two text
 * views. The touch listener on the microphone icon drives recording through pressDown and pressUP
 * and shows or hides a wave animation. Touches are blocked by the isRegistSuccess and hasError
 * flags that the callbacks set. After success, startLogin hands off to the login flow and closes
 * the page, while the back button returns result code 1106 with a setting status.
 */
package com.iflytek.medicalassistant.mfv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.loginmodules.R2;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDownloadPwdListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceRegisterListener;
import com.iflytek.medicalassistant.util.mfv.util.VoiceVerifyUtil;

import java.util.List;

import jaygoo.widget.wlv.WaveLineView;

/**
 * 声纹注册页
 */

public class VoiceRegistMFVActivity extends BaseActivity {
    @BindView(R2.id.title_back)
    LinearLayout back;

    /**
     * Voiceprint id, filled from the cached user's uuid in onResume before any voice call uses it.
     */
    private String mAuthId = "";

    @BindView(R2.id.isv_register)
    ImageView voiceIcon;

    @BindView(R2.id.showPwd)
    TextView mShowPwdTextView;

    @BindView(R2.id.showMsg)
    TextView mShowMsgTextView;

    @BindView(R2.id.showMsg_tip)
    TextView showTipText;

    //声纹操作类
    private VoiceVerifyUtil voiceVerifyUtil;

    //是否注册成功
    private boolean isRegistSuccess;

    //是否报错
    private boolean hasError;

    @BindView(R2.id.summary_wave_line_view)
    WaveLineView mWaveLineView;

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so voice operations use the id of the user cached now.
        // Without a network, voiceVerifyUtil keeps its previous value, which is null on a first
        // resume, and the touch listener then only shows the network toast.
        mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
        if (CommUtil.isNetworkConnected(this)) {
            initVoiceVerify();
        }
    }

    /**
     * Starts the delete, download and register chain. A new VoiceVerifyUtil replaces any earlier
     * one each time this runs, for example on every resume with network.
     */
    public void initVoiceVerify() {
        voiceVerifyUtil = new VoiceVerifyUtil(this, mAuthId);
        // Any earlier voiceprint for this id is deleted first. The delete result is ignored, and
        // downloadVoice is called once the delete has finished.
        voiceVerifyUtil.delete(new VoiceDeleteListener() {
            @Override
            public void onResult(boolean success) {
                downloadVoice();
            }
        });
    }

    private void downloadVoice() {
        voiceVerifyUtil.downloadPwd(new VoiceDownloadPwdListener() {
            @Override
            public void onResult(boolean success) {
                // hasError gates the microphone touch listener: while it is true, a press only
                // shows the network toast and starts no recording. The password text is cleared on
                // failure, so no old digits remain on screen to be read.
                if (success) {
                    hasError = false;
                    voiceRegist();
                } else {
                    hasError = true;
                    mShowPwdTextView.setText("");
                    mShowMsgTextView.setText("密码获取失败，请检查网络");
                }
            }
        });
    }

    /**
     * 注册声纹.
     */
    public void voiceRegist() {
        // The two text views are handed to the util, which writes the digits to read and the
        // progress messages into them itself.
        voiceVerifyUtil.voiceRegist(mShowPwdTextView, mShowMsgTextView, new VoiceRegisterListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    isRegistSuccess = true;
                    // isRegistSuccess is set before startLogin, so a touch or back press after
                    // success sees the registered state.
                    startLogin();

                } else {
                    isRegistSuccess = false;
                    // On failure registration is simply started again, so the user keeps getting
                    // new prompts until one succeeds. No retry count is kept.
                    voiceRegist();
                }
            }
        });
    }

    private void startLogin() {
        // Loads the config list for the cached phone number and passes it, with the cached app
        // account and the literal "0", to transferLogin. The page finishes right after the
        // hand-off.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
        UserInfoManager userInfoManager = new UserInfoManager(this);
        userInfoManager.transferLogin(configInfoList, UserCacheInfoManager.getInstance().getCacheInfo().getAppAccount(), "0");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_regist);
        ButterKnife.bind(this);
        // On Lollipop and later the layout draws under a transparent status bar with dark status
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //检查录音权限
        try {
            // A false result and any exception both show the same permission toast, and the page
            // stays open either way.
            boolean isMicPermissionEnabled = CommUtil.getPermission();
            if (!isMicPermissionEnabled) {
                BaseToast.showToastNotRepeat(this, "请检查录音权限", 2000);
            }
        } catch (Exception e) {
            BaseToast.showToastNotRepeat(this, "请检查录音权限", 2000);
        }

        voiceIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked in this order. After success, every touch only reports that registration
                // is done. Before the util exists, or after a password failure, touches only show
                // the network toast.
                if (isRegistSuccess) {
                    BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "您已成功注册", 2000);
                    return false;
                } else if (hasError || voiceVerifyUtil == null) {
                    BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "密码获取失败，请检查网络", 2000);
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down starts the util's recording and the wave. Up and cancel both end
                        // them, so a gesture cut off by the system still stops recording.
                        voiceVerifyUtil.pressDown();
                        showTipText.setText("读完请松开");
                        startSpeech();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        showTipText.setText("长按麦克风朗读数字");
                        voiceVerifyUtil.pressUP();
                        stopSpeech();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 显示并开始录音波形动画.
     */
    private void startSpeech() {
        mWaveLineView.setVisibility(View.VISIBLE);
        mWaveLineView.startAnim();
        // The wave volume is set once to the fixed value 50 and is not changed while recording in
        // this class.
        mWaveLineView.setVolume(50);
    }

    /**
     * 停止并隐藏录音波形动画.
     */
    private void stopSpeech() {
        mWaveLineView.stopAnim();
        mWaveLineView.setVisibility(View.INVISIBLE);
    }

    @OnClick({R2.id.title_back})
    public void btnClick(View view) {
        // Result code 1106 carries settingStatus, which reflects whether registration succeeded on
        // this page, so the caller can update its label.
        Intent intent = new Intent();
        if (isRegistSuccess) {
            intent.putExtra("settingStatus", "已设置");
        } else {
            intent.putExtra("settingStatus", "未设置");
        }
        setResult(1106, intent);
        finish();
    }
}
