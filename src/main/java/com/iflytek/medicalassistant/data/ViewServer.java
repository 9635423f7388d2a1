package com.iflytek.medicalassistant.data;

import android.app.Activity;
import android.content.Context;

/**
 * 界面层级调试服务（HierarchyViewer 连接的 ViewServer）。只有可调试版本才开启该服务；
 * 本应用发布版本不可调试，所有登记调用不做任何事
 */
public class ViewServer {

    private static ViewServer sServer;

    public static ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    public void addWindow(Activity activity) {
    }

    public void removeWindow(Activity activity) {
    }

    public void setFocusedWindow(Activity activity) {
    }
}
