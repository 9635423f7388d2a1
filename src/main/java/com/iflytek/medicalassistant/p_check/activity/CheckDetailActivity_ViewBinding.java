/*
 * Connects CheckDetailActivity's fields and its two title-bar clicks to the views in its layout.
 * The constructor looks up each required view by id and stores it in the target. It routes clicks
 * on the patient and back buttons to titlePatientInfoClick and drawBack. unbind undoes all of this
 * exactly once.
 */
package com.iflytek.medicalassistant.p_check.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;

public class CheckDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value means the bindings have already been cleared.
     */
    private CheckDetailActivity target;

    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View viewTitlePatientInfo;
    private View viewTitleBack;

    public CheckDetailActivity_ViewBinding(CheckDetailActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public CheckDetailActivity_ViewBinding(final CheckDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted text names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTitle'", TextView.class);
        target.applyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'applyTime'", TextView.class);
        target.applyDoctor = Utils.findRequiredViewAsType(source, R.id.tv_apply_doctor, "field 'applyDoctor'", TextView.class);
        target.checkItemName = Utils.findRequiredViewAsType(source, R.id.tv_check_item, "field 'checkItemName'", TextView.class);
        target.reportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'reportTime'", TextView.class);
        target.reportDoctor = Utils.findRequiredViewAsType(source, R.id.tv_report_doctor, "field 'reportDoctor'", TextView.class);
        target.checkDetail = Utils.findRequiredViewAsType(source, R.id.tv_check_detail, "field 'checkDetail'", TextView.class);
        target.impresstion = Utils.findRequiredViewAsType(source, R.id.tv_impression, "field 'impresstion'", TextView.class);
        target.imageDoctor = Utils.findRequiredViewAsType(source, R.id.tv_image_doctor, "field 'imageDoctor'", TextView.class);
        target.showImagesLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'showImagesLinearLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.title_patientinfo, "method 'titlePatientInfoClick'");
        viewTitlePatientInfo = view;
        // The debouncing listener ignores further clicks until its posted reset runs, so a quick
        // double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.titlePatientInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
    }

    @Override
    public void unbind() {
        CheckDetailActivity target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.applyTime = null;
        target.applyDoctor = null;
        target.checkItemName = null;
        target.reportTime = null;
        target.reportDoctor = null;
        target.checkDetail = null;
        target.impresstion = null;
        target.imageDoctor = null;
        target.showImagesLinearLayout = null;

        // Removing the listeners drops their references to the activity.
        viewTitlePatientInfo.setOnClickListener(null);
        viewTitlePatientInfo = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
    }
}
