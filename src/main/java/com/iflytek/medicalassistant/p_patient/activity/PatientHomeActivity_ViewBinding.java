/*
 * Binds the patient home screen's views to fields of PatientHomeActivity and routes taps on seven
 * of them to the activity's handler methods. The two-argument constructor looks up every view
 * under a source view, casts each one to its field's type and attaches a debouncing click listener
 * where a handler exists. The one-argument form uses the activity window's decor view as that
 * source. Each clickable view is also kept in a private field so unbind can detach its listener
 * later. unbind runs once: it nulls the activity's view fields, removes the listeners, and throws
 * on any further call.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.IndexViewPager;

public class PatientHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null value marks the bindings as
   * already cleared.
   */
  private PatientHomeActivity target;

  /**
   * Each of the seven private View fields holds a clickable view only so unbind can remove its
   * listener. The activity's own field for the same view is cleared separately.
   */
  private View viewTitleBack;

  private View viewTitleText;

  private View viewTitleRightIcon;

  private View viewTitleLeftIcon;

  private View viewTitleRightMenu;

  private View viewNewAdd;

  private View viewCaseHistory;

  /**
   * Uses the whole window's decor view as the search root, so the activity's content view must
   * already be set. Otherwise the required lookups below throw.
   */
  public PatientHomeActivity_ViewBinding(PatientHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientHomeActivity_ViewBinding(final PatientHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException naming the field if the id is absent
    // under source or the view has another type. A layout change that drops or retypes one of
    // these ids therefore fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'title'", RelativeLayout.class);
    // Views that also have a handler are fetched once as a plain View. That instance is cast for
    // the field and reused for the listener and the private reference.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores further clicks on any debounced view until a posted
    // re-enable runs on the main thread, so a fast double tap reaches drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'titleTextClick'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    viewTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_right_icon, "field 'titleRightIcon' and method 'changeNextPatient'");
    target.titleRightIcon = Utils.castView(view, R.id.ll_title_right_icon, "field 'titleRightIcon'", LinearLayout.class);
    viewTitleRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeNextPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_left_icon, "field 'titleLeftIcon' and method 'changePreviousPatient'");
    target.titleLeftIcon = Utils.castView(view, R.id.ll_title_left_icon, "field 'titleLeftIcon'", LinearLayout.class);
    viewTitleLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePreviousPatient();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'titleMenu' and method 'titleRightMenuClick'");
    target.titleMenu = Utils.castView(view, R.id.title_right_menu, "field 'titleMenu'", LinearLayout.class);
    viewTitleRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleRightMenuClick();
      }
    });
    // The views from here to contentViewPager are only assigned to fields; no click handling is
    // attached to them here.
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.title_right_icon, "field 'titleIcon'", TextView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.title_right_collect, "field 'llCollect'", LinearLayout.class);
    target.cbCollect = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'cbCollect'", CheckBox.class);
    target.hsTab = Utils.findRequiredViewAsType(source, R.id.hsv_tab, "field 'hsTab'", HorizontalScrollView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.patient_home_table_layout, "field 'tableLayout'", LinearLayout.class);
    target.tabRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_tab_content, "field 'tabRelativeLayout'", LinearLayout.class);
    // The fl_content id must resolve to an IndexViewPager, or the type check throws during
    // binding.
    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'contentViewPager'", IndexViewPager.class);
    view = Utils.findRequiredView(source, R.id.rl_new_add, "field 'addBtn' and method 'newOrderClick'");
    target.addBtn = Utils.castView(view, R.id.rl_new_add, "field 'addBtn'", RelativeLayout.class);
    viewNewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.newOrderClick();
      }
    });
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_new_add, "field 'ivAdd'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_patient_home_info, "field 'mGridView'", GridView.class);
    target.mGridViewLayout = Utils.findRequiredViewAsType(source, R.id.ll_patient_home_icon_view, "field 'mGridViewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home_case_history, "field 'historyIcon' and method 'historyClick'");
    target.historyIcon = Utils.castView(view, R.id.tv_home_case_history, "field 'historyIcon'", TextView.class);
    viewCaseHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.historyClick();
      }
    });
  }

  @Override
  public void unbind() {
    PatientHomeActivity target = this.target;
    // A second unbind throws instead of silently passing, because target was nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even if the activity
    // object outlives it. Activity code that reads these fields after unbind sees null.
    target.title = null;
    target.back = null;
    target.titleText = null;
    target.titleRightIcon = null;
    target.titleLeftIcon = null;
    target.titleMenu = null;
    target.titleIcon = null;
    target.llCollect = null;
    target.cbCollect = null;
    target.hsTab = null;
    target.tableLayout = null;
    target.tabRelativeLayout = null;
    target.contentViewPager = null;
    target.addBtn = null;
    target.ivAdd = null;
    target.llBottom = null;
    target.mGridView = null;
    target.mGridViewLayout = null;
    target.historyIcon = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity through the captured target.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewTitleRightIcon.setOnClickListener(null);
    viewTitleRightIcon = null;
    viewTitleLeftIcon.setOnClickListener(null);
    viewTitleLeftIcon = null;
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
    viewNewAdd.setOnClickListener(null);
    viewNewAdd = null;
    viewCaseHistory.setOnClickListener(null);
    viewCaseHistory = null;
  }
}
