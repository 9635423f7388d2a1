/*
 * Wires WFCaseListActivity's fields to the views in its layout. Six views are looked up, and five
 * of them (back, search, type, time and browse count) also get debouncing click listeners that
 * call the matching activity method. Each clickable view is kept in its own field so that unbind
 * can detach its listener. unbind nulls the six activity fields, removes the five listeners and
 * clears target, so a second call throws.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFCaseListActivity_ViewBinding implements Unbinder {
    private WFCaseListActivity target;
    private View viewDocumentTitleBack;
    private View viewDocumentSearch;
    private View viewDocumentType;
    private View viewDocumentTime;
    private View viewDocumentBrowseNum;

    public WFCaseListActivity_ViewBinding(WFCaseListActivity target) {
        // The one-argument form searches the activity's decor view, so the activity's content view
        // must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public WFCaseListActivity_ViewBinding(final WFCaseListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when document_title_back is missing, and the description string
        // names the field and method in that error; castView then requires the view to be a
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
        target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
        viewDocumentTitleBack = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a fast double tap runs drawBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // documentTitle gets no listener, so it has no matching View field, and unbind only nulls
        // it.
        target.documentTitle = Utils.findRequiredViewAsType(source, R.id.document_title_txt, "field 'documentTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.document_search, "field 'documentSearchBtn' and method 'documentSearchClick'");
        target.documentSearchBtn = Utils.castView(view, R.id.document_search, "field 'documentSearchBtn'", LinearLayout.class);
        viewDocumentSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.documentSearchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
        // The type, time and browse-count menus are cast to TextView while the search button is a
        // LinearLayout; if a layout changes either type, binding fails here.
        target.documentTypeMenu = Utils.castView(view, R.id.document_type, "field 'documentTypeMenu'", TextView.class);
        viewDocumentType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.documentTypeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.document_time, "field 'documentTimeMenu' and method 'documentTimeClick'");
        target.documentTimeMenu = Utils.castView(view, R.id.document_time, "field 'documentTimeMenu'", TextView.class);
        viewDocumentTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.documentTimeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.document_browse_num, "field 'documentBrowseMenu' and method 'documentBrowseNumClick'");
        target.documentBrowseMenu = Utils.castView(view, R.id.document_browse_num, "field 'documentBrowseMenu'", TextView.class);
        viewDocumentBrowseNum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.documentBrowseNumClick();
            }
        });
    }

    @Override
    public void unbind() {
        WFCaseListActivity target = this.target;
        // target serves as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBack = null;
        target.documentTitle = null;
        target.documentSearchBtn = null;
        target.documentTypeMenu = null;
        target.documentTimeMenu = null;
        target.documentBrowseMenu = null;

        // With the listeners removed, later clicks on these views no longer reach the activity.
        viewDocumentTitleBack.setOnClickListener(null);
        viewDocumentTitleBack = null;
        viewDocumentSearch.setOnClickListener(null);
        viewDocumentSearch = null;
        viewDocumentType.setOnClickListener(null);
        viewDocumentType = null;
        viewDocumentTime.setOnClickListener(null);
        viewDocumentTime = null;
        viewDocumentBrowseNum.setOnClickListener(null);
        viewDocumentBrowseNum = null;
    }
}
