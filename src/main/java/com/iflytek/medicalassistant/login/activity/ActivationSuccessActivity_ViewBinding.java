/*
 * Wires ActivationSuccessActivity's two buttons. It looks them up under the given root, stores
 * them in the activity's fields and attaches click listeners that call the matching handler.
 * unbind reverses this and may run only once; a second call throws.
 */
package com.iflytek.medicalassistant.login.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class ActivationSuccessActivity_ViewBinding implements Unbinder {
  private ActivationSuccessActivity target;

  private View view2131427686;

  private View view2131427687;

  public ActivationSuccessActivity_ViewBinding(ActivationSuccessActivity target) {
    // With only the activity given, the window's decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ActivationSuccessActivity_ViewBinding(final ActivationSuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the layout lacks the
    // id, so a renamed id fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.login_btn_activation_skip, "field 'tv_skip' and method 'loginActivationSkipClick'");
    target.tv_skip = Utils.castView(view, R.id.login_btn_activation_skip, "field 'tv_skip'", Button.class);
    view2131427686 = view;
    // The debouncing listener ignores further clicks on any debounced view until its posted
    // re-enable step runs, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginActivationSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_activation_start_finger, "field 'bt_start' and method 'loginActivationStartFingerClick'");
    target.bt_start = Utils.castView(view, R.id.login_btn_activation_start_finger, "field 'bt_start'", Button.class);
    view2131427687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginActivationStartFingerClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivationSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_skip = null;
    target.bt_start = null;

    // Clearing the listeners drops their references to the activity, which the views still hold
    // until then.
    view2131427686.setOnClickListener(null);
    view2131427686 = null;
    view2131427687.setOnClickListener(null);
    view2131427687 = null;
  }
}
