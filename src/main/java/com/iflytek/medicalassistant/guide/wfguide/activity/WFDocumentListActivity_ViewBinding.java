/*
 * Binds six views from a WFDocumentListActivity layout into the activity's fields and sends clicks
 * on five of them to the activity's handler methods. unbind undoes both. The one-argument
 * constructor searches the activity's whole window, and the two-argument constructor searches
 * under any root view it is given. Each clickable view is also kept in a field of this object, so
 * unbind can still remove its listener after the activity's own fields are cleared. unbind can run
 * only once, because it clears target before anything else.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFDocumentListActivity_ViewBinding implements Unbinder {
  private WFDocumentListActivity target;

  /**
   * Each view7f0b00xx field holds one clickable view only so that unbind can detach its listener.
   * The matching activity field is cleared separately.
   */
  private View view7f0b00cd;

  private View view7f0b00cb;

  private View view7f0b00d0;

  private View view7f0b00cc;

  private View view7f0b00bb;

  public WFDocumentListActivity_ViewBinding(WFDocumentListActivity target) {
    // Using the decor view as the root means a view with any of these ids anywhere in the
    // activity's window will be found.
    this(target, target.getWindow().getDecorView());
  }

  public WFDocumentListActivity_ViewBinding(WFDocumentListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from source. The description string only names
    // the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
    view7f0b00cd = view;
    // The debouncing listener drops a second click that arrives in the same burst, so a fast
    // double tap calls drawBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // The title text has no click handler, so no extra reference is kept for it and unbind only
    // nulls the activity field.
    target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'documentTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.document_search, "field 'documentSearchBtn' and method 'documentSearchClick'");
    target.documentSearchBtn = Utils.castView(view, R.id.document_search, "field 'documentSearchBtn'", LinearLayout.class);
    view7f0b00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
    target.documentTypeMenu = Utils.castView(view, R.id.document_type, "field 'documentTypeMenu'", TextView.class);
    view7f0b00d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_time, "field 'documentTimeMenu' and method 'documentTimeClick'");
    target.documentTimeMenu = Utils.castView(view, R.id.document_time, "field 'documentTimeMenu'", TextView.class);
    view7f0b00cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_browse_num, "field 'documentBrowseMenu' and method 'documentBrowseNumClick'");
    target.documentBrowseMenu = Utils.castView(view, R.id.document_browse_num, "field 'documentBrowseMenu'", TextView.class);
    view7f0b00bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.documentBrowseNumClick();
      }
    });
  }

  @Override
  public void unbind() {
    WFDocumentListActivity target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.documentTitle = null;
    target.documentSearchBtn = null;
    target.documentTypeMenu = null;
    target.documentTimeMenu = null;
    target.documentBrowseMenu = null;

    // Listeners are removed through the references held here, because the activity's fields were
    // nulled just above.
    view7f0b00cd.setOnClickListener(null);
    view7f0b00cd = null;
    view7f0b00cb.setOnClickListener(null);
    view7f0b00cb = null;
    view7f0b00d0.setOnClickListener(null);
    view7f0b00d0 = null;
    view7f0b00cc.setOnClickListener(null);
    view7f0b00cc = null;
    view7f0b00bb.setOnClickListener(null);
    view7f0b00bb = null;
  }
}
