/*
 * Binds the views of BeInvitedConsultationActivity for a consultation screen. The constructor
 * looks up every required id under a root view, casts each one to its declared type and stores it
 * on the activity. It also attaches debounced click listeners for the title back view, the right
 * title menu, the patient view and the idea row. unbind reverses this by clearing every field and
 * detaching those four listeners; it may run only once per binding.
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

public class BeInvitedConsultationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null afterwards, and that null marks the binding as cleared.
   */
  private BeInvitedConsultationActivity target;

  /**
   * Kept only so unbind can detach the listener from the title back view; the next three fields do
   * the same for the right menu, the patient view and the idea row.
   */
  private View view2131428155;

  private View view2131428166;

  private View view2131428313;

  private View view2131427831;

  public BeInvitedConsultationActivity_ViewBinding(BeInvitedConsultationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required ids are missing and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners below capture it and call its methods
   * later.
   */
  public BeInvitedConsultationActivity_ViewBinding(final BeInvitedConsultationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each clickable view is found once and used three times: stored on the target as its field,
    // saved for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view2131428155 = view;
    // The debouncing listener drops a second tap that comes in quick succession, so one double tap
    // does not run drawBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // The right title menu is bound as complete and its click calls finishCreate; its text label
    // is bound separately on the next line.
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'complete' and method 'finishCreate'");
    target.complete = Utils.castView(view, R.id.title_right_menu, "field 'complete'", LinearLayout.class);
    view2131428166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishCreate();
      }
    });
    // Views that need no click handling are looked up and cast in one call; a missing id or a
    // wrong type throws with the quoted field description.
    target.completeText = Utils.findRequiredViewAsType(source, R.id.title_right_menu_text, "field 'completeText'", TextView.class);
    // The radio group and its two buttons are bound separately, so the activity can read the group
    // and also set each button directly.
    target.rg_consulType = Utils.findRequiredViewAsType(source, R.id.rg_new_consul_type, "field 'rg_consulType'", RadioGroup.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_type, "field 'tv_type'", TextView.class);
    target.rb_consulType_worry = Utils.findRequiredViewAsType(source, R.id.rb_consul_type_worry, "field 'rb_consulType_worry'", RadioButton.class);
    target.rb_consulType_normal = Utils.findRequiredViewAsType(source, R.id.rb_consul_type_normal, "field 'rb_consulType_normal'", RadioButton.class);
    target.ll_new_consul_chosePat = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_chosePat, "field 'll_new_consul_chosePat'", LinearLayout.class);
    target.consulName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_name, "field 'consulName'", TextView.class);
    // Among the content rows, only the patient view and the idea row get handlers here; the
    // patient chooser, department, cure, goal, state and reason rows are bound without one.
    view = Utils.findRequiredView(source, R.id.tv_new_consul_view, "field 'viewPatient' and method 'viewNewConsulPatient'");
    target.viewPatient = Utils.castView(view, R.id.tv_new_consul_view, "field 'viewPatient'", TextView.class);
    view2131428313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewNewConsulPatient();
      }
    });
    // The time row and its text are separate fields, so the row can be shown or hidden while the
    // text is set on its own.
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.ll_consul_text_time, "field 'timeLayout'", LinearLayout.class);
    target.consulTime = Utils.findRequiredViewAsType(source, R.id.consul_text_time, "field 'consulTime'", TextView.class);
    target.choseDpt = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_choseDpt, "field 'choseDpt'", LinearLayout.class);
    target.cureBtn = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_write_cure, "field 'cureBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_idea, "field 'ideaBtn' and method 'writeNewConsulIdea'");
    target.ideaBtn = Utils.castView(view, R.id.ll_new_consul_write_idea, "field 'ideaBtn'", LinearLayout.class);
    view2131427831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeNewConsulIdea();
      }
    });
    // Each write row has a matching content text view: cure, idea, goal, state and reason.
    target.cureContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_cure_content, "field 'cureContent'", TextView.class);
    target.goalBth = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_write_goal, "field 'goalBth'", LinearLayout.class);
    target.ideaContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_idea_content, "field 'ideaContent'", TextView.class);
    target.goalContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_goal_content, "field 'goalContent'", TextView.class);
    target.stateBth = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_write_state, "field 'stateBth'", LinearLayout.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state_content, "field 'stateContent'", TextView.class);
    target.reasonBth = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_write_reason, "field 'reasonBth'", LinearLayout.class);
    target.reasonContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_reason_content, "field 'reasonContent'", TextView.class);
    // The department list is bound as a RecyclerView; its layout manager and adapter are left to
    // the activity.
    target.dptRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_consul_dpt, "field 'dptRecyclerView'", RecyclerView.class);
    target.initiatorName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_initiator_name, "field 'initiatorName'", TextView.class);
    target.suggestionName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_suggestion_people, "field 'suggestionName'", TextView.class);
    target.kaifangziliao = Utils.findRequiredViewAsType(source, R.id.ll_kaifangziliao_layout, "field 'kaifangziliao'", LinearLayout.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_control, "field 'controlLayout'", LinearLayout.class);
    target.ideaLayout = Utils.findRequiredViewAsType(source, R.id.ll_conusul_idea_layout, "field 'ideaLayout'", LinearLayout.class);
    target.huizhen_leixing = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_leixing, "field 'huizhen_leixing'", TextView.class);
    target.huizhen_huanzhe = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_huanzhe, "field 'huizhen_huanzhe'", TextView.class);
    target.kaifang_ziliao = Utils.findRequiredViewAsType(source, R.id.tv_kaifang_ziliao, "field 'kaifang_ziliao'", TextView.class);
    target.huizhen_shijian = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_shijian, "field 'huizhen_shijian'", TextView.class);
    target.huizhen_keshi = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_keshi, "field 'huizhen_keshi'", TextView.class);
    target.huizhen_faqiren = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_faqiren, "field 'huizhen_faqiren'", TextView.class);
    target.huizhen_yijian = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_yijian, "field 'huizhen_yijian'", TextView.class);
    target.huizhen_yisheng = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_yisheng, "field 'huizhen_yisheng'", TextView.class);
    // The two arrow rows are plain layouts with no handler.
    target.arrow1Layout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_arrow1, "field 'arrow1Layout'", LinearLayout.class);
    target.arrow2Layout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_arrow2, "field 'arrow2Layout'", LinearLayout.class);
    target.consulState = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state, "field 'consulState'", TextView.class);
  }

  /**
   * Clears every field set in the constructor, so the activity keeps no view references after this
   * call.
   */
  @Override
  public void unbind() {
    BeInvitedConsultationActivity target = this.target;
    // Calling unbind a second time throws, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.complete = null;
    target.completeText = null;
    target.rg_consulType = null;
    target.tv_type = null;
    target.rb_consulType_worry = null;
    target.rb_consulType_normal = null;
    target.ll_new_consul_chosePat = null;
    target.consulName = null;
    target.viewPatient = null;
    target.timeLayout = null;
    target.consulTime = null;
    target.choseDpt = null;
    target.cureBtn = null;
    target.ideaBtn = null;
    target.cureContent = null;
    target.goalBth = null;
    target.ideaContent = null;
    target.goalContent = null;
    target.stateBth = null;
    target.stateContent = null;
    target.reasonBth = null;
    target.reasonContent = null;
    target.dptRecyclerView = null;
    target.initiatorName = null;
    target.suggestionName = null;
    target.kaifangziliao = null;
    target.controlLayout = null;
    target.ideaLayout = null;
    target.huizhen_leixing = null;
    target.huizhen_huanzhe = null;
    target.kaifang_ziliao = null;
    target.huizhen_shijian = null;
    target.huizhen_keshi = null;
    target.huizhen_faqiren = null;
    target.huizhen_yijian = null;
    target.huizhen_yisheng = null;
    target.arrow1Layout = null;
    target.arrow2Layout = null;
    target.consulState = null;

    // Listeners are also removed from the saved views, because each anonymous listener holds the
    // target and would otherwise keep it reachable from the view.
    view2131428155.setOnClickListener(null);
    view2131428155 = null;
    view2131428166.setOnClickListener(null);
    view2131428166 = null;
    view2131428313.setOnClickListener(null);
    view2131428313 = null;
    view2131427831.setOnClickListener(null);
    view2131427831 = null;
  }
}
