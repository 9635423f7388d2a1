/*
 * Wires the guide home screen's views into a WFGuideActivity and sends their clicks to its handler
 * methods. The constructor looks up each required view in the source tree and casts it into the
 * matching activity field. For the seven clickable views it also keeps a private reference and
 * attaches a debouncing listener that calls the handler. unbind reverses this: it nulls the
 * activity fields, then removes every listener through the kept references, and it may run only
 * once per binding.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFGuideActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private WFGuideActivity target;

    /**
     * Clickable views are kept here so unbind can still detach their listeners after the
     * activity's own fields have been cleared.
     */
    private View viewGuideTitleBack;
    private View viewGuideSearch;
    private View viewGuideMedical;
    private View viewGuideDocument;
    private View viewGuideCase;
    private View viewGuideMyCollection;
    private View viewGuideNews;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set or
     * the required lookups fail.
     */
    public WFGuideActivity_ViewBinding(WFGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is absent or the view is of the wrong class, so the layout must
     * contain all eight ids. The description string only names the field and method in that error
     * message.
     */
    public WFGuideActivity_ViewBinding(final WFGuideActivity target, View source) {
        this.target = target;

        View view;
        // The title back button is stored as a LinearLayout, and a tap calls drawBack.
        view = Utils.findRequiredView(source, R.id.guide_title_back, "field 'titleBack' and method 'drawBack'");
        target.titleBack = Utils.castView(view, R.id.guide_title_back, "field 'titleBack'", LinearLayout.class);
        viewGuideTitleBack = view;
        // DebouncingOnClickListener suppresses a second click that arrives in quick succession, so
        // a double tap does not fire a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // The title text has no click handler, so it is the one view here with no kept reference.
        target.guideTitle = Utils.findRequiredViewAsType(source, R.id.guide_title_txt, "field 'guideTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.guide_search, "field 'guideSearchBtn' and method 'guideSearchClick'");
        target.guideSearchBtn = Utils.castView(view, R.id.guide_search, "field 'guideSearchBtn'", LinearLayout.class);
        viewGuideSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideSearchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_medical, "field 'medicalGuide' and method 'guideMedicalClick'");
        target.medicalGuide = Utils.castView(view, R.id.guide_medical, "field 'medicalGuide'", TextView.class);
        viewGuideMedical = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideMedicalClick();
            }
        });
        // From here on, ids and fields don't share names: guide_document fills guideEvidence,
        // guide_case fills caseRelative, and guide_my_collection fills chartRelative.
        view = Utils.findRequiredView(source, R.id.guide_document, "field 'guideEvidence' and method 'guideDocumentClick'");
        target.guideEvidence = Utils.castView(view, R.id.guide_document, "field 'guideEvidence'", TextView.class);
        viewGuideDocument = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideDocumentClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_case, "field 'caseRelative' and method 'guideCaseClick'");
        target.caseRelative = Utils.castView(view, R.id.guide_case, "field 'caseRelative'", TextView.class);
        viewGuideCase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideCaseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_my_collection, "field 'chartRelative' and method 'guideCollectionClick'");
        target.chartRelative = Utils.castView(view, R.id.guide_my_collection, "field 'chartRelative'", TextView.class);
        viewGuideMyCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideCollectionClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.guide_news, "field 'otherNews' and method 'guideNewsClick'");
        target.otherNews = Utils.castView(view, R.id.guide_news, "field 'otherNews'", TextView.class);
        viewGuideNews = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.guideNewsClick();
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call, because the first call nulled target.
     */
    @Override
    public void unbind() {
        WFGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding counts as released from this point on.
        this.target = null;

        target.titleBack = null;
        target.guideTitle = null;
        target.guideSearchBtn = null;
        target.medicalGuide = null;
        target.guideEvidence = null;
        target.caseRelative = null;
        target.chartRelative = null;
        target.otherNews = null;

        // Listeners are removed through the kept views, not through the activity fields, which are
        // already null at this point.
        viewGuideTitleBack.setOnClickListener(null);
        viewGuideTitleBack = null;
        viewGuideSearch.setOnClickListener(null);
        viewGuideSearch = null;
        viewGuideMedical.setOnClickListener(null);
        viewGuideMedical = null;
        viewGuideDocument.setOnClickListener(null);
        viewGuideDocument = null;
        viewGuideCase.setOnClickListener(null);
        viewGuideCase = null;
        viewGuideMyCollection.setOnClickListener(null);
        viewGuideMyCollection = null;
        viewGuideNews.setOnClickListener(null);
        viewGuideNews = null;
    }
}
