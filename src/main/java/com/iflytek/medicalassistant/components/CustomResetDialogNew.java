/*
 * A confirm-or-cancel dialog reuses the password reset layout to ask whether to clear a named kind
 * of file. The constructor inflates the layout and wires both buttons, then fills the tip text
 * with the given name. The buttons only forward to the abstract callbacks.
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

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;

public abstract class CustomResetDialogNew extends Dialog {
    private Context mContext;
    private View filterDialogView;
    private TextView resetTitleText;
    private TextView resetTipText;
    private RelativeLayout passwordInputLayout;
    private EditText passwordInput;
    private String passwordInputTip;
    private String warningTip;
    private boolean isPasswordInput = true;
    private MedicalApplication application;

    public CustomResetDialogNew(Context context, String text) {
        super(context, R.style.CustomProgressDialog);
        application = (MedicalApplication) context.getApplicationContext();
        this.mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        filterDialogView = factory.inflate(R.layout.dialog_custom_reset_password,
                null);
        setContentView(filterDialogView);
        setCancelable(true);
        initView();
        // The tip is set after initView because resetTipText is assigned only there. The name goes
        // between fixed words, so a null text would appear as "null".
        resetTipText.setText("确认清空" + text + "文件？");
    }

    private void initView() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is full width and content height, with no gravity set here.
        win.setAttributes(lp);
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
                    // Confirm carries no input and does not close the dialog. The subclass decides
                    // what happens next.
                    onConfirmClick();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * The isShowing guards here and in dismissResetDialog make repeated calls do nothing when the
     * dialog is already in the requested state.
     */
    public void showResetDialog() {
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
     * The null check guards against use before initView has assigned the field.
     */
    public void clearPasswordInput() {
        if (passwordInput != null) {
            passwordInput.getEditableText().clear();
        }
    }

    public abstract void onCancelClick();

    public abstract void onConfirmClick();
}
