package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the UMeng share SDK's image (com.umeng.socialize.media.UMImage): a drawable id.
 */
public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
