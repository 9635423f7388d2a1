/*
 * Connects ConsultationManagerActivity's annotated fields to views found under a source view and
 * forwards clicks on four of those views to the activity's handlers. The one-argument constructor
 * uses the activity window's decor view as the source. unbind reverses this once, clearing the
 * activity's fields and the click listeners; a second call throws.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsultationManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private ConsultationManagerActivity target;

  /**
   * View references are kept only so unbind can detach their listeners.
   */
  private View titleBackView;

  private View inviteView;

  private View invitedView;

  private View filterTextView;

  public ConsultationManagerActivity_ViewBinding(ConsultationManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConsultationManagerActivity_ViewBinding(final ConsultationManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // quick double tap calls drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'invite' and method 'inviteClick'");
    target.invite = Utils.castView(view, R.id.tv_invite, "field 'invite'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.inviteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invited, "field 'invited' and method 'beInvitedClick'");
    target.invited = Utils.castView(view, R.id.tv_invited, "field 'invited'", TextView.class);
    invitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.beInvitedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu_tv, "field 'filterText' and method 'filterClick'");
    target.filterText = Utils.castView(view, R.id.title_right_menu_tv, "field 'filterText'", TextView.class);
    filterTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.filterClick();
      }
    });
    // These two views have no click handler, so each is looked up and cast in a single step.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'titleView'", RelativeLayout.class);
    target.consultationViewpager = Utils.findRequiredViewAsType(source, R.id.consultation_manager_viewpager, "field 'consultationViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ConsultationManagerActivity target = this.target;
    // Guards against a second unbind, when target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.invite = null;
    target.invited = null;
    target.filterText = null;
    target.titleView = null;
    target.consultationViewpager = null;

    // Listeners are detached so the views no longer hold the anonymous classes that reference the
    // activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    invitedView.setOnClickListener(null);
    invitedView = null;
    filterTextView.setOnClickListener(null);
    filterTextView = null;
  }
}
