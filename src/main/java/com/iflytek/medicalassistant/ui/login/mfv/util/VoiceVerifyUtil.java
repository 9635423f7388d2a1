/*
 * Manages a user's voiceprint through the speech SDK: downloading a numeric enrollment password,
 * enrolling, querying and deleting the model. downloadPwd fetches a list of digit strings, joins
 * them with hyphens into mNumPwd and splits that into mNumPwdSegs. voiceRegist then shows the
 * first segment and opens an enroll session. Each pressDown/pressUP pair records one utterance,
 * and its buffers go to the voice scene together with the full password; mEnrollListener advances
 * the shown segment until enrollment completes. query and delete share executeModelCommand and
 * mModelListener, which uses mModelCmd to pick the listener to report to.
 */
package com.iflytek.medicalassistant.ui.login.mfv.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.record.PcmRecorder;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceDownloadPwdListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceRegisterListener;
import com.iflytek.medicalassistant.util.CommUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：     注册、查询、删除、下载密码，注册声纹
 */
public class VoiceVerifyUtil {

    private String TAG = VoiceVerifyUtil.class.getSimpleName();
    /**
     * Me.SDK相关
     */
    private IdentityVerifier mIdVerifier;//开、关流程，初始化录音、停止录音、设置监听和业务参数
    private PcmRecorder mPcmRecorder;//录音机，内部包含了录音机的开始和释放


    private final int SAMPLE_RATE = 16000;//声纹

    private static final int MODEL_QUE = 0;
    private static final int MODEL_DEL = 1;
    private static final int PWD_TYPE_NUM = 3;
    /**
     * Set just before each query or delete and read when the answer arrives. A second command
     * overwrites it and cancels the first, so only one runs at a time.
     */
    private int mModelCmd;

    /**
     * 业务相关
     */
    private int mPwdType = PWD_TYPE_NUM;//声纹密码类型
    /**
     * Hyphen-joined digits from the last successful download, sent as ptxt with every enrollment
     * buffer. It is null from the start of downloadPwd until the download succeeds.
     */
    private String mNumPwd = "";//数字密码
    private String mAuthid;//登录ID（通过此ID可查询是否已注册人脸和声纹）
    /**
     * voiceRegist and mEnrollListener read entries by index and take characters 0-4 and 4-8. So
     * downloadPwd must have succeeded first, and each entry needs at least eight characters.
     */
    private String[] mNumPwdSegs;//每位用户注册声纹上传的数字
    /**
     * 变量
     */
    private Context mContext;
    private VoiceQueryListener mVoiceQueryListener;
    private VoiceDeleteListener mVoiceDeleteListener;
    private VoiceRegisterListener mVoiceRegistListener;
    private VoiceDownloadPwdListener mVoiceDownloadPwdListener;
    /**
     * Kept so mEnrollListener can update the prompt and progress text on later results.
     */
    private TextView pwdTextView, msgTextView;
    MedicalApplication application;

    public VoiceVerifyUtil(Context context, String authid) {
        mContext = context;
        mAuthid = authid;
        application = (MedicalApplication) mContext.getApplicationContext();
        mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
    }

    /**************************************************************
     * 方法描述：公开的方法
     **************************************************************/
    //删除声纹
    public void delete(VoiceDeleteListener voiceDeleteListener) {
        // The listener and mModelCmd are stored before the command runs, because mModelListener
        // looks both up when the SDK answers.
        mVoiceDeleteListener = voiceDeleteListener;
        mModelCmd = MODEL_DEL;
        executeModelCommand("delete");
    }

    //查询声纹
    public void query(VoiceQueryListener voiceQueryListener) {
        mVoiceQueryListener = voiceQueryListener;
        mModelCmd = MODEL_QUE;
        executeModelCommand("query");
    }

    //注册声纹
    public void voiceRegist(TextView pwdText, TextView msgText, VoiceRegisterListener voiceRegisterListener) {
        mVoiceRegistListener = voiceRegisterListener;
        // Any session still running on the shared verifier is cancelled before enrollment is
        // configured.
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        pwdTextView = pwdText;
        msgTextView = msgText;
        // Shows the first segment split in two; for example "12345678" displays as "1234  5678".
        pwdTextView.setText(mNumPwdSegs[0].substring(0, 4) + "  " + mNumPwdSegs[0].substring(4, 8));
        // The fixed text counts five rounds, matching rgn=5 in the recording parameters.
        msgTextView.setText("训练第1遍，剩余4遍\n");
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        // sst is enroll here, while MixVerifyUtil uses verify; this session answers through
        // mEnrollListener.
        mIdVerifier.setParameter("sst", "enroll");
        mIdVerifier.setParameter("auth_id", mAuthid);
        mIdVerifier.startWorking(mEnrollListener);
    }

