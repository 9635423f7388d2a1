/*
 * Binds SaveOrderActivity's view fields to views found under a root view and wires two click
 * handlers, then undoes both in unbind. The one-argument constructor uses the activity's window
 * decor view as that root. The two-argument constructor resolves each id through Butterknife's
 * Utils, which casts to the declared widget class and raises an error naming the field when the
 * view is absent or of another type. The binding is one-shot: unbind clears every bound field and
 * detaches both listeners, and a second unbind throws.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class SaveOrderActivity_ViewBinding implements Unbinder {
  private SaveOrderActivity target;

  /**
   * Kept only so unbind can detach the back button's listener after the target's own field has
   * been nulled.
   */
  private View viewTitleBack;

  /**
   * Same role as viewTitleBack, for the right-hand title menu that triggers rightMenuClick.
   */
  private View viewTitleRightMenu;

  public SaveOrderActivity_ViewBinding(SaveOrderActivity target) {
    // The decor view holds the inflated layout only after setContentView, so this constructor must
    // run after the content is set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SaveOrderActivity_ViewBinding(final SaveOrderActivity target, View source) {
    this.target = target;

    View view;
    // The description string ends up in the error raised when the id is missing, naming both the
    // field and the click method that depend on this view.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // Debouncing suppresses rapid repeated clicks, so a double tap calls drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    // Lookup and cast in one step; a view of a different class fails with the field name in the
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.m_order_text, "field 'mOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'save' and method 'rightMenuClick'");
    target.save = Utils.castView(view, R.id.title_right_menu, "field 'save'", LinearLayout.class);
    viewTitleRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightMenuClick();
      }
    });
    target.longRadio = Utils.findRequiredViewAsType(source, R.id.save_order_check_long, "field 'longRadio'", RadioButton.class);
    target.shortRadio = Utils.findRequiredViewAsType(source, R.id.save_order_check_short, "field 'shortRadio'", RadioButton.class);
    target.skinBox = Utils.findRequiredViewAsType(source, R.id.save_order_check_skin, "field 'skinBox'", CheckBox.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.save_order_medicine_name, "field 'nameText'", TextView.class);
    target.speciText = Utils.findRequiredViewAsType(source, R.id.save_order_medicine_speci, "field 'speciText'", EditText.class);
    target.doseText = Utils.findRequiredViewAsType(source, R.id.save_order_dose, "field 'doseText'", EditText.class);
    target.dosUnit = Utils.findRequiredViewAsType(source, R.id.save_order_doseunit, "field 'dosUnit'", TextView.class);
    target.routText = Utils.findRequiredViewAsType(source, R.id.save_order_route, "field 'routText'", Spinner.class);
    target.sumDose = Utils.findRequiredViewAsType(source, R.id.save_order_total, "field 'sumDose'", EditText.class);
    target.times = Utils.findRequiredViewAsType(source, R.id.save_order_times, "field 'times'", Spinner.class);
    target.startTimes = Utils.findRequiredViewAsType(source, R.id.save_order_start_time, "field 'startTimes'", TextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.save_order_description, "field 'descriptionText'", EditText.class);
    target.stock = Utils.findRequiredViewAsType(source, R.id.save_order_stock, "field 'stock'", EditText.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.save_order_department, "field 'department'", EditText.class);
  }

  @Override
  public void unbind() {
    SaveOrderActivity target = this.target;
    // Makes unbind one-shot: a second call fails loudly instead of running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so this binding no longer references the activity, even if a later step
    // throws.
    this.target = null;

    target.back = null;
    target.title = null;
    target.mOrder = null;
    target.save = null;
    target.longRadio = null;
    target.shortRadio = null;
    target.skinBox = null;
    target.nameText = null;
    target.speciText = null;
    target.doseText = null;
    target.dosUnit = null;
    target.routText = null;
    target.sumDose = null;
    target.times = null;
    target.startTimes = null;
    target.descriptionText = null;
    target.stock = null;
    target.department = null;

    // The anonymous listeners capture target, so leaving them on the views would keep the activity
    // reachable through its views after unbind.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
  }
}
