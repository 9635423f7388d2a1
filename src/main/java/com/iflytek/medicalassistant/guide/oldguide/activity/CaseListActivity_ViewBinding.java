/*
 * Binds the activity's back, title, search, type, time and browse views from a root view, failing
 * if any is missing or of the wrong class, and attaches debounced click listeners that call the
 * matching activity handlers. Each clickable view is kept in a field so unbind can later detach
 * its listener. unbind clears the activity's view fields and throws if it is called a second time.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class CaseListActivity_ViewBinding implements Unbinder{

    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private CaseListActivity target;
    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View view2131427533;
    private View view2131427536;
    private View view2131427532;
    private View view2131427515;
    private View view2131427531;

    public CaseListActivity_ViewBinding(CaseListActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set,
        // as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public CaseListActivity_ViewBinding(final CaseListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent, and castView checks
        // the class before the view is stored in titleBack.
        view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
        target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
        view2131427533 = view;
        // The debouncing listener suppresses repeat clicks arriving in quick succession, so a fast
        // double tap calls drawBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        // The title has no click handler, so lookup and cast happen in one call and no view field
        // is kept for it.
        target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'documentTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.document_search, "field 'documentSearchBtn' and method 'documentSearchClick'");
        target.documentSearchBtn = Utils.castView(view, R.id.document_search, "field 'documentSearchBtn'", LinearLayout.class);
        view2131427531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.documentSearchClick();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
        target.documentTypeMenu = Utils.castView(view, R.id.document_type, "field 'documentTypeMenu'", TextView.class);
        view2131427536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.documentTypeClick();
            }
        });
        
        view = Utils.findRequiredView(source, R.id.document_time, "field 'documentTimeMenu' and method 'documentTimeClick'");
        target.documentTimeMenu = Utils.castView(view, R.id.document_time, "field 'documentTimeMenu'", TextView.class);
        view2131427532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.documentTimeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.document_browse_num, "field 'documentBrowseMenu' and method 'documentBrowseNumClick'");
        target.documentBrowseMenu = Utils.castView(view, R.id.document_browse_num, "field 'documentBrowseMenu'", TextView.class);
        view2131427515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.documentBrowseNumClick();
            }
        });
    }

    @Override
    public void unbind() {
        CaseListActivity target = this.target;
        // A second call finds target null and throws, so unbind may be called only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBack = null;
        target.documentTitle = null;
        target.documentSearchBtn = null;
        target.documentTypeMenu = null;
        target.documentTimeMenu = null;
        target.documentBrowseMenu = null;
        // Listeners are removed so the views no longer hold references back to the activity.
        view2131427533.setOnClickListener(null);
        view2131427533 = null;
        view2131427531.setOnClickListener(null);
        view2131427531 = null;
        view2131427536.setOnClickListener(null);
        view2131427536 = null;
        view2131427532.setOnClickListener(null);
        view2131427532 = null;
        view2131427515.setOnClickListener(null);
        view2131427515 = null;
    }
}
