/*
 * Connects DangerTestDetailActivity's four view fields to views in a given tree and routes clicks
 * on the back area to drawBack and on the right title menu to titlePatientInfoTestClick. unbind
 * undoes both: it nulls the fields and removes the two listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class DangerTestDetailActivity_ViewBinding implements Unbinder {
  private DangerTestDetailActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View view7f0b0090;

  private View view7f0b0349;

  public DangerTestDetailActivity_ViewBinding(DangerTestDetailActivity target) {
    // With no source given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DangerTestDetailActivity_ViewBinding(final DangerTestDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw; the text names the field and method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.contacts_title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.contacts_title_back, "field 'back'", LinearLayout.class);
    view7f0b0090 = view;
    // Butter Knife's debouncing listener drops a click that arrives right after another, so one
    // double tap runs drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'patientinfo' and method 'titlePatientInfoTestClick'");
    target.patientinfo = Utils.castView(view, R.id.title_right_menu, "field 'patientinfo'", LinearLayout.class);
    view7f0b0349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titlePatientInfoTestClick();
      }
    });
    target.mNoticeDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_detail, "field 'mNoticeDetailContent'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    DangerTestDetailActivity target = this.target;
    // A second unbind throws instead of touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.patientinfo = null;
    target.mNoticeDetailContent = null;
    target.titleText = null;

    view7f0b0090.setOnClickListener(null);
    view7f0b0090 = null;
    view7f0b0349.setOnClickListener(null);
    view7f0b0349 = null;
  }
}
