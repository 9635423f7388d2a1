/*
 * Connects ConsultationDptDetailActivity to its layout. The list view, back button and title are
 * found by id and cast to their field types. The back button gets a click listener that calls
 * onClick, and that view is kept so unbind can remove the listener.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class ConsultationDptDetailActivity_ViewBinding implements Unbinder {
    private ConsultationDptDetailActivity target;

    private View backView;

    public ConsultationDptDetailActivity_ViewBinding(ConsultationDptDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConsultationDptDetailActivity_ViewBinding(final ConsultationDptDetailActivity target, View source) {
        this.target = target;

        View view;
        target.listview = Utils.findRequiredViewAsType(source, R.id.lv_consul_detail, "field 'listview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, matching the View parameter of onClick.
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        ConsultationDptDetailActivity target = this.target;
        // A second unbind is refused. Otherwise the fields are cleared and the back button's
        // listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.back = null;
        target.title = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
