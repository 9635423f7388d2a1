/*
 * Binds the views of TestDetailActivity to its fields by resource id. Clicks on the back and
 * patient-info layouts are routed to drawBack and titlePatientInfoTestClick. The one-argument
 * constructor searches the window's decor view, and every lookup is required, so a missing id
 * fails binding with the quoted field description. unbind may run only once: it clears the
 * activity's fields and both click listeners, and a second call throws IllegalStateException.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class TestDetailActivity_ViewBinding implements Unbinder {
  private TestDetailActivity target;

  /**
   * Kept only so that unbind can detach the click listener set on this view.
   */
  private View titleBackView;

  private View patientInfoView;

  public TestDetailActivity_ViewBinding(TestDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TestDetailActivity_ViewBinding(final TestDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // Clicks go through DebouncingOnClickListener, which drops rapid repeat taps before drawBack
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_patientinfo_test, "field 'patientinfo' and method 'titlePatientInfoTestClick'");
    target.patientinfo = Utils.castView(view, R.id.title_patientinfo_test, "field 'patientinfo'", LinearLayout.class);
    patientInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titlePatientInfoTestClick();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.test_detail_title, "field 'titleText'", TextView.class);
    target.testDetailListView = Utils.findRequiredViewAsType(source, R.id.lv_test_detail, "field 'testDetailListView'", ListView.class);
    target.testDetailType = Utils.findRequiredViewAsType(source, R.id.test_detail_result_type, "field 'testDetailType'", TextView.class);
    target.testDetailResultDate = Utils.findRequiredViewAsType(source, R.id.test_detail_result_date, "field 'testDetailResultDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken because the field is nulled before the activity's views are cleared.
    TestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.patientinfo = null;
    target.mTitle = null;
    target.titleText = null;
    target.testDetailListView = null;
    target.testDetailType = null;
    target.testDetailResultDate = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    patientInfoView.setOnClickListener(null);
    patientInfoView = null;
  }
}
