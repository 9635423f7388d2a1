/*
 * Looks up the four header LinearLayouts by id, stores them in GuideSearchResultActivity's public
 * fields, and routes their clicks to drawBack, typeClick, timeClick and authorClick through
 * debouncing listeners. unbind clears the fields and listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class GuideSearchResultActivity_ViewBinding implements Unbinder {
  private GuideSearchResultActivity target;

  /**
   * Each bound view is kept so unbind can remove its click listener.
   */
  private View view2131428155;
  private View view2131427875;
  private View view2131427871;
  private View view2131427779;

  /**
   * Uses the window decor view as the lookup root, so it must run after setContentView, as
   * onCreate does.
   */
  public GuideSearchResultActivity_ViewBinding(GuideSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideSearchResultActivity_ViewBinding(final GuideSearchResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    view2131428155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'typeMenu' and method 'typeClick'");
    target.typeMenu = Utils.castView(view, R.id.ll_type, "field 'typeMenu'", LinearLayout.class);
    view2131427875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'timeMenu' and method 'timeClick'");
    target.timeMenu = Utils.castView(view, R.id.ll_time, "field 'timeMenu'", LinearLayout.class);
    view2131427871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_author, "field 'authorMenu' and method 'authorClick'");
    target.authorMenu = Utils.castView(view, R.id.ll_author, "field 'authorMenu'", LinearLayout.class);
    view2131427779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authorClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideSearchResultActivity target = this.target;
    // target is nulled below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.typeMenu = null;
    target.timeMenu = null;
    target.authorMenu = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131428155.setOnClickListener(null);
    view2131428155 = null;
    view2131427875.setOnClickListener(null);
    view2131427875 = null;
    view2131427871.setOnClickListener(null);
    view2131427871 = null;
    view2131427779.setOnClickListener(null);
    view2131427779 = null;
  }
}
