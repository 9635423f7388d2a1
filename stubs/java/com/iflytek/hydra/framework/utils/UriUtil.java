/* Stand-in for the Hydra H5 container library's utils.UriUtil (iFlytek's, not served): a page's file address (file://...) as a local path. */
package com.iflytek.hydra.framework.utils;

import android.net.Uri;

public final class UriUtil {

    private UriUtil() {
    }

    public static String fromCrossURL(String url) {
        if (url != null && url.startsWith("file://")) {
            return Uri.parse(url).getPath();
        }
        return url;
    }
}
