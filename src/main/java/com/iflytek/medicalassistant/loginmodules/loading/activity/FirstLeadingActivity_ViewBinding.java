/*
 * Connects FirstLeadingActivity's three annotated fields to views looked up by id in the content
 * view, and nulls them again on unbind.
 */
package com.iflytek.medicalassistant.loginmodules.loading.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.loginmodules.R;

public class FirstLeadingActivity_ViewBinding implements Unbinder {

    private FirstLeadingActivity target;

    public FirstLeadingActivity_ViewBinding(FirstLeadingActivity target) {
        // Searches the window's decor view, so the layout must already be set, as onCreate does
        // before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public FirstLeadingActivity_ViewBinding(FirstLeadingActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, raises an error naming the field.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_leading, "field 'mViewPager'", CustomViewPager.class);
        target.pointLayput = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'pointLayput'", LinearLayout.class);
        target.btn_enter = Utils.findRequiredViewAsType(source, R.id.btn_leading_enter, "field 'btn_enter'", Button.class);
    }

    @Override
    public void unbind() {
        FirstLeadingActivity target = this.target;
        // Unbinding works once. A second call throws because target was already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.pointLayput = null;
        target.btn_enter = null;
    }
}
