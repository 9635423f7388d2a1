/*
 * Enrolls a face image and deletes a face model for one auth id through an IdentityVerifier.
 * regist opens an enroll session, writes the whole image and closes the write. mEnrollListener
 * then turns the reply into a toast and a boolean for FaceRegistListener. deleteMode sets
 * mModelCmd and runs the delete command, whose reply reaches FaceDeleteListener through
 * mModelListener. The two operations keep separate listeners, so each caller hears only about its
 * own request.
 */
package com.iflytek.medicalassistant.util.mfv.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.mfv.callback.FaceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.FaceRegistListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  人脸注册、删除模型相关操作
 */
public class FaceVerifyUtil {

    private Context mContext;
    private String mAuthid;
    private int mModelCmd;
    private IdentityVerifier mIdVerifier;
    private String TAG = FaceVerifyUtil.class.getSimpleName();
    private FaceRegistListener mFaceRegistListener;
    private FaceDeleteListener faceDeleteListener;

    public FaceVerifyUtil(Context context, String authid) {
        mContext = context;
        mAuthid = authid;
        mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
    }


    /**
     * 注册
     */
    public void regist(byte[] mDataRegist, FaceRegistListener faceRegistListener) {
        this.mFaceRegistListener = faceRegistListener;
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ifr");
        mIdVerifier.setParameter("sst", "enroll");
        mIdVerifier.setParameter("auth_id", mAuthid);
        // The session is started with mEnrollListener before any data is written, and writeData
        // and stopWrite below feed that session.
        mIdVerifier.startWorking(mEnrollListener);

        StringBuffer params = new StringBuffer();
        // The whole array goes in as one chunk from offset 0 to its length, and stopWrite for ifr
        // ends the input.
        mIdVerifier.writeData("ifr", params.toString(), mDataRegist, 0, mDataRegist.length);
        mIdVerifier.stopWrite("ifr");
    }





    /**
     * 删除人脸模型
     */
    public void deleteMode(FaceDeleteListener faceDeleteListener) {
        this.faceDeleteListener = faceDeleteListener;
        // mModelCmd starts at 0 and only this method sets it to MODEL_DEL, so mModelListener
        // ignores replies until a delete has been requested.
        mModelCmd = MODEL_DEL;
        executeModelCommand("delete");
    }

    private final static int MODEL_DEL = 1;

    /**
     * 模型操作
     */
    private void executeModelCommand(String cmd) {
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ifr");
        mIdVerifier.setParameter("auth_id", mAuthid);
        StringBuffer prefix = new StringBuffer();
        // Unlike enrollment, model commands write no data; they send only the command name with an
        // empty prefix.
        mIdVerifier.execute("ifr", cmd, prefix.toString(), mModelListener);
    }


    /**
     *  注册回调
     */
    private IdentityListener mEnrollListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            LogUtil.d(TAG, result.getResultString());
            try {
                JSONObject object = new JSONObject(result.getResultString());
                int ret = object.getInt("ret"); // 返回结果
                // A ret of 0 shows a success toast; any other ret shows that code's SpeechError
                // description and reports false.
                if (ret == 0) {
                    showTip("人脸注册成功");
                    mFaceRegistListener.onResult(true);
                } else {
                    showTip(new SpeechError(ret).getPlainDescription(false));
                    mFaceRegistListener.onResult(false);
                }
            } catch (JSONException e) {
                // A reply that cannot be parsed reports false without a toast.
                mFaceRegistListener.onResult(false);
                e.printStackTrace();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(false));
            mFaceRegistListener.onResult(false);
        }

    };



    /**
     * 模型操作回调
     */
    private IdentityListener mModelListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            LogUtil.d(TAG, result.getResultString());
            int ret = 0; // 返回结果
            try {
                JSONObject object = new JSONObject(result.getResultString());
                ret = object.getInt("ret");
            } catch (JSONException e) {
                ret = -1;
                e.printStackTrace();
            }
            // Results for any other command value are dropped without calling a listener.
            if (MODEL_DEL == mModelCmd) {
                if (ret == 0) {
                    faceDeleteListener.onResult(true);
                } else {
                    showTip("人脸删除失败");
                    faceDeleteListener.onResult(false);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            // Error 10116 only hides the toast and the caller still hears false, whereas
            // DeleteModeUtil counts that code as success.
            if (error.getErrorCode() != 10116)
                showTip(error.getPlainDescription(false));
            faceDeleteListener.onResult(false);
        }

    };





    private void showTip(String str) {
        BaseToast.showToastNotRepeat(mContext, str, 2000);
    }
}
