/*
 * Binds the activity's views and click handlers. For each of the five clickable ids it finds the
 * view, casts it into the matching public field, keeps it in a private field and attaches a
 * DebouncingOnClickListener that calls the activity's handler. The title TextView is bound without
 * a listener. The one-argument constructor searches from the window's decor view. unbind clears
 * the activity's fields, detaches the listeners and drops its own view references. It can run only
 * once, because a second call finds target null and throws.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class DocumentListActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which nulls it to mark the bindings as cleared.
   */
  private DocumentListActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners; the title TextView needs no
   * entry.
   */
  private View titleBackView;

  private View searchView;

  private View typeView;

  private View timeView;

  private View browseNumView;

  public DocumentListActivity_ViewBinding(DocumentListActivity target) {
    // The decor view contains the whole content layout, so every bound id is searched for inside
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public DocumentListActivity_ViewBinding(final DocumentListActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
    titleBackView = view;
    // Debouncing ignores a second click that arrives before the first is handled, so a double tap
    // opens one picker or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'documentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.document_search, "field 'documentSearchBtn' and method 'documentSearchClick'");
    target.documentSearchBtn = Utils.castView(view, R.id.document_search, "field 'documentSearchBtn'", LinearLayout.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
    target.documentTypeMenu = Utils.castView(view, R.id.document_type, "field 'documentTypeMenu'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_time, "field 'documentTimeMenu' and method 'documentTimeClick'");
    target.documentTimeMenu = Utils.castView(view, R.id.document_time, "field 'documentTimeMenu'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_browse_num, "field 'documentBrowseMenu' and method 'documentBrowseNumClick'");
    target.documentBrowseMenu = Utils.castView(view, R.id.document_browse_num, "field 'documentBrowseMenu'", TextView.class);
    browseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentBrowseNumClick();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentListActivity target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.documentTitle = null;
    target.documentSearchBtn = null;
    target.documentTypeMenu = null;
    target.documentTimeMenu = null;
    target.documentBrowseMenu = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    browseNumView.setOnClickListener(null);
    browseNumView = null;
  }
}
