/*
 * Stand-in for the Hydra H5 container library's HydraProxyActivity (iFlytek's, not served): an invisible activity through which a
 * plug-in (which is no activity) starts an activity for a result or asks for permissions. It does the one request its intent carries
 * and hands the answer back to the engine as a local broadcast of the same action, then closes.
 */
package com.iflytek.hydra.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

public class HydraProxyActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String ACTION_ACTIVITY_RESULT = "hydra.action.activity.result";
    static final String ACTION_PERMISSION_RESULT = "hydra.action.permission.result";

    private static boolean sRunning;

    public static boolean isRunning() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = true;
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        int requestCode = intent.getIntExtra("extra_request_code", -1);
        if (ACTION_PERMISSION_RESULT.equals(intent.getAction())) {
            ActivityCompat.requestPermissions(this, intent.getStringArrayExtra("extra_permissions"), requestCode);
            return;
        }
        Intent target = intent.getParcelableExtra("extra_intent");
        try {
            startActivityForResult(target, requestCode);
        } catch (ActivityNotFoundException | NullPointerException e) {
            HydraLog.e("Cannot start " + target, e);
            onActivityResult(requestCode, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent result = new Intent(ACTION_ACTIVITY_RESULT);
        result.putExtra("extra_request_code", requestCode);
        result.putExtra("extra_result_code", resultCode);
        result.putExtra("extra_intent", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent result = new Intent(ACTION_PERMISSION_RESULT);
        result.putExtra("extra_request_code", requestCode);
        result.putExtra("extra_permissions", permissions);
        result.putExtra("extra_grant_results", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sRunning = false;
    }
}
