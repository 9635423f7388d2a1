/* Stand-in for com.tencent.sonic.sdk.SonicSessionClient of VasSonic (not served): the WebView side of a session (the
 * app's SonicSessionClientImpl extends it and loads URLs into its WebView). */
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    private SonicSession session;

    public void bindSession(SonicSession session) {
        this.session = session;
    }

    /** Tells the session the WebView can load now; false when there is no live session. */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
