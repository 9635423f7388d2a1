/*
 * Binds the PIN registration screen's two input fields, two delete layouts, two divider views and
 * confirm button into a PinRegisterActivity's fields. It also routes clicks on the delete layouts
 * and the button to the activity's handler methods. The constructor looks up each view by resource
 * id in the source tree and casts it where the field needs a concrete type. It keeps the three
 * clickable views in its own fields so that unbind can later detach their listeners. unbind clears
 * everything and throws if it is called again.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;

public class PinRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private PinRegisterActivity target;

  /**
   * These copies let unbind reach the clickable views after it has nulled the activity's own
   * fields.
   */
  private View deleteLayoutView;
  private View passwordDeleteLayoutView;
  private View loginBtnView;

  public PinRegisterActivity_ViewBinding(PinRegisterActivity target) {
    // Searching the window's decor view means the activity's layout must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public PinRegisterActivity_ViewBinding(final PinRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.loginAccount = Utils.findRequiredViewAsType(source, R.id.et_pin_input, "field 'loginAccount'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.et_pin_confirm_input, "field 'loginPassword'", EditText.class);
    // The view is found once and used for both the field and the click listener; the description
    // string goes into ButterKnife's error if the id is missing or the cast fails.
    view = Utils.findRequiredView(source, R.id.ll_pin_delete, "field 'deleteLayout' and method 'pinDeleteClick'");
    target.deleteLayout = Utils.castView(view, R.id.ll_pin_delete, "field 'deleteLayout'", LinearLayout.class);
    deleteLayoutView = view;
    // The debouncing listener suppresses rapid repeated clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pinDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pin_confirm_delete, "field 'passwordDeleteLayout' and method 'pinConfirmDeleteClick'");
    target.passwordDeleteLayout = Utils.castView(view, R.id.ll_pin_confirm_delete, "field 'passwordDeleteLayout'", LinearLayout.class);
    passwordDeleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pinConfirmDeleteClick();
      }
    });
    // The divider lines keep the plain View type, so no cast is needed.
    target.lineImg = Utils.findRequiredView(source, R.id.pin_line, "field 'lineImg'");
    target.pwdLine = Utils.findRequiredView(source, R.id.pin_confirm_line, "field 'pwdLine'");
    view = Utils.findRequiredView(source, R.id.pin_confirm_btn, "field 'loginBtn' and method 'clickConfirm'");
    target.loginBtn = Utils.castView(view, R.id.pin_confirm_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    PinRegisterActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginAccount = null;
    target.loginPassword = null;
    target.deleteLayout = null;
    target.passwordDeleteLayout = null;
    target.lineImg = null;
    target.pwdLine = null;
    target.loginBtn = null;

    // Removing the listeners drops the anonymous classes that hold the activity through the
    // captured final target.
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
    passwordDeleteLayoutView.setOnClickListener(null);
    passwordDeleteLayoutView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
