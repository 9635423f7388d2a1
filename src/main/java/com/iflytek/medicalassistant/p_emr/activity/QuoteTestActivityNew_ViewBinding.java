/*
 * Connects QuoteTestActivityNew's annotated view fields and click methods to views found under a
 * root view, and undoes that in unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each clickable view is kept in a field so unbind can remove its
 * listener. Bindings can be cleared only once.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class QuoteTestActivityNew_ViewBinding implements Unbinder {
    private QuoteTestActivityNew target;

    private View view7f0b0341;
    private View view7f0b01f8;
    private View view7f0b0410;

    public QuoteTestActivityNew_ViewBinding(QuoteTestActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuoteTestActivityNew_ViewBinding(final QuoteTestActivityNew target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description, naming the field and method, when the
        // layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        view7f0b0341 = view;
        // The click is forwarded to drawBack; the debouncing listener ignores further clicks until
        // the current one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'selectAllClick'");
        target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
        view7f0b01f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAllClick();
            }
        });
        target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "field 'll_confirm' and method 'quoteAllConfirmClick'");
        // The view with id tv_quote_all_confirm is bound to ll_confirm as a LinearLayout; castView
        // fails if it is of another type.
        target.ll_confirm = Utils.castView(view, R.id.tv_quote_all_confirm, "field 'll_confirm'", LinearLayout.class);
        view7f0b0410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteAllConfirmClick();
            }
        });
        target.tv_quote_test_count = Utils.findRequiredViewAsType(source, R.id.tv_quote_test_count, "field 'tv_quote_test_count'", TextView.class);
    }

    @Override
    public void unbind() {
        QuoteTestActivityNew target = this.target;
        // A second unbind throws, since target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.ll_hidden = null;
        target.ll_select_all = null;
        target.cb_select_all = null;
        target.ll_confirm = null;
        target.tv_quote_test_count = null;

        // Listeners are removed so the views no longer call into the cleared activity.
        view7f0b0341.setOnClickListener(null);
        view7f0b0341 = null;
        view7f0b01f8.setOnClickListener(null);
        view7f0b01f8 = null;
        view7f0b0410.setOnClickListener(null);
        view7f0b0410 = null;
    }
}