    //从服务端下载随机生成的注册用数字密码
    public void downloadPwd(final VoiceDownloadPwdListener voiceDownloadPwdListener) {
        mVoiceDownloadPwdListener = voiceDownloadPwdListener;
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        // Cleared so a failed download leaves no earlier password behind; mDownloadPwdListener
        // fills it on success.
        mNumPwd = null;
        // 设置参数
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        StringBuffer params = new StringBuffer();
        params.append("pwdt=" + mPwdType + ",");
        // 执行请求任务
        mIdVerifier.execute("ivp", "download", params.toString(), mDownloadPwdListener);
    }

    //删除和查询
    private void executeModelCommand(String model) {
        // Cancelling here means a query or delete started during enrollment abandons that
        // enrollment session.
        if (mIdVerifier.isWorking()) {
            mIdVerifier.cancel();
        }
        //设置参数
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        mIdVerifier.setParameter("auth_id", mAuthid);
        // 设置模型参数，若无可以传空字符传
        StringBuffer params = new StringBuffer();
        params.append("pwdt=" + mPwdType + ",");
        // 执行模型操作
        mIdVerifier.execute("ivp", model, params.toString(), mModelListener);
    }


    //声纹录音
    public void pressDown() {
        try {
            // A fresh recorder is created per press. A start failure goes to
            // mEnrollListener.onError, which shows a tip and reports false, so voiceRegist must
            // have set the register listener first.
            mPcmRecorder = new PcmRecorder(SAMPLE_RATE, 40);
            mPcmRecorder.startRecording(mPcmRecordListener);
        } catch (SpeechError e) {
            e.printStackTrace();
            mEnrollListener.onError(e);
        }
    }

    //停止声纹录音
    public void pressUP() {
        // The voice stream is ended before the recorder stops; the SDK then answers for this
        // utterance through mEnrollListener.
        mIdVerifier.stopWrite("ivp");
        if (mPcmRecorder != null) {
            mPcmRecorder.stopRecord(true);
        }
    }

    private void showTip(String str) {
        BaseToast.showToastNotRepeat(mContext, str, 2000);
    }

    /**************************************************************
     * 方法描述：停止录音
     **************************************************************/
    public void stop() {
        // Only stops the recorder; unlike pressUP it does not end the voice stream.
        if (mPcmRecorder != null) {
            mPcmRecorder.stopRecord(true);
        }
    }

    /**
     * Releases the verifier and sets it to null. Later calls on this instance would use a null
     * verifier, so this must be the last call.
     */
    public void destroy() {
        if (null != mIdVerifier) {
            mIdVerifier.destroy();
            mIdVerifier = null;
        }
    }

