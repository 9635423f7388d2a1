package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the UMeng share SDK's share board (com.umeng.socialize.ShareAction), a social
 * service. No sharing client is installed here, so open() reports the first platform of the
 * board as started and then failed, as the real SDK does when the client app is missing.
 */
public class ShareAction {

    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        if (mListener == null || mPlatforms.length == 0) {
            return;
        }
        mListener.onStart(mPlatforms[0]);
        mListener.onError(mPlatforms[0], new IllegalStateException("no client installed for " + mPlatforms[0]));
    }
}
