/*
 * Connects RevisePasswordActivity's view fields to views in its layout and routes clicks on the
 * back area, the eye icon and the submit button to the activity's handlers. The constructor looks
 * up every view by id, raising an error if one is missing or has the wrong type, and keeps the
 * three clicked views so unbind can detach their listeners. unbind clears the activity's fields
 * and listeners and may run only once; a second call throws.
 */
package com.iflytek.medicalassistant.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class RevisePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind call fail.
     */
    private RevisePasswordActivity target;
    /**
     * Views that received click listeners, kept only so unbind can remove those listeners.
     */
    private View viewTitleBack;
    private View viewPasswordEyes;
    private View viewChangePasswordBtn;

    public RevisePasswordActivity_ViewBinding(RevisePasswordActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RevisePasswordActivity_ViewBinding(final RevisePasswordActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error raised when the id is not found in the
        // layout.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        viewTitleBack = view;
        // The debouncing listener suppresses rapid repeat clicks and then calls the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        target.oldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'oldPassword'", EditText.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_change_password_eyes, "field 'isShowPassword' and method 'changePasswordEyesClick'");
        target.isShowPassword = Utils.castView(view, R.id.iv_change_password_eyes, "field 'isShowPassword'", ImageView.class);
        viewPasswordEyes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePasswordEyesClick();
            }
        });
        target.ivIsFitSpace = Utils.findRequiredViewAsType(source, R.id.iv_change_password_space, "field 'ivIsFitSpace'", ImageView.class);
        target.tvIsFitSpace = Utils.findRequiredViewAsType(source, R.id.tv_change_password_space, "field 'tvIsFitSpace'", TextView.class);
        target.ivIsFitLength = Utils.findRequiredViewAsType(source, R.id.iv_change_password_length, "field 'ivIsFitLength'", ImageView.class);
        target.tvIsFitLength = Utils.findRequiredViewAsType(source, R.id.tv_change_password_length, "field 'tvIsFitLength'", TextView.class);
        target.ivIsFitType = Utils.findRequiredViewAsType(source, R.id.iv_change_password_type, "field 'ivIsFitType'", ImageView.class);
        target.tvIsFitType = Utils.findRequiredViewAsType(source, R.id.tv_change_password_type, "field 'tvIsFitType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change_password_btn, "field 'complete' and method 'changePasswordBtnClick'");
        target.complete = Utils.castView(view, R.id.change_password_btn, "field 'complete'", Button.class);
        viewChangePasswordBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePasswordBtnClick();
            }
        });
        // The two underline views are bound as plain View, with no cast.
        target.line_old_pwd = Utils.findRequiredView(source, R.id.line_old_pwd, "field 'line_old_pwd'");
        target.line_new_pwd = Utils.findRequiredView(source, R.id.line_new_pwd, "field 'line_new_pwd'");
    }

    @Override
    public void unbind() {
        RevisePasswordActivity target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.oldPassword = null;
        target.newPassword = null;
        target.isShowPassword = null;
        target.ivIsFitSpace = null;
        target.tvIsFitSpace = null;
        target.ivIsFitLength = null;
        target.tvIsFitLength = null;
        target.ivIsFitType = null;
        target.tvIsFitType = null;
        target.complete = null;
        target.line_old_pwd = null;
        target.line_new_pwd = null;

        // Detaching the listeners stops later clicks from calling handlers on an activity whose
        // view fields are now null.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewPasswordEyes.setOnClickListener(null);
        viewPasswordEyes = null;
        viewChangePasswordBtn.setOnClickListener(null);
        viewChangePasswordBtn = null;
    }
}
