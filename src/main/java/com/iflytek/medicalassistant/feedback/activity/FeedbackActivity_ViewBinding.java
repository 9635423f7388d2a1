/*
 * Binds the feedback screen's views to fields of FeedbackActivity, wires two click handlers, and
 * undoes both in unbind. The constructor looks up each required view under the source view, casts
 * it to the expected widget type and stores it on the target. The back and right-menu views are
 * also kept here so that unbind can remove their listeners later. unbind may run once only: it
 * clears target first, so a second call throws.
 */
package com.iflytek.medicalassistant.feedback.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View titleBackView;

  private View titleRightMenuView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    // Kept here because unbind nulls the target's field but still has to detach this view's click
    // listener.
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'linearLayout' and method 'summitClick'");
    target.linearLayout = Utils.castView(view, R.id.title_right_menu, "field 'linearLayout'", LinearLayout.class);
    // Kept for the same reason as titleBackView: unbind removes the listener through this
    // reference.
    titleRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.summitClick(v);
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tvTextCount, "field 'tvTextCount'", TextView.class);
    target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'tvImageCount'", TextView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tvRightText, "field 'tvRightText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Because target is cleared just below, a repeated unbind fails here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.linearLayout = null;
    target.mEditText = null;
    target.tvTextCount = null;
    target.tvImageCount = null;
    target.tvRightText = null;
    target.recyclerView = null;

    // Listeners are removed after the fields are nulled, so the views stop calling into the
    // released activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleRightMenuView.setOnClickListener(null);
    titleRightMenuView = null;
  }
}
