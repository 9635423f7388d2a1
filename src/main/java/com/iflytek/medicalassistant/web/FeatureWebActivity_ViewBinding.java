/*
 * Butter Knife binding for FeatureWebActivity. The constructor finds the back button and title
 * text in the activity's view tree, stores them in its fields and sends back-button clicks to
 * btnClick. unbind() reverses all of this and may run only once.
 */
package com.iflytek.medicalassistant.web;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class FeatureWebActivity_ViewBinding implements Unbinder {
  private FeatureWebActivity target;

  private View titleBackView;

  public FeatureWebActivity_ViewBinding(FeatureWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeatureWebActivity_ViewBinding(final FeatureWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if title_back is missing, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener drops a click that follows right after another, so a double tap
    // calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    FeatureWebActivity target = this.target;
    // Nulling target marks the binding as cleared; a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleText = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
