/*
 * Connects a NoticeFragment's tv_unread_message view to its clickUnread method through a
 * debouncing click listener. unbind removes that listener and drops both references so the
 * fragment and view can be released.
 */
package com.iflytek.medicalassistant.ui.home.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.R;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    private View tvUnreadMessageView;

    public NoticeFragment_ViewBinding(final NoticeFragment target, View source) {
        this.target = target;

        // The string names the bound method and is used in the exception thrown when the view is
        // absent from the source layout.
        tvUnreadMessageView = Utils.findRequiredView(source, R.id.tv_unread_message, "method 'clickUnread'");
        tvUnreadMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUnread();
            }
        });
    }

    @Override
    public void unbind() {
        // target is nulled on the first unbind, so a second call fails here instead of touching a
        // cleared view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        tvUnreadMessageView.setOnClickListener(null);
        tvUnreadMessageView = null;

    }
}
