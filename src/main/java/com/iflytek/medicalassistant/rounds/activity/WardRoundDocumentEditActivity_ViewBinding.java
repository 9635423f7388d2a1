/*
 * Connects WardRoundDocumentEditActivity to its layout: finds the four required views, assigns
 * them to the activity's public fields and routes clicks on the back and right title views to
 * drawBack and rightMenuClick. unbind undoes this by clearing the fields and click listeners, and
 * it may run only once.
 */
package com.iflytek.medicalassistant.rounds.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;

public class WardRoundDocumentEditActivity_ViewBinding implements Unbinder {
    private WardRoundDocumentEditActivity target;

    /**
     * Kept so unbind can detach this view's click listener.
     */
    private View view2131428155;
    private View view2131428158;

    public WardRoundDocumentEditActivity_ViewBinding(WardRoundDocumentEditActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public WardRoundDocumentEditActivity_ViewBinding(final WardRoundDocumentEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        view2131428155 = view;
        // A debouncing listener ignores further clicks that arrive in quick succession, so one tap
        // cannot finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right, "field 'title_right' and method 'rightMenuClick'");
        target.title_right = Utils.castView(view, R.id.title_right, "field 'title_right'", TextView.class);
        view2131428158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rightMenuClick();
            }
        });
        // These two views need no click handling, so they are only looked up and cast.
        target.content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'content'", EditText.class);
        target.contentSize = Utils.findRequiredViewAsType(source, R.id.tv_ward_round_write_size, "field 'contentSize'", TextView.class);
    }

    @Override

    public void unbind() {
        WardRoundDocumentEditActivity target = this.target;
        // The target is cleared first, so a second unbind call fails here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title_right = null;
        target.content = null;
        target.contentSize = null;

        // Removing the listeners drops the views' references back to the activity.
        view2131428155.setOnClickListener(null);
        view2131428155 = null;
        view2131428158.setOnClickListener(null);
        view2131428158 = null;
    }
}
