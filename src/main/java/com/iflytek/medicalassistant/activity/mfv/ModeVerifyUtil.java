/*
 * Sends delete requests for one user's face model or number-password voiceprint through an
 * IdentityVerifier and logs each result. The instance is a lazy holder singleton, but context,
 * verifier and user id sit in static fields that every getInstance call overwrites, so both delete
 * methods act on the values passed most recently.
 */
package com.iflytek.medicalassistant.activity.mfv;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.SpeechError;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeVerifyUtil {

    private static Context mContext;
    //当前模型操作命令
    private int mModelCmd;

    private int mPwdType = 3;

    private static IdentityVerifier mIdentityVerifier;
    private static String mAuthid;
    private static final int MODEL_DEL = 1;

    public static ModeVerifyUtil getInstance(Context context, IdentityVerifier identityVerifier, String authId){
        mIdentityVerifier = identityVerifier;
        mContext = context;
        mAuthid = authId;
        return ModeVerifyHolders.mInstance;
    }
    static class ModeVerifyHolders {
        static ModeVerifyUtil mInstance = new ModeVerifyUtil();
    }

    /**
     * 模型删除结果回调
     * **/
    private IdentityListener mModelListener = new IdentityListener() {

        @Override
        public void onResult(IdentityResult result, boolean islast) {
            Log.d("IdentityListener", result.getResultString());
            try {
                JSONObject resJson = new JSONObject(result.getResultString());
                // The flag is parsed and then dropped; a missing or non-boolean value only prints
                // a stack trace.
                resJson.getBoolean("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    public void deleteFaceMode() {
        mModelCmd = MODEL_DEL;
        // Resetting params first keeps settings left by another task off this delete request.
        mIdentityVerifier.setParameter("params", null);
        //设置业务场景：删除人脸模型
        mIdentityVerifier.setParameter("scenes", "ifr");
        //设置用户id
        mIdentityVerifier.setParameter("auth_id", mAuthid);
        StringBuffer params = new StringBuffer();
        mIdentityVerifier.execute("ifr", "delete", params.toString(), mModelListener);
    }

    public void deleteVoiceMode() {
        mIdentityVerifier.setParameter("params", null);
        //设置业务场景：删除声纹
        mIdentityVerifier.setParameter("scenes", "ivp");
        //设置用户id
        mIdentityVerifier.setParameter("auth_id", mAuthid);
        StringBuffer voiceParams = new StringBuffer();
        // pwdt carries mPwdType, 3, the same value as PWD_TYPE_NUM in MixVerifyUtil.
        voiceParams.append("pwdt=" + mPwdType + ",");
        mIdentityVerifier.execute("ivp", "delete", voiceParams.toString(), mModelListener);
    }

}
