/*
 * Connects the activity's back view to its back field and sends taps on that view to drawBack;
 * unbind undoes both.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFMyCollectActivity_ViewBinding implements Unbinder {
    private WFMyCollectActivity target;
    private View back;

    /**
     * With no explicit root, views are looked up under the activity window's decor view.
     */
    public WFMyCollectActivity_ViewBinding(WFMyCollectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WFMyCollectActivity_ViewBinding(final WFMyCollectActivity target, View source) {
        this.target = target;
        // findRequiredView fails with the quoted description if the id is missing from the layout.
        View view = Utils.findRequiredView(source, R.id.my_collect_title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.my_collect_title_back, "field 'back'", LinearLayout.class);
        back = view;
        // The debouncing listener drops rapid repeat taps before they reach drawBack.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.drawBack(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        WFMyCollectActivity mTarget = target;
        // A second unbind call throws, because the first one already cleared the target.
        if (mTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            mTarget.back = null;
            back.setOnClickListener(null);
            back = null;
        }
    }
}
