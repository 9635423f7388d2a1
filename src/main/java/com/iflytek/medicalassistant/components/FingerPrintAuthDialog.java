/*
 * A fingerprint dialog shows itself only when the device can run a scan. showFingerDialog checks
 * for hardware, a secure lock screen and enrolled fingerprints, then shows the dialog and starts
 * authentication with a CancellationSignal. Results arrive in the callback, which either updates
 * the tip and buttons or reports to the abstract onAuthSuccess and onAuthFailed. Every dismiss
 * runs destroy through the dismiss listener, which restores the first-try view and cancels the
 * running scan. The count of attempts left lives in the instance and carries across shows until a
 * success or a lockout resets it.
 */
package com.iflytek.medicalassistant.components;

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
import com.iflytek.medicalassistant.components.finger.CryptoObjectHelper;

/**
 * 指纹识别对话框
 */
public abstract class FingerPrintAuthDialog extends Dialog {

    public static final int MSG_CODE_FINGER_CANCEL = 5; //指纹操作已取消
    public static final int MSG_CODE_FINGER_INVALID = 7; //指纹尝试次数过多

    private Context mContext;
    private View filterDialogView;

    private TextView mFingerTip;
    private TextView mSingleCancelBtn;
    private LinearLayout mBottomBtnLayout;

    /**
     * One signal is reused across scans. Once canceled it stays canceled, so authFingerPrint makes
     * a new one before the next scan.
     */
    private CancellationSignal mCancellationSignal = new CancellationSignal();
    private FingerprintManagerCompat fingerManager;

    /**
     * Attempts left, shown in the mismatch message. It is reset to 5 on success or lockout, but
     * not on dismiss.
     */
    private int fingerValidCount = 5;

