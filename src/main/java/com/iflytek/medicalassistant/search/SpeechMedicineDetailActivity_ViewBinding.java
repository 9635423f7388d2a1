/*
 * Binds SpeechMedicineDetailActivity's back row, title text and list to views found by id, and
 * routes a debounced back-row click to both onBackClick and turnBack. unbind, allowed once, clears
 * the three fields and detaches the listener.
 */
package com.iflytek.medicalassistant.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;

public class SpeechMedicineDetailActivity_ViewBinding implements Unbinder {
    private SpeechMedicineDetailActivity target;

    /**
     * Kept so that unbind can remove the back row's click listener.
     */
    private View view2131427820;

    public SpeechMedicineDetailActivity_ViewBinding(SpeechMedicineDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SpeechMedicineDetailActivity_ViewBinding(final SpeechMedicineDetailActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves the back field and both click methods; if the view is missing, the
        // lookup throws with this description.
        view = Utils.findRequiredView(source, R.id.speech_btnBack, "field 'speechBtnBack', method 'onBackClick', and method 'turnBack'");
        target.speechBtnBack = Utils.castView(view, R.id.speech_btnBack, "field 'speechBtnBack'", LinearLayout.class);
        view2131427820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both handlers run, in this order, for each accepted click.
                target.onBackClick(p0);
                target.turnBack();
            }
        });
        target.speechSearchDetailName = Utils.findRequiredViewAsType(source, R.id.speech_search_detail_name, "field 'speechSearchDetailName'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.speech_search_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SpeechMedicineDetailActivity target = this.target;
        // Target is nulled on the first unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.speechBtnBack = null;
        target.speechSearchDetailName = null;
        target.recyclerView = null;

        view2131427820.setOnClickListener(null);
        view2131427820 = null;
    }
}
