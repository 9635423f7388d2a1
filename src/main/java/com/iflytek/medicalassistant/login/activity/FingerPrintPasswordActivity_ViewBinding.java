/*
 * Finds the views of a FingerPrintPasswordActivity under a root view, stores them in the
 * activity's fields and sends clicks on four of them (back, login, clear, eye toggle) to the
 * activity's handler methods. The constructor does all the wiring at once, and unbind reverses it
 * by nulling the fields and removing the listeners. Every lookup is required, so a layout that
 * lacks one of these ids makes binding throw, with the description string in the message. unbind
 * may run only once per binding.
 */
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
 * ButterKnife binding of FingerPrintPasswordActivity: its @BindView fields and @OnClick methods.
 */
public class FingerPrintPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings are already released, so a second
   * unbind throws.
   */
  private FingerPrintPasswordActivity target;

  /**
   * The click-bound views are kept apart from the target's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View viewTitleBack;

  private View viewBtnLogin;

  private View viewLayoutEye;

  private View viewLayoutDelete;

  public FingerPrintPasswordActivity_ViewBinding(FingerPrintPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FingerPrintPasswordActivity_ViewBinding(final FingerPrintPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on the next
    // pass of the main thread's queue, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.headImage = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'headImage'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'loginBtn' and method 'faceLoginBtnClick'");
    target.loginBtn = Utils.castView(view, R.id.btn_login, "field 'loginBtn'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceLoginBtnClick();
      }
    });
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'loginPassword'", HWEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_delete, "field 'deleteLayout' and method 'accountDeleteClick'");
    target.deleteLayout = Utils.castView(view, R.id.layout_delete, "field 'deleteLayout'", LinearLayout.class);
    viewLayoutDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountDeleteClick();
      }
    });
    // Stored as a plain View. No type is checked for this one.
    target.lineImg = Utils.findRequiredView(source, R.id.password_layout_line, "field 'lineImg'");
    view = Utils.findRequiredView(source, R.id.layout_eye, "field 'eyeLayout' and method 'eyeLayoutClick'");
    target.eyeLayout = Utils.castView(view, R.id.layout_eye, "field 'eyeLayout'", LinearLayout.class);
    viewLayoutEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.eyeLayoutClick();
      }
    });
    target.eyeImage = Utils.findRequiredViewAsType(source, R.id.img_eye, "field 'eyeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FingerPrintPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from the layout being unbound.
    target.back = null;
    target.headImage = null;
    target.tvAccount = null;
    target.loginBtn = null;
    target.loginPassword = null;
    target.deleteLayout = null;
    target.lineImg = null;
    target.eyeLayout = null;
    target.eyeImage = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLayoutEye.setOnClickListener(null);
    viewLayoutEye = null;
    viewLayoutDelete.setOnClickListener(null);
    viewLayoutDelete = null;
  }
}
