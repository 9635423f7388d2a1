/*
 * Connects the popup's views to its fields and click methods. The constructor finds each id under
 * the inflated menu view, casts it, stores it on the popup and attaches debounced click listeners
 * that call the popup's methods. unbind later clears those fields and detaches the listeners, and
 * it may run only once.
 */
package com.iflytek.medicalassistant.consultation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsultationSavePopupWindow_ViewBinding implements Unbinder {
    private ConsultationSavePopupWindow target;

    /**
     * Clickable views are kept here only so unbind can remove their listeners; llSelectContent has
     * no handler and is not stored.
     */
    private View view2131427412;
    private View view2131428050;
    private View view2131428122;

    public ConsultationSavePopupWindow_ViewBinding(ConsultationSavePopupWindow target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the id is missing from the layout, so the layout must
        // contain every bound id.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        view2131427412 = view;
        // The debouncing listener drops a rapid repeat tap, so one quick double tap does not run
        // cancelClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_draft, "field 'saveDraft' and method 'saveDraftClick'");
        target.saveDraft = Utils.castView(view, R.id.save_draft, "field 'saveDraft'", TextView.class);
        view2131428050 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view on so the popup's shared listener can read its id.
                target.saveDraftClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_layout, "field 'submitLayout' and method 'submitClick'");
        target.submitLayout = Utils.castView(view, R.id.submit_layout, "field 'submitLayout'", LinearLayout.class);
        view2131428122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitClick(v);
            }
        });
        target.llSelectContent = Utils.findRequiredViewAsType(source, R.id.ll_select_content, "field 'llSelectContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConsultationSavePopupWindow target = this.target;
        // A second unbind fails here, because the first call nulls target before clearing anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.saveDraft = null;
        target.submitLayout = null;
        target.llSelectContent = null;

        view2131427412.setOnClickListener(null);
        view2131427412 = null;
        view2131428050.setOnClickListener(null);
        view2131428050 = null;
        view2131428122.setOnClickListener(null);
        view2131428122 = null;
    }
}
