/*
 * Connects the activity's annotated fields and click methods to its layout. The constructor looks
 * up each required view by id and casts it into the activity's field. It also sets debounced click
 * listeners that call activationCodeLayoutClick, drawBack and activationBtnClick. The three
 * clickable views are kept so that unbind can detach their listeners after nulling the activity's
 * fields.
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
 * 短信激活页面
 */
public class ActivationByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ActivationByPhoneActivity target;

  private View codeLayoutView;

  private View backLayoutView;

  private View activationBtnView;

  /**
   * Uses the window's decor view as the root in which ids are searched.
   */
  public ActivationByPhoneActivity_ViewBinding(ActivationByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivationByPhoneActivity_ViewBinding(final ActivationByPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the layout lacks the id or the view has another type, so
    // layout changes must keep these ids and types.
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_login_account, "field 'phone'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_register_name_input, "field 'name'", HWEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.et_register_code_input, "field 'code'", HWEditText.class);
    view = Utils.findRequiredView(source, R.id.activation_code_layout, "field 'codeLayout' and method 'activationCodeLayoutClick'");
    target.codeLayout = Utils.castView(view, R.id.activation_code_layout, "field 'codeLayout'", LinearLayout.class);
    codeLayoutView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, which guards the
    // code request against rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activationCodeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.activation_title_back, "field 'backLayout' and method 'drawBack'");
    target.backLayout = Utils.castView(view, R.id.activation_title_back, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.codeTimeText = Utils.findRequiredViewAsType(source, R.id.activation_code_text, "field 'codeTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activation_btn, "field 'activationBtn' and method 'activationBtnClick'");
    target.activationBtn = Utils.castView(view, R.id.activation_btn, "field 'activationBtn'", Button.class);
    activationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.activationBtnClick();
      }
    });
    target.line_name = Utils.findRequiredView(source, R.id.line_name, "field 'line_name'");
    target.line_code = Utils.findRequiredView(source, R.id.line_code, "field 'line_code'");
    target.headImage = Utils.findRequiredViewAsType(source, R.id.iv_finger_icon_head, "field 'headImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivationByPhoneActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.name = null;
    target.code = null;
    target.codeLayout = null;
    target.backLayout = null;
    target.codeTimeText = null;
    target.activationBtn = null;
    target.line_name = null;
    target.line_code = null;
    target.headImage = null;

    // Listeners are removed so that these views no longer reference the activity through them.
    codeLayoutView.setOnClickListener(null);
    codeLayoutView = null;
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    activationBtnView.setOnClickListener(null);
    activationBtnView = null;
  }
}
