/*
 * Binds ContactsSearchActivity's annotated fields to its layout and routes clicks on the cancel,
 * delete and clear views to drawBack, deleteClick and clearHistoryClick through
 * DebouncingOnClickListener. Views that only need a field are fetched with findRequiredViewAsType,
 * which finds and casts in one step. The three clickable views are found, cast and kept here so
 * unbind can remove their listeners. unbind nulls all ten fields it set, detaches the three
 * listeners and throws if it is called a second time.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class ContactsSearchActivity_ViewBinding implements Unbinder {
  private ContactsSearchActivity target;

  private View clearView;

  private View deleteView;

  private View backView;

  /**
   * The lookup is rooted at the decor view, so setContentView must run first, as it does in
   * onCreate before ButterKnife.bind.
   */
  public ContactsSearchActivity_ViewBinding(ContactsSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactsSearchActivity_ViewBinding(final ContactsSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception built from the description string, naming the
    // field and the handler that need the view.
    view = Utils.findRequiredView(source, R.id.tv_cancel_or_search, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.tv_cancel_or_search, "field 'back'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // search has no click handler, so it is only found and cast here; initSearch adds its text and
    // key listeners later.
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", EditText.class);
    target.ll_history_contacts = Utils.findRequiredViewAsType(source, R.id.ll_history_contacts, "field 'll_history_contacts'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'deleteLinearLayout' and method 'deleteClick'");
    target.deleteLinearLayout = Utils.castView(view, R.id.ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    // The clear view runs clearHistoryClick, which empties both the in-memory and the cached
    // history.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'clear' and method 'clearHistoryClick'");
    target.clear = Utils.castView(view, R.id.tv_clear, "field 'clear'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearHistoryClick();
      }
    });
    // Both XRefreshViews are bound here; the activity sets their empty views and toggles which one
    // is visible as the search text changes.
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_search_result, "field 'mXRefreshView'", XRefreshView.class);
    target.mHistoryXRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview_history, "field 'mHistoryXRefreshView'", XRefreshView.class);
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'resultListView'", RecyclerView.class);
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_history, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mHistoryHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_search_history_head, "field 'mHistoryHeadLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ContactsSearchActivity target = this.target;
    // target is cleared first, so a repeated unbind throws rather than touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.search = null;
    target.ll_history_contacts = null;
    target.deleteLinearLayout = null;
    target.clear = null;
    target.mXRefreshView = null;
    target.mHistoryXRefreshView = null;
    target.resultListView = null;
    target.mHistoryRecyclerView = null;
    target.mHistoryHeadLayout = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
