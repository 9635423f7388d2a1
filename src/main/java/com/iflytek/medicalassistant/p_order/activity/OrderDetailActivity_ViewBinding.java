/*
 * Connects OrderDetailActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up each view by id in a source view, the window's decor view by default,
 * stores it in the matching field of the target, and attaches click listeners that call drawBack,
 * bottomDeleteClick and bottomSubmitClick. The three clickable views are also kept here so unbind
 * can detach their listeners. unbind nulls every field and listener, and only the first call
 * succeeds.
 */
package com.iflytek.medicalassistant.p_order.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private OrderDetailActivity target;

  /**
   * These three fields hold the back, delete and submit views only so that unbind can remove their
   * click listeners.
   */
  private View view7f0b0341;

  private View view7f0b0039;

  private View view7f0b003a;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Looks ids up across the activity's whole window, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, using the description to name the field and
    // method; castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view7f0b0341 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a fast double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    // Fields without click handlers are found and type-checked in a single call each.
    target.medicalAdviceType = Utils.findRequiredViewAsType(source, R.id.tv_medical_advice_type, "field 'medicalAdviceType'", TextView.class);
    target.medicalAdviceName = Utils.findRequiredViewAsType(source, R.id.tv_medical_advice_name, "field 'medicalAdviceName'", TextView.class);
    target.orderLeftImage = Utils.findRequiredViewAsType(source, R.id.iv_left_bracket, "field 'orderLeftImage'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.tv_order_state_tag, "field 'state'", TextView.class);
    target.usingMethod = Utils.findRequiredViewAsType(source, R.id.tv_using_method, "field 'usingMethod'", TextView.class);
    target.frequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'frequency'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
    target.startDoctor = Utils.findRequiredViewAsType(source, R.id.tv_start_doctor, "field 'startDoctor'", TextView.class);
    target.nurse = Utils.findRequiredViewAsType(source, R.id.tv_nurse, "field 'nurse'", TextView.class);
    target.stopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'stopTime'", TextView.class);
    target.stopDoctor = Utils.findRequiredViewAsType(source, R.id.tv_stop_doctor, "field 'stopDoctor'", TextView.class);
    target.stopNurse = Utils.findRequiredViewAsType(source, R.id.tv_stop_nurse, "field 'stopNurse'", TextView.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'orderState'", TextView.class);
    target.executeTime = Utils.findRequiredViewAsType(source, R.id.tv_order_execute_time, "field 'executeTime'", TextView.class);
    target.doctorDesc = Utils.findRequiredViewAsType(source, R.id.tv_doctor_desc, "field 'doctorDesc'", TextView.class);
    target.submitState = Utils.findRequiredViewAsType(source, R.id.bt_bottom, "field 'submitState'", Button.class);
    target.orderDays = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_time, "field 'orderDays'", TextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.ll_buttons, "field 'buttonsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_bottom_delete, "field 'delete' and method 'bottomDeleteClick'");
    target.delete = Utils.castView(view, R.id.bt_bottom_delete, "field 'delete'", Button.class);
    view7f0b0039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bottom_submit, "field 'submit' and method 'bottomSubmitClick'");
    target.submit = Utils.castView(view, R.id.bt_bottom_submit, "field 'submit'", Button.class);
    view7f0b003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomSubmitClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.back = null;
    target.medicalAdviceType = null;
    target.medicalAdviceName = null;
    target.orderLeftImage = null;
    target.state = null;
    target.usingMethod = null;
    target.frequency = null;
    target.startTime = null;
    target.startDoctor = null;
    target.nurse = null;
    target.stopTime = null;
    target.stopDoctor = null;
    target.stopNurse = null;
    target.orderState = null;
    target.executeTime = null;
    target.doctorDesc = null;
    target.submitState = null;
    target.orderDays = null;
    target.buttonsLayout = null;
    target.delete = null;
    target.submit = null;

    // Removing the listeners stops a later click from calling methods on the activity after
    // unbind.
    view7f0b0341.setOnClickListener(null);
    view7f0b0341 = null;
    view7f0b0039.setOnClickListener(null);
    view7f0b0039 = null;
    view7f0b003a.setOnClickListener(null);
    view7f0b003a = null;
  }
}
