/*
 * Binds GuideSearchActivity's annotated fields to views from its layout and sends clicks on four
 * of them to its handler methods. Each view is found by id, cast to the field's type and stored on
 * the target. The clickable views are also kept in the ViewRef fields so that unbind can detach
 * their listeners. unbind then nulls the target's fields and can run only once.
 */
package com.iflytek.medicalassistant.guide.oldguide.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

public class GuideSearchActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, whose check uses this to reject a second call.
     */
    private GuideSearchActivity target;

    private View backViewRef;
    private View searchViewRef;
    private View deleteViewRef;
    private View clearViewRef;

    public GuideSearchActivity_ViewBinding(GuideSearchActivity target) {
        // The window's decor view serves as the root, so the activity must already have set its
        // content view or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public GuideSearchActivity_ViewBinding(final GuideSearchActivity target, View view) {
        this.target = target;

        View view2;
        // The description names the field and method, and it appears in the error message if the
        // id is missing from the layout.
        view2 = Utils.findRequiredView(view, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view2, R.id.title_back, "field 'back'", LinearLayout.class);
        backViewRef = view2;
        // The debouncing listener drops extra clicks posted before the first one has been handled,
        // so a fast double tap calls drawBack once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });

        // This view has no click handler, so no reference is kept for unbind.
        target.searchEditText = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'searchEditText'", EditText.class);

        view2 = Utils.findRequiredView(view, R.id.ll_search, "field 'search' and method 'searchClick'");
        target.search = Utils.castView(view2, R.id.ll_search, "field 'search'", LinearLayout.class);
        searchViewRef = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.searchClick();
            }
        });

        view2 = Utils.findRequiredView(view, R.id.ll_delete, "field 'delete' and method 'deleteClick'");
        target.delete = Utils.castView(view2, R.id.ll_delete, "field 'delete'", LinearLayout.class);
        deleteViewRef = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteClick();
            }
        });

        target.xcflowLayout = Utils.findRequiredViewAsType(view, R.id.xcflowLayout, "field 'xcflowLayout'", XCFlowLayout.class);

        view2 = Utils.findRequiredView(view, R.id.tv_clear, "field 'clear' and method 'clearHistoryClick'");
        target.clear = Utils.castView(view2, R.id.tv_clear, "field 'clear'", LinearLayout.class);
        clearViewRef = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearHistoryClick();
            }
        });
    }

    @Override
    public void unbind() {
        GuideSearchActivity target = this.target;
        // A second call fails here instead of working on references that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.searchEditText = null;
        target.search = null;
        target.delete = null;
        target.xcflowLayout = null;
        target.clear = null;

        // Each listener captures the target, so the listeners are removed before the stored
        // references are dropped.
        backViewRef.setOnClickListener(null);
        backViewRef = null;
        searchViewRef.setOnClickListener(null);
        searchViewRef = null;
        deleteViewRef.setOnClickListener(null);
        deleteViewRef = null;
        clearViewRef.setOnClickListener(null);
        clearViewRef = null;
    }
}
