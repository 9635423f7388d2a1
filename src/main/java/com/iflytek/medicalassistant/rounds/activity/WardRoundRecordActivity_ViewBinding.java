/*
 * Binds WardRoundRecordActivity's views. The constructor looks up the back button, the chat list
 * and the pull-to-refresh view in the source view, stores them in the activity's fields and sends
 * back-button clicks to drawBack(). unbind() undoes all of this and can run only once.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class WardRoundRecordActivity_ViewBinding implements Unbinder {
  private WardRoundRecordActivity target;

  private View backView;

  public WardRoundRecordActivity_ViewBinding(WardRoundRecordActivity target) {
    // Uses the window's decor view as the source, so all three ids are searched across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public WardRoundRecordActivity_ViewBinding(final WardRoundRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    // Kept so unbind() can detach the click listener after the target's fields have been cleared.
    backView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // double tap does not call drawBack() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_ward_round_record, "field 'chatRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_voice_wardround_record_list, "field 'mXRefreshView'", XRefreshView.class);
  }

  @Override
  public void unbind() {
    WardRoundRecordActivity target = this.target;
    // A second unbind() fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.chatRecyclerView = null;
    target.mXRefreshView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
