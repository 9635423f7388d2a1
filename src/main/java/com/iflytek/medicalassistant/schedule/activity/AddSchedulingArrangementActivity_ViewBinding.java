/*
 * Binds the activity's recycler view field and wires the confirm and back views to
 * finishAddScheduleClick and drawBack. It keeps both views so unbind can detach their listeners
 * and clear every reference. The one-argument constructor binds against the window's decor view.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class AddSchedulingArrangementActivity_ViewBinding implements Unbinder {
  private AddSchedulingArrangementActivity target;

  private View viewSchedulingConfirm;

  private View viewTitleBack;

  public AddSchedulingArrangementActivity_ViewBinding(AddSchedulingArrangementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddSchedulingArrangementActivity_ViewBinding(final AddSchedulingArrangementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing from the layout or is not a
    // RecyclerView; the string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scheduling_confirm, "method 'finishAddScheduleClick'");
    viewSchedulingConfirm = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on confirm does not
    // start two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishAddScheduleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
  }

  @Override
  public void unbind() {
    AddSchedulingArrangementActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes any repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewSchedulingConfirm.setOnClickListener(null);
    viewSchedulingConfirm = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
