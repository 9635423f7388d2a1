package com.iflytek.autoupdate.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.iflytek.autoupdate.IFlytekDownloadService;
import com.iflytek.autoupdate.IFlytekUpdateDialog;
import com.iflytek.autoupdate.core.ConfigStore;

/**
 * Stand-in for the iFlytek update library's integration check
 * (com.iflytek.autoupdate.util.IntegrationChecker): the host app must hold the INTERNET
 * permission, declare the prompt activity and the download service, carry the prompt layout and
 * name an update server.
 */
public final class IntegrationChecker {
    private static final String TAG = "IntegrationChecker";

    private IntegrationChecker() {
    }

    public static boolean check(Context context, ConfigStore configStore, UpdateParams params) {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(android.Manifest.permission.INTERNET, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Logger2.warn(TAG, "permission INTERNET is missing");
            return false;
        }
        try {
            pm.getActivityInfo(new ComponentName(context, IFlytekUpdateDialog.class), 0);
            pm.getServiceInfo(new ComponentName(context, IFlytekDownloadService.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn(TAG, "update dialog or download service is not declared");
            return false;
        }
        if (ResourceHelper.getInstance(context).getLayout("autoupdate_dialog_layout") == 0) {
            Logger2.warn(TAG, "layout autoupdate_dialog_layout is missing");
            return false;
        }
        if (configStore.getUpdateUrl().isEmpty()) {
            Logger2.warn(TAG, "meta-data " + ConfigStore.META_UPDATE_URL + " is missing");
            return false;
        }
        return true;
    }
}
