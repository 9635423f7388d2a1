/*
 * Connects PDFPuimActivity's annotated fields and click methods to its views. The constructor
 * finds each required view by id, stores it in the activity, and routes title_back to drawBack and
 * title_right_menu to rightMenuClick through debouncing listeners. unbind reverses this by nulling
 * the fields and listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.iflytek.medicalassistant.alloptionmodules.R;

public class PDFPuimActivity_ViewBinding implements Unbinder {
    private PDFPuimActivity target;
    private View viewTitleBack;
    private View viewTitleRightMenu;

    public PDFPuimActivity_ViewBinding(PDFPuimActivity target) {
        // Searches the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PDFPuimActivity_ViewBinding(final PDFPuimActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the given field when the id is missing from
        // the layout, so every listed id must exist.
        target.pdfReviewView = Utils.findRequiredViewAsType(source, R.id.view_pdf, "field 'pdfReviewView'", PDFView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        // The clickable views are kept so that unbind can remove their listeners after the
        // activity's fields have been cleared.
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'more' and method 'rightMenuClick'");
        target.more = Utils.castView(view, R.id.title_right_menu, "field 'more'", LinearLayout.class);
        viewTitleRightMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightMenuClick();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        PDFPuimActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first call already set target
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfReviewView = null;
        target.back = null;
        target.more = null;
        target.title = null;

        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewTitleRightMenu.setOnClickListener(null);
        viewTitleRightMenu = null;
    }
}
