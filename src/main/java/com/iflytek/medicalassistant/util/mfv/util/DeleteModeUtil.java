/*
 * Deletes a user's face model and then their voiceprint model through one IdentityVerifier, and
 * reports a single boolean to the caller's listener. deleteMode starts the face step.
 * mModelListener answers both steps and reads mModelCmd, which is set just before each execute, to
 * tell which step it is in. The voice step runs only after the face step returns ret 0 or error
 * 10116, and the listener hears true only when the voice step ends the same way.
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
import com.iflytek.medicalassistant.util.mfv.callback.DeleteModeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除模型
 */
public class DeleteModeUtil {

    private Context mContext;
    private String mAuthid;
    private IdentityVerifier mIdVerifier;
    /**
     * Sent as the pwdt value in the voice delete prefix.
     */
    private int mPwdType = 3;
    private String TAG = DeleteModeUtil.class.getSimpleName();
    private int mModelCmd;
    private final static int FACE_MODEL_DEL = 0;
    private final static int VOICE_MODEL_DEL = 1;
    private DeleteModeListener deleteModeListener;

    public DeleteModeUtil(Context context, String authid) {
        mContext = context;
        mAuthid = authid;
        mIdVerifier = CacheUtil.getInstance().initIdentityVerifier();
    }

    /**
     * 删除人脸模型与声纹模型
     */
    public void deleteMode(DeleteModeListener deleteModeListener) {
        // Stored before the first request because every callback path ends by calling it; a second
        // deleteMode call replaces it.
        this.deleteModeListener = deleteModeListener;
        deleteFaceMode();
    }

    /**
     * 删除人脸模型
     */
    private void deleteFaceMode() {
        // Set before execute so the shared listener treats the reply as the face step.
        mModelCmd = FACE_MODEL_DEL;
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ifr");
        mIdVerifier.setParameter("auth_id", mAuthid);
        StringBuffer prefix = new StringBuffer();
        // The face delete sends an empty prefix, unlike the voice delete.
        mIdVerifier.execute("ifr", "delete", prefix.toString(), mModelListener);
    }

    /**
     * 删除声纹模型
     */
    private void deleteVoiceMode() {
        mModelCmd = VOICE_MODEL_DEL;
        mIdVerifier.setParameter("params", null);
        mIdVerifier.setParameter("scenes", "ivp");
        mIdVerifier.setParameter("auth_id", mAuthid);
        StringBuffer prefix = new StringBuffer();
        // With mPwdType 3 the prefix becomes pwdt=3, including the trailing comma.
        prefix.append("pwdt=" + mPwdType + ",");
        mIdVerifier.execute("ivp", "delete", prefix.toString(), mModelListener);
    }

    /**
     * 删除模型回调
     */
    private IdentityListener mModelListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            LogUtil.d(TAG, result.getResultString());
            // A reply without a readable ret becomes -1 and is handled as a failure.
            int ret = 0; // 返回结果
            try {
                JSONObject object = new JSONObject(result.getResultString());
                ret = object.getInt("ret");
            } catch (JSONException e) {
                ret = -1;
                e.printStackTrace();
            }
            switch (mModelCmd) {
                case FACE_MODEL_DEL:
                    if (ret == 0) {
                        // Face success does not notify the caller yet; it chains into the voice
                        // delete, whose reply comes back through this same listener.
                        deleteVoiceMode();
                    } else {
                        deleteModeListener.onResult(false);
                    }
                    break;
                case VOICE_MODEL_DEL:
                    if (ret == 0) {
                        deleteModeListener.onResult(true);
                    } else {
                        deleteModeListener.onResult(false);
                    }
                    break;
            }
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {
            switch (mModelCmd) {
                case FACE_MODEL_DEL:
                    // Error 10116 is not a failure here: on the face step it moves on to the voice
                    // delete, and on the voice step it reports true.
                    if (error.getErrorCode() == 10116) {
                        deleteVoiceMode();// 继续删除声纹模型
                    } else {
                        // Other errors show the SDK's description as a toast before reporting
                        // false.
                        showTip(error.getPlainDescription(false));
                        deleteModeListener.onResult(false);
                    }
                    break;
                case VOICE_MODEL_DEL:
                    if (error.getErrorCode() == 10116) {
                        deleteModeListener.onResult(true);
                    } else {
                        showTip(error.getPlainDescription(false));
                        deleteModeListener.onResult(false);
                    }
                    break;
            }
        }

    };

    private void showTip(String str) {
        BaseToast.showToastNotRepeat(mContext, str, 2000);
    }

}
