/*
 * Connects ContactsActivity's annotated fields and handlers to its layout: the two list views and
 * the search bar are looked up by id and cast, and the search bar and back button get click
 * listeners that call searchLayoutClick and drawBack. unbind clears those fields, detaches both
 * listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.iflytek.medicalassistant.contacts.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

/**
 * 通讯录模块
 */

public class ContactsActivity_ViewBinding implements Unbinder {
  private ContactsActivity target;

  private View searchLayoutView;

  private View backView;

  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Looks views up under the activity's window decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    target.departmentListView = Utils.findRequiredViewAsType(source, R.id.lv_contacts_department, "field 'departmentListView'", ListView.class);
    target.userListView = Utils.findRequiredViewAsType(source, R.id.lv_contacts_user, "field 'userListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'mSearchLayout' and method 'searchLayoutClick'");
    target.mSearchLayout = Utils.castView(view, R.id.rl_search, "field 'mSearchLayout'", RelativeLayout.class);
    searchLayoutView = view;
    // Debouncing listeners ignore a click that follows another too closely, so a quick double tap
    // opens search, or finishes, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_title_back, "method 'drawBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.departmentListView = null;
    target.userListView = null;
    target.mSearchLayout = null;

    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
