/*
 * Wires SaveItemOrderActivity's view fields to views found by id under a source view, and routes
 * clicks on the back and right-menu title views to drawBack and rightMenuClick. The one-argument
 * constructor uses the activity window's decor view as the source, so the activity's content view
 * must already be set. unbind reverses the work: it nulls every bound field and detaches both
 * click listeners. It may run only once per binding.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class SaveItemOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind call is detected.
   */
  private SaveItemOrderActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it; the two title views with click
   * handlers are the only views held this way.
   */
  private View titleBackView;

  private View titleRightMenuView;

  public SaveItemOrderActivity_ViewBinding(SaveItemOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SaveItemOrderActivity_ViewBinding(final SaveItemOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so every bound id must exist in
    // the layout; the message names the field and method that depend on it.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on back does
    // not call drawBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'save' and method 'rightMenuClick'");
    target.save = Utils.castView(view, R.id.title_right_menu, "field 'save'", LinearLayout.class);
    titleRightMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightMenuClick();
      }
    });
    target.longRadio = Utils.findRequiredViewAsType(source, R.id.save_order_check_long, "field 'longRadio'", RadioButton.class);
    target.shortRadio = Utils.findRequiredViewAsType(source, R.id.save_order_check_short, "field 'shortRadio'", RadioButton.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.save_order_medicine_name, "field 'nameText'", EditText.class);
    target.speciText = Utils.findRequiredViewAsType(source, R.id.save_order_medicine_speci, "field 'speciText'", EditText.class);
    target.doseText = Utils.findRequiredViewAsType(source, R.id.save_order_dose, "field 'doseText'", EditText.class);
    target.dosUnit = Utils.findRequiredViewAsType(source, R.id.save_order_doseunit, "field 'dosUnit'", TextView.class);
    target.routText = Utils.findRequiredViewAsType(source, R.id.save_order_route, "field 'routText'", TextView.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.save_order_times, "field 'times'", TextView.class);
    target.startTimes = Utils.findRequiredViewAsType(source, R.id.save_order_start_time, "field 'startTimes'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.save_order_description, "field 'descriptionText'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be cleared through it after this.target is
    // nulled.
    SaveItemOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.save = null;
    target.longRadio = null;
    target.shortRadio = null;
    target.nameText = null;
    target.speciText = null;
    target.doseText = null;
    target.dosUnit = null;
    target.routText = null;
    target.times = null;
    target.startTimes = null;
    target.descriptionText = null;

    // The anonymous listeners capture target, so they are detached to stop the views from keeping
    // the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleRightMenuView.setOnClickListener(null);
    titleRightMenuView = null;
  }
}
