/*
 * Connects InvitationCodeActivity's three view fields and its back-button click to views found
 * under a root view, and releases them in unbind. The one-argument constructor uses the activity's
 * decor view as that root. Each lookup throws with a message naming the field if its id is
 * missing. unbind clears the fields and the click listener, and it may run only once.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.rounds.widget.InputPwdView;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  private InvitationCodeActivity target;

  private View backView;

  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationCodeActivity_ViewBinding(final InvitationCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    // The back view is kept so that unbind can detach its click listener later.
    backView = view;
    // The debouncing listener forwards the click to btnClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.codeView = Utils.findRequiredViewAsType(source, R.id.input_view_code, "field 'codeView'", InputPwdView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.gridview_input_keyboard, "field 'list'", GridView.class);
  }

  @Override
  public void unbind() {
    InvitationCodeActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.codeView = null;
    target.list = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
