/*
 * Runs one login check that combines voiceprint and face against the models stored for one auth
 * id. startMFVVerify configures the shared IdentityVerifier for both scenes and opens the session.
 * startRecorder then streams microphone buffers into the voice scene while mWriteAudio is set.
 * stopRecorder closes the voice stream, sends one camera image as the face stream and shows a
 * loading dialog. mVerifyListener receives the combined result, closes the dialog and passes true
 * or false to the listener given to startMFVVerify, so that method must run before recording ends.
 */
package com.iflytek.medicalassistant.ui.login.mfv.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.login.mfv.activity.MixVerifyLoginActivity;
import com.iflytek.medicalassistant.ui.login.mfv.callback.MixVierifyListener;
import com.iflytek.medicalassistant.util.CameraHelper;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：语音+人脸混合登录
 */
public class MixVerifyUtil {

    private String TAG = MixVerifyUtil.class.getSimpleName();
    /**
     * 控件
     */
    private LoadingDialog lyProgressDialog;
    /**
     * Me.SDK相关
     */
    private IdentityVerifier mIdVerifier;
    private CameraHelper mCameraHelper;
    private PcmRecorder mPcmRecorder;
    private final int SAMPLE_RATE = 16000;
    /**
     * Gates onRecordBuffer: buffers are written only while this is true, so anything the recorder
     * delivers after stopRecorder or after a failed start is dropped.
     */
    private boolean mWriteAudio = false;
    /**
     * 业务相关
     */
    private String mAuthid;//登录ID（通过此ID可查询是否已注册人脸和声纹）

    /**
     * 变量
     */
    private Context mContext;
    /**
     * Set only by startMFVVerify, and every verifier callback calls it without a null check, so
     * verification must be started before any result or error can arrive.
     */
    private MixVierifyListener mMixVierifyListener;
    private MedicalApplication application;

    public MixVerifyUtil(Context context, String authId) {
        mContext = context;
        mAuthid = authId;
        application = (MedicalApplication) mContext.getApplicationContext();
        // Every write, stop and parameter in this class goes to the verifier that CacheUtil
        // returns here.
        mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
        mCameraHelper = CameraHelper.createHelper(mContext);
    }

    private static final String PWD_TYPE_NUM = "3";
    private static final String VAD_EOS = "2000";


    /**
     * Reads the current frame from CameraHelper and writes the whole array to the face scene with
     * an empty parameter string. It then ends that stream so the combined check can complete.
     */
    private void startFaceVerify() {
        byte[] imageData = mCameraHelper.getImageData();
        StringBuffer params = new StringBuffer();
        mIdVerifier.writeData("ifr", params.toString(), imageData, 0, imageData.length);
        mIdVerifier.stopWrite("ifr");
    }

    //开始录音
    public void startRecorder() {
        mWriteAudio = true;
        mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
        try {
            mPcmRecorder.startRecording(mPcmRecordListener);
        } catch (SpeechError e) {
            e.printStackTrace();
            // On a failed start the flag is cleared and the error is only shown as a toast; the
            // result listener is not called.
            mWriteAudio = false;
            showTip(e.getPlainDescription(false));
        }
    }

    //停止录音
    public void stopRecorder() {
        // The flag is cleared before stopping, so buffers that arrive while the recorder shuts
        // down are not written after the voice stream is closed below.
        mWriteAudio = false;
        if (mPcmRecorder != null) {
            mPcmRecorder.stopRecord(true);
        }
        mIdVerifier.stopWrite("ivp");//声纹
        // Face data is sent only after the voice stream ends, and the dialog opened next stays up
        // until mVerifyListener closes it.
        startFaceVerify();//人脸
        showProgressDialog();
    }

    //验证
    public void startMFVVerify(MixVierifyListener mixVierifyListener) {
        mMixVierifyListener = mixVierifyListener;
        //设置参数
        mIdVerifier.setParameter("params", null);
        // Both scenes run in one session, with sst set to verify and vcm to mix, so a single
        // result covers voice and face for mAuthid.
        mIdVerifier.setParameter("scenes", "ivp|ifr");
        mIdVerifier.setParameter("sst", "verify");
        mIdVerifier.setParameter("vcm", "mix");
        mIdVerifier.setParameter("auth_id", mAuthid);
        //开始验证
        mIdVerifier.startWorking(mVerifyListener);
    }

    /**
     * 监听
     */

    private IdentityListener mVerifyListener = new IdentityListener() {
        @Override
        public void onResult(IdentityResult result, boolean islast) {
            // The dialog is dismissed first. A nonzero ret reports false. With ret 0, only a
            // case-insensitive "accepted" decision reports true. If the JSON can't be parsed,
            // false is reported.
            LogUtil.d(TAG, result.getResultString());
            dismissProgressDialog();
            try {
                JSONObject object = new JSONObject(result.getResultString());
                int ret = object.getInt("ret");
                if (ret != 0) {
                    mMixVierifyListener.onResult(false);
                } else {
                    String decision = object.getString("decision");
                    if ("accepted".equalsIgnoreCase(decision)) {
                        mMixVierifyListener.onResult(true);
                        showTip("登录成功");
                    } else {
                        mMixVierifyListener.onResult(false);
                        showTip("登录失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mMixVierifyListener.onResult(false);
                showTip("登录失败");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            dismissProgressDialog();
            mMixVierifyListener.onResult(false);
            showTip(error.getPlainDescription(false));
        }
    };

    private PcmRecorder.PcmRecordListener mPcmRecordListener = new PcmRecorder.PcmRecordListener() {
        @Override
        public void onRecordStarted(boolean success) {
        }

        @Override
        public void onRecordReleased() {
        }

        @Override
        public void onRecordBuffer(byte[] data, int offset, int length) {
            // Parameters are rebuilt for every buffer and read MixVerifyLoginActivity.mNumPwd at
            // that moment, so it must hold the prompted digits before recording starts. For
            // example, with mNumPwd "12345678" the string is "ptxt=12345678,pwdt=3,vad_eos=2000".
            if (mWriteAudio) {
                StringBuffer params = new StringBuffer();
                params.append("ptxt=" + MixVerifyLoginActivity.mNumPwd + ",")
                        .append("pwdt=" + PWD_TYPE_NUM + ",")
                        .append("vad_eos=" + VAD_EOS);
                mIdVerifier.writeData("ivp", params.toString(), data, 0, length);
            }
        }

        @Override
        public void onError(SpeechError e) {
        }
    };

    private void showTip(String str) {
        BaseToast.showToastNotRepeat(mContext, str, 2000);
    }

    //加载
    public void showProgressDialog() {
        // Created once and then reused. onBackPressed is overridden to do nothing, so the back key
        // can't close the dialog while verification runs.
        if (lyProgressDialog == null) {
            lyProgressDialog = new LoadingDialog(mContext, "验证中...", 30000){
                @Override
                public void onBackPressed() {
                }
            };
        }
        lyProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Closes only a dialog that exists and is showing, so calling this when nothing is shown
        // does nothing.
        if (lyProgressDialog!=null&&lyProgressDialog.isShow()) {
            lyProgressDialog.close();
        }
    }
}
