/*
 * Defines a password dialog with two modes that share one layout: an input mode with a password
 * field, and a warning mode with a title and warning text. showResetDialog switches the mode,
 * clears the field and shows the dialog. The confirm button validates the input in input mode
 * before calling onConfirmClick, and cancel calls onCancelClick. Neither button closes the dialog;
 * closing goes through dismissResetDialog.
 */
package com.iflytek.medicalassistant.widget;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;

/**
 * Custom password reset dialog
 */
public abstract class CustomResetDialog extends Dialog {

    private View filterDialogView;
    private Application application;
    private Context mContext;
    private TextView resetTitleText;
    private TextView resetTipText;
    private EditText passwordInput;
    private RelativeLayout passwordInputLayout;

    private String passwordInputTip;
    private String warningTip;
    private boolean isPasswordInput = true;       // 当前弹窗类型: true-输入密码， false-警告

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.reset_confirm_btn) {
                // Warning mode skips validation and passes an empty password.
                if (!isPasswordInput) {
                    onConfirmClick(isPasswordInput, "");   //警告弹窗，不需要密码输入
                } else {
                    String passwordInputText = passwordInput.getText().toString();
                    // The checks run in this order: any space rejects the input with a toast and
                    // clears the field, then blank input only shows a toast and keeps the field.
                    // So "ab c" and "   " are cleared by the first check, "" hits the second, and
                    // "abc" reaches onConfirmClick(true, "abc").
                    if (passwordInputText.contains(" ")) {
                        Toast.makeText(mContext.getApplicationContext(), "请输入非空格密码", Toast.LENGTH_SHORT).show();
                        passwordInput.getEditableText().clear();
                        return;
                    }
                    if (StringUtils.isBlank(passwordInputText)) {
                        Toast.makeText(mContext.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onConfirmClick(isPasswordInput, passwordInputText);
                }
            } else if (id == R.id.reset_cancel_btn) {
                onCancelClick();
            }
        }
    };

    public CustomResetDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        application = (Application) context.getApplicationContext();
        mContext = context;
        filterDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_reset_password, null);
        this.setContentView(filterDialogView);
        // The back key can close this dialog, while its own buttons only call back.
        this.setCancelable(true);
        initView();
    }

    private void initView() {

        // Removes the decor padding and background, and sets a match-parent width with
        // wrap-content height, so the layout spans the screen width at its own height.
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Both tip strings are read once here; showResetDialog swaps them into the same TextView.
        passwordInputTip = mContext.getResources().getString(R.string.pwd_reset_tip_input);
        warningTip = mContext.getResources().getString(R.string.pwd_reset_tip_warning);

        TextView resetCancelBtn = (TextView) filterDialogView.findViewById(R.id.reset_cancel_btn);
        resetCancelBtn.setOnClickListener(btnOnClickListener);
        TextView resetConfirmBtn = (TextView) filterDialogView.findViewById(R.id.reset_confirm_btn);
        resetConfirmBtn.setOnClickListener(btnOnClickListener);

        resetTitleText = (TextView) filterDialogView.findViewById(R.id.pwd_reset_title);
        resetTipText = (TextView) filterDialogView.findViewById(R.id.pwd_reset_tip);
        passwordInputLayout = (RelativeLayout) filterDialogView.findViewById(R.id.pwd_input_layout);
        passwordInput = (EditText) filterDialogView.findViewById(R.id.reset_pwd_input);

    }

    /**
     * Clearing on every show keeps a password from an earlier round out of the next one. In input
     * mode the title is hidden and the field shown, and in warning mode the reverse. Calling this
     * while the dialog is visible updates the mode without showing it again.
     */
    public void showResetDialog(boolean isInput) {
        isPasswordInput = isInput;
        passwordInput.getEditableText().clear();
        resetTitleText.setVisibility(isInput ? View.GONE : View.VISIBLE);
        resetTipText.setText(isInput ? passwordInputTip : warningTip);
        passwordInputLayout.setVisibility(isInput ? View.VISIBLE : View.GONE);

        if (!isShowing()) {
            show();
        }
    }


    public void dismissResetDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 清空弹窗内的密码输入框
     */
    public void clearPasswordInput() {

        if (passwordInput != null) {
            passwordInput.getEditableText().clear();
        }
    }


    public abstract void onCancelClick();

    public abstract void onConfirmClick(boolean isPasswordInput, String newPassword);

}
