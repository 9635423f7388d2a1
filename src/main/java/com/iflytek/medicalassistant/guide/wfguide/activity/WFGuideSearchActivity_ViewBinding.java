/*
 * Connects the search screen's views to WFGuideSearchActivity's public fields and click handlers.
 * The constructor looks up six required views. Four of them (back, search, delete and clear) get a
 * debouncing listener and a kept reference. unbind nulls the fields and detaches those four
 * listeners, and a second unbind throws.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

public class WFGuideSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a repeated call can be detected.
     */
    private WFGuideSearchActivity target;

    /**
     * These references are kept only so unbind can remove the listeners after the activity fields
     * are nulled.
     */
    private View viewTitleBack;
    private View viewSearch;
    private View viewDelete;
    private View viewClear;

    /**
     * Works from the decor view, so setContentView must already have run; the activity calls
     * ButterKnife.bind right after it.
     */
    public WFGuideSearchActivity_ViewBinding(WFGuideSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Any id missing from the layout, or bound to a view of another class, makes the lookup throw.
     */
    public WFGuideSearchActivity_ViewBinding(final WFGuideSearchActivity target, View source) {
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
        // The edit box and the flow layout get no listeners here; the activity attaches its own
        // TextWatcher and tag click listeners to them.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'search' and method 'searchClick'");
        target.search = Utils.castView(view, R.id.ll_search, "field 'search'", LinearLayout.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'delete' and method 'deleteClick'");
        target.delete = Utils.castView(view, R.id.ll_delete, "field 'delete'", LinearLayout.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteClick();
            }
        });
        target.xcflowLayout = Utils.findRequiredViewAsType(source, R.id.xcflowLayout, "field 'xcflowLayout'", XCFlowLayout.class);
        // The tv_clear view must be a LinearLayout in the layout, or the cast throws.
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'clear' and method 'clearHistoryClick'");
        target.clear = Utils.castView(view, R.id.tv_clear, "field 'clear'", LinearLayout.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearHistoryClick();
            }
        });
    }

    @Override
    public void unbind() {
        WFGuideSearchActivity target = this.target;
        // Thrown when unbind runs a second time on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.searchEditText = null;
        target.search = null;
        target.delete = null;
        target.xcflowLayout = null;
        target.clear = null;

        // Done through the kept views, since the activity's fields were already cleared above.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
    }
}
