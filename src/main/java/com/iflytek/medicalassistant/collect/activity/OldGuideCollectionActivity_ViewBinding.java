/*
 * Binds OldGuideCollectionActivity's back button. The constructor finds the required view under
 * the given root, stores it in the back field and sends its clicks to drawBack. unbind clears the
 * field and the listener, and throws if called a second time.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class OldGuideCollectionActivity_ViewBinding implements Unbinder {
    private OldGuideCollectionActivity target;

    private View backView;

    public OldGuideCollectionActivity_ViewBinding(OldGuideCollectionActivity target) {
        // Searches from the window's decor view, which covers the whole content tree.
        this(target, target.getWindow().getDecorView());
    }

    public OldGuideCollectionActivity_ViewBinding(final OldGuideCollectionActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup; the description names the field and method for the error raised when
        // the view is absent.
        view = Utils.findRequiredView(source, R.id.my_collect_title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.my_collect_title_back, "field 'back'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.drawBack();
            }
        });
    }

    @Override
    public void unbind() {
        OldGuideCollectionActivity target = this.target;
        // Target is nulled on the first call, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;

        // Removing the listener drops the view's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
