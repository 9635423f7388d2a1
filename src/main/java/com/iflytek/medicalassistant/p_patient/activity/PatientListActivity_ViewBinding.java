/*
 * Binds the patient list screen's views to fields of PatientListActivity. Taps on five of them
 * (back, transfer, delete, voice search, cancel) go to the activity's handlers. The two-argument
 * constructor finds each required view under the given root and casts it to the field's type; the
 * one-argument form roots the search at the window's decor view. The clickable views are also kept
 * privately so unbind can detach their listeners after clearing the activity's fields. unbind may
 * be called only once.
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

public class PatientListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a second call.
   */
  private PatientListActivity target;

  /**
   * Each private View field is held only so unbind can clear the listener on that clickable view.
   */
  private View viewTitleBack;

  private View viewTitleTransfer;

  private View viewDelete;

  private View viewVoiceSearch;

  private View viewCancel;

  public PatientListActivity_ViewBinding(PatientListActivity target) {
    // setContentView must have run first, since every lookup below is required and throws when its
    // id is missing.
    this(target, target.getWindow().getDecorView());
  }

  public PatientListActivity_ViewBinding(final PatientListActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first, so the same instance serves the field, the listener and
    // viewTitleBack.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // Further clicks on any debounced view are ignored until a posted re-enable runs, so a fast
    // double tap triggers drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // The title text, layout and patient count are only bound to fields; no listener is attached
    // to them.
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
    // The et_search view is bound through the TextView type, so any TextView subclass at that id,
    // such as an EditText, passes the check.
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", TextView.class);
    target.searchlayout = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'searchlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'deleteLinearLayout' and method 'deleteClick'");
    target.deleteLinearLayout = Utils.castView(view, R.id.ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_voice_search, "field 'voiceSearchLinearLayout' and method 'voiceSearchClick'");
    target.voiceSearchLinearLayout = Utils.castView(view, R.id.ll_voice_search, "field 'voiceSearchLinearLayout'", LinearLayout.class);
    viewVoiceSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voiceSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'cancelLinearLayout' and method 'cancelClick'");
    target.cancelLinearLayout = Utils.castView(view, R.id.ll_cancel, "field 'cancelLinearLayout'", LinearLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick();
      }
    });
    target.cancelOrSearch = Utils.findRequiredViewAsType(source, R.id.tv_cancel_or_search, "field 'cancelOrSearch'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_patient_list, "field 'mRecyclerView'", RecyclerView.class);
    // The view at this id must be the refresh library's XRefreshView class, or the type check
    // throws.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview__patient_list, "field 'mXRefreshView'", XRefreshView.class);
    target.filterIcon = Utils.findRequiredViewAsType(source, R.id.tv_patient_filter, "field 'filterIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field of the activity is cleared before the listeners are removed. After this
    // the activity must not reach these views through its fields.
    target.back = null;
    target.titleText = null;
    target.titlelayout = null;
    target.allPatientsCount = null;
    target.transfer = null;
    target.search = null;
    target.searchlayout = null;
    target.deleteLinearLayout = null;
    target.voiceSearchLinearLayout = null;
    target.cancelLinearLayout = null;
    target.cancelOrSearch = null;
    target.mRecyclerView = null;
    target.mXRefreshView = null;
    target.filterIcon = null;

    // Removing the listeners drops the anonymous objects that capture the activity as target.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleTransfer.setOnClickListener(null);
    viewTitleTransfer = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewVoiceSearch.setOnClickListener(null);
    viewVoiceSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
