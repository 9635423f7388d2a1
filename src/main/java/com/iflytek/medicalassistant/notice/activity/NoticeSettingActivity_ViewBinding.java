/*
 * Wires NoticeSettingActivity's back bar, recycler view and two clear rows to views under a root.
 * Three clicks are connected: the back bar calls back, the delete-read row calls clearReadMessage
 * and the delete-unread row calls clearUnReadMessage. unbind nulls the four fields, removes the
 * three listeners and throws if it is called again.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class NoticeSettingActivity_ViewBinding implements Unbinder {
  private NoticeSettingActivity target;

  private View view7f0b033b;

  private View view7f0b01fc;

  private View view7f0b01fd;

  public NoticeSettingActivity_ViewBinding(NoticeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeSettingActivity_ViewBinding(final NoticeSettingActivity target, View source) {
    this.target = target;

    View view;
    // This is the same title_back id as the detail screen's back bar; each activity looks it up in
    // its own layout.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'backLayout' and method 'back'");
    target.backLayout = Utils.castView(view, R.id.title_back, "field 'backLayout'", LinearLayout.class);
    view7f0b033b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The recycler view has no click handler, so only its type is checked.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // ll_notice_setting_delete_read must be a RelativeLayout in the layout, or castView fails with
    // an error naming the field.
    view = Utils.findRequiredView(source, R.id.ll_notice_setting_delete_read, "field 'clearReadMessgae' and method 'clearReadMessage'");
    target.clearReadMessgae = Utils.castView(view, R.id.ll_notice_setting_delete_read, "field 'clearReadMessgae'", RelativeLayout.class);
    view7f0b01fc = view;
    // Debounced so that a quick double tap runs clearReadMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearReadMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_setting_delete_unread, "field 'clearUnReadMessage' and method 'clearUnReadMessage'");
    target.clearUnReadMessage = Utils.castView(view, R.id.ll_notice_setting_delete_unread, "field 'clearUnReadMessage'", RelativeLayout.class);
    view7f0b01fd = view;
    // The unread row is debounced the same way, giving one clearUnReadMessage call for a burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearUnReadMessage();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.recyclerView = null;
    target.clearReadMessgae = null;
    target.clearUnReadMessage = null;

    // The listeners of all three clickable views are removed after the fields are nulled, and the
    // views themselves stay in the layout.
    view7f0b033b.setOnClickListener(null);
    view7f0b033b = null;
    view7f0b01fc.setOnClickListener(null);
    view7f0b01fc = null;
    view7f0b01fd.setOnClickListener(null);
    view7f0b01fd = null;
  }
}
