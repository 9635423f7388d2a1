/*
 * Gives every HydraLifecycle callback, plus the activity-result, back-key and permission-result
 * hooks, an empty body, so a plugin subclass overrides only the events it needs.
 */
package com.iflytek.hydra.framework;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 默认 Hydra 生命周期实现，Hydra 的插件通过继承此类来选择所需要的生命周期函数
 */
public class DefaultPluginLifecycle implements HydraLifecycle {
    /**
     * For running plugins, these container hooks are called by HydraContainerLifecycleCallbacks
     * when the engine's own Activity or Fragment container changes state.
     */
    @Override
    public void onContainerCreated() {

    }

    @Override
    public void onContainerStarted() {

    }

    @Override
    public void onContainerResumed() {

    }

    @Override
    public void onContainerPaused() {

    }

    @Override
    public void onContainerStopped() {

    }

    @Override
    public void onContainerDestroyed() {

    }

    @Override
    public void onContainerConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onPageChanged(String url) {

    }

    /**
     * 当Activity Result时调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 物理按键back
     *
     * @return 是否拦截，默认不拦截
     */
    public boolean onBackClicked() {
        // Returning false reports the back press as not intercepted; a subclass returns true to
        // claim it.
        return false;
    }

    /**
     * 当Activity Permission Result时调用
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }
}