    /**************************************************************
     * 方法描述：监听
     **************************************************************/
    //从服务端下载随机生成的注册用数字密码
    private IdentityListener mDownloadPwdListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            LogUtil.d(TAG, result.getResultString());
            // Only the numeric password type is handled; for any other mPwdType no listener call
            // is made.
            switch (mPwdType) {
                case PWD_TYPE_NUM:
                    StringBuffer numberString = new StringBuffer();
                    try {
                        JSONObject object = new JSONObject(result.getResultString());
                        // A response without num_pwd reports failure and leaves mNumPwd null.
                        if (!object.has("num_pwd")) {
                            mNumPwd = null;
                            mVoiceDownloadPwdListener.onResult(false);
                            return;
                        }
                        JSONArray pwdArray = object.optJSONArray("num_pwd");
                        // Entries are joined with hyphens and split back into mNumPwdSegs; for
                        // example ["11112222","33334444"] gives "11112222-33334444" and two
                        // segments. An empty array makes get(0) throw JSONException, which reports
                        // failure.
                        numberString.append(pwdArray.get(0));
                        for (int i = 1; i < pwdArray.length(); i++) {
                            numberString.append("-" + pwdArray.get(i));
                        }
                        mNumPwd = numberString.toString();
                        mNumPwdSegs = mNumPwd.split("-");
                        mVoiceDownloadPwdListener.onResult(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mVoiceDownloadPwdListener.onResult(false);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            mVoiceDownloadPwdListener.onResult(false);
        }
    };
    //注册声纹
    private IdentityListener mEnrollListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            try {
                JSONObject jsonResult = new JSONObject(result.getResultString());
                int ret = jsonResult.getInt("ret");
                // On a nonzero ret only a tip is shown and the register listener is not called, so
                // the user can record the same round again.
                if (ret == 0) {
                    // 模型注册成功
                    int suc = Integer.parseInt(jsonResult.optString("suc"));
                    int rgn = Integer.parseInt(jsonResult.optString("rgn"));

                    // Enrollment ends when suc equals rgn; otherwise the next round is suc + 1.
                    // With suc 2 and rgn 5, nowTimes is 3 and leftTimes is 2, so segment index 2
                    // is shown with the text for round 3, 2 remaining. leftTimes uses the fixed 5
                    // that onRecordBuffer sends as rgn.
                    if (suc == rgn) {
                        msgTextView.setText("注册成功");
                        mVoiceRegistListener.onResult(true);
                        mPcmRecorder.stopRecord(true);
                    } else {
                        int nowTimes = suc + 1;
                        int leftTimes = 5 - nowTimes;
                        pwdTextView.setText(mNumPwdSegs[nowTimes - 1].substring(0, 4) + "  " + mNumPwdSegs[nowTimes - 1].substring(4, 8));
                        msgTextView.setText("训练 第" + nowTimes + "遍，剩余" + leftTimes + "遍");
                    }

                } else {
                    // 模型注册失败
                    showTip(new SpeechError(ret).getPlainDescription(false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mVoiceRegistListener.onResult(false);
            }
        }

        @Override
        public void onEvent(int eventType, int i, int i1, Bundle bundle) {

        }

        @Override
        public void onError(SpeechError error) {
            LogUtil.e(TAG, error.getErrorDescription());
            // A no-data error while CommUtil.getPermission() returns false shows a prompt to check
            // the recording permission. Other errors show the SDK description, and either way the
            // register listener gets false.
            if (error.getErrorCode() == ErrorCode.MSP_ERROR_NO_DATA && !CommUtil.getPermission()) {
                showTip("请检查录音权限");
            } else {
                showTip(error.getPlainDescription(false));
            }
            mVoiceRegistListener.onResult(false);
        }
    };

    private IdentityListener mModelListener = new IdentityListener() {
        @Override
        public void onResult(IdentityResult result, boolean islast) {
            // ret is set to -1 if the result can't be parsed, so that case follows the failure
            // branch below.
            int ret = 0;
            //声纹查询、删除的返回结果
            try {
                JSONObject object = new JSONObject(result.getResultString());
                ret = object.getInt("ret");
            } catch (JSONException e) {
                ret = -1;
                e.printStackTrace();
            }
            // mModelCmd decides whether the query or the delete listener hears the outcome. ret 0
            // means success for both, and deletion also shows a toast.
            switch (mModelCmd) {
                case MODEL_QUE:
                    if (ret == 0) {
                        mVoiceQueryListener.onResult(true);
                    } else {
                        mVoiceQueryListener.onResult(false);
                    }
                    break;
                case MODEL_DEL:
                    if (ret == 0) {
                        showTip("声纹删除成功");
                        mVoiceDeleteListener.onResult(true);
                    } else {
                        showTip("声纹删除失败");
                        mVoiceDeleteListener.onResult(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            // SDK errors are reported as failure to whichever listener mModelCmd selects, without
            // a toast.
            switch (mModelCmd) {
                case MODEL_QUE:
                    mVoiceQueryListener.onResult(false);
                    break;
                case MODEL_DEL:
                    mVoiceDeleteListener.onResult(false);
                    break;
                default:
                    break;
            }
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
            // Every buffer is written while the recorder runs, with no gating flag. The parameters
            // carry rgn=5, the full password and the type, for example
            // "rgn=5,ptxt=11112222-33334444,pwdt=3,".
            StringBuffer params = new StringBuffer();
            //设置参数
            params.append("rgn=5,");
            params.append("ptxt=" + mNumPwd + ",");
            params.append("pwdt=" + mPwdType + ",");
            mIdVerifier.writeData("ivp", params.toString(), data, 0, length);
        }

        @Override
        public void onError(SpeechError e) {
        }
    };

}
