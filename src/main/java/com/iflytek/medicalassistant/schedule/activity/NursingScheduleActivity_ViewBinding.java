/*
 * Connects the nursing-schedule screen's title bar, calendar layout, shift list and copy button to
 * fields of a NursingScheduleActivity. It also sends five clicks to their handlers: title text,
 * back, right menu, edit-shifts row and copy button. All lookups run in the constructor against
 * one source view, so the layout must already be in place. A view that both fills a field and
 * takes clicks is found once and then cast, so the field and the listener share one instance.
 * unbind nulls the ten fields and detaches the five listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.schedule.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;

/**
 *@ClassName: NursingScheduleActivity_ViewBinding
 *@Description: 护理排班NursingScheduleActivity 控件获取的ViewBinding类
 */

public class NursingScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where a null value marks the bindings as released.
     */
    private NursingScheduleActivity target;

    /**
     * The five clickable views are held here so unbind can still remove their listeners after it
     * has cleared the activity's fields.
     */
    private View viewTitleText;
    private View viewTitleBack;
    private View viewTitleRightMenu;
    private View viewEditClasses;
    private View viewCopyBtn;

    public NursingScheduleActivity_ViewBinding(NursingScheduleActivity target) {
        // Uses the window's decor view, so ids are searched across the whole window content.
        this(target, target.getWindow().getDecorView());
    }

    public NursingScheduleActivity_ViewBinding(final NursingScheduleActivity target, View source) {
        this.target = target;

        View view;
        // The view is found once and then cast. A view with the right id but the wrong class fails
        // in the cast, and the error message names the field.
        view = Utils.findRequiredView(source, R.id.title_text, "field 'titleDate' and method 'titleClick'");
        target.titleDate = Utils.castView(view, R.id.title_text, "field 'titleDate'", TextView.class);
        viewTitleText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // titleClick runs through a debouncing listener, which drops taps that arrive
                // before the main thread has finished with the previous one.
                target.titleClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        // The whole right-menu container is the click target for scheduleEditAndFinishClick. Its
        // label is looked up separately below as rightText.
        view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'edit' and method 'scheduleEditAndFinishClick'");
        target.edit = Utils.castView(view, R.id.title_right_menu, "field 'edit'", LinearLayout.class);
        viewTitleRightMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scheduleEditAndFinishClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_schedule_edit_classes, "field 'editClasses' and method 'scheduleEditClick'");
        target.editClasses = Utils.castView(view, R.id.ll_schedule_edit_classes, "field 'editClasses'", LinearLayout.class);
        viewEditClasses = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scheduleEditClick();
            }
        });
        // These fields take no clicks, so a single typed lookup is enough for each.
        target.rightText = Utils.findRequiredViewAsType(source, R.id.title_right_menu_text, "field 'rightText'", TextView.class);
        target.mScheduleLayout = Utils.findRequiredViewAsType(source, R.id.schedule_slSchedule, "field 'mScheduleLayout'", ScheduleLayout.class);
        target.classRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_classes_view, "field 'classRecyclerView'", RecyclerView.class);
        target.classesLayout = Utils.findRequiredViewAsType(source, R.id.ll_classes_view, "field 'classesLayout'", LinearLayout.class);
        // Kept as a plain View with no cast, so any view class under this id is accepted.
        target.ScheduleLine = Utils.findRequiredView(source, R.id.view_schedule_line, "field 'ScheduleLine'");
        // This is the last binding. Like the others, it throws if the id is absent from the source
        // view.
        view = Utils.findRequiredView(source, R.id.tv_schedule_copy_bth, "field 'copyBtn' and method 'scheduleCopyClick'");
        target.copyBtn = Utils.castView(view, R.id.tv_schedule_copy_bth, "field 'copyBtn'", TextView.class);
        viewCopyBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scheduleCopyClick();
            }
        });
    }

    @Override
    public void unbind() {
        NursingScheduleActivity target = this.target;
        // Calling unbind twice throws here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleDate = null;
        target.back = null;
        target.edit = null;
        target.editClasses = null;
        target.rightText = null;
        target.mScheduleLayout = null;
        target.classRecyclerView = null;
        target.classesLayout = null;
        target.ScheduleLine = null;
        target.copyBtn = null;

        // Each listener is detached before its view is dropped, so the views stop calling into the
        // activity after release.
        viewTitleText.setOnClickListener(null);
        viewTitleText = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewTitleRightMenu.setOnClickListener(null);
        viewTitleRightMenu = null;
        viewEditClasses.setOnClickListener(null);
        viewEditClasses = null;
        viewCopyBtn.setOnClickListener(null);
        viewCopyBtn = null;
    }
}
