/*
 * Wires ConsulPatientListActivity's views from its layout and routes two clicks to it. The
 * constructor finds the back button and the search row, stores them on the activity and attaches
 * debounced click listeners that call drawBack and searchConsulPatient. It then finds the patient
 * list and its refresh container. unbind works only after binding and only once: it clears the
 * activity's fields, detaches both listeners, and throws IllegalStateException on a second call.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsulPatientListActivity_ViewBinding implements Unbinder {
  private ConsulPatientListActivity target;

  private View backView;

  private View searchView;

  /**
   * The window's decor view is the search root, so the activity's content view must already be
   * set.
   */
  public ConsulPatientListActivity_ViewBinding(ConsulPatientListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConsulPatientListActivity_ViewBinding(final ConsulPatientListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the message string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_consul_patient_search, "field 'search' and method 'searchConsulPatient'");
    target.search = Utils.castView(view, R.id.rl_consul_patient_search, "field 'search'", RelativeLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchConsulPatient();
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_choose_patient, "field 'mListView'", RecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'mXRefreshView'", XRefreshView.class);
  }

  /**
   * Drops the references so the activity and its views can be collected once the screen is torn
   * down.
   */
  @Override
  public void unbind() {
    ConsulPatientListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search = null;
    target.mListView = null;
    target.mXRefreshView = null;

    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
