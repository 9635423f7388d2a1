package com.iflytek.medicalassistant.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.loginmodules.R;

/**
 * ButterKnife binding of ResetPasswordActivity: its @BindView fields and @OnClick methods.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View viewRestoreBackLayout;

  private View viewNextBtn;

  private View viewPasswordLayout;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", HWEditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", HWEditText.class);
    target.jobNumber = Utils.findRequiredViewAsType(source, R.id.jobNumber, "field 'jobNumber'", HWEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", HWEditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", HWEditText.class);
    view = Utils.findRequiredView(source, R.id.Next_btn, "field 'NextBtn' and method 'findPasswordBtnClick'");
    target.NextBtn = Utils.castView(view, R.id.Next_btn, "field 'NextBtn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPasswordBtnClick();
      }
    });
    target.codeTimeText = Utils.findRequiredViewAsType(source, R.id.codeTimeText, "field 'codeTimeText'", TextView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.restore_back_layout, "field 'backLayout' and method 'drawBack'");
    target.backLayout = Utils.castView(view, R.id.restore_back_layout, "field 'backLayout'", LinearLayout.class);
    viewRestoreBackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.line_phone = Utils.findRequiredView(source, R.id.line_phone, "field 'line_phone'");
    target.line_name = Utils.findRequiredView(source, R.id.line_name, "field 'line_name'");
    target.line_job_number = Utils.findRequiredView(source, R.id.line_job_number, "field 'line_job_number'");
    target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");
    target.line_new_pwd = Utils.findRequiredView(source, R.id.line_new_pwd, "field 'line_new_pwd'");
    target.deletePhoneLinearLayout = Utils.findRequiredViewAsType(source, R.id.delete_phone_layout, "field 'deletePhoneLinearLayout'", LinearLayout.class);
    target.deleteNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.delete_name_layout, "field 'deleteNameLinearLayout'", LinearLayout.class);
    target.deleteJobNumberLinearLayout = Utils.findRequiredViewAsType(source, R.id.delete_job_number_layout, "field 'deleteJobNumberLinearLayout'", LinearLayout.class);
    target.deleteNewPasswordLinearLayout = Utils.findRequiredViewAsType(source, R.id.delete_new_password_layout, "field 'deleteNewPasswordLinearLayout'", LinearLayout.class);
    target.ivIsFitSpace = Utils.findRequiredViewAsType(source, R.id.iv_isFitSpace, "field 'ivIsFitSpace'", ImageView.class);
    target.ivIsFitLength = Utils.findRequiredViewAsType(source, R.id.iv_isFitLength, "field 'ivIsFitLength'", ImageView.class);
    target.ivIsFitType = Utils.findRequiredViewAsType(source, R.id.iv_isFitType, "field 'ivIsFitType'", ImageView.class);
    target.tvIsFitSpace = Utils.findRequiredViewAsType(source, R.id.tv_isFitSpace, "field 'tvIsFitSpace'", TextView.class);
    target.tvIsFitLength = Utils.findRequiredViewAsType(source, R.id.tv_isFitLength, "field 'tvIsFitLength'", TextView.class);
    target.tvIsFitType = Utils.findRequiredViewAsType(source, R.id.tv_isFitType, "field 'tvIsFitType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordEyeslayout' and method 'passwordSeeOrCloseClick'");
    target.passwordEyeslayout = Utils.castView(view, R.id.password_layout, "field 'passwordEyeslayout'", LinearLayout.class);
    viewPasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordSeeOrCloseClick();
      }
    });
    target.passwordEyes = Utils.findRequiredViewAsType(source, R.id.iv_reset_password_eye, "field 'passwordEyes'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.name = null;
    target.jobNumber = null;
    target.code = null;
    target.newPassword = null;
    target.NextBtn = null;
    target.codeTimeText = null;
    target.codeLayout = null;
    target.backLayout = null;
    target.line_phone = null;
    target.line_name = null;
    target.line_job_number = null;
    target.line_code = null;
    target.line_new_pwd = null;
    target.deletePhoneLinearLayout = null;
    target.deleteNameLinearLayout = null;
    target.deleteJobNumberLinearLayout = null;
    target.deleteNewPasswordLinearLayout = null;
    target.ivIsFitSpace = null;
    target.ivIsFitLength = null;
    target.ivIsFitType = null;
    target.tvIsFitSpace = null;
    target.tvIsFitLength = null;
    target.tvIsFitType = null;
    target.passwordEyeslayout = null;
    target.passwordEyes = null;

    viewRestoreBackLayout.setOnClickListener(null);
    viewRestoreBackLayout = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewPasswordLayout.setOnClickListener(null);
    viewPasswordLayout = null;
  }
}
