/*
 * Connects ChangePasswordActivity to its layout. Each annotated field is looked up under the root
 * view and cast to its declared type. The eye icon, submit and skip views get click listeners that
 * call the matching activity methods. Those three clickable views are also kept in fields so
 * unbind can detach their listeners, after which every bound field on the activity is null.
 */
package com.iflytek.medicalassistant.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View view2131427572;

  private View view2131427416;

  private View view2131427417;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Uses the window's decor view as the lookup root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call back into the activity; they hold it until
   * unbind removes them.
   */
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so layout changes surface here at bind time.
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_change_password_eyes, "field 'isShowPassword' and method 'changePasswordEyesClick'");
    target.isShowPassword = Utils.castView(view, R.id.iv_change_password_eyes, "field 'isShowPassword'", ImageView.class);
    view2131427572 = view;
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
    view2131427416 = view;
    // The debouncing listener ignores further clicks on any debounced view until its posted
    // re-enable step runs, so a quick double tap on submit sends only one change request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_skip, "field 'skip' and method 'changePasswordSkipClick'");
    target.skip = Utils.castView(view, R.id.change_password_skip, "field 'skip'", Button.class);
    view2131427417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordSkipClick();
      }
    });
    // The underline views are bound as plain View, so no cast is needed for them.
    target.line_old_pwd = Utils.findRequiredView(source, R.id.line_old_pwd, "field 'line_old_pwd'");
    target.line_new_pwd = Utils.findRequiredView(source, R.id.line_new_pwd, "field 'line_new_pwd'");
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.skip = null;
    target.line_old_pwd = null;
    target.line_new_pwd = null;

    // Removing the listeners breaks their references to the activity, which the views would
    // otherwise keep.
    view2131427572.setOnClickListener(null);
    view2131427572 = null;
    view2131427416.setOnClickListener(null);
    view2131427416 = null;
    view2131427417.setOnClickListener(null);
    view2131427417 = null;
  }
}
