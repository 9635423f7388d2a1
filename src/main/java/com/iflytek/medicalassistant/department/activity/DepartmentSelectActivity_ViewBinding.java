/*
 * Binds DepartmentSelectActivity's annotated views and click methods with ButterKnife's helper
 * utilities. The constructor looks up each required view in the source, casts it, stores it in the
 * target's field, and for the three clickable views sets a debouncing listener that calls the
 * matching target method. unbind clears the fields and listeners, and it can run only once.
 */
package com.iflytek.medicalassistant.department.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.widget.SideBar;

public class DepartmentSelectActivity_ViewBinding implements Unbinder {
    private DepartmentSelectActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View view7f0b0215;

    private View view7f0b0083;

    private View view7f0b021a;

    public DepartmentSelectActivity_ViewBinding(DepartmentSelectActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public DepartmentSelectActivity_ViewBinding(final DepartmentSelectActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the quoted description when the id is not found, so a
        // layout missing any of these views fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        view7f0b0215 = view;
        // DebouncingOnClickListener forwards a click to the target method, so a quick second tap
        // may be dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.department_rl_search, "field 'searchLayout' and method 'departmentRLSearchClick'");
        target.searchLayout = Utils.castView(view, R.id.department_rl_search, "field 'searchLayout'", RelativeLayout.class);
        view7f0b0083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.departmentRLSearchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_text, "field 'hosSelect' and method 'titleTextClick'");
        target.hosSelect = Utils.castView(view, R.id.title_text, "field 'hosSelect'", TextView.class);
        view7f0b021a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.titleTextClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sb_department_list, "field 'sideBar'", SideBar.class);
        target.letterDialog = Utils.findRequiredViewAsType(source, R.id.tv_department_list_dialog, "field 'letterDialog'", TextView.class);
    }

    @Override
    public void unbind() {
        DepartmentSelectActivity target = this.target;
        // target is nulled first, so a second unbind call throws here instead of touching the
        // nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.searchLayout = null;
        target.hosSelect = null;
        target.recyclerView = null;
        target.sideBar = null;
        target.letterDialog = null;

        view7f0b0215.setOnClickListener(null);
        view7f0b0215 = null;
        view7f0b0083.setOnClickListener(null);
        view7f0b0083 = null;
        view7f0b021a.setOnClickListener(null);
        view7f0b021a = null;
    }
}
