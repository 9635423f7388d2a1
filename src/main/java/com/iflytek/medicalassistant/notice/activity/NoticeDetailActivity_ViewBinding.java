/*
 * Connects NoticeDetailActivity's annotated fields to views in its layout and routes clicks on the
 * back bar to drawBack. unbind releases those references and the listener, and a second unbind
 * throws.
 */
package com.iflytek.medicalassistant.notice.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  private View view7f0b033b;

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    // When no root view is given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(final NoticeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if title_back is absent, so the layout must contain it. The same
    // view serves as both a field and a click target.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mTitleBackLayout' and method 'drawBack'");
    target.mTitleBackLayout = Utils.castView(view, R.id.title_back, "field 'mTitleBackLayout'", LinearLayout.class);
    view7f0b033b = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the main thread
    // has run, so a quick double tap calls drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.drawBack();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
    target.mNoticeDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_detail, "field 'mNoticeDetailContent'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBackLayout = null;
    target.mTitle = null;
    target.mNoticeDetailContent = null;

    // The view7f0b033b field is kept so that its listener can be removed here after the target
    // fields are nulled.
    view7f0b033b.setOnClickListener(null);
    view7f0b033b = null;
  }
}
