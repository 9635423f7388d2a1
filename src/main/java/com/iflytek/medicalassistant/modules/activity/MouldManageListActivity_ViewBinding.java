/*
 * Connects MouldManageListActivity's view fields and click handlers to its layout, and later
 * detaches them. The constructor looks up each view under source by id and casts it into the
 * activity's field. For six clickable views it also keeps the view in a field and attaches a
 * debounced listener that forwards to one activity method. unbind must follow the constructor
 * exactly once: it nulls the activity's fields and then removes the six listeners through the
 * stored views, so the binding no longer holds the activity or its views.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

/**
 * Class: MouldManageListActivity_ViewBinding <br>
 * Description: 模板管理类 绑定 <br>
 */

public class MouldManageListActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets this to null and uses that null to detect a
     * second call.
     */
    private MouldManageListActivity target;

    /**
     * These six clickable views are kept only so unbind can remove their listeners. Each is
     * assigned right after its view is found in the constructor.
     */
    private View viewConfirm;
    private View viewSearch;
    private View viewTitleRightAdd;
    private View viewNewMould;
    private View viewSelectAll;
    private View viewTitleBack;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    public MouldManageListActivity_ViewBinding(MouldManageListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: findRequiredView throws when the id is absent, and castView throws
     * when the view is not of the given class. The quoted description names the field and method
     * in the error message.
     */
    public MouldManageListActivity_ViewBinding(final MouldManageListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        viewTitleBack = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls drawBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_add, "field 'll_add' and method 'titleRightAddClick'");
        target.ll_add = Utils.castView(view, R.id.title_right_add, "field 'll_add'", LinearLayout.class);
        viewTitleRightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titleRightAddClick();
            }
        });
        // The view with id ll_new_mould is stored in field ll_cancel, and its click calls
        // newMouldCancelClick.
        view = Utils.findRequiredView(source, R.id.ll_new_mould, "field 'll_cancel' and method 'newMouldCancelClick'");
        target.ll_cancel = Utils.castView(view, R.id.ll_new_mould, "field 'll_cancel'", LinearLayout.class);
        viewNewMould = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.newMouldCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.mould_rl_search, "field 'searchLayout' and method 'mouldSearchClick'");
        target.searchLayout = Utils.castView(view, R.id.mould_rl_search, "field 'searchLayout'", RelativeLayout.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mouldSearchClick();
            }
        });
        // searchRootLayout and the three views bound at the end get no listener, so they have no
        // stored view to clear in unbind.
        target.searchRootLayout = Utils.findRequiredViewAsType(source, R.id.root_ll_search, "field 'searchRootLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_layout' and method 'selectAllClick'");
        target.ll_select_layout = Utils.castView(view, R.id.ll_select_all, "field 'll_select_layout'", LinearLayout.class);
        viewSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAllClick();
            }
        });
        // The confirm view is cast to LinearLayout, so the layout element with this id must be a
        // LinearLayout or binding throws.
        view = Utils.findRequiredView(source, R.id.tv_mould_all_confirm, "field 'll_confirm_layout' and method 'mouldDeleteConfirmClick'");
        target.ll_confirm_layout = Utils.castView(view, R.id.tv_mould_all_confirm, "field 'll_confirm_layout'", LinearLayout.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mouldDeleteConfirmClick();
            }
        });
        target.tv_ward_round_count = Utils.findRequiredViewAsType(source, R.id.tv_mould_list_count, "field 'tv_ward_round_count'", TextView.class);
        target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MouldManageListActivity target = this.target;
        // A second unbind fails here instead of touching views that the first call already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.ll_add = null;
        target.ll_cancel = null;
        target.searchLayout = null;
        target.searchRootLayout = null;
        target.ll_select_layout = null;
        target.ll_confirm_layout = null;
        target.tv_ward_round_count = null;
        target.ll_hidden = null;
        target.checkBox = null;

        // Listeners are removed through the stored views after the activity fields are nulled,
        // which is why these references are cleared last.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewTitleRightAdd.setOnClickListener(null);
        viewTitleRightAdd = null;
        viewNewMould.setOnClickListener(null);
        viewNewMould = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
