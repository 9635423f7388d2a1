package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek MSC speech SDK's set-up (com.iflytek.cloud.SpeechUtility). The real one
 * logs in to the speech cloud with the appid; the stand-ins in this package need no log-in.
 */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }
}
