/*
 * A fingerprint dialog that runs a scan with the support-library FingerprintManagerCompat and
 * reports the result to three abstract callbacks a subclass supplies. showFingerDialog checks for
 * hardware, a secure lock screen and enrolled fingerprints, stopping with a toast at the first
 * check that fails, then shows the dialog and starts authentication with the current cancellation
 * signal. A finger that does not match switches the view to a retry state and lowers the
 * remaining-attempt count, while other errors except cancellation close the dialog and report
 * failure. Every dismissal runs destroy, which restores the first view and cancels the signal, so
 * the next start makes a fresh one.
 */
package com.iflytek.medicalassistant.login.components;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.medicalassistant.widget.finger.CryptoObjectHelper;
import com.iflytek.medicalassistant.loginmodules.R;

public abstract class FingerPrintAuthDialog extends Dialog {
    public FingerPrintAuthDialog(Context context) {
        super(context, R.style.CustomProgressDialog);

        mContext = context;
        filterDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint_auth, null);
        setContentView(filterDialogView);
        setCancelable(true);
        // The back key closes the dialog, but taps outside it do not.
        setCanceledOnTouchOutside(false);

        initView();

        fingerManager = FingerprintManagerCompat.from(context);
    }

    private View filterDialogView;

    /**
     * These equal the platform's canceled and lockout error codes that onAuthenticationError
     * receives.
     */
    public static final int MSG_CODE_FINGER_CANCEL = 5;
    public static final int MSG_CODE_FINGER_INVALID = 7;

    private TextView mFingerTip;
    private TextView mSingleCancelBtn;
    private LinearLayout mBottomBtnLayout;

    private Context mContext;

    private void initView() {
        Window dialogWindow = getWindow();
        // Clearing the decor padding and background lets the inflated layout span the full window
        // with its own background.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Full width, content height, centered on screen.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        mFingerTip = (TextView) findViewById(R.id.tv_finger_tip);
        mSingleCancelBtn = (TextView) findViewById(R.id.tv_finger_cancel_btn);
        mSingleCancelBtn.setOnClickListener(btnOnClickListener);
        mBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_finger_btn);
        findViewById(R.id.tv_finger_left_cancel_btn).setOnClickListener(btnOnClickListener);
        findViewById(R.id.tv_finger_pwd_input_btn).setOnClickListener(btnOnClickListener);

        // Any dismissal path, button, back key or dismissFingerDialog, ends here, so the scan is
        // always cancelled when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destroy();
            }
        });
    }

    private void resetView() {
        // Restores the start state, single cancel button and prompt, so a reopened dialog does not
        // show the retry buttons.
        mFingerTip.setText("验证指纹");
        mSingleCancelBtn.setVisibility(View.VISIBLE);
        mBottomBtnLayout.setVisibility(View.GONE);
    }

    private FingerprintManagerCompat fingerManager;
    /**
     * A cancelled signal stays cancelled, so authFingerPrint replaces it before each new scan.
     */
    private CancellationSignal mCancellationSignal = new CancellationSignal();

    /**
     * Remaining attempts: lowered by each mismatch and reset to 5 on success or lockout; it is not
     * reset on dismiss, so it carries over when the dialog is reopened.
     */
    private int fingerValidCount = 5;

    /**
     * 监听身份验证反馈
     */
    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback =
            new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    switch (errMsgId) {
                        // Cancellation comes from destroy cancelling the signal after the dialog
                        // has already closed, so it is ignored rather than reported as a failure.
                        case MSG_CODE_FINGER_CANCEL:
                            break;
                        case MSG_CODE_FINGER_INVALID:
                            // Lockout: the count starts over at 5, the dialog closes and the
                            // caller is told.
                            fingerValidCount = 5;
                            dismissFingerDialog();
                            onAuthFailed(errMsgId, errString.toString());
                            break;
                        // Other errors end the scan, so the dialog closes as well.
                        default:
                            dismissFingerDialog();
                            onAuthFailed(errMsgId, errString.toString());
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    // Help messages are passed to the superclass only and not shown.
                    super.onAuthenticationHelp(helpMsgId, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    fingerValidCount = 5;
                    onAuthSuccess();
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A read finger that does not match leaves the scan running, so the dialog
                    // stays open in its retry state with cancel and password buttons.
                    mFingerTip.setText("请再试一次");
                    mSingleCancelBtn.setVisibility(View.GONE);
                    mBottomBtnLayout.setVisibility(View.VISIBLE);
                    fingerValidCount--;
                    // E.g. the first mismatch drops the count from 5 to 4 and reports 4 tries
                    // left, with code -1.
                    onAuthFailed(-1, "指纹不匹配,还可尝试" + fingerValidCount + "次");
                }
            };

    /**
     * 按钮的点击
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // All three buttons close the dialog; the password button calls onPasswordIntentClick
            // only after dismissal has cancelled the scan.
            int i = v.getId();
            if (i == R.id.tv_finger_cancel_btn) {
                dismissFingerDialog();
            }

            if (i == R.id.tv_finger_left_cancel_btn) {
                dismissFingerDialog();
            }

            if (i == R.id.tv_finger_pwd_input_btn) {
                dismissFingerDialog();
                onPasswordIntentClick();
            }
        }
    };

    /**
     * 身份验证的初始化
     */
    private void authFingerPrint() {
        try {
            if (mCancellationSignal.isCanceled()) {
                mCancellationSignal = new CancellationSignal();
            }
            CryptoObjectHelper cryptoHelper = new CryptoObjectHelper();
            // Any exception from building the crypto object or starting the scan is reported as
            // code -1 and the dialog is closed.
            fingerManager.authenticate(cryptoHelper.buildCryptoObject(), 0, mCancellationSignal, mAuthenticationCallback, null);
        } catch (Exception e) {
            onAuthFailed(-1, "指纹设备异常");
            dismissFingerDialog();
        }
    }

    /**
     * 进行一些校验
     */
    private void checkFingerPrint() {
        // 检测硬件是否支持
        if (!fingerManager.isHardwareDetected()) {
            // A failed check shows only a toast; the dialog is not shown and onAuthFailed is not
            // called.
            Toast.makeText(mContext.getApplicationContext(), "硬件不支持", Toast.LENGTH_SHORT).show();
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isKeyguardSecure()) {
            // 这里可以理解为当前系统没设置密码
            Toast.makeText(mContext.getApplicationContext(), "请设置锁屏密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!fingerManager.hasEnrolledFingerprints()) {
            // 未有录入的指纹
            Toast.makeText(mContext.getApplicationContext(), "请设置指纹", Toast.LENGTH_SHORT).show();
            return;
        }

        // 这里简单的展示Dialog
        show();
        authFingerPrint();
    }

    public void showFingerDialog() {
        // Prevents a second scan from starting while one is already on screen.
        if (!isShowing()) {
            checkFingerPrint();
        }
    }

    public void dismissFingerDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 结束，避免重新初始化视图显示
     */
    public void destroy() {
        resetView();
        // Cancelling stops the running scan; the resulting canceled error is ignored by the
        // callback.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * 指纹认证失败
     *
     * @param errorCode 错误码
     * @param errMsg    错误信息
     */
    public abstract void onAuthFailed(int errorCode, String errMsg);

    /**
     * 指纹认证成功
     */
    public abstract void onAuthSuccess();

    /**
     * 密码输入界面
     */
    public abstract void onPasswordIntentClick();
}
