package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UMeng share SDK's entry (com.umeng.socialize.UMShareAPI), a social service:
 * one instance, nothing to hand back from other apps, nothing to release.
 */
public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
