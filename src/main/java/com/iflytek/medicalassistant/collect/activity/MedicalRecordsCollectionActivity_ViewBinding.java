/*
 * Connects MedicalRecordsCollectionActivity to its layout. The constructor finds the back button,
 * the list and the refresh view under the given root and stores them in the activity's fields. It
 * also sends clicks on the back button to drawBack. unbind undoes all of this and may run only
 * once.
 */
package com.iflytek.medicalassistant.collect.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class MedicalRecordsCollectionActivity_ViewBinding implements Unbinder {
    private MedicalRecordsCollectionActivity target;

    private View medicalTitleBackView;

    public MedicalRecordsCollectionActivity_ViewBinding(MedicalRecordsCollectionActivity target) {
        // The one-argument form searches from the window's decor view, so the whole content tree
        // is covered.
        this(target, target.getWindow().getDecorView());
    }

    public MedicalRecordsCollectionActivity_ViewBinding(final MedicalRecordsCollectionActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup; the description names the field and method for the error raised when
        // the view is absent.
        view = Utils.findRequiredView(source, R.id.medical_title_back, "field 'medicalTitleBack' and method 'drawBack'");
        target.medicalTitleBack = Utils.castView(view, R.id.medical_title_back, "field 'medicalTitleBack'", LinearLayout.class);
        medicalTitleBackView = view;
        // The debouncing listener ignores a second click that comes before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.drawBack();
            }
        });
        target.medicalRecordsList = Utils.findRequiredViewAsType(source, R.id.medical_records_list, "field 'medicalRecordsList'", RecyclerView.class);
        target.medicalRecordsRefreshView = Utils.findRequiredViewAsType(source, R.id.medical_record_refresh, "field 'medicalRecordsRefreshView'", XRefreshView.class);
    }

    @Override
    public void unbind() {
        MedicalRecordsCollectionActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.medicalTitleBack = null;
        target.medicalRecordsList = null;
        target.medicalRecordsRefreshView = null;

        // Removing the listener drops the view's reference back to the activity.
        medicalTitleBackView.setOnClickListener(null);
        medicalTitleBackView = null;
    }
}
