/*
 * Binds QuoteRoundActivity's annotated fields and click handlers. The constructor looks up each
 * required view under source, stores it in the activity, and for four views keeps a reference and
 * attaches a debouncing listener that calls the matching activity method. unbind reverses this,
 * nulling the activity's fields and removing the four listeners, and may only run once.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class QuoteRoundActivity_ViewBinding implements Unbinder {
  private QuoteRoundActivity target;

  private View viewTitleBack;

  private View viewSelectAll;

  private View viewQuoteAllConfirm;

  private View viewBigbang;

  public QuoteRoundActivity_ViewBinding(QuoteRoundActivity target) {
    // Uses the window's decor view as root, so this must run after setContentView or the lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteRoundActivity_ViewBinding(final QuoteRoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    // The debouncing listener ignores a second click arriving before the first is handled, so a
    // double tap does not call drawBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.drawBack();
      }
    });
    // top is a plain View, so no cast is needed.
    target.top = Utils.findRequiredView(source, R.id.top_line, "field 'top'");
    target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'selectAllClick'");
    target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "field 'tv_confirm' and method 'quoteAllConfirmClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_quote_all_confirm, "field 'tv_confirm'", LinearLayout.class);
    viewQuoteAllConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.quoteAllConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bigbang, "field 'll_bigbang' and method 'bigBangClick'");
    target.ll_bigbang = Utils.castView(view, R.id.ll_bigbang, "field 'll_bigbang'", LinearLayout.class);
    viewBigbang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bigBangClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuoteRoundActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_select_all = null;
    target.back = null;
    target.top = null;
    target.ll_hidden = null;
    target.ll_select_all = null;
    target.tv_confirm = null;
    target.ll_bigbang = null;

    // Listeners are removed and references dropped so the views no longer hold the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewQuoteAllConfirm.setOnClickListener(null);
    viewQuoteAllConfirm = null;
    viewBigbang.setOnClickListener(null);
    viewBigbang = null;
  }
}
