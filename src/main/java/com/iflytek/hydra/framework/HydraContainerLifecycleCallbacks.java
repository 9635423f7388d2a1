/*
 * Relays Android lifecycle events to the running plugins of a single HydraEngine. It is registered
 * for Activity callbacks across the whole application, for Fragment callbacks of one
 * FragmentManager and for component callbacks. For that reason each Activity or Fragment handler
 * first checks, by identity, that the event concerns the engine's own container and ignores all
 * others. Create, start, resume, pause, stop and destroy map one to one onto the plugin container
 * hooks. Destroy also tears down the engine, and the engine then unregisters this object.
 */
package com.iflytek.hydra.framework;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Collection;
import java.util.HashSet;

public class HydraContainerLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks implements Application
        .ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Supplies both the container that events are matched against and the plugin manager whose
     * running plugins are notified.
     */
    private HydraEngine mEngine;

    public HydraContainerLifecycleCallbacks(HydraEngine engine) {
        mEngine = engine;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Application callbacks fire for every Activity in the process, so events from other
        // screens stop here.
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerCreated();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerStarted();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerResumed();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerPaused();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 不做处理
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!checkContainer(activity)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerDestroyed();
        }
        // Runs after the plugins have received onContainerDestroyed, so they still have a live
        // engine. onDestroy then destroys the WebView, clears the plugins and unregisters these
        // callbacks.
        mEngine.onDestroy();
    }

    @Override
    public void onTrimMemory(int level) {
        // 不做处理
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Component callbacks have no container argument, so every configuration change in the
        // application reaches the running plugins without the identity check.
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        // 不做处理
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
        // Fragment callbacks arrive for every fragment in the registering FragmentManager, so only
        // the engine's own container fragment gets through.
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerCreated();
        }
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerStarted();
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerResumed();
        }
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerPaused();
        }
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerStopped();
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (!checkContainer(f)) {
            return;
        }
        for (HydraPlugin plugin : getRunningPlugins()) {
            plugin.onContainerDestroyed();
        }
        // Same order as the Activity path: plugins hear about the destroy before the engine clears
        // them and unregisters these callbacks.
        mEngine.onDestroy();
    }

    private boolean checkContainer(Fragment fragment) {
        // This is a reference comparison, so another instance of the same Fragment or Activity
        // class does not match.
        return mEngine.getWebViewContainer() == fragment;
    }

    private boolean checkContainer(Activity activity) {
        return mEngine.getWebViewContainer() == activity;
    }

    private Collection<HydraPlugin> getRunningPlugins() {
        // Returns an empty set when the engine, its plugin manager or the running collection is
        // null. Each forwarding loop then does nothing instead of throwing.
        if (mEngine == null || mEngine.getPluginManager() == null || (mEngine.getPluginManager().getRunningPlugins()) == null) {
            return new HashSet<>();
        }
        return mEngine.getPluginManager().getRunningPlugins();
    }
}
