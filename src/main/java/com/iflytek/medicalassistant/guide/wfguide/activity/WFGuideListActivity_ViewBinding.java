/*
 * Wires the guide list screen's title, search button and three menu views into a
 * WFGuideListActivity and sends their clicks to its handlers. The constructor finds each required
 * view by id and casts it into the matching activity field. For the five clickable views it also
 * keeps a private reference and attaches a debouncing click listener. unbind nulls the activity
 * fields and then detaches those five listeners; it can run only once per binding.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFGuideListActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind checks it to refuse a second call.
     */
    private WFGuideListActivity target;

    /**
     * Kept apart from the activity fields so the listeners can still be removed after those fields
     * are nulled.
     */
    private View viewDocumentTitleBack;
    private View viewDocumentSearch;
    private View viewDocumentType;
    private View viewDocumentTime;
    private View viewDocumentBrowseNum;

    /**
     * Uses the decor view, so the content view must be set before this binding is created.
     */
    public WFGuideListActivity_ViewBinding(WFGuideListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id, or a view of the wrong class, makes the lookup throw, so every id here must be
     * present in the layout.
     */
    public WFGuideListActivity_ViewBinding(final WFGuideListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.document_title_back, "field 'titleBack' and method 'drawBack'");
        target.titleBack = Utils.castView(view, R.id.document_title_back, "field 'titleBack'", LinearLayout.class);
        viewDocumentTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // documentTitle is only displayed and gets no listener.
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
        // The type, time and browse-count views are stored as TextViews, and each has its own
        // handler. Adding another menu needs a new field, lookup, listener and matching unbind
        // lines.
        view = Utils.findRequiredView(source, R.id.document_type, "field 'documentTypeMenu' and method 'documentTypeClick'");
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
        WFGuideListActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBack = null;
        target.documentTitle = null;
        target.documentSearchBtn = null;
        target.documentTypeMenu = null;
        target.documentTimeMenu = null;
        target.documentBrowseMenu = null;

        // Listeners are removed through the kept views, since the activity's fields were already
        // cleared above.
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
