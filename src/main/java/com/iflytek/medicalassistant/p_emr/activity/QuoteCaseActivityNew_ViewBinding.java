/*
 * Binds the activity's annotated views and click handlers by looking up each id in the given root
 * view and storing the result in the target's fields. Each clickable view gets a debouncing
 * listener that calls the matching activity method, and the view reference is kept so unbind can
 * detach that listener. unbind clears every field on the target and every listener, and throws if
 * it is called a second time.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class QuoteCaseActivityNew_ViewBinding implements Unbinder {
    private QuoteCaseActivityNew target;

    private View titleBackView;
    private View selectAllView;
    private View confirmView;
    private View bigBangView;

    /**
     * Uses the window's decor view as the lookup root, so the content view must be set before
     * binding; onCreate calls ButterKnife.bind after setContentView.
     */
    public QuoteCaseActivityNew_ViewBinding(QuoteCaseActivityNew target) {
        this(target, target.getWindow().getDecorView());
    }

    public QuoteCaseActivityNew_ViewBinding(final QuoteCaseActivityNew target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if the id is missing; the text argument names the field and
        // method for that error message.
        target.cb_select_all = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cb_select_all'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        titleBackView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap cannot run the
        // handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // top has no click handler, so only the field is set; bigBangClick uses it as the popup's
        // anchor.
        target.top = Utils.findRequiredView(source,R.id.top_line,"field 'top'");
        target.ll_hidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'll_hidden'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'll_select_all' and method 'selectAllClick'");
        target.ll_select_all = Utils.castView(view, R.id.ll_select_all, "field 'll_select_all'", LinearLayout.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAllClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_quote_all_confirm, "field 'tv_confirm' and method 'quoteAllConfirmClick'");
        target.tv_confirm = Utils.castView(view, R.id.tv_quote_all_confirm, "field 'tv_confirm'", LinearLayout.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.quoteAllConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bigbang, "field 'll_bigbang' and method 'bigBangClick'");
        target.ll_bigbang = Utils.castView(view, R.id.ll_bigbang, "field 'll_bigbang'", LinearLayout.class);
        bigBangView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bigBangClick();
            }
        });
    }

    @Override
    public void unbind() {
        QuoteCaseActivityNew target = this.target;
        // target also serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cb_select_all = null;
        target.back = null;
        target.top = null;
        target.ll_hidden = null;
        target.ll_select_all = null;
        target.tv_confirm = null;
        target.ll_bigbang = null;

        // Listeners are removed so the views no longer hold references to this binding or to the
        // activity.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        bigBangView.setOnClickListener(null);
        bigBangView = null;
    }
}
