/*
 * Connects ConsultationDepMemberActivity to its layout. Each annotated field is looked up by id in
 * the source view and cast to its declared type. The back, confirm and clear views also get click
 * listeners that call drawBack, confirmConsultation and backSpaceClick, and those views are kept
 * so unbind can detach the listeners again.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsultationDepMemberActivity_ViewBinding implements Unbinder {
    private ConsultationDepMemberActivity target;

    private View backView;
    private View confirmView;
    private View deleteView;

    public ConsultationDepMemberActivity_ViewBinding(ConsultationDepMemberActivity target) {
        // With no explicit source view, lookups run against the activity window's decor view,
        // which contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public ConsultationDepMemberActivity_ViewBinding(final ConsultationDepMemberActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.consultation_title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.consultation_title_back, "field 'back'", LinearLayout.class);
        backView = view;
        // ButterKnife's debouncing listener ignores clicks that arrive in rapid succession, so a
        // quick double tap runs the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.consultation_confirm, "field 'confirm' and method 'confirmConsultation'");
        target.confirm = Utils.castView(view, R.id.consultation_confirm, "field 'confirm'", LinearLayout.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmConsultation();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'deleteLinearLayout' and method 'backSpaceClick'");
        target.deleteLinearLayout = Utils.castView(view, R.id.ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backSpaceClick();
            }
        });
        target.search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'search'", EditText.class);
        target.departmentListView = Utils.findRequiredViewAsType(source, R.id.lv_consultation_department, "field 'departmentListView'", ListView.class);
        target.memberListView = Utils.findRequiredViewAsType(source, R.id.lv_consultation_user, "field 'memberListView'", ListView.class);
        target.emptyview = Utils.findRequiredViewAsType(source, R.id.emptyview, "field 'emptyview'", FrameLayout.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ConsultationDepMemberActivity target = this.target;
        // A second unbind is refused because target has already been set to null; the first call
        // clears every bound field so the activity no longer holds references to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.confirm = null;
        target.deleteLinearLayout = null;
        target.search = null;
        target.departmentListView = null;
        target.memberListView = null;
        target.emptyview = null;
        target.ll_content = null;

        // The three stored views drop their listeners, so the anonymous listeners stop holding the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
