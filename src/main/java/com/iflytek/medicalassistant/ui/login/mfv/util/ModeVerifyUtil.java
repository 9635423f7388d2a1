/*
 * Deletes a user's stored face or voiceprint model through an IdentityVerifier passed in by the
 * caller. getInstance stores the verifier, context and auth id in static fields and returns one
 * shared instance, so it must run before either delete method. Each delete sets the scene and auth
 * id, then executes a delete command. The result goes to mModelListener, where it is only logged
 * and parsed.
 */
package com.iflytek.medicalassistant.ui.login.mfv.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;
import com.iflytek.medicalassistant.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：模型删除
 */

public class ModeVerifyUtil {
    private static IdentityVerifier mIdentityVerifier;
    private static Context mContext;
    private static final int MODEL_DEL = 1;
    /**
     * Static like the verifier, so every getInstance call replaces it for every holder of the
     * shared instance.
     */
    private static String mAuthid;
    private int mModelCmd;

    /**
     * 变量
     */
    private int mPwdType = 3;
    //服务回调
    private IdentityListener mModelListener = new IdentityListener() {
        @Override
        public void onResult(IdentityResult result, boolean islast) {
            LogUtil.d("IdentityListener", result.getResultString());
            try {
                JSONObject object = new JSONObject(result.getResultString());
                // A missing or non-boolean "result" key throws JSONException, which is only
                // printed.
                boolean res = object.getBoolean("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            switch (mModelCmd) {
                case MODEL_DEL:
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
        }
    };

    public static ModeVerifyUtil getInstance(Context context, IdentityVerifier identityVerifier, String msg) {
        mIdentityVerifier = identityVerifier;
        mContext = context;
        mAuthid = msg;
        return ModeVerifyHolders.mInstance;
    }

    /**
     * The instance is created when this holder class is first initialized, on the first
     * getInstance call, and the JVM runs that initialization once.
     */
    static class ModeVerifyHolders {
        static ModeVerifyUtil mInstance = new ModeVerifyUtil();
    }

    /**
     * 删除人脸模型
     */
    public void deleteFaceMode() {
        mModelCmd = MODEL_DEL;
        mIdentityVerifier.setParameter("params", null);
        mIdentityVerifier.setParameter("scenes", "ifr");
        mIdentityVerifier.setParameter("auth_id", mAuthid);
        StringBuffer params = new StringBuffer();
        // Face deletion sends an empty parameter string; the voice variant below adds the password
        // type.
        mIdentityVerifier.execute("ifr", "delete", params.toString(), mModelListener);
    }

    /**
     * 删除声纹模型
     */
    public void deleteVoiceMode() {
        //设置参数
        mIdentityVerifier.setParameter("params", null);
        mIdentityVerifier.setParameter("scenes", "ivp");
        mIdentityVerifier.setParameter("auth_id", mAuthid);
        StringBuffer params = new StringBuffer();
        params.append("pwdt=" + mPwdType + ",");
        mIdentityVerifier.execute("ivp", "delete", params.toString(), mModelListener);
    }

}
