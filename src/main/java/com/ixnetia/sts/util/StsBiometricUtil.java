/*
 * Runs one biometric check and reports the outcome once through
 * StsBiometricListener.onBiometricResult(success, message). Below API 23 it fails at once. On API
 * 28 and above it uses the system BiometricPrompt. On API 23–27 it checks the fingerprint hardware
 * and enrollment, shows its own non-cancelable dialog, and runs FingerprintManagerCompat. The
 * instance keeps that dialog in a field, so the authentication callbacks and the cancel button can
 * dismiss it, and a repeated init replaces it.
 */
package com.ixnetia.sts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsBiometricListener;

/**
 * 带有生物识别功能的工具类
 */
public class StsBiometricUtil {

    /**
     * Used only on the API 23–27 path. It holds the dialog currently shown for this instance so
     * that a later init can dismiss it before creating a new one.
     */
    private AlertDialog alertDialog;

    /**
     * 初始化生物识别功能，结果通过 biometricListener 回调。
     *
     * @param context 上下文
     */
    public void init(final Context context, final StsBiometricListener biometricListener) {
        logI("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        int androidSdkInt = Build.VERSION.SDK_INT;
        // API levels below 23 have no fingerprint API here, so the listener gets false with no
        // prompt shown.
        if (androidSdkInt < 23) {
            logE(context, "不支持生物识别功能");
            biometricListener.onBiometricResult(false, "不支持生物识别功能");
            return;
        }

        // API 28 and above use the system-drawn BiometricPrompt, so no layout or dialog field is
        // involved on this path.
        if (androidSdkInt >= 28) {
            final CancellationSignal cancellationSignal = new CancellationSignal();

            BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                    .setTitle("生物识别")
                    .setSubtitle("指纹/面部/虹膜")
                    .setDescription("使用您手机内已注册的生物数据进行验证")
                    .setNegativeButton("取消", context.getMainExecutor(), new DialogInterface.OnClickListener() {
                        // The negative button cancels the running authentication through the
                        // shared signal and reports a user cancel to the listener itself.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // This cancels the authentication and reports the user cancellation.
                            cancellationSignal.cancel();
                            biometricListener.onBiometricResult(false, "用户取消");
                        }
                    })
                    .build();

            BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A null error text is reported to the listener as "" so that it never
                    // receives null.
                    String message = errString == null ? "" : errString.toString();
                    logE(context, "生物识别 Error ：错误码 = " + errorCode + " ；提示信息 = " + message);
                    biometricListener.onBiometricResult(false, message);
                }

                // A non-matching attempt is only logged. The prompt stays open for another try and
                // the listener is not called.
                @Override
                public void onAuthenticationFailed() {
                    logI("生物识别 Failed");
                }

                // Help messages are shown as a long toast and logged. They do not end the session
                // or reach the listener.
                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    String helpMessage = helpString == null ? "" : helpString.toString();
                    logI("生物识别 Help ：错误码 = " + helpCode + " ；提示信息 = " + helpMessage);
                    StsToastUtil.showToastLongTime(context, helpMessage);

                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    logI("生物识别 Succeeded");
                    biometricListener.onBiometricResult(true, "验证成功");
                }
            };

            // The callbacks run on the main executor, so the listener is called on the main
            // thread.
            biometricPrompt.authenticate(cancellationSignal, context.getMainExecutor(), biometricCallback);
        } else {
            // Checks that fingerprint hardware exists and that a fingerprint is enrolled before
            // any UI is shown, reporting the specific failure otherwise.
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            if (!fingerprintManager.isHardwareDetected()) {
                logE(context, "此设备不支持指纹解锁");
                biometricListener.onBiometricResult(false, "此设备不支持指纹解锁");
                return;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                logE(context, "请在手机系统设置中注册指纹");
                biometricListener.onBiometricResult(false, "请在手机系统设置中注册指纹");
                return;
            }

            final android.support.v4.os.CancellationSignal supportCancellationSignal = new android.support.v4.os.CancellationSignal();

            // Closes any dialog left by an earlier init on this instance, so at most one
            // fingerprint dialog is open per instance.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
            }
            // The dialog is non-cancelable, so back or outside taps do not close it. It closes
            // only through the cancel button or the error and success callbacks.
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).create();
            alertDialog.show();
            final Window window = alertDialog.getWindow();
            // If the dialog has no window, the listener gets false and fingerprint authentication
            // is never started, but the dialog shown above stays up.
            if (window == null) {
                logE(context, "指纹弹框初始化失败");
                biometricListener.onBiometricResult(false, "弹框初始化失败");
                return;
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
                // The width is 80% of the real screen width: a 1080-pixel-wide display gives 864.
                // The height wraps the content. This is skipped when no WindowManager is
                // available.
                int width = (int) (outMetrics.widthPixels * 0.8);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The layout must contain fingerprint_dialog_cancel, because the next line uses the
            // view it returns without a null check.
            window.setContentView(R.layout.sts_dialog_fingerprint);
            View buttonCancel = window.findViewById(R.id.fingerprint_dialog_cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    supportCancellationSignal.cancel();
                    alertDialog.dismiss();
                    biometricListener.onBiometricResult(false, "用户取消");
                }
            });

            // Authenticates with no crypto object, flags 0 and a null handler, and uses the
            // support cancellation signal that the cancel button trips.
            fingerprintManager.authenticate(null, 0, supportCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    String message = errString == null ? "" : errString.toString();
                    logE(context, "指纹识别 Error ：错误码 = " + errorCode + " ；提示信息 = " + message);
                    //由取消按钮导致的 errorCode == 5 时忽略处理
                    if (errorCode == 5 && supportCancellationSignal.isCanceled()) {
                        return;
                    }
                    alertDialog.dismiss();

                    biometricListener.onBiometricResult(false, message);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A mismatch is only logged. The dialog stays open and the sensor keeps
                    // listening.
                    logI("指纹识别 Failed");
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    String helpMessage = helpString == null ? "" : helpString.toString();
                    logI("指纹识别 Help ：错误码 = " + helpCode + " ；提示信息 = " + helpMessage);
                    StsToastUtil.showToastLongTime(context, helpMessage);
                }

                // The dialog is dismissed before the listener is called, so a listener that starts
                // new UI does not sit under this dialog.
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    alertDialog.dismiss();
                    logI("指纹识别 Succeeded");
                    biometricListener.onBiometricResult(true, "指纹验证成功");
                }
            }, null);
        }

    }

    /**
     * Thin wrappers so that every log line from this class goes through StsLogUtil.
     */
    private static void logI(String msg) {
        StsLogUtil.logI(msg);
    }

    private static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

}
