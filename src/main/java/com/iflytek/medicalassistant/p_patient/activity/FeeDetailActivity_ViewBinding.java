/*
 * Connects FeeDetailActivity to its layout. The constructor finds each required view in the given
 * root, stores it in the matching activity field and routes clicks on the title back area to the
 * activity's onClick through a debouncing listener. unbind clears those fields and the click
 * listener, and a second call throws because the target is already gone.
 */
package com.iflytek.medicalassistant.p_patient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class FeeDetailActivity_ViewBinding implements Unbinder {
    private FeeDetailActivity target;

    private View titleBackView;

    public FeeDetailActivity_ViewBinding(FeeDetailActivity target) {
        // Without an explicit root, views are looked up in the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FeeDetailActivity_ViewBinding(final FeeDetailActivity target, View source) {
        this.target = target;

        View view;
        // A required view missing from the layout makes this lookup throw, naming the field and
        // method in the message.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        // Kept so that unbind can detach the click listener later.
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.lvFeeDetail = Utils.findRequiredViewAsType(source, R.id.lv_fee_detail, "field 'lvFeeDetail'", ListView.class);
        target.tvFeeDetail = Utils.findRequiredViewAsType(source, R.id.tv_fee_sum, "field 'tvFeeDetail'", TextView.class);
        target.tvPrePay = Utils.findRequiredViewAsType(source, R.id.tv_pre_pay, "field 'tvPrePay'", TextView.class);
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_fee_balance, "field 'tvBalance'", TextView.class);
        target.tvIsBalance = Utils.findRequiredViewAsType(source, R.id.tv_is_balance, "field 'tvIsBalance'", TextView.class);
    }

    @Override
    public void unbind() {
        FeeDetailActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.lvFeeDetail = null;
        target.tvFeeDetail = null;
        target.tvPrePay = null;
        target.tvBalance = null;
        target.tvIsBalance = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
