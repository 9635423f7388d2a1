/*
 * Binds EditConsulActivity's layout in the same way as the create screen's binding, but with more
 * fields and ten click targets. The constructor finds each required view under a root view, casts
 * it to the field's type and stores it in the activity. For clickable views it keeps its own
 * reference and installs a debouncing listener that calls the matching activity method. Beyond the
 * create form, it binds a title text, an urgent-type radio button, a row of label TextViews, arrow
 * and control layouts, and an idea section, and it makes viewPatient clickable. unbind() may run
 * only once: it nulls every activity field, detaches each listener, then forgets the activity.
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

public class EditConsulActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null here marks the bindings as already cleared.
   */
  private EditConsulActivity target;

  /**
   * Retained so that unbind() can detach each listener independently of the activity's fields,
   * which it clears first.
   */
  private View viewTitleBack;

  private View viewTitleRightMenu;

  private View viewChosePat;

  /**
   * Only this binding keeps a listener on the patient view, so it has one more retained view than
   * the create screen's binding.
   */
  private View viewNewConsulView;

  private View viewTextTime;

  private View viewChoseDpt;

  private View viewWriteCure;

  private View viewWriteGoal;

  private View viewWriteState;

  private View viewWriteReason;

  /**
   * Looks views up under the window's decor view, so it needs setContentView to have run; a
   * missing id throws IllegalStateException naming the field or method.
   */
  public EditConsulActivity_ViewBinding(EditConsulActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditConsulActivity_ViewBinding(final EditConsulActivity target, View source) {
    this.target = target;

    // Holds the view currently being bound, so that the one lookup can serve both the cast into
    // the activity field and the retained reference.
    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // Debouncing drops clicks that arrive in quick succession, so a double tap on back calls
    // drawBack() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the final constructor parameter, so the activity stays reachable from this listener
        // until unbind() replaces it with null.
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
    // The title's text view is bound separately from its clickable container, complete; only the
    // container receives clicks.
    target.completeText = Utils.findRequiredViewAsType(source, R.id.title_right_menu_text, "field 'completeText'", TextView.class);
    target.rg_consulType = Utils.findRequiredViewAsType(source, R.id.rg_new_consul_type, "field 'rg_consulType'", RadioGroup.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_type, "field 'tv_type'", TextView.class);
    // The urgent and normal radio buttons are both exposed, along with their group, so the
    // activity can read or set either type directly.
    target.rb_consulType_worry = Utils.findRequiredViewAsType(source, R.id.rb_consul_type_worry, "field 'rb_consulType_worry'", RadioButton.class);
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
    // Here viewPatient is both a field and a click target dispatching viewNewConsulClick(),
    // whereas the create screen's binding only reads it.
    view = Utils.findRequiredView(source, R.id.tv_new_consul_view, "field 'viewPatient' and method 'viewNewConsulClick'");
    target.viewPatient = Utils.castView(view, R.id.tv_new_consul_view, "field 'viewPatient'", TextView.class);
    viewNewConsulView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewNewConsulClick();
      }
    });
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
    // The handler bound here is chooseNewConsulDepartmentClick(), a different name from the create
    // screen's chooseNewConsulDepartment().
    view = Utils.findRequiredView(source, R.id.ll_new_consul_choseDpt, "field 'choseDpt' and method 'chooseNewConsulDepartmentClick'");
    target.choseDpt = Utils.castView(view, R.id.ll_new_consul_choseDpt, "field 'choseDpt'", LinearLayout.class);
    viewChoseDpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseNewConsulDepartmentClick();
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
    target.dptRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_new_consul_dpt, "field 'dptRecyclerView'", RecyclerView.class);
    target.initiatorName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_initiator_name, "field 'initiatorName'", TextView.class);
    target.kaifangziliao = Utils.findRequiredViewAsType(source, R.id.ll_kaifangziliao_layout, "field 'kaifangziliao'", LinearLayout.class);
    // The layouts and TextViews from here to ideaContent are plain lookups with no listeners; a
    // missing id or a wrong type still throws.
    target.controlLayout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_control, "field 'controlLayout'", LinearLayout.class);
    target.huizhen_leixing = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_leixing, "field 'huizhen_leixing'", TextView.class);
    target.huizhen_huanzhe = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_huanzhe, "field 'huizhen_huanzhe'", TextView.class);
    target.kaifang_ziliao = Utils.findRequiredViewAsType(source, R.id.tv_kaifang_ziliao, "field 'kaifang_ziliao'", TextView.class);
    target.huizhen_shijian = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_shijian, "field 'huizhen_shijian'", TextView.class);
    target.huizhen_keshi = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_keshi, "field 'huizhen_keshi'", TextView.class);
    target.huizhen_faqiren = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_faqiren, "field 'huizhen_faqiren'", TextView.class);
    target.huizhen_yijian = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_yijian, "field 'huizhen_yijian'", TextView.class);
    target.huizhen_yisheng = Utils.findRequiredViewAsType(source, R.id.tv_huizhen_yisheng, "field 'huizhen_yisheng'", TextView.class);
    target.arrow1Layout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_arrow1, "field 'arrow1Layout'", LinearLayout.class);
    target.arrow2Layout = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_arrow2, "field 'arrow2Layout'", LinearLayout.class);
    target.consulState = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state, "field 'consulState'", TextView.class);
    target.ideaLayout = Utils.findRequiredViewAsType(source, R.id.ll_conusul_idea_layout, "field 'ideaLayout'", LinearLayout.class);
    target.suggestionName = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_suggestion_people, "field 'suggestionName'", TextView.class);
    target.ideaContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_idea_content, "field 'ideaContent'", TextView.class);
    // ideaBtn is only looked up: no listener is installed on it here, so clicks on it reach no
    // activity method through this class.
    target.ideaBtn = Utils.findRequiredViewAsType(source, R.id.ll_new_consul_write_idea, "field 'ideaBtn'", LinearLayout.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_state_content, "field 'stateContent'", TextView.class);
    // stateBth is both an activity field and a click target, so the same view is kept in
    // viewWriteState for unbind().
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_state, "field 'stateBth' and method 'writeConsulStateClick'");
    target.stateBth = Utils.castView(view, R.id.ll_new_consul_write_state, "field 'stateBth'", LinearLayout.class);
    viewWriteState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeConsulStateClick();
      }
    });
    target.reasonContent = Utils.findRequiredViewAsType(source, R.id.tv_new_consul_reason_content, "field 'reasonContent'", TextView.class);
    // reasonBth is the last click binding; unbind() detaches it through viewWriteReason.
    view = Utils.findRequiredView(source, R.id.ll_new_consul_write_reason, "field 'reasonBth' and method 'writeConsulReasonClick'");
    target.reasonBth = Utils.castView(view, R.id.ll_new_consul_write_reason, "field 'reasonBth'", LinearLayout.class);
    viewWriteReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.writeConsulReasonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy so that the fields can be cleared after this.target is set to null.
    EditConsulActivity target = this.target;
    // Rejects a second unbind(), since the listeners and fields were already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every activity field set by the constructor, including the lookup-only ones such as
    // ideaBtn, so the activity holds no view of this layout afterwards.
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
    target.cureContent = null;
    target.goalBth = null;
    target.goalContent = null;
    target.dptRecyclerView = null;
    target.initiatorName = null;
    target.kaifangziliao = null;
    target.controlLayout = null;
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
    target.ideaLayout = null;
    target.suggestionName = null;
    target.ideaContent = null;
    target.ideaBtn = null;
    target.stateContent = null;
    target.stateBth = null;
    target.reasonContent = null;
    target.reasonBth = null;

    // Each retained view has its listener set to null before the reference is dropped, which
    // removes the last path from the view back to the activity's handlers.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
    viewChosePat.setOnClickListener(null);
    viewChosePat = null;
    viewNewConsulView.setOnClickListener(null);
    viewNewConsulView = null;
    viewTextTime.setOnClickListener(null);
    viewTextTime = null;
    viewChoseDpt.setOnClickListener(null);
    viewChoseDpt = null;
    viewWriteCure.setOnClickListener(null);
    viewWriteCure = null;
    viewWriteGoal.setOnClickListener(null);
    viewWriteGoal = null;
    viewWriteState.setOnClickListener(null);
    viewWriteState = null;
    viewWriteReason.setOnClickListener(null);
    viewWriteReason = null;
  }
}
