/*
 * Abstract dialog that runs a fingerprint check and reports the outcome through three abstract
 * callbacks that a subclass supplies. showFingerDialog first checks for hardware, a secure lock
 * screen and enrolled fingerprints, and shows a toast for the first one that is missing. Only when
 * all three pass does it show the dialog and start authentication with a crypto object and the
 * shared cancellation signal. A rejected finger keeps the dialog open and switches to the
 * retry/password buttons. Every dismissal runs destroy, which restores the first view and cancels
 * a running scan, so the next show starts clean.
 */
package com.iflytek.medicalassistant.ui.login.components;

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

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.finger.CryptoObjectHelper;

public abstract class FingerPrintAuthDialog extends Dialog {

    /* 指纹验证初始最大次数 */
    private int fingerValidCount = 5;

    /**
     * Matches the platform's fingerprint error code for a cancelled operation; it is ignored so a
     * cancel is not reported as a failure.
     */
    public static final int MSG_CODE_FINGER_CANCEL = 5;

    /**
     * Matches the platform's lockout code, sent once too many attempts have failed.
     */
    public static final int MSG_CODE_FINGER_INVALID = 7;
    /* 指纹模块取消信号 */
    private CancellationSignal mCancellationSignal = new CancellationSignal();
    /* 指纹管理类 */
    private FingerprintManagerCompat fingerManager;

    private Context mContext;

    private View filterDialogView;

    private TextView mFingerTip;

    /**
     * Shown alone until the first mismatch, then replaced by the two-button row (cancel / password
     * input).
     */
    private TextView mSingleCancelBtn;

    private LinearLayout mBottomBtnLayout;

    /**
     * Every button closes the dialog first. Only the password button then hands over to the
     * subclass, after the dismissal has already cancelled the scan.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_finger_left_cancel_btn:
                    dismissFingerDialog();
                    break;
                case R.id.tv_finger_pwd_input_btn:
                    dismissFingerDialog();
                    onPasswordIntentClick();
                    break;
                case R.id.tv_finger_cancel_btn:
                    dismissFingerDialog();
                    break;
            }
        }
    };

    /* 认证回调 */
    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            switch (errMsgId) {
                case MSG_CODE_FINGER_CANCEL:
                    /* 取消验证则不做处理 */
                    break;
                case MSG_CODE_FINGER_INVALID:
                    /* 达到错误认证限制或指纹不可用，重置次数并关闭弹窗 */
                    fingerValidCount = 5;
                    // Dismissing before reporting means the scan is cancelled and the view reset
                    // by the time the subclass sees the error.
                    dismissFingerDialog();
                    onAuthFailed(errMsgId, errString.toString());
                    break;
                // Other errors end the scan, so the dialog closes and the error is reported.
                default:
                    dismissFingerDialog();
                    onAuthFailed(errMsgId, errString.toString());
                    break;
            }
        }

        // Help hints from the sensor are passed to the superclass only, and the tip text is left
        // unchanged.
        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            /* 验证成功，重置次数并回调onAuthSuccess */
            fingerValidCount = 5;
            // The dialog stays open here; closing it after success is left to onAuthSuccess.
            onAuthSuccess();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            /* 未认证指纹，弹窗不消失，回调onAuthFailed 提示文字修改 */
            mFingerTip.setText("请再试一次");
            mSingleCancelBtn.setVisibility(View.GONE);
            mBottomBtnLayout.setVisibility(View.VISIBLE);
            // The counter only feeds the message, and the platform ends the scan with a lockout
            // error. It is reset only on success or lockout, not on dismissal, so it carries over
            // to the next show. Starting from 5, the first mismatch reports 还可尝试4次.
            fingerValidCount--;
            onAuthFailed(-1, "指纹不匹配,还可尝试" + fingerValidCount + "次");
        }
    };


    /**
     * The back key cancels the dialog, but touches outside it do not.
     */
    public FingerPrintAuthDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        this.filterDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint_auth, null);
        this.setContentView(filterDialogView);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        initView();
        fingerManager = FingerprintManagerCompat.from(context);
    }

    /**
     * Makes the window full width with a transparent, unpadded frame so only the layout's own
     * background shows, then binds the views and attaches the shared click listener.
     */
    private void initView() {
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);
        mFingerTip = (TextView) findViewById(R.id.tv_finger_tip);
        mSingleCancelBtn = (TextView) findViewById(R.id.tv_finger_cancel_btn);
        mSingleCancelBtn.setOnClickListener(btnOnClickListener);
        mBottomBtnLayout = (LinearLayout)findViewById(R.id.ll_finger_btn);

        findViewById(R.id.tv_finger_left_cancel_btn).setOnClickListener(btnOnClickListener);
        findViewById(R.id.tv_finger_pwd_input_btn).setOnClickListener(btnOnClickListener);

        // Buttons, the back key and errors all close the dialog through this listener, so cleanup
        // runs the same way whichever one closed it.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FingerPrintAuthDialog.this.destroy();
            }
        });
    }
    /**
     * Restores the state before any failure: the first tip, the single cancel button, and the
     * two-button row hidden.
     */
    private void resetView() {
        mFingerTip.setText("验证指纹");
        mSingleCancelBtn.setVisibility(View.VISIBLE);
        mBottomBtnLayout.setVisibility(View.GONE);
    }

    private void authFingerPrint() {
        try {
            if (mCancellationSignal.isCanceled()) {
                // 已取消的信号不能复用，重新创建
                mCancellationSignal = new CancellationSignal();
            }
            // A new crypto object is built for each attempt.
            CryptoObjectHelper mCryptoObjectHelper = new CryptoObjectHelper();
            fingerManager.authenticate(mCryptoObjectHelper.buildCryptoObject(), 0, mCancellationSignal, mAuthenticationCallback, null);
        } catch (Exception e) {
            onAuthFailed(-1, "指纹设备异常");
            dismissFingerDialog();
        }
    }

    private void checkFingerPrint() {
        if (!fingerManager.isHardwareDetected()) {
            Toast.makeText(mContext.getApplicationContext(), "硬件不支持", Toast.LENGTH_SHORT).show();
        } else {
            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.
                    getSystemService(Context.KEYGUARD_SERVICE);
            if (!mKeyguardManager.isKeyguardSecure()) {
                Toast.makeText(mContext.getApplicationContext(), "请设置锁屏密码", Toast.LENGTH_SHORT).show();
            } else if (!fingerManager.hasEnrolledFingerprints()) {
                Toast.makeText(mContext.getApplicationContext(), "请设置指纹", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is shown before the scan starts, so a failing start can still close
                // it through dismissFingerDialog, which acts only while the dialog is showing.
                show();
                authFingerPrint();
            }
        }
    }

    /**
     * Ignored while the dialog is already showing, so a second call cannot start a second scan.
     */
    public void showFingerDialog() {
        if (!isShowing()) {
            checkFingerPrint();
        }
    }

    public void dismissFingerDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void destroy() {
        resetView();
        // An already cancelled signal is skipped; authFingerPrint replaces it with a new one on
        // the next start.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * errorCode is the platform error id, or -1 for a mismatch or a device failure; errorInfo is
     * text meant for the user.
     */
    public abstract void onAuthFailed(int errorCode, String errorInfo);

    /**
     * 认证通过回调
     */
    public abstract void onAuthSuccess();

    /**
     * Called after the dialog has been dismissed, when the password button is tapped.
     */
    public abstract void onPasswordIntentClick();
}
