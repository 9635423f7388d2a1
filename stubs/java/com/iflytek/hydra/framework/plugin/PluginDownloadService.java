/*
 * Stand-in for the Hydra H5 container library's plugin.PluginDownloadService (iFlytek's, not served): fetching external plug-in
 * packages from the maker's plug-in store, a cloud service that can't be had here; every download fails.
 */
package com.iflytek.hydra.framework.plugin;

public class PluginDownloadService {
    private static final PluginDownloadService SERVICE = new PluginDownloadService();

    public interface DownloadCallback {
        void onSuccess(String jarLocalPath);

        void onFail(String errorMsg);
    }

    public static PluginDownloadService getService() {
        return SERVICE;
    }

    public void downloadPlugin(PluginInfo info, DownloadCallback callback) {
        callback.onFail("No plugin store for " + info.pluginName);
    }
}
