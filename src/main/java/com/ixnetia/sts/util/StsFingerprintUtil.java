/*
 * Runs one fingerprint check at a time behind a modal dialog and reports the outcome to a
 * StsBiometricListener. init checks the hardware and enrollment, shows a dialog at 80% of the
 * screen width, then starts a scan whose callbacks close the dialog and report the result. The
 * static listener also serves as a busy flag: init sets it at the start, and every path that
 * reports a final result sets it back to null.
 */
package com.ixnetia.sts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsBiometricListener;

public class StsFingerprintUtil {

    /**
     * Shared by all instances; a non-null value means a check is running. The cancel button does
     * not clear it; only the early exits in init and the error and success callbacks do.
     */
    private static StsBiometricListener listener;

    private static void logW(String message) {
        StsLogUtil.logW(message);
    }

    public void init(Context context, StsBiometricListener listener) {
        // The refusal goes to the new caller's listener, and the field keeps pointing at the
        // running check's listener.
        if (StsFingerprintUtil.listener != null) {
            listener.onBiometricResult(false, "指纹系统被占用");
            return;
        }

        StsFingerprintUtil.listener = listener;

        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        // Each early exit shows a toast, reports false with the same text, then clears the field
        // so later calls are not refused as busy.
        if (!fingerprintManager.isHardwareDetected()) {
            StsToastUtil.showToastLongTime(context, "此设备不支持指纹解锁");
            StsFingerprintUtil.listener.onBiometricResult(false, "此设备不支持指纹解锁");
            StsFingerprintUtil.listener = null;
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            StsToastUtil.showToastLongTime(context, "请在手机系统设置中注册指纹");
            StsFingerprintUtil.listener.onBiometricResult(false, "请在手机系统设置中注册指纹");
            StsFingerprintUtil.listener = null;
            return;
        }

        CancellationSignal cancellationSignal = new CancellationSignal();

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .create();
        // The dialog is shown before getWindow and setContentView so that its window exists. For
        // example, a real screen width of 1080 px gives a dialog 864 px wide.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        if (window == null) {
            StsToastUtil.showToastLongTime(context, "弹框初始化失败");
            StsFingerprintUtil.listener.onBiometricResult(false, "弹框初始化失败");
            StsFingerprintUtil.listener = null;
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        window.setContentView(R.layout.sts_dialog_fingerprint);

        View cancel = window.findViewById(R.id.fingerprint_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellationSignal.cancel();
                alertDialog.dismiss();
            }
        });

        // No CryptoObject is passed and the flags are 0, so success only means that an enrolled
        // finger matched; no Handler is passed for the callbacks.
        fingerprintManager.authenticate(null, 0, cancellationSignal,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // A terminal error ends the scan, so the dialog is closed and the error
                        // text is both shown as a toast and reported as false.
                        logW("onAuthenticationError errString = " + errString);
                        alertDialog.dismiss();
                        StsToastUtil.showToastLongTime(context, errString.toString());
                        StsFingerprintUtil.listener.onBiometricResult(false, errString.toString());
                        StsFingerprintUtil.listener = null;
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        logW("onAuthenticationHelp helpString = " + helpString);
                        // Help hints arrive while the scan runs. Empty hints are not shown, and
                        // the dialog stays open.
                        if (!TextUtils.isEmpty(helpString.toString())) {
                            StsToastUtil.showToastLongTime(context, helpString.toString());
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        logW("onAuthenticationSucceeded 验证成功");
                        alertDialog.dismiss();
                        StsFingerprintUtil.listener.onBiometricResult(true, "指纹验证成功");
                        StsFingerprintUtil.listener = null;
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger that does not match only produces a toast. The scan and the
                        // dialog carry on, and the listener is not called.
                        logW("onAuthenticationFailed");
                        StsToastUtil.showToastLongTime(context, "验证失败");
                    }
                },
                null);
    }

}
