/* Stand-in for com.tencent.sonic.sdk.SonicSession of VasSonic (not served): one page's session. Without the engine's
 * cache and pre-fetch it has the bound client load the URL itself once the client is ready. */
package com.tencent.sonic.sdk;

public class SonicSession {
    final String url;
    private final SonicEngine engine;
    private SonicSessionClient client;
    private boolean loaded;
    private boolean destroyed;

    SonicSession(SonicEngine engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (destroyed || this.client != null) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    boolean onClientReady() {
        if (destroyed || client == null || loaded) {
            return false;
        }
        loaded = true;
        client.loadUrl(url, null);
        return true;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            client = null;
            engine.onSessionDestroyed(this);
        }
    }
}
