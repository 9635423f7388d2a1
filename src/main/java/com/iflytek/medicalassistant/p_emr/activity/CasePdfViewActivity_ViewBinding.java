/*
 * Binds the activity's views by id, routes clicks on the back bar to btnClick, and undoes both in
 * unbind.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.iflytek.medicalassistant.PatientCenter.R;

public class CasePdfViewActivity_ViewBinding implements Unbinder {
    private CasePdfViewActivity target;

    private View backView;

    public CasePdfViewActivity_ViewBinding(CasePdfViewActivity target) {
        // The one-argument form searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CasePdfViewActivity_ViewBinding(final CasePdfViewActivity target, View source) {
        this.target = target;

        View view;
        target.pdfReviewView = Utils.findRequiredViewAsType(source, R.id.case_detail_view_pdf, "field 'pdfReviewView'", PDFView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.case_detail_title_txt, "field 'title'", TextView.class);
        // The back view is kept so unbind can detach its listener; the debouncing listener drops
        // rapid repeat clicks before calling btnClick.
        view = Utils.findRequiredView(source, R.id.case_detail_title_back, "field 'back' and method 'btnClick'");
        target.back = Utils.castView(view, R.id.case_detail_title_back, "field 'back'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CasePdfViewActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references, and the back listener is
        // removed as well.
        target.pdfReviewView = null;
        target.title = null;
        target.back = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
