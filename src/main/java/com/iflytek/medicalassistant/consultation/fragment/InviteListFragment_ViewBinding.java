/*
 * Looks up the fragment's floating button, stores it in the field and forwards its clicks to
 * onClick through a debouncing listener; unbind clears the field and listener.
 */
package com.iflytek.medicalassistant.consultation.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class InviteListFragment_ViewBinding implements Unbinder {
  private InviteListFragment target;

  private View view7f0b00fe;

  public InviteListFragment_ViewBinding(final InviteListFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id, so a missing button fails at bind time
    // rather than on first use.
    view = Utils.findRequiredView(source, R.id.float_button, "field 'floatingActionButton' and method 'onClick'");
    target.floatingActionButton = Utils.castView(view, R.id.float_button, "field 'floatingActionButton'", ImageView.class);
    view7f0b00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InviteListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionButton = null;

    view7f0b00fe.setOnClickListener(null);
    view7f0b00fe = null;
  }
}
