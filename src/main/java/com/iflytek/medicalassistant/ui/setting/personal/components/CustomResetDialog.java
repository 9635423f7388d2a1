/*
 * Shows a dialog in one of two modes. In password-entry mode it shows a tip and an input box; in
 * warning mode it shows a title and a warning tip with no input. showResetDialog picks the mode on
 * each opening and stores it in isPasswordInput, which the shared click listener reads later.
 * Cancel goes straight to onCancelClick. Confirm in warning mode passes an empty password; in
 * input mode it rejects text containing spaces or blank text with a toast, and only forwards valid
 * input to onConfirmClick. Subclasses supply both callbacks and decide when to close the dialog.
 */
package com.iflytek.medicalassistant.ui.setting.personal.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;

/**
 * 密码重置对话框
 *
 */
public abstract class CustomResetDialog extends Dialog {
    @SuppressWarnings("unused")
    private MedicalApplication application;
    private Context mContext;

    /**
     * 密码重置标题文本框
     */
    private TextView resetTitleText;
    /**
     * 密码重置提示文本框
     */
    private TextView resetTipText;
    /**
     * 密码输入框布局
     */
    private RelativeLayout passwordInputLayout;
    /**
     * 密码输入框
     */
    private EditText passwordInput;
    private View filterDialogView;
    /**
     * Both tip texts are loaded once in initView, and showResetDialog swaps them into resetTipText
     * to match the mode.
     */
    private String passwordInputTip;
    private String warningTip;
    /**
     * Input mode is the default until showResetDialog sets a mode, and the confirm branch of the
     * listener depends on this value.
     */
    private boolean isPasswordInput = true;

    public CustomResetDialog(Context mContext) {
        super(mContext, R.style.CustomProgressDialog);
        // The cast assumes the application context is a MedicalApplication, otherwise construction
        // fails with ClassCastException.
        this.application = (MedicalApplication) mContext.getApplicationContext();
        this.mContext = mContext;
        this.filterDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_reset_password, null);
        this.setContentView(filterDialogView);
        // A back press cancels the dialog directly and does not go through onCancelClick.
        this.setCancelable(true);
        // 初始化控件并添加事件处理
        this.initView();
    }

    /**
     * 对话框初始化
     */
    private void initView() {
        // 设置窗口的边距、背景与大小
        Window window = CustomResetDialog.this.getWindow();

        // Zero padding with a MATCH_PARENT width lets the dialog span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params = window.getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        this.passwordInputTip = mContext.getResources().getString(R.string.pwd_reset_tip_input);
        this.warningTip = mContext.getResources().getString(R.string.pwd_reset_tip_warning);
        // 取消按钮
        TextView cancelBtn = (TextView) this.filterDialogView.findViewById(R.id.reset_cancel_btn);
        // 取消按钮事件绑定
        cancelBtn.setOnClickListener(btnOnClickListener);
        // 确认按钮
        TextView confirmBtn = (TextView) this.filterDialogView.findViewById(R.id.reset_confirm_btn);
        // 确认按钮事件绑定
        confirmBtn.setOnClickListener(btnOnClickListener);
        // 密码重置标题
        this.resetTitleText = (TextView) this.filterDialogView.findViewById(R.id.pwd_reset_title);
        // 密码重置提示
        this.resetTipText = (TextView) this.filterDialogView.findViewById(R.id.pwd_reset_tip);
        // 密码输入框布局
        this.passwordInputLayout = (RelativeLayout) this.filterDialogView.findViewById(R.id.pwd_input_layout);
        // 密码输入框
        this.passwordInput = (EditText) this.filterDialogView.findViewById(R.id.reset_pwd_input);
    }

    /**
     * 显示密码重置对话框
     */
    public void showResetDialog(boolean isPasswordInput) {
        // The mode is stored for the click listener, and old input is cleared so each opening
        // starts with an empty field.
        this.isPasswordInput = isPasswordInput;
        this.passwordInput.getEditableText().clear();
        // 密码重置标题框显示 密码输入是否显式状态
        this.resetTitleText.setVisibility(isPasswordInput ? View.GONE : View.VISIBLE);
        // 密码重置提示状态
        this.resetTipText.setText(isPasswordInput ? this.passwordInputTip : this.warningTip);
        // 密码输入框显示 密码输入是否显式状态
        this.passwordInputLayout.setVisibility(isPasswordInput ? View.VISIBLE : View.GONE);
        // If the dialog is already open, the views still switch to the new mode but show is not
        // called again.
        if (!this.isShowing())
            this.show();
    }

    /**
     * 关闭密码重置对话框
     */
    public void dismissResetDialog() {
        // Input is not cleared here; showResetDialog clears it on the next opening.
        if (this.isShowing())
            this.dismiss();
    }

    /**
     * 清空密码输入框
     */
    public void clearPasswordInput() {
        // Clears only the typed text; the mode and which views are visible stay as they are.
        if (this.passwordInput != null) {
            this.passwordInput.getEditableText().clear();
        }
    }


    /**
     * 按钮点击回调事件处理
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View paramView) {
            // One listener serves both buttons and tells them apart by view id. Field initializers
            // run before the constructor body, so this listener is already assigned when initView
            // binds it.
            switch (paramView.getId()) {
                // 取消按钮事件处理
                case R.id.reset_cancel_btn:
                    CustomResetDialog.this.onCancelClick();
                    break;
                // 确认按钮事件处理
                case R.id.reset_confirm_btn:
                    // Warning mode has no input to check, so confirm passes an empty string as the
                    // password.
                    if (!isPasswordInput) {
                        CustomResetDialog.this.onConfirmClick(isPasswordInput, "");
                        break;
                    }
                    // For example, "ab c" fails the space check and the field is cleared, while
                    // "abc" passes both checks and is forwarded.
                    String pwd = CustomResetDialog.this.passwordInput.getText().toString();

                    // A space anywhere in the text, leading, inner or trailing, rejects the input,
                    // so an all-space entry is caught here before the blank check.
                    if (pwd.contains(" ")) {
                        Toast.makeText(CustomResetDialog.this.mContext.getApplicationContext(), "请输入非空格密码", Toast.LENGTH_SHORT).show();
                        // 清空输入框
                        passwordInput.getEditableText().clear();
                    } else if (StringUtils.isBlank(pwd)) {
                        // Reached when the text has no spaces but StringUtils.isBlank rejects it;
                        // unlike the space case, the field is left as it is.
                        Toast.makeText(CustomResetDialog.this.mContext.getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only input that passed both checks reaches the callback; the dialog
                        // stays open, so the subclass decides whether to dismiss it or call
                        // clearPasswordInput.
                        CustomResetDialog.this.onConfirmClick(isPasswordInput, pwd);
                    }
                    break;
            }
        }
    };

    /**
     * 取消按钮点击回调函数
     */
    public abstract void onCancelClick();

    /**
     * 确认按钮点击回调函数
     *
     * @param isPasswordInput 密码输入框是否显示
     * @param password        输入的密码
     */
    public abstract void onConfirmClick(boolean isPasswordInput, String password);
}
