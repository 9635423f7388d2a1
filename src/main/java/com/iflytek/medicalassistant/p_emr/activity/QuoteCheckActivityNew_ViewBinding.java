/*
 * Connects the activity's views and click handlers. The constructor looks up each required view in
 * source (the window's decor view by default), stores it in the activity's field and attaches a
 * debounced click listener that calls the matching handler. unbind nulls those fields, removes the
 * listeners and may run only once.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class QuoteCheckActivityNew_ViewBinding implements Unbinder {
  private QuoteCheckActivityNew target;

  /**
   * View references kept only so that unbind can detach their listeners.
   */
  private View bigBangView;

  private View selectAllView;

  private View backView;

  private View confirmView;

  public QuoteCheckActivityNew_ViewBinding(QuoteCheckActivityNew target) {
    // Uses the activity's whole window as the root for view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteCheckActivityNew_ViewBinding(final QuoteCheckActivityNew target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type. The quoted text names the field
    // in that error.
    target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.drawBack();
      }
    });
    target.top = Utils.findRequiredView(source, R.id.top_line, "field 'top'");
    target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'selectAllClick'");
    target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "field 'll_confirm' and method 'quoteAllConfirmClick'");
    target.ll_confirm = Utils.castView(view, R.id.tv_quote_all_confirm, "field 'll_confirm'", LinearLayout.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.quoteAllConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bigbang, "field 'll_bigbang' and method 'bigBangClick'");
    target.ll_bigbang = Utils.castView(view, R.id.ll_bigbang, "field 'll_bigbang'", LinearLayout.class);
    bigBangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bigBangClick();
      }
    });
  }

  @Override
  public void unbind() {
    QuoteCheckActivityNew target = this.target;
    // A second unbind call fails here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_select_all = null;
    target.back = null;
    target.top = null;
    target.ll_hidden = null;
    target.ll_select_all = null;
    target.ll_confirm = null;
    target.ll_bigbang = null;

    // Removing the listeners drops the anonymous listeners, and with them their references to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    bigBangView.setOnClickListener(null);
    bigBangView = null;
  }
}
