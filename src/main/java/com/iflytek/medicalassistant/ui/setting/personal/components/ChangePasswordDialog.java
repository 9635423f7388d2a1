/*
 * Builds a modal change-password dialog with three password fields and cancel and confirm buttons,
 * and leaves what the buttons do to a subclass. The constructor inflates the layout, sets it as
 * content and then runs initView, which sizes the window and wires the two buttons to the abstract
 * onCancelClick and onConfirmClick callbacks. Callers read the public EditText fields themselves.
 * They then call clearInputOnError to let the user retry, or dismissChangeDialog, which wipes all
 * three fields before closing.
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
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;

/**
 * 修改密码对话框
 *
 */
public abstract class ChangePasswordDialog extends Dialog {
    /**
     * 对话框UI
     */
    private View contentView = null;
    /**
     * 旧密码输入框
     */
    public EditText oldPassword = null;
    /**
     * 新密码输入框
     */
    public EditText newPassword = null;
    /**
     * 确认密码输入框
     */
    public EditText verifyPassword = null;
    /**
     * 取消按钮
     */
    private TextView cancel = null;
    /**
     * 确认按钮
     */
    private TextView confirm = null;
    /**
     * 全局变量
     */
    @SuppressWarnings("unused")
    private MedicalApplication application = null;
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * @param context 上下文
     */
    public ChangePasswordDialog(Context context) {
        // The custom style is passed to the Dialog constructor so it applies before any content is
        // set.
        super(context, R.style.CustomProgressDialog);

        // The cast assumes the application context is a MedicalApplication; any other Application
        // class makes this constructor throw ClassCastException.
        this.application = (MedicalApplication) context.getApplicationContext();
        this.mContext = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
        // initView looks up the input and button views inside contentView, so the content must be
        // set before it runs.
        this.setContentView(contentView);
        // 页面初始化
        this.initView();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // 设置窗口的边距、背景与大小
        Window window = ChangePasswordDialog.this.getWindow();

        // 20 px of horizontal padding on the decor view, together with a MATCH_PARENT width,
        // leaves a small margin on each side of the screen.
        window.getDecorView().setPadding(20, 0, 20, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        LayoutParams params = window.getAttributes();

        // Width fills the screen less the padding and height follows the content; setAttributes is
        // what applies the changed params to the window.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // 旧密码输入框
        this.oldPassword = (EditText) this.contentView.findViewById(R.id.et_old_password);
        // 新密码输入框
        this.newPassword = (EditText) this.contentView.findViewById(R.id.et_new_password);
        // 确认密码输入框
        this.verifyPassword = (EditText) this.contentView.findViewById(R.id.et_verify_password);
        // 取消按钮
        this.cancel = (TextView) this.contentView.findViewById(R.id.tv_cancel);
        // 确认按钮
        this.confirm = (TextView) this.contentView.findViewById(R.id.tv_confirm);
        // 取消按钮点击事件处理
        this.cancel.setOnClickListener(new View.OnClickListener() {
            // The click goes straight to the subclass and the dialog does not close itself, so
            // onCancelClick must dismiss it if that is wanted.
            @Override
            public void onClick(View v) {
                // 调用回调函数
                ChangePasswordDialog.this.onCancelClick();
            }
        });
        // 确认按钮点击事件处理
        this.confirm.setOnClickListener(new View.OnClickListener() {
            // No checks run on the three fields here; any validation of the input is left to
            // onConfirmClick.
            @Override
            public void onClick(View v) {
                // 调用回调函数
                ChangePasswordDialog.this.onConfirmClick();

            }
        });
    }

    /**
     * 显示修改密码对话框
     */
    public void showChangeDialog() {
        // The isShowing check makes repeated calls harmless while the dialog is already on screen.
        if (!this.isShowing())
            this.show();
    }

    /**
     * 关闭对话框
     */
    public void dismissChangeDialog() {
        // Fields are cleared only while the dialog is visible, so the next showChangeDialog starts
        // with empty inputs; on a hidden dialog nothing changes.
        if (this.isShowing()) {
            this.oldPassword.setText("");
            this.newPassword.setText("");
            this.verifyPassword.setText("");
            this.dismiss();
        }
    }

    /**
     * 输入错误后清空输入框
     */
    public void clearInputOnError() {
        // Empties all three fields but keeps the dialog open, and unlike dismissChangeDialog it
        // runs whether or not the dialog is showing.
        this.oldPassword.getEditableText().clear();
        this.newPassword.getEditableText().clear();
        this.verifyPassword.getEditableText().clear();
    }

    /**
     * 取消按钮回调函数
     */
    public abstract void onCancelClick();

    /**
     * 确认按钮回调函数
     */
    public abstract void onConfirmClick();

}
