/*
 * Binds the doctor picker's seven views by id, routes clicks on the back bar to drawBack and on
 * the clear button to deleteClick, and undoes all of it in unbind.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.SideBar;

public class ChoseDocListActivity_ViewBinding implements Unbinder {
  private ChoseDocListActivity target;

  private View backView;

  private View deleteView;

  public ChoseDocListActivity_ViewBinding(ChoseDocListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoseDocListActivity_ViewBinding(final ChoseDocListActivity target, View source) {
    this.target = target;

    View view;
    // Both clickable views are first found as plain views, so one reference serves both the cast
    // field and the listener that unbind later removes.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    backView = view;
    // Debounced listeners ignore rapid repeat taps before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // Each required lookup throws, naming the field, if the id is missing or its view has the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_doc_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sb_chose_doc, "field 'mSideBar'", SideBar.class);
    target.shouPinDialog = Utils.findRequiredViewAsType(source, R.id.tv_chose_doc_dialog, "field 'shouPinDialog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'delete' and method 'deleteClick'");
    target.delete = Utils.castView(view, R.id.ll_delete, "field 'delete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChoseDocListActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields are nulled and both listeners detached, so the activity holds no views
    // after unbinding.
    target.back = null;
    target.title = null;
    target.search = null;
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.shouPinDialog = null;
    target.delete = null;

    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
