/*
 * Wires the views of a patient list selection screen to fields on its activity, and sends taps on
 * the back and transfer title controls to the activity's drawBack and titleTransferClick methods.
 * The constructor looks up each view by id inside the given root and stores it on the activity.
 * unbind later clears those fields and detaches both click listeners, so binding must come before
 * unbind, and unbind may run only once.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.PatientCenter.R;

public class PatientListSelectActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private PatientListSelectActivity target;

  /**
   * The back and transfer views are also kept here, not only on the activity, so unbind can still
   * remove their click listeners after the activity fields are cleared.
   */
  private View viewTitleBack;

  private View viewTitleTransfer;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public PatientListSelectActivity_ViewBinding(PatientListSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientListSelectActivity_ViewBinding(final PatientListSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // rapid double tap runs drawBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titlelayout'", RelativeLayout.class);
    target.allPatientsCount = Utils.findRequiredViewAsType(source, R.id.tv_all_patient_count, "field 'allPatientsCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_transfer, "field 'transfer' and method 'titleTransferClick'");
    target.transfer = Utils.castView(view, R.id.title_transfer, "field 'transfer'", LinearLayout.class);
    viewTitleTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleTransferClick();
      }
    });
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", TextView.class);
    target.deleteLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
    target.voiceSearchLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_voice_search, "field 'voiceSearchLinearLayout'", LinearLayout.class);
    target.cancelLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_cancel, "field 'cancelLinearLayout'", LinearLayout.class);
    target.cancelOrSearch = Utils.findRequiredViewAsType(source, R.id.tv_cancel_or_search, "field 'cancelOrSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_patient_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview__patient_list, "field 'mXRefreshView'", XRefreshView.class);
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.tv_patient_filter, "field 'filterIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientListSelectActivity target = this.target;
    // A second unbind fails fast here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleText = null;
    target.titlelayout = null;
    target.allPatientsCount = null;
    target.transfer = null;
    target.search = null;
    target.deleteLinearLayout = null;
    target.voiceSearchLinearLayout = null;
    target.cancelLinearLayout = null;
    target.cancelOrSearch = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.filterIcon = null;

    // The listeners are removed so the views no longer hold the activity through the click
    // callbacks.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleTransfer.setOnClickListener(null);
    viewTitleTransfer = null;
  }
}
