/*
 * Binds the activity's back button field and routes its clicks to drawBack, and clears both again
 * on unbind.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFGuideCollectionActivity_ViewBinding implements Unbinder {
    private WFGuideCollectionActivity target;


    private View view2;

    public WFGuideCollectionActivity_ViewBinding(WFGuideCollectionActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public WFGuideCollectionActivity_ViewBinding(final WFGuideCollectionActivity target, View source) {
        this.target = target;

        View view;
        // The view is required: if it is missing, an exception names the field and method.
        view = Utils.findRequiredView(source, R.id.my_collect_title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.my_collect_title_back, "field 'back'", LinearLayout.class);
        // The view is kept so that unbind can remove its click listener.
        view2 = view;
        // The debouncing listener drops rapid repeat clicks before calling drawBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        WFGuideCollectionActivity target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;


        view2.setOnClickListener(null);
        view2 = null;
    }
}
