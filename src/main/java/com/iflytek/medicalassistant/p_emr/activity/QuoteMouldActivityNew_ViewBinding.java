/*
 * Connects the annotated fields and click methods of QuoteMouldActivityNew to the views under a
 * root view. The constructor looks up each required view, assigns the fields and installs click
 * listeners that call drawBack, selectAllClick, bigBangClick and quoteAllConfirmClick. unbind
 * reverses this by clearing the fields and removing the listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class QuoteMouldActivityNew_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    private QuoteMouldActivityNew target;

    /**
     * These keep the clickable views so that unbind can remove their listeners.
     */
    private View view2131428161;
    private View view2131427832;
    private View view2131427755;
    private View view2131428368;

    public QuoteMouldActivityNew_ViewBinding(QuoteMouldActivityNew target) {
        // Uses the window's decor view as the root, so setContentView must already have run, as it
        // does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public QuoteMouldActivityNew_ViewBinding(final QuoteMouldActivityNew target, View source) {
        this.target = target;

        View view;
        // A missing view or a wrong type fails with an exception whose message names the field.
        target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        view2131428161 = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap calls drawBack only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        target.top = Utils.findRequiredView(source, R.id.top_line, "field 'top'");
        target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'selectAllClick'");
        target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
        view2131427832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAllClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bigbang, "field 'll_bigbang' and method 'bigBangClick'");
        target.ll_bigbang = Utils.castView(view, R.id.ll_bigbang, "field 'll_bigbang'", LinearLayout.class);
        view2131427755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bigBangClick();
            }
        });
        // The confirm view has no field, only a method, so just its view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "method 'quoteAllConfirmClick'");
        view2131428368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteAllConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        QuoteMouldActivityNew target = this.target;
        // A second unbind throws instead of running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cb_select_all = null;
        target.back = null;
        target.top = null;
        target.ll_hidden = null;
        target.ll_select_all = null;
        target.ll_bigbang = null;

        // Removing the listeners stops these views from keeping a reference to the activity
        // through them.
        view2131428161.setOnClickListener(null);
        view2131428161 = null;
        view2131427832.setOnClickListener(null);
        view2131427832 = null;
        view2131427755.setOnClickListener(null);
        view2131427755 = null;
        view2131428368.setOnClickListener(null);
        view2131428368 = null;
    }
}
