/*
 * Connects PathologyDetailActivity's annotated fields to their views and its back button to
 * btnClick. The constructor looks up each view in the source view and throws, naming the quoted
 * field, if a view is missing or has the wrong type. unbind nulls every field and removes the
 * click listener. It works only once, and a second call throws.
 */
package com.iflytek.medicalassistant.p_pathology;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class PathologyDetailActivity_ViewBinding implements Unbinder {
  private PathologyDetailActivity target;

  private View backView;

  public PathologyDetailActivity_ViewBinding(PathologyDetailActivity target) {
    // The default source is the window's decor view, so the lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PathologyDetailActivity_ViewBinding(final PathologyDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    // Kept so unbind can later remove the listener from this exact view.
    backView = view;
    // The debouncing listener drops rapid repeat clicks before they reach btnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.sendUnit = Utils.findRequiredViewAsType(source, R.id.tv_send_unit, "field 'sendUnit'", TextView.class);
    target.sendDepartment = Utils.findRequiredViewAsType(source, R.id.tv_send_department, "field 'sendDepartment'", TextView.class);
    target.reportDate = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'reportDate'", TextView.class);
    target.diagnoseDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'diagnoseDoctor'", TextView.class);
    target.clinicalDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_clinical_diagnose, "field 'clinicalDiagnose'", TextView.class);
    target.pathologyDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_pathology_diagnose, "field 'pathologyDiagnose'", TextView.class);
  }

  @Override
  public void unbind() {
    PathologyDetailActivity target = this.target;
    // Clearing target makes unbind one-shot, so a repeat call fails here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.sendUnit = null;
    target.sendDepartment = null;
    target.reportDate = null;
    target.diagnoseDoctor = null;
    target.clinicalDiagnose = null;
    target.pathologyDiagnose = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
