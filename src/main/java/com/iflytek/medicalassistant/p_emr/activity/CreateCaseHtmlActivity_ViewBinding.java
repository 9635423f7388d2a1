/*
 * Binds the FrameLayout that hosts the Hydra web view into CreateCaseHtmlActivity's fl_hydra field
 * and nulls it on unbind(). A missing test_chart_webview id, or a view there that is not a
 * FrameLayout, makes construction throw. A second unbind() throws IllegalStateException.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class CreateCaseHtmlActivity_ViewBinding implements Unbinder {
  private CreateCaseHtmlActivity target;

  public CreateCaseHtmlActivity_ViewBinding(CreateCaseHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateCaseHtmlActivity_ViewBinding(CreateCaseHtmlActivity target, View source) {
    this.target = target;

    target.fl_hydra = Utils.findRequiredViewAsType(source, R.id.test_chart_webview, "field 'fl_hydra'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CreateCaseHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_hydra = null;
  }
}
