package com.iflytek.medicalassistant.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.login.components.ClearEditText;
import com.iflytek.medicalassistant.loginmodules.R;

/**
 * ButterKnife binding of PasswordLoginActivity: its @BindView fields and @OnClick methods.
 */
public class PasswordLoginActivity_ViewBinding implements Unbinder {
  private PasswordLoginActivity target;

  private View viewLoginAccountDeleteImg;

  private View viewLoginPasswordDeleteImg;

  private View viewTrainMedicalFinggerPrint;

  private View viewLoginFaceVoice;

  private View viewLoginAccountArrowLayout;

  private View viewEyeLayout;

  private View viewLoginQuestion;

  public PasswordLoginActivity_ViewBinding(PasswordLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordLoginActivity_ViewBinding(final PasswordLoginActivity target, View source) {
    this.target = target;

    View view;
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'loginAccount'", ClearEditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.login_account_delete_img, "field 'deleteLayout' and method 'accountDeleteClick'");
    target.deleteLayout = Utils.castView(view, R.id.login_account_delete_img, "field 'deleteLayout'", LinearLayout.class);
    viewLoginAccountDeleteImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountDeleteClick();
      }
    });
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.login_password_delete_img, "field 'passwordDeleteLayout' and method 'passwordDeleteClick'");
    target.passwordDeleteLayout = Utils.castView(view, R.id.login_password_delete_img, "field 'passwordDeleteLayout'", LinearLayout.class);
    viewLoginPasswordDeleteImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordDeleteClick();
      }
    });
    target.printHideLayout = Utils.findRequiredViewAsType(source, R.id.login_move_layout, "field 'printHideLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.train_medical_fingger_print, "field 'printLoginLayout' and method 'loginPrintClick'");
    target.printLoginLayout = Utils.castView(view, R.id.train_medical_fingger_print, "field 'printLoginLayout'", LinearLayout.class);
    viewTrainMedicalFinggerPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPrintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_face_voice, "field 'faceLoginLayout' and method 'loginFaceVoiceClick'");
    target.faceLoginLayout = Utils.castView(view, R.id.login_face_voice, "field 'faceLoginLayout'", LinearLayout.class);
    viewLoginFaceVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginFaceVoiceClick();
      }
    });
    target.accountArrowImg = Utils.findRequiredViewAsType(source, R.id.account_arrow_img, "field 'accountArrowImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.login_account_arrow_layout, "field 'arrowLayout' and method 'accountArrowClick'");
    target.arrowLayout = Utils.castView(view, R.id.login_account_arrow_layout, "field 'arrowLayout'", LinearLayout.class);
    viewLoginAccountArrowLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountArrowClick();
      }
    });
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.eye_img, "field 'eyeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.eye_layout, "field 'eyeLayout' and method 'eyeLayoutClick'");
    target.eyeLayout = Utils.castView(view, R.id.eye_layout, "field 'eyeLayout'", LinearLayout.class);
    viewEyeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeLayoutClick();
      }
    });
    target.lineImg = Utils.findRequiredView(source, R.id.line_img, "field 'lineImg'");
    target.pwdLine = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLine'");
    view = Utils.findRequiredView(source, R.id.login_question, "field 'questionText' and method 'loginQuestionClick'");
    target.questionText = Utils.castView(view, R.id.login_question, "field 'questionText'", TextView.class);
    viewLoginQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQuestionClick();
      }
    });
  }

  @Override
  public void unbind() {
    PasswordLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginAccount = null;
    target.loginPassword = null;
    target.deleteLayout = null;
    target.loginBtn = null;
    target.passwordDeleteLayout = null;
    target.printHideLayout = null;
    target.printLoginLayout = null;
    target.faceLoginLayout = null;
    target.accountArrowImg = null;
    target.arrowLayout = null;
    target.eyeImage = null;
    target.eyeLayout = null;
    target.lineImg = null;
    target.pwdLine = null;
    target.questionText = null;

    viewLoginAccountDeleteImg.setOnClickListener(null);
    viewLoginAccountDeleteImg = null;
    viewLoginPasswordDeleteImg.setOnClickListener(null);
    viewLoginPasswordDeleteImg = null;
    viewTrainMedicalFinggerPrint.setOnClickListener(null);
    viewTrainMedicalFinggerPrint = null;
    viewLoginFaceVoice.setOnClickListener(null);
    viewLoginFaceVoice = null;
    viewLoginAccountArrowLayout.setOnClickListener(null);
    viewLoginAccountArrowLayout = null;
    viewEyeLayout.setOnClickListener(null);
    viewEyeLayout = null;
    viewLoginQuestion.setOnClickListener(null);
    viewLoginQuestion = null;
  }
}
