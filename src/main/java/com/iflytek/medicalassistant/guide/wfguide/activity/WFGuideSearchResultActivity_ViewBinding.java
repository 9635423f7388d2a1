/*
 * Connects the search result screen's views to WFGuideSearchResultActivity's fields and handlers.
 * The constructor looks up five required views. The back button and the type, time and author
 * menus each get a kept reference and a debouncing listener that calls the matching handler; the
 * title text is only stored. unbind nulls all five fields, detaches the four listeners and refuses
 * a second call.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WFGuideSearchResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check on it is how a repeated unbind is caught.
     */
    private WFGuideSearchResultActivity target;

    private View viewTitleBack;
    private View viewType;
    private View viewTime;
    private View viewAuthor;

    /**
     * Binds against the decor view, so the content view must be in place first.
     */
    public WFGuideSearchResultActivity_ViewBinding(WFGuideSearchResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is missing or the view is of the wrong class.
     */
    public WFGuideSearchResultActivity_ViewBinding(final WFGuideSearchResultActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // The three filter menus are LinearLayouts, and each is tied to its own handler.
        view = Utils.findRequiredView(source, R.id.ll_type, "field 'typeMenu' and method 'typeClick'");
        target.typeMenu = Utils.castView(view, R.id.ll_type, "field 'typeMenu'", LinearLayout.class);
        viewType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.typeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_time, "field 'timeMenu' and method 'timeClick'");
        target.timeMenu = Utils.castView(view, R.id.ll_time, "field 'timeMenu'", LinearLayout.class);
        viewTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.timeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_author, "field 'authorMenu' and method 'authorClick'");
        target.authorMenu = Utils.castView(view, R.id.ll_author, "field 'authorMenu'", LinearLayout.class);
        viewAuthor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.authorClick();
            }
        });
        // The title text comes from title_text_guide_search and has no listener, so unbind has no
        // kept view to clear for it.
        target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text_guide_search, "field 'title_text'", TextView.class);
    }

    @Override
    public void unbind() {
        WFGuideSearchResultActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.typeMenu = null;
        target.timeMenu = null;
        target.authorMenu = null;
        target.title_text = null;

        // Listeners are removed through the kept views, because the activity's fields were nulled
        // above.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewType.setOnClickListener(null);
        viewType = null;
        viewTime.setOnClickListener(null);
        viewTime = null;
        viewAuthor.setOnClickListener(null);
        viewAuthor = null;
    }
}
