package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the iFlytek MSC speech SDK's identity verification callback
 * (com.iflytek.cloud.IdentityListener).
 */
public interface IdentityListener {

    void onResult(IdentityResult result, boolean islast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
