/*
 * Facade over one HydraEngine: its constructor builds the engine for a container and a first URL,
 * and its instance methods pass plugin registration and WebView access on to that engine. The
 * static loadUrl builds no engine and instead opens HydraWebActivity, with the URL and config as
 * Intent extras.
 */
package com.iflytek.hydra.framework;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

public class Hydra {
    private HydraEngine mHydraEngine;

    public Hydra(HydraContainer container, String url) {
        this(container, url, HydraConfig.getDefaultConfig());
    }

    public Hydra(HydraContainer container, String url, HydraConfig config) {
        mHydraEngine = new HydraEngine(container, url, config);
    }

    //注册Plugin
    public void registerPlugin(String action, String plugin) {
        mHydraEngine.getPluginManager().registerPlugin(action, plugin);
    }

    //注册Plugin
    public void registerPlugin(Class plugin) {
        mHydraEngine.getPluginManager().registerPlugin(plugin);
    }

    //添加Plugin
    public void addPlugin(HydraPlugin plugin) {
        if (plugin != null) {
            // The engine is set before the plugin is stored, because the plugin's context and
            // sendResult depend on it. The plugin is keyed by its simple class name, so two
            // instances of one class share a key.
            plugin.setEngine(mHydraEngine);
            mHydraEngine.getPluginManager().addPlugin(plugin.getClass().getSimpleName(), plugin);
        }
    }

    //获取WebView
    public WebView getView() {
        return mHydraEngine.getWebView();
    }

    public static void loadUrl(Context context, String url) {
        loadUrl(context, url, HydraConfig.getDefaultConfig());
    }

    public static void loadUrl(Context context, String url, HydraConfig config) {
        Intent intent = new Intent();
        intent.setClass(context, HydraWebActivity.class);
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("config", config);
        context.startActivity(intent);
    }
}
