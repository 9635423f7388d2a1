/*
 * Builds and runs one Hydra page. It creates a background handler thread, a local broadcast
 * receiver for proxied activity and permission results, the plugin manager, the WebView, the JS
 * bridge and container lifecycle callbacks. It then loads the first URL, through a Sonic session
 * when that is enabled and the URL is web. JS calls enter through handleJsMessage, and results and
 * events go back through execJs, sendEvent and evaluateJs. onDestroy undoes the registrations, and
 * the lifecycle callbacks call it when the container is destroyed.
 */
package com.iflytek.hydra.framework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;
import com.iflytek.hydra.framework.sonic.SonicRuntimeImpl;
import com.iflytek.hydra.framework.sonic.SonicSessionClientImpl;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class HydraEngine {
    private HydraContainer mWebViewContainer;
    private HydraWebView mWebView;
    private PluginManager mPluginManager;
    private HydraConfig mConfig;
    private JsBridge mJsBridge;
    private Handler mHandler;
    private ProxyEventReceiver mProxyEventReceiver;
    private HydraContainerLifecycleCallbacks mContainerLifecycleCallbacks;

    private String mJsVersion;

    private SonicSession mSonicSession;
    private SonicSessionClientImpl mSonicSessionClientImpl;

    HydraEngine(HydraContainer container, String url, HydraConfig config) {
        mWebViewContainer = container;
        // A null config falls back to the defaults (Sonic off, JS injection on), so later code
        // never checks mConfig for null.
        mConfig = (config != null) ? config : HydraConfig.getDefaultConfig();

        // The session is created first so that onWebViewReady, at the end of the constructor,
        // finds it ready to bind.
        if (mConfig.isEnableSonic()) {
            initSonic(mWebViewContainer.getActivity(), url);
        }

        // Runnables given to submit run on this thread, not on the UI thread. onDestroy quits its
        // looper.
        HandlerThread thread = new HandlerThread("HydraThread");
        thread.start();
        mHandler = new Handler(thread.getLooper());

        mProxyEventReceiver = new ProxyEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("hydra.action.activity.result");
        filter.addAction("hydra.action.permission.result");
        // Registered with the local broadcast manager, so only in-process broadcasts with these
        // two actions reach ProxyEventReceiver. HydraPlugin starts HydraProxyActivity using the
        // same action strings.
        LocalBroadcastManager.getInstance(mWebViewContainer.getActivity()).registerReceiver(mProxyEventReceiver, filter);

        mPluginManager = new PluginManager(this);

        mWebView = new HydraWebView(mWebViewContainer.getActivity());
        mWebView.setEngineAndClient(this);

        mJsBridge = new JsBridge(this);

        // The bridge must exist before it is exposed. Page scripts reach it as the croodsBridge
        // object, through the CroodsBridge wrapper.
        exposeJsInterface(mWebView, mJsBridge);

        mContainerLifecycleCallbacks = new HydraContainerLifecycleCallbacks(this);
        // An Activity container gets application-wide activity callbacks, which are later filtered
        // by identity. A Fragment container gets callbacks only from its own FragmentManager; the
        // false argument means non-recursive, so child fragment managers are not watched. Any
        // other container type gets only component callbacks.
        if (mWebViewContainer instanceof Activity) {
            mWebViewContainer.getActivity().getApplication().registerActivityLifecycleCallbacks(mContainerLifecycleCallbacks);
        } else if (mWebViewContainer instanceof Fragment) {
            ((Fragment) mWebViewContainer).getFragmentManager().registerFragmentLifecycleCallbacks(mContainerLifecycleCallbacks, false);
        }
        mWebViewContainer.getActivity().getApplication().registerComponentCallbacks(mContainerLifecycleCallbacks);

        // Must come last, because loading needs the WebView and, for Sonic, the session and client
        // created above.
        onWebViewReady(url);
    }

    private void exposeJsInterface(WebView webView, JsBridge jsBridge) {
        // Below KitKat (API 19) no JS interface is added, so the page has no croodsBridge object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            HydraLog.d("Disabled addJavascriptInterface() bridge since Android version is old or unsafe");
        } else {
            webView.addJavascriptInterface(new CroodsBridge(jsBridge), "croodsBridge");
        }
    }

    private void releaseSonic() {
        // Nulling the session after destroy makes a second call do nothing.
        if (mSonicSession != null) {
            mSonicSession.destroy();
            mSonicSession = null;
        }
    }

    public HydraWebView getWebView() {
        return mWebView;
    }

    HydraConfig getConfig() {
        return mConfig;
    }

    String getJsVersion() {
        return mJsVersion;
    }

    void setJsVersion(String version) {
        mJsVersion = version;
    }

    private void onWebViewReady(String url) {
        HydraLog.d("WebView init finished, with url: " + url);
        // A web URL with a live session is not loaded directly: the Sonic client is bound and told
        // it is ready, and the WebViewClient receives the session. Local URLs, or web URLs with no
        // session, go through loadUrl.
        if (isWebUrl(url) && mSonicSession != null) {
            //for fast load first screen
            mSonicSessionClientImpl.bindWebView(mWebView);
            mSonicSessionClientImpl.clientReady();

            HydraWebViewClient client = (HydraWebViewClient) mWebView.getWebViewClient();
            client.setSonicSession(mSonicSession);
        } else {
            loadUrl(url);
        }
    }

    public void loadUrl(final String url) {
        // Null or empty URLs are ignored. The load is posted to the WebView's UI thread, so
        // callers such as HydraThread tasks can use this from any thread.
        if (TextUtils.isEmpty(url)) return;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    public void evaluateJs(final String js) {
        // Posted to the UI thread like loadUrl. The null callback discards the script's return
        // value, and, unlike loadUrl, an empty string is not filtered out.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    boolean handleJsMessage(String message) {
        return mJsBridge.handleJsMessage(message);
    }

    void execJs(HydraPlugin plugin, JsMessage message, JsResult result) {
        mJsBridge.execJs(plugin, message, result);
    }

    private void initSonic(Context context, String url) {
        // The Sonic engine is a process-wide singleton: it is created on first use and reused by
        // later HydraEngines.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(context.getApplicationContext()), new SonicConfig.Builder().build());
        }
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        builder.setSupportLocalServer(true);
        builder.setSupportCacheControl(true);

        // A session is created only for URLs that pass isWebUrl, and only when createSession
        // returns one. mSonicSessionClientImpl is set only together with a session, which
        // onWebViewReady relies on.
        if (isWebUrl(url)) {
            mSonicSession = SonicEngine.getInstance().createSession(url, builder.build());
            if (null != mSonicSession) {
                mSonicSessionClientImpl = new SonicSessionClientImpl();
                mSonicSession.bindClient(mSonicSessionClientImpl);
            }
        }
    }

    private boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }

    PluginManager getPluginManager() {
        return mPluginManager;
    }

    public void submit(Runnable run) {
        // Queued on HydraThread. cancel removes a Runnable that is still pending, matched by
        // identity; it has no effect once the Runnable has started.
        mHandler.post(run);
    }

    public void cancel(Runnable run) {
        mHandler.removeCallbacks(run);
    }

    void onPageStarted(String url) {
        if (mPluginManager == null) return;
        // Plugins running on the previous page are told the new URL and then dropped from the
        // running set.
        for (HydraPlugin plugin : mPluginManager.getRunningPlugins()) {
            plugin.onPageChanged(url);
        }
        mPluginManager.removeRunningPlugins();
    }

    public void sendEvent(HydraEvent event) {
        mJsBridge.sendEvent(event);
    }

    JsBridge getJsBridge() {
        return mJsBridge;
    }

    public HydraContainer getWebViewContainer() {
        return mWebViewContainer;
    }

    public void onDestroy() {
        // Reverses the constructor's registrations. The receiver goes first, so no proxied result
        // reaches plugins that are being cleared. Quitting the looper discards tasks still queued
        // through submit.
        LocalBroadcastManager.getInstance(mWebViewContainer.getActivity()).unregisterReceiver(mProxyEventReceiver);
        releaseSonic();
        mWebView.destroy();
        mPluginManager.clearPlugins();
        if (mWebViewContainer instanceof Activity) {
            mWebViewContainer.getActivity().getApplication().unregisterActivityLifecycleCallbacks(mContainerLifecycleCallbacks);
        } else if (mWebViewContainer instanceof Fragment) {
            ((Fragment) mWebViewContainer).getFragmentManager().unregisterFragmentLifecycleCallbacks(mContainerLifecycleCallbacks);
        }
        mWebViewContainer.getActivity().getApplication().unregisterComponentCallbacks(mContainerLifecycleCallbacks);
        mHandler.getLooper().quit();
    }

    public class ProxyEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            HydraLog.d("Receive proxy event with intent: " + data);
            if (mPluginManager == null) return;
            String action = data.getAction();
            // Missing request or result codes default to -1, and the target Intent may be null.
            // Every running plugin receives every result, so each plugin has to filter by its own
            // request code.
            if ("hydra.action.activity.result".equals(action)) {
                Intent targetIntent = data.getParcelableExtra("extra_intent");
                int reqCode = data.getIntExtra("extra_request_code", -1);
                int resCode = data.getIntExtra("extra_result_code", -1);

                for (HydraPlugin plugin : mPluginManager.getRunningPlugins()) {
                    plugin.onActivityResult(reqCode, resCode, targetIntent);
                }
            } else if ("hydra.action.permission.result".equals(action)) {
                int reqCode = data.getIntExtra("extra_request_code", -1);
                String[] permissions = data.getStringArrayExtra("extra_permissions");
                int[] results = data.getIntArrayExtra("extra_grant_results");
                for (HydraPlugin plugin : mPluginManager.getRunningPlugins()) {
                    plugin.onRequestPermissionsResult(reqCode, permissions, results);
                }
            }
        }
    }
}
