/*
 * A full-width dialog with old, new and confirm password fields. Subclasses supply the confirm and
 * cancel behaviour through two abstract callbacks. The fields are public so subclasses can read
 * and validate the input in onConfirmClick. Callers open and close the dialog through
 * showChangeDialog and dismissChangeDialog, which check the showing state first and clear the
 * fields on close.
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
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public abstract class ChangePasswordDialog extends Dialog {

    private Context mContext;

    private View contentView;

    private Application application;

    /**
     * Exposed for subclasses, which read the entered passwords when confirm is tapped.
     */
    public EditText oldPassword;
    public EditText newPassword;
    public EditText verifyPassword;

    private TextView cancel;
    private TextView confirm;

    public ChangePasswordDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        application = (Application) context.getApplicationContext();
        mContext = context;
        // Inflated with no parent and then set as the dialog content. initView looks up the fields
        // in this same view.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        Window window = this.getWindow();
        // A transparent decor with 20 px side padding plus MATCH_PARENT width makes the dialog
        // span the screen with a small margin on each side.
        window.getDecorView().setPadding(20, 0, 20, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        oldPassword = (EditText) contentView.findViewById(R.id.et_old_password);
        newPassword = (EditText) contentView.findViewById(R.id.et_new_password);
        verifyPassword = (EditText) contentView.findViewById(R.id.et_verify_password);
        cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirm = (TextView) contentView.findViewById(R.id.tv_confirm);

        // Buttons only forward to the abstract callbacks. Neither one dismisses the dialog, so
        // subclasses must call dismissChangeDialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordDialog.this.onCancelClick();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordDialog.this.onConfirmClick();
            }
        });
    }

    /**
     * Clears all three fields before dismissing, so reopening the dialog starts empty. It does
     * nothing if the dialog is not showing.
     */
    public void dismissChangeDialog() {
        if (this.isShowing()) {
            oldPassword.setText("");
            newPassword.setText("");
            verifyPassword.setText("");
            this.dismiss();
        }
    }

    /**
     * Guards against calling show on an already visible dialog.
     */
    public void showChangeDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    /**
     * Clears the fields but leaves the dialog open, so the user can type again after a failed
     * attempt.
     */
    public void clearInputOnError() {
        oldPassword.getEditableText().clear();
        newPassword.getEditableText().clear();
        verifyPassword.getEditableText().clear();
    }

    public abstract void onConfirmClick();

    public abstract void onCancelClick();

}
