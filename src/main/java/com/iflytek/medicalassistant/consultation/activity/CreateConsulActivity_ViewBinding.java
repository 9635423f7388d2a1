/*
 * Wires the views of CreateConsulActivity's layout into its fields and routes clicks on nine views
 * to its handler methods, then undoes that wiring in unbind(). The constructor looks up each
 * required view by resource id under a root view and casts it to the field's declared type. For
 * clickable views it also keeps its own reference and installs a debouncing listener that calls
 * the matching activity method. unbind() may run only once after construction: it clears the
 * activity's fields, removes each listener through the kept references, and drops the activity so
 * that a second call fails.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class CreateConsulActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind() sets it to null, and that null is how a
   * repeated unbind() is detected.
   */
  private CreateConsulActivity target;

  /**
   * Each view* field is kept apart from the activity's own field so that unbind() can still reach
   * the view and remove its listener after the activity's fields are nulled.
   */
  private View viewTitleBack;

  private View viewTitleRightMenu;

  private View viewChosePat;

  private View viewTextTime;

  private View viewChoseDpt;

  private View viewWriteCure;

  private View viewWriteGoal;

  /**
   * This field and viewWriteState have no matching activity field, so this reference is the only
   * handle unbind() has on their listeners.
   */
  private View viewWriteReason;

  private View viewWriteState;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the first required lookup throws.
   */
  public CreateConsulActivity_ViewBinding(CreateConsulActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws IllegalStateException, quoting the description string, when an id is
   * missing, and castView throws if the view is not of the requested class, so a layout that lacks
   * any of these ids fails here rather than later with a NullPointerException.
   */
  public CreateConsulActivity_ViewBinding(final CreateConsulActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the same instance is cast into the activity field and also
    // stored in a view* field for unbind().
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a fast double
    // tap calls drawBack() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured constructor argument, not this.target, which is why unbind() must
        // detach the listener instead of relying on the nulled field.
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'complete' and method 'finishCreateClick'");
    target.complete = Utils.castView(view, R.id.title_right_menu, "field 'complete'", LinearLayout.class);
    viewTitleRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishCreateClick();
      }
    });
    // Views without a click binding are found and cast in one step and are not retained here.
    target.rg_consulType = Utils.findRequiredViewAsType(source, R.id.rg_new_consul_type, "field 'rg_consulType'", RadioGroup.class);
    target.rb_consulType_normal = Utils.findRequiredViewAsType(source, R.id.rb_consul_type_normal, "field 'rb_consulType_normal'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.ll_new_consul_chosePat, "field 'll_new_consul_chosePat' and method 'chooseNewConsulPatientClick'");
    target.ll_new_consul_chosePat = Utils.castView(view, R.id.ll_new_consul_chosePat, "field 'll_new_consul_chosePat'", LinearLayout.class);
    viewChosePat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseNewConsulPatientClick();
      }
    });
    target.consulName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_name, "field 'consulName'", TextView.class);
    target.viewPatient = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_view, "field 'viewPatient'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_consul_text_time, "field 'timeLayout' and method 'consulTimeClick'");
    target.timeLayout = Utils.castView(view, R.id.ll_consul_text_time, "field 'timeLayout'", LinearLayout.class);
    viewTextTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.consulTimeClick();
      }
    });
    target.consulTime = Utils.findRequiredViewAsType(source, R.id.consul_text_time, "field 'consulTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_consul_choseDpt, "field 'choseDpt' and method 'chooseNewConsulDepartment'");
    target.choseDpt = Utils.castView(view, R.id.ll_new_consul_choseDpt, "field 'choseDpt'", LinearLayout.class);
    viewChoseDpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseNewConsulDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_cure, "field 'cureBtn' and method 'writeNewConsulCureClick'");
    target.cureBtn = Utils.castView(view, R.id.ll_new_consul_write_cure, "field 'cureBtn'", LinearLayout.class);
    viewWriteCure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeNewConsulCureClick();
      }
    });
    target.cureContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_cure_content, "field 'cureContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_goal, "field 'goalBth' and method 'writeNewConsulGoalClick'");
    target.goalBth = Utils.castView(view, R.id.ll_new_consul_write_goal, "field 'goalBth'", LinearLayout.class);
    viewWriteGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeNewConsulGoalClick();
      }
    });
    target.goalContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_goal_content, "field 'goalContent'", TextView.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state_content, "field 'stateContent'", TextView.class);
    target.reasonContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_reason_content, "field 'reasonContent'", TextView.class);
    target.dptRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_consul_dpt, "field 'dptRecyclerView'", RecyclerView.class);
    target.initiatorName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_initiator_name, "field 'initiatorName'", TextView.class);
    target.kaifangziliao = Utils.findRequiredViewAsType(source, R.id.ll_kaifangziliao_layout, "field 'kaifangziliao'", LinearLayout.class);
    target.consulState = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state, "field 'consulState'", TextView.class);
    // The description names only the method because this view is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_reason, "method 'writeConsulReasonClick'");
    viewWriteReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeConsulReasonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_state, "method 'writeConsulStateClick'");
    viewWriteState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeConsulStateClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local keeps a usable reference for clearing the fields after this.target is set
    // to null.
    CreateConsulActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every activity reference to views of this layout, so the activity no longer holds them
    // once unbound.
    target.back = null;
    target.complete = null;
    target.rg_consulType = null;
    target.rb_consulType_normal = null;
    target.ll_new_consul_chosePat = null;
    target.consulName = null;
    target.viewPatient = null;
    target.timeLayout = null;
    target.consulTime = null;
    target.choseDpt = null;
    target.cureBtn = null;
    target.cureContent = null;
    target.goalBth = null;
    target.goalContent = null;
    target.stateContent = null;
    target.reasonContent = null;
    target.dptRecyclerView = null;
    target.initiatorName = null;
    target.kaifangziliao = null;
    target.consulState = null;

    // Each listener still holds the activity through its captured target, so it is removed from
    // its view before the reference is dropped.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
    viewChosePat.setOnClickListener(null);
    viewChosePat = null;
    viewTextTime.setOnClickListener(null);
    viewTextTime = null;
    viewChoseDpt.setOnClickListener(null);
    viewChoseDpt = null;
    viewWriteCure.setOnClickListener(null);
    viewWriteCure = null;
    viewWriteGoal.setOnClickListener(null);
    viewWriteGoal = null;
    viewWriteReason.setOnClickListener(null);
    viewWriteReason = null;
    viewWriteState.setOnClickListener(null);
    viewWriteState = null;
  }
}
