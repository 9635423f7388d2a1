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
 * Binds the activity's views by id and routes their clicks to its handlers; clickable views are
 * kept in fields so unbind can detach their listeners.
 */
public class LoginFacePasswordActivity_ViewBinding implements Unbinder {

  private LoginFacePasswordActivity target;

  private View view7f0b0222;

  private View view7f0b00b2;

  private View view7f0b0134;

  private View view7f0b0151;

  public LoginFacePasswordActivity_ViewBinding(LoginFacePasswordActivity target) {
    // Views are looked up under the window's decor view, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginFacePasswordActivity_ViewBinding(final LoginFacePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the quoted text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view7f0b0222 = view;
    // The debouncing listener drops taps that land before the next frame, so a double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_login_btn, "field 'loginBtn' and method 'faceLoginBtnClick'");
    target.loginBtn = Utils.castView(view, R.id.face_login_btn, "field 'loginBtn'", Button.class);
    view7f0b00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceLoginBtnClick();
      }
    });
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password_input, "field 'loginPassword'", HWEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_acount_delete, "field 'deleteLayout' and method 'accountDeleteClick'");
    target.deleteLayout = Utils.castView(view, R.id.ll_acount_delete, "field 'deleteLayout'", LinearLayout.class);
    view7f0b0134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountDeleteClick();
      }
    });
    target.lineImg = Utils.findRequiredView(source, R.id.login_account_line, "field 'lineImg'");
    target.headImage = Utils.findRequiredViewAsType(source, R.id.iv_finger_icon_head, "field 'headImage'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_password_see_or_close, "field 'eyeLayout' and method 'eyeLayoutClick'");
    target.eyeLayout = Utils.castView(view, R.id.ll_password_see_or_close, "field 'eyeLayout'", LinearLayout.class);
    view7f0b0151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeLayoutClick();
      }
    });
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.iv_find_password_eyes, "field 'eyeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginFacePasswordActivity target = this.target;
    // Because target was nulled on the first call, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.loginBtn = null;
    target.loginPassword = null;
    target.deleteLayout = null;
    target.lineImg = null;
    target.headImage = null;
    target.tvAccount = null;
    target.eyeLayout = null;
    target.eyeImage = null;

    // Detaching listeners means the views no longer reference the activity through their click
    // callbacks.
    view7f0b0222.setOnClickListener(null);
    view7f0b0222 = null;
    view7f0b00b2.setOnClickListener(null);
    view7f0b00b2 = null;
    view7f0b0134.setOnClickListener(null);
    view7f0b0134 = null;
    view7f0b0151.setOnClickListener(null);
    view7f0b0151 = null;
  }
}