    public FingerPrintAuthDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        filterDialogView = factory.inflate(R.layout.dialog_fingerprint_auth, null);
        setContentView(filterDialogView);
        setCancelable(true);
        setCanceledOnTouchOutside(false);//点击外部不关闭
        // initView finds views on the dialog itself, so it must run after setContentView.
        initView();
        fingerManager = FingerprintManagerCompat.from(context);
    }

    private void initView() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        win.setAttributes(lp);

        mFingerTip = (TextView) findViewById(R.id.tv_finger_tip);

        //单个取消按钮
        mSingleCancelBtn = (TextView) findViewById(R.id.tv_finger_cancel_btn);
        mSingleCancelBtn.setOnClickListener(btnOnClickListener);

        //指纹输入、指纹取消按钮
        mBottomBtnLayout = (LinearLayout) findViewById(R.id.ll_finger_btn);

        TextView mLeftBtn = (TextView) findViewById(R.id.tv_finger_left_cancel_btn);
        mLeftBtn.setOnClickListener(btnOnClickListener);

        TextView mRightBtn = (TextView) findViewById(R.id.tv_finger_pwd_input_btn);
        mRightBtn.setOnClickListener(btnOnClickListener);

        // Every dismiss comes through here, whether from a button, the back key or the callback.
        // So the scan is always canceled and the view reset when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destroy();//释放资源
            }
        });
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_finger_cancel_btn:
                    dismissFingerDialog();//取消按钮
                    break;
                case R.id.tv_finger_left_cancel_btn:
                    dismissFingerDialog();//取消按钮
                    break;
                case R.id.tv_finger_pwd_input_btn:
                    // The dialog is closed first, which cancels the scan, and only then does the
                    // subclass move to password verification.
                    dismissFingerDialog();
                    onPasswordIntentClick();//密码验证
                    break;
            }
        }
    };

    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback =
            new FingerprintManagerCompat.AuthenticationCallback() {

                /**
                 * 认证错误
                 * 5-指纹操作已取消，不处理
                 * 7-指纹尝试次数过多
                 */
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    super.onAuthenticationError(errMsgId, errString);
                    switch (errMsgId) {
                        // A canceled scan reports this code, and dismissing leads destroy to
                        // cancel the signal. Ignoring the code keeps that cancel from being
                        // reported as a failure.
                        case MSG_CODE_FINGER_CANCEL:
                            break;
                        case MSG_CODE_FINGER_INVALID:
                            // On lockout the counter is reset, the dialog is closed, and then the
                            // failure is reported. Other errors end the scan too, so they also close
                            // it.
                            fingerValidCount = 5;
                            dismissFingerDialog();
                            onAuthFailed(errMsgId, errString.toString());
                            break;
                        default:
                            dismissFingerDialog();
                            onAuthFailed(errMsgId, errString.toString());
                            break;
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    super.onAuthenticationHelp(helpMsgId, helpString);
                }

                /**
                 * 指纹认证成功
                 */
                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // Success resets the attempt count. Closing the dialog is left to the
                    // onAuthSuccess implementation.
                    fingerValidCount = 5;
                    onAuthSuccess();
                }

                /**
                 * 指纹认证失败
                 */
                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();

                    // After a mismatch, the single cancel button gives way to the
                    // cancel-and-password pair, so the user can switch to password entry.
                    mFingerTip.setText("请再试一次");
                    mSingleCancelBtn.setVisibility(View.GONE);
                    mBottomBtnLayout.setVisibility(View.VISIBLE);
                    // The count is decreased before the message is built. Starting from 5, the
                    // first mismatch reports 4 tries left. The dialog stays open and the system
                    // keeps listening.
                    fingerValidCount--;
                    onAuthFailed(-1, "指纹不匹配,还可尝试" + fingerValidCount + "次");//错误码返回-1
                }
            };

    /**
     * 初始化界面状态
     */
    private void resetView() {
        // This restores the first-try state that a mismatch changed, so the next show starts
        // fresh.
        mFingerTip.setText("验证指纹");
        mSingleCancelBtn.setVisibility(View.VISIBLE);
        mBottomBtnLayout.setVisibility(View.GONE);
    }

    /**
     * 调用系统指纹认证
     */
    private void authFingerPrint() {
        try {
            if (mCancellationSignal.isCanceled()) {//如果当前已经取消了指纹操作，重新创建
                mCancellationSignal = new CancellationSignal();
            }
            // A new CryptoObject is built for each scan.
            CryptoObjectHelper mCryptoObjectHelper = new CryptoObjectHelper();
            fingerManager.authenticate(mCryptoObjectHelper.buildCryptoObject(), 0, mCancellationSignal, mAuthenticationCallback, null);
        } catch (Exception e) {
            onAuthFailed(-1, "指纹设备异常");
            dismissFingerDialog();
        }
    }

    /**
     * 指纹验证
     */
    private void checkFingerPrint() {
        //判断设备是否支持指纹识别
        if (!fingerManager.isHardwareDetected()) {
            // Each failed precondition only shows a toast. The dialog is not shown and no callback
            // fires, so callers get no onAuthFailed in these cases.
            Toast.makeText(mContext.getApplicationContext(), "硬件不支持", Toast.LENGTH_SHORT).show();

        } else {
            //判断设备是否开启锁屏密码
            KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (!mKeyguardManager.isKeyguardSecure()) {
                Toast.makeText(mContext.getApplicationContext(), "请设置锁屏密码", Toast.LENGTH_SHORT).show();
            } else if (!fingerManager.hasEnrolledFingerprints()) {
                //判断设备是否有指纹信息
                Toast.makeText(mContext.getApplicationContext(), "请设置指纹", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is shown before the scan starts, so the error path in authFingerPrint
                // has an open dialog to dismiss.
                show();//显示验证弹框
                authFingerPrint();//开启验证
            }
        }
    }

    /**
     * 显示指纹识别弹框
     */
    public void showFingerDialog() {
        // While the dialog is showing, repeated calls are ignored, so a second scan is not started
        // on top of the first.
        if (!isShowing()) {
            checkFingerPrint();//指纹验证
        }
    }

    /**
     * 取消指纹识别
     */
    public void dismissFingerDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        resetView();
        // The isCanceled check avoids canceling twice. The signal is left in place and is replaced
        // at the next scan.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }

    /**
     * errCode is the system error code, or -1 for a mismatch or a failure to start the scan. msg
     * is the text to show.
     */
    public abstract void onAuthFailed(int errCode, String msg);

    public abstract void onAuthSuccess();

    /**
     * 跳转至密码验证
     */
    public abstract void onPasswordIntentClick();
}
