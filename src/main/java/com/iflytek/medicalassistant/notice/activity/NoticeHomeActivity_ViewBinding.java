/*
 * Wires NoticeHomeActivity's six annotated fields to views under the given root. Three of them get
 * click handlers: the right menu calls rightMenu, the unread tab calls clickUnread and the read
 * tab calls clickRead. Each of those three views is also kept in its own view field so that unbind
 * can detach its listener. A missing or wrongly typed view makes construction fail with the
 * description string that names the field.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.IndexViewPager;

public class NoticeHomeActivity_ViewBinding implements Unbinder {
  private NoticeHomeActivity target;

  private View view7f0b0346;

  private View view7f0b0421;

  private View view7f0b03fc;

  public NoticeHomeActivity_ViewBinding(NoticeHomeActivity target) {
    // The activity binds against its window's decor view, which contains the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeHomeActivity_ViewBinding(final NoticeHomeActivity target, View source) {
    this.target = target;

    View view;
    // This description ends up in the error that findRequiredView throws if title_right_menu is
    // missing.
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'setting' and method 'rightMenu'");
    target.setting = Utils.castView(view, R.id.title_right_menu, "field 'setting'", LinearLayout.class);
    view7f0b0346 = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // has run, so a quick double tap opens one settings screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unread_message, "field 'unreadMessageTextView' and method 'clickUnread'");
    target.unreadMessageTextView = Utils.castView(view, R.id.tv_unread_message, "field 'unreadMessageTextView'", TextView.class);
    view7f0b0421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUnread();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_message, "field 'readMessageTextView' and method 'clickRead'");
    target.readMessageTextView = Utils.castView(view, R.id.tv_read_message, "field 'readMessageTextView'", TextView.class);
    view7f0b03fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRead();
      }
    });
    // The selection lines and the pager have no click handler, so they need only a typed lookup
    // and are not kept for unbind.
    target.unreadMessageSelectLine = Utils.findRequiredViewAsType(source, R.id.iv_unread_message, "field 'unreadMessageSelectLine'", ImageView.class);
    target.readMessageSelectLine = Utils.findRequiredViewAsType(source, R.id.iv_read_message, "field 'readMessageSelectLine'", ImageView.class);
    target.noticeViewPager = Utils.findRequiredViewAsType(source, R.id.notice_home_viewPager, "field 'noticeViewPager'", IndexViewPager.class);
  }

  @Override
  public void unbind() {
    NoticeHomeActivity target = this.target;
    // Unbinding twice throws. The target reference is dropped first so that this check catches any
    // repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting = null;
    target.unreadMessageTextView = null;
    target.readMessageTextView = null;
    target.unreadMessageSelectLine = null;
    target.readMessageSelectLine = null;
    target.noticeViewPager = null;

    // Removing the listeners stops these views from calling into the released activity.
    view7f0b0346.setOnClickListener(null);
    view7f0b0346 = null;
    view7f0b0421.setOnClickListener(null);
    view7f0b0421 = null;
    view7f0b03fc.setOnClickListener(null);
    view7f0b03fc = null;
  }
}
