/*
 * Requests permission to write external storage when the plugin is constructed, unless it is
 * already granted. If the user denies it, a short toast is shown. The toast text comes from a
 * string resource looked up by name in the app's package, with a fixed English message as
 * fallback. No JavaScript action is involved: the work happens in the constructor and the
 * permission callback.
 */
package com.iflytek.hydra.framework.plugin.additional.perms.storage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraLog;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.logger.UnicLog;

public class StoragePermsPlugin extends HydraPlugin {

    private static final String NO_STORAGE_PERMISSION_MSG = "You denied sdcard permission";

    private static final String NO_STORAGE_PERMISSION_RESID = "hydra_no_storage_permission";

    private static final int STORAGE_PERMS_REQUEST_CODE = 9527;

    public static final String PLUGIN_NAME = "CrossPermStorage";

    public StoragePermsPlugin(HydraEngine engine) {
        super(engine);
        // Asking in the constructor means the prompt appears as soon as the engine creates this
        // plugin.
        requestPermissions(STORAGE_PERMS_REQUEST_CODE);
    }

    private void requestPermissions(int requestCode) {
        if (hasPermission()) {
            return;
        }
        HydraLog.d(PLUGIN_NAME, "Request external storage permission");
        // The answer comes back to onRequestPermissionsResult under the same request code.
        requestPermissions(requestCode
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }

    private boolean hasPermission() {

        int result = ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HydraLog.d(PLUGIN_NAME, "Request permission result:"
                + result);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        UnicLog.i(PLUGIN_NAME, "onRequestPermissionResult: " + requestCode + " "
                + STORAGE_PERMS_REQUEST_CODE);
        // Only a denial of the first result acts; a grant, another code or an empty array does
        // nothing.
        if (requestCode == STORAGE_PERMS_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            String msg = NO_STORAGE_PERMISSION_MSG;
            // getIdentifier returns 0 when no resource has that name, so the check below keeps the
            // English fallback.
            int resId = mContext.getResources().getIdentifier(NO_STORAGE_PERMISSION_RESID,
                    "string", mContext.getPackageName());

            if (resId > 0) {
                msg = mContext.getString(resId);
            }

            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
