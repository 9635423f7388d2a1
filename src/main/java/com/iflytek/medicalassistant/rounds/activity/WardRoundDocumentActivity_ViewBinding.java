/*
 * Connects WardRoundDocumentActivity's annotated fields and click handlers to views in its layout.
 * The constructor finds each view by id, casts it to the field's type and assigns it. For the five
 * clickable views it also installs a DebouncingOnClickListener that calls the matching activity
 * method, and it keeps those views in fields so unbind can detach the listeners. unbind sets every
 * bound field back to null and may run only once.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WardRoundDocumentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private WardRoundDocumentActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewTitleBack;

  private View viewTitleRight;

  private View viewSelectAll;

  private View viewConfirm;

  private View viewArrow;

  /**
   * Uses the window's decor view as the search root, so the whole content hierarchy is searched.
   */
  public WardRoundDocumentActivity_ViewBinding(WardRoundDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing view, or one of another type, fails with the quoted description naming the field and
   * the method. The views must already be inflated, which onCreate does with setContentView before
   * binding.
   */
  public WardRoundDocumentActivity_ViewBinding(final WardRoundDocumentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right, "field 'chatRecord' and method 'rightMenuClick'");
    target.chatRecord = Utils.castView(view, R.id.title_right, "field 'chatRecord'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_layout' and method 'selectAllClick'");
    target.ll_select_layout = Utils.castView(view, R.id.ll_select_all, "field 'll_select_layout'", LinearLayout.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "field 'll_confirm_layout' and method 'confirmClick'");
    target.ll_confirm_layout = Utils.castView(view, R.id.tv_quote_all_confirm, "field 'll_confirm_layout'", LinearLayout.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ward_round_arrow, "field 'll_arrow' and method 'wardRoundArrowClick'");
    target.ll_arrow = Utils.castView(view, R.id.ll_ward_round_arrow, "field 'll_arrow'", LinearLayout.class);
    viewArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wardRoundArrowClick();
      }
    });
    // Views without click handlers are found and cast in one step and are not kept here.
    target.im_arrow = Utils.findRequiredViewAsType(source, R.id.login_ward_round_arrow_img, "field 'im_arrow'", ImageView.class);
    target.tv_ward_round_count = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_count, "field 'tv_ward_round_count'", TextView.class);
    target.ll_hidden_layout = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden_layout'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'checkBox'", CheckBox.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.ward_round_document_name, "field 'roomName'", TextView.class);
    target.creatTime = Utils.findRequiredViewAsType(source, R.id.ward_round_document_date, "field 'creatTime'", TextView.class);
    target.createrName = Utils.findRequiredViewAsType(source, R.id.ward_round_document_originator, "field 'createrName'", TextView.class);
    target.invitedName = Utils.findRequiredViewAsType(source, R.id.ward_round_document_invited, "field 'invitedName'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WardRoundDocumentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.chatRecord = null;
    target.ll_select_layout = null;
    target.ll_confirm_layout = null;
    target.ll_arrow = null;
    target.im_arrow = null;
    target.tv_ward_round_count = null;
    target.ll_hidden_layout = null;
    target.checkBox = null;
    target.roomName = null;
    target.creatTime = null;
    target.createrName = null;
    target.invitedName = null;

    // The listeners are removed before the view references are dropped, because they capture the
    // target activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewArrow.setOnClickListener(null);
    viewArrow = null;
  }
}
