/*
 * Connects GuideListActivity's annotated fields and click handlers to its layout. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it, and for the five
 * clickable views attaches a debouncing listener that forwards to the matching activity method. It
 * also keeps its own reference to each of those views. unbind reverses this by clearing the
 * activity fields, the listeners and the stored views, and it may run only once.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class GuideListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private GuideListActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View titleBackView;
  private View documentSearchView;
  private View documentTypeView;
  private View documentTimeView;
  private View documentBrowseView;

  public GuideListActivity_ViewBinding(GuideListActivity target) {
    // Uses the window's decor view as the root, so this must be created after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public GuideListActivity_ViewBinding(final GuideListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; the description string names the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap calls drawBack
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    // The title has no click handler, so no view reference is kept for it.
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'documentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.document_search, "field 'documentSearchBtn' and method 'documentSearchClick'");
    target.documentSearchBtn = Utils.castView(view, R.id.document_search, "field 'documentSearchBtn'", LinearLayout.class);
    documentSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
    target.documentTypeMenu = Utils.castView(view, R.id.document_type, "field 'documentTypeMenu'", TextView.class);
    documentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_time, "field 'documentTimeMenu' and method 'documentTimeClick'");
    target.documentTimeMenu = Utils.castView(view, R.id.document_time, "field 'documentTimeMenu'", TextView.class);
    documentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_browse_num, "field 'documentBrowseMenu' and method 'documentBrowseNumClick'");
    target.documentBrowseMenu = Utils.castView(view, R.id.document_browse_num, "field 'documentBrowseMenu'", TextView.class);
    documentBrowseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentBrowseNumClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideListActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.documentTitle = null;
    target.documentSearchBtn = null;
    target.documentTypeMenu = null;
    target.documentTimeMenu = null;
    target.documentBrowseMenu = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    documentSearchView.setOnClickListener(null);
    documentSearchView = null;
    documentTypeView.setOnClickListener(null);
    documentTypeView = null;
    documentTimeView.setOnClickListener(null);
    documentTimeView = null;
    documentBrowseView.setOnClickListener(null);
    documentBrowseView = null;
  }
}
