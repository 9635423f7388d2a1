/* Stand-in for com.tencent.sonic.sdk.SonicEngine of VasSonic (not served), a page pre-loading engine: the
 * process-wide engine that hands out one live session per URL. */
package com.tencent.sonic.sdk;

import java.util.HashMap;
import java.util.Map;

public class SonicEngine {
    private static SonicEngine sInstance;
    private final Map<String, SonicSession> runningSessions = new HashMap<>();

    private SonicEngine() {
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine();
        }
        return sInstance;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return sInstance;
    }

    /**
     * A new session for url, or null while another session for url is still alive. Pages load straight into
     * the WebView here, so the session settings change nothing.
     */
    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (url == null || runningSessions.containsKey(url)) {
            return null;
        }
        SonicSession session = new SonicSession(this, url);
        runningSessions.put(url, session);
        return session;
    }

    synchronized void onSessionDestroyed(SonicSession session) {
        if (runningSessions.get(session.url) == session) {
            runningSessions.remove(session.url);
        }
    }
}
