/*
 * Drives one combined voiceprint and face check through the application's IdentityVerifier.
 * startMFVVerify configures the "ivp|ifr" scenes and opens the session, startRecorder streams
 * microphone audio into "ivp", and stopRecorder closes that stream, writes one camera frame into
 * "ifr" and shows a progress dialog. The session's result or error arrives in mVerifyListener,
 * which hides the dialog and reports a boolean to the MixVierifyListener. The calls must follow
 * that order, since both write paths feed the session startMFVVerify opened.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.component.dialog.IProgressDialog;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.util.CameraHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MixVerifyUtil {

    private Context mContext;

    private String TAG = MixVerifyUtil.class.getSimpleName();
    private static final String VAD_EOS = "2000";  // 可调节后端点，单位ms

    private PcmRecorder mPcmRecorder;
    private final int SAMPLE_RATE = 16000;
    /**
     * Gate for onRecordBuffer: true only between a successful startRecorder and the next
     * stopRecorder, so buffers arriving after release are not sent.
     */
    private boolean mWriteAudio = false; //是否写入声纹
    private String mAuthid;

    private IdentityVerifier mIdVerifier;
    private MedicalApplication application;
    private IProgressDialog lyProgressDialog;

    private CameraHelper mCameraHelper;
    private static final String PWD_TYPE_NUM = "3";
    private MixVierifyListener mMixVierifyListener;

    /**
     * 融合验证结果回调
     **/
    private IdentityListener mVerifyListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            Log.d(TAG, result.getResultString());
            // The dialog shown by stopRecorder is hidden before the outcome is reported.
            dismissProgressDialog();
            try {
                JSONObject resJson = new JSONObject(result.getResultString());
                int ret = resJson.getInt("ret");
                // A nonzero ret reports failure without any toast.
                if (ret != 0) {
                    mMixVierifyListener.onResult(false);
                    return;
                }

                String decision = resJson.getString("decision");

                // Only "accepted", in any case, counts as success. If ret or decision is absent,
                // the JSONException is logged and failure is reported.
                if ("accepted".equalsIgnoreCase(decision)) {
                    mMixVierifyListener.onResult(true);
                    showTip("登录成功");
                } else {
                    mMixVierifyListener.onResult(false);
                    showTip("登录失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mMixVierifyListener.onResult(false);
                showTip("登录失败");
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Errors report failure like a rejection, but the toast shows the SDK's description
            // instead of a fixed message.
            dismissProgressDialog();
            mMixVierifyListener.onResult(false);
            showTip(error.getPlainDescription(false));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 录音回调接口
     **/
    private PcmRecorder.PcmRecordListener mPcmRecordListener = new PcmRecorder.PcmRecordListener() {
        @Override
        public void onRecordBuffer(byte[] data, int offset, int length) {
            if (mWriteAudio) {
                StringBuffer params = new StringBuffer();
                // Parameters are rebuilt for each buffer from the current mNumPwd; with "12345678"
                // the string is "ptxt=12345678,pwdt=3,vad_eos=2000".
                params.append("ptxt=" + MixVerifyLoginActivity.mNumPwd + ",");//声纹密码
                params.append("pwdt=" + PWD_TYPE_NUM + ",");//密码通道
                params.append("vad_eos=" + VAD_EOS);

                mIdVerifier.writeData("ivp", params.toString(), data, 0, length);
            }
        }

        @Override
        public void onError(SpeechError e) {

        }

        @Override
        public void onRecordReleased() {

        }

        @Override
        public void onRecordStarted(boolean p1) {

        }
    };


    /**
     * 构造函数
     **/
    public MixVerifyUtil(Context context, String authid) {
        mContext = context;
        mAuthid = authid;
        application = (MedicalApplication) mContext.getApplicationContext();
        // The verifier is taken from the application, and the camera helper is prepared now so
        // stopRecorder can take a frame later.
        mIdVerifier = application.initIdentityVerifier();
        mCameraHelper = CameraHelper.createHelper(mContext);//初始化人脸摄像头
    }

    private void startFaceVerify() {
        // One frame is taken when the press ends and written with empty parameters; stopWrite then
        // closes the face input.
        byte[] imageData = mCameraHelper.getImageData();
        StringBuffer params = new StringBuffer();
        mIdVerifier.writeData("ifr", params.toString(), imageData, 0, imageData.length);
        mIdVerifier.stopWrite("ifr");
    }


    /**
     * 开启声纹录音
     **/
    public void startRecorder() {
        mWriteAudio = true;
        // A fresh recorder at 16000 Hz is made on every press; if starting fails the gate is reset
        // so no audio is written.
        mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
        try {
            mPcmRecorder.startRecording(mPcmRecordListener);

        } catch (SpeechError e) {
            e.printStackTrace();
            mWriteAudio = false;
            showTip(e.getPlainDescription(false));
        }
    }

    /**
     * 关闭声纹录音
     **/
    public void stopRecorder() {
        // The gate is cleared first so no buffer is written after the audio stream has been ended.
        mWriteAudio = false;
        if (mPcmRecorder != null)
            mPcmRecorder.stopRecord(true);
        mIdVerifier.stopWrite("ivp"); //输入音频结束
        startFaceVerify();
        showProgressDialog();
    }

    /**
     * 声纹与人脸融合验证
     **/
    public void startMFVVerify(MixVierifyListener mixVierifyListener) {
        mMixVierifyListener = mixVierifyListener;
        // Passing null for params resets earlier settings on the shared verifier before this
        // session's values are set.
        mIdVerifier.setParameter("params", null);
        //设置业务场景：验证
        mIdVerifier.setParameter("scenes", "ivp|ifr");
        //设置声纹服务模式：验证
        mIdVerifier.setParameter("sst", "verify");
        //融合验证模式
        mIdVerifier.setParameter("vcm", "mix");
        //设置用户id
        mIdVerifier.setParameter("auth_id", mAuthid);
        mIdVerifier.startWorking(mVerifyListener);
    }


    private void showTip(String msg) {
        BaseToast.showToastNotRepeat(mContext, msg, 2000);
    }

    public void showProgressDialog() {
        // Created once and reused, so repeated releases show the same dialog.
        if (lyProgressDialog == null) {
            lyProgressDialog = new IProgressDialog(mContext, "验证中...", 30000);
        }
        lyProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (lyProgressDialog != null && lyProgressDialog.isShow())
            lyProgressDialog.dismiss();
    }
}
