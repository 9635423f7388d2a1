/*
 * Binds the member-adding screen's views to fields of an AddSchedulingMemberActivity and routes
 * three clicks (delete, confirm and back) to its methods. Every lookup runs in the constructor and
 * is required, so the activity's layout must already be set. unbind reverses this work and may run
 * only once.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.SideBar;

/**
 *@ClassName: AddSchedulingMemberActivity_ViewBinding
 *@Description: 添加排班成员AddSchedulingMemberActivity 控件获取的ViewBinding类
 */

public class AddSchedulingMemberActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which uses null here to detect a second call.
     */
    private AddSchedulingMemberActivity target;

    /**
     * Clickable views kept only so unbind can detach their listeners. The delete view is also
     * stored in the activity's deleteLinearLayout field.
     */
    private View viewSchedulingDelete;
    private View viewSchedulingConfirm;
    private View viewTitleBack;

    /**
     * Searches the whole window, so this works only after the activity has its content view.
     */
    public AddSchedulingMemberActivity_ViewBinding(AddSchedulingMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddSchedulingMemberActivity_ViewBinding(final AddSchedulingMemberActivity target, View source) {
        this.target = target;

        View view;
        // Each quoted description goes into the ButterKnife helper's error message when the id is
        // missing or the view has the wrong type.
        target.search = Utils.findRequiredViewAsType(source, R.id.scheduling_et_search, "field 'search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.scheduling_ll_delete, "field 'deleteLinearLayout' and method 'schedulingDeleteClick'");
        target.deleteLinearLayout = Utils.castView(view, R.id.scheduling_ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
        viewSchedulingDelete = view;
        // The debouncing listener ignores taps that arrive before the main thread has handled the
        // current one, so a double tap runs schedulingDeleteClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.schedulingDeleteClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.letterDialog = Utils.findRequiredViewAsType(source, R.id.tv_scheduling_list_dialog, "field 'letterDialog'", TextView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sb_scheduling_list, "field 'sideBar'", SideBar.class);
        // The confirm and back views are bound only for their clicks and are not stored on the
        // activity.
        view = Utils.findRequiredView(source, R.id.scheduling_confirm, "method 'schedulingConfirmClick'");
        viewSchedulingConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.schedulingConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
    }

    @Override
    public void unbind() {
        AddSchedulingMemberActivity target = this.target;
        // A second call fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.search = null;
        target.deleteLinearLayout = null;
        target.recyclerView = null;
        target.letterDialog = null;
        target.sideBar = null;

        // Each listener is removed before its reference is dropped, so these views no longer call
        // into the released activity.
        viewSchedulingDelete.setOnClickListener(null);
        viewSchedulingDelete = null;
        viewSchedulingConfirm.setOnClickListener(null);
        viewSchedulingConfirm = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
    }
}
