/* Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity of zxing-library (not served). Scanning needs the
 * camera, a device: this activity "reads" the text it is given (intent extra EXTRA_SCAN_TEXT, else the text set
 * with setNextScanText) and returns it as the "qrCode" extra with RESULT_OK, the way the app reads a scan; with
 * no text it returns RESULT_CANCELED, as when the user backs out. */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    private static String sNextScanText;

    /** The text the next scan reads (used once). */
    public static void setNextScanText(String text) {
        sNextScanText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text == null) {
            text = sNextScanText;
            sNextScanText = null;
        }
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("qrCode", text));
        }
        finish();
    }
}
