/*
 * Binds BacklogAlarmActivity's view fields and click handlers to views in its layout, and unbind
 * reverses this. The constructor looks up each required id under the source view, casts it to the
 * field's type and stores it on the activity. Where a method is bound, it attaches a debounced
 * click listener that calls that activity method. unbind nulls the fields and removes the
 * listeners, and it may run only once.
 */
package com.iflytek.medicalassistant.note.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.voice.IVoiceLinearLayout;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

public class BacklogAlarmActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private BacklogAlarmActivity target;

  /**
   * Views that got click listeners are kept here so unbind can remove those listeners after the
   * target's fields are cleared.
   */
  private View viewTitleBack;

  private View viewTitleText;

  private View viewTitleRightMenu;

  private View viewTitleRightToday;

  private View viewBacklogAllDelete;

  private View viewSelectAllBacklog;

  private View viewSelectAllBacklogRow;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public BacklogAlarmActivity_ViewBinding(BacklogAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BacklogAlarmActivity_ViewBinding(final BacklogAlarmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // or method in that error.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    // The title text is both a field and a click target that calls selectTimeClick.
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleDate' and method 'selectTimeClick'");
    target.titleDate = Utils.castView(view, R.id.title_text, "field 'titleDate'", TextView.class);
    viewTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_menu, "field 'create' and method 'addNewAlarmClick'");
    target.create = Utils.castView(view, R.id.title_right_menu, "field 'create'", LinearLayout.class);
    viewTitleRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNewAlarmClick();
      }
    });
    // These two views get fields only, with no listener, so lookup and cast happen in one call.
    target.createText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_Create, "field 'createText'", ImageView.class);
    target.quxiaoText = Utils.findRequiredViewAsType(source, R.id.tv_title_right_quxiao, "field 'quxiaoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_right_today, "field 'returnToday' and method 'rightTodayClick'");
    target.returnToday = Utils.castView(view, R.id.title_right_today, "field 'returnToday'", LinearLayout.class);
    viewTitleRightToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightTodayClick();
      }
    });
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.ll_backlog_delete_layout, "field 'deleteLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_backlog_all_delete, "field 'deleteButton' and method 'deleteClick'");
    target.deleteButton = Utils.castView(view, R.id.tv_backlog_all_delete, "field 'deleteButton'", LinearLayout.class);
    viewBacklogAllDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    target.tv_deleteCount = Utils.findRequiredViewAsType(source, R.id.tv_backlog_all_delete_count, "field 'tv_deleteCount'", TextView.class);
    // The checkbox and its surrounding row both call selectAllClick with the clicked view, so the
    // handler receives either the CheckBox or the row.
    view = Utils.findRequiredView(source, R.id.cb_select_all_backlog, "field 'ck_checkAll' and method 'selectAllClick'");
    target.ck_checkAll = Utils.castView(view, R.id.cb_select_all_backlog, "field 'ck_checkAll'", CheckBox.class);
    viewSelectAllBacklog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all_backlog, "field 'll_checkAll' and method 'selectAllClick'");
    target.ll_checkAll = Utils.castView(view, R.id.ll_select_all_backlog, "field 'll_checkAll'", LinearLayout.class);
    viewSelectAllBacklogRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick(v);
      }
    });
    // The calendar, list, refresh and voice views are bound as fields only.
    target.mScheduleLayout = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'mScheduleLayout'", ScheduleLayout.class);
    target.mMonthCalendarView = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mMonthCalendarView'", MonthCalendarView.class);
    target.mWeekCalendarView = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'mWeekCalendarView'", WeekCalendarView.class);
    target.rvScheduleList = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'rvScheduleList'", ScheduleRecyclerView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.XRefreshView_backlog, "field 'mXRefreshView'", XRefreshView.class);
    target.iVoiceLinearLayout = Utils.findRequiredViewAsType(source, R.id.alarm_layout_voice, "field 'iVoiceLinearLayout'", IVoiceLinearLayout.class);
  }

  @Override
  public void unbind() {
    BacklogAlarmActivity target = this.target;
    // A second call throws, because target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as spent before any field is touched.
    this.target = null;

    target.back = null;
    target.titleDate = null;
    target.create = null;
    target.createText = null;
    target.quxiaoText = null;
    target.returnToday = null;
    target.deleteLayout = null;
    target.deleteButton = null;
    target.tv_deleteCount = null;
    target.ck_checkAll = null;
    target.ll_checkAll = null;
    target.mScheduleLayout = null;
    target.mMonthCalendarView = null;
    target.mWeekCalendarView = null;
    target.rvScheduleList = null;
    target.mXRefreshView = null;
    target.iVoiceLinearLayout = null;

    // Removing each listener drops the anonymous listener that holds the activity, before the view
    // reference itself is cleared.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewTitleRightMenu.setOnClickListener(null);
    viewTitleRightMenu = null;
    viewTitleRightToday.setOnClickListener(null);
    viewTitleRightToday = null;
    viewBacklogAllDelete.setOnClickListener(null);
    viewBacklogAllDelete = null;
    viewSelectAllBacklog.setOnClickListener(null);
    viewSelectAllBacklog = null;
    viewSelectAllBacklogRow.setOnClickListener(null);
    viewSelectAllBacklogRow = null;
  }
}
