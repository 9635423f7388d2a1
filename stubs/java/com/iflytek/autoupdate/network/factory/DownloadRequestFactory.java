package com.iflytek.autoupdate.network.factory;

import android.content.Context;

import com.iflytek.autoupdate.network.request.DownloadRequest2;

/**
 * Stand-in for the iFlytek update library's request factory
 * (com.iflytek.autoupdate.network.factory.DownloadRequestFactory).
 */
public final class DownloadRequestFactory {

    private DownloadRequestFactory() {
    }

    public static DownloadRequest2 create(long id, int type, Context context) {
        return new DownloadRequest2(id, type);
    }
}
