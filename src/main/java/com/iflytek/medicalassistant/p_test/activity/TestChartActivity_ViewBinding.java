/*
 * Connects TestChartActivity's four view fields to views in a given tree and routes clicks on the
 * back area to btnClick, passing the clicked view. unbind nulls those fields, removes the one
 * listener and throws if run twice.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class TestChartActivity_ViewBinding implements Unbinder {
  private TestChartActivity target;

  /**
   * Back view, kept so unbind can take its listener off.
   */
  private View view7f0b0341;

  public TestChartActivity_ViewBinding(TestChartActivity target) {
    // Defaults to the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public TestChartActivity_ViewBinding(final TestChartActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is not found, naming the field in its message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'titleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view7f0b0341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is handed through, as btnClick takes a View.
        target.btnClick(v);
      }
    });
    target.fl_hydra = Utils.findRequiredViewAsType(source, R.id.test_chart_webview, "field 'fl_hydra'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TestChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleLayout = null;
    target.back = null;
    target.fl_hydra = null;

    view7f0b0341.setOnClickListener(null);
    view7f0b0341 = null;
  }
}
