/*
 * Shows a change-password dialog with old, new and confirm fields, and leaves the button actions
 * to subclasses through onCancelClick and onConfirmClick. The constructor inflates the layout into
 * this dialog. initView then makes the window full width with wrapped height and wires the two
 * buttons. The three EditText fields are public so callers can read the input directly.
 * dismissChangeDialog empties them when hiding, while clearInputOnError empties them and keeps the
 * dialog open.
 */
package com.iflytek.medicalassistant.components.pulltorefresh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;

/**
 * 设置修改密码的dialog
 */

public abstract class ChangePasswordDialog extends Dialog{
    private MedicalApplication application;
    private Context mContext;
    private View contentView;

    public EditText oldPassword, newPassword, verifyPassword;
    private TextView cancel, confirm;
    public ChangePasswordDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        // The cast requires the application context to be a MedicalApplication; any other
        // Application class throws ClassCastException here.
        application = (MedicalApplication) context.getApplicationContext();
        this.mContext = context;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_password, null);
        this.setContentView(contentView);
        initView();
    }

    private void initView() {
        Window win = getWindow(); // 得到对话框
        // The 20-pixel side padding keeps the full-width dialog off the screen edges; setPadding
        // takes pixels, not dp.
        win.getDecorView().setPadding(20, 0, 20, 0);
        // With the window background made transparent, only the inflated layout's own background
        // shows.
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = win.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        win.setAttributes(lp);
        oldPassword = (EditText) contentView.findViewById(R.id.et_old_password);
        newPassword = (EditText) contentView.findViewById(R.id.et_new_password);
        verifyPassword = (EditText) contentView.findViewById(R.id.et_verify_password);
        cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });

    }

    /**
     * 显示修改密码dialog
     */
    public void showChangeDialog(){
        if (!isShowing()){
            show();
        }
    }

    /**
     * 清空dialog中所有的输入并隐藏dialog
     */
    public void dismissChangeDialog() {
        // Inputs are cleared only while the dialog is showing; a hidden dialog keeps whatever text
        // it has.
        if (isShowing()){
            oldPassword.setText("");
            newPassword.setText("");
            verifyPassword.setText("");
            dismiss();
        }
    }

    /**
     * 设置清除输入内容
     */
    public void clearInputOnError(){
        // Unlike dismissChangeDialog, this empties the fields without checking visibility and
        // without hiding the dialog.
        oldPassword.getEditableText().clear();
        newPassword.getEditableText().clear();
        verifyPassword.getEditableText().clear();
    }

    public abstract void onCancelClick();
    public abstract void onConfirmClick();
}
