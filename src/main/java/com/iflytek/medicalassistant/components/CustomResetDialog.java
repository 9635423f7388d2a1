/*
 * A confirmation dialog works in one of two modes, chosen each time it is shown. In password mode,
 * confirm checks the typed text before reporting it. In warning mode, the input row is hidden and
 * confirm reports at once. showResetDialog sets the mode flag and the visible texts and clears the
 * input, and the click listener then reads that flag. Both outcomes go to the abstract
 * onCancelClick and onConfirmClick.
 */
package com.iflytek.medicalassistant.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;

public abstract class CustomResetDialog extends Dialog {
    private Context mContext;
    private View filterDialogView;
    private TextView resetTitleText;
    private TextView resetTipText;
    private RelativeLayout passwordInputLayout;
    private EditText passwordInput;
    private String passwordInputTip;
    private String warningTip;
    /**
     * The confirm handler reads this mode flag. It defaults to password mode until showResetDialog
     * sets it.
     */
    private boolean isPasswordInput = true;
    private MedicalApplication application;

    public CustomResetDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        application = (MedicalApplication) context.getApplicationContext();
        this.mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        filterDialogView = factory.inflate(R.layout.dialog_custom_reset_password,
                null);
        setContentView(filterDialogView);
        setCancelable(true);
        initView();
    }

    private void initView() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is full width and content height. No gravity is set here, unlike the
        // bottom-pinned filter dialog.
        win.setAttributes(lp);
        // Both tip texts are loaded once here, so showResetDialog can swap between them without
        // looking up resources again.
        passwordInputTip = mContext.getResources().getString(R.string.pwd_reset_tip_input);
        warningTip = mContext.getResources().getString(R.string.pwd_reset_tip_warning);
        TextView cancelBtn = (TextView) filterDialogView.findViewById(R.id.reset_cancel_btn);
        cancelBtn.setOnClickListener(btnOnClickListener);
        TextView confirmBtn = (TextView) filterDialogView.findViewById
                (R.id.reset_confirm_btn);
        confirmBtn.setOnClickListener(btnOnClickListener);
        resetTitleText = (TextView) filterDialogView.findViewById(R.id.pwd_reset_title);
        resetTipText = (TextView) filterDialogView.findViewById(R.id.pwd_reset_tip);
        passwordInputLayout = (RelativeLayout) filterDialogView.findViewById(R.id.pwd_input_layout);
        passwordInput = (EditText) filterDialogView.findViewById(R.id.reset_pwd_input);
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.reset_cancel_btn:
                    onCancelClick();
                    break;
                case R.id.reset_confirm_btn:
                    if (!isPasswordInput) {
                        // Warning mode reports false with an empty string, because no password was
                        // asked for.
                        onConfirmClick(isPasswordInput, "");
                    } else {
                        String pwd = passwordInput.getText().toString();
                        // Any space anywhere rejects the entry and wipes the field, for example
                        // "ab c". This check runs before the blank check, so an entry made only of
                        // spaces gets this message and is cleared.
                        if (pwd.contains(" ")) {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "请输入非空格密码", Toast.LENGTH_SHORT).show();
                            passwordInput.getEditableText().clear();
                        } else if (StringUtils.isBlank(pwd)) {
                            Toast.makeText(mContext.getApplicationContext(),
                                    "请输入密码", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog is not dismissed here. Closing it is left to the
                            // subclass.
                            onConfirmClick(isPasswordInput, pwd);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void showResetDialog(boolean isShowPasswordInput) {
        isPasswordInput = isShowPasswordInput;
        // Clearing the field on every show stops an earlier entry from reappearing when the dialog
        // is reopened.
        passwordInput.getEditableText().clear();
        // The title row shows only in warning mode, and the input row shows only in password mode.
        resetTitleText.setVisibility(isShowPasswordInput ? View.GONE : View.VISIBLE);
        resetTipText.setText(isShowPasswordInput ? passwordInputTip : warningTip);
        passwordInputLayout.setVisibility(isShowPasswordInput ? View.VISIBLE : View.GONE);
        // Calling again while the dialog is visible only updates the mode and texts; it does not
        // show the dialog a second time.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissResetDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void clearPasswordInput() {
        if (passwordInput != null) {
            passwordInput.getEditableText().clear();
        }
    }

    public abstract void onCancelClick();

    public abstract void onConfirmClick(boolean isInputPassword, String inputPassword);

}
