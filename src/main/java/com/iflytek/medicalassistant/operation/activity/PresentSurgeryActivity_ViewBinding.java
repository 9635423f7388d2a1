/*
 * Connects PresentSurgeryActivity's fields to the views in its layout and routes clicks on four
 * title views to the activity's handler methods. The constructor looks up each id in the source
 * view and casts it to the field's type. For the four clickable views it also keeps a reference,
 * so unbind can later remove their listeners. unbind must follow construction and may run only
 * once: it nulls every bound field on the activity, then detaches and drops the four listeners.
 */
package com.iflytek.medicalassistant.operation.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleLayout;
import com.elrolin.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.elrolin.calendar.widget.calendar.week.WeekCalendarView;

public class PresentSurgeryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private PresentSurgeryActivity target;

  /**
   * Each of the four kept views exists only so unbind can clear its click listener.
   */
  private View viewTitleBack;

  private View viewTitleText;

  private View viewTitleRightToday;

  private View viewTitleRightFilter;

  public PresentSurgeryActivity_ViewBinding(PresentSurgeryActivity target) {
    // Without an explicit source, the activity window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PresentSurgeryActivity_ViewBinding(final PresentSurgeryActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field and method, and findRequiredView uses it in the error
    // it raises when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'drawBack'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", LinearLayout.class);
    viewTitleBack = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap calls drawBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'timePickerClick'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    viewTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.timePickerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_today, "field 'titleRightToday' and method 'titleRightDayClick'");
    target.titleRightToday = Utils.castView(view, R.id.title_right_today, "field 'titleRightToday'", LinearLayout.class);
    viewTitleRightToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleRightDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_filter, "field 'titleRightFilter' and method 'titleRightFilterClick'");
    target.titleRightFilter = Utils.castView(view, R.id.title_right_filter, "field 'titleRightFilter'", LinearLayout.class);
    viewTitleRightFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other three handlers, titleRightFilterClick receives the clicked view.
        target.titleRightFilterClick(v);
      }
    });
    // These six views get no click listener, so unbind only nulls their fields.
    target.rightFilterText = Utils.findRequiredViewAsType(source, R.id.tvRightText, "field 'rightFilterText'", TextView.class);
    target.scheduleLayout = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'scheduleLayout'", ScheduleLayout.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    target.wcvCalendar = Utils.findRequiredViewAsType(source, R.id.wcvCalendar, "field 'wcvCalendar'", WeekCalendarView.class);
    target.mXRefreshView = Utils.findRequiredViewAsType(source, R.id.XRefreshView_backlog, "field 'mXRefreshView'", XRefreshView.class);
    target.rvScheduleList = Utils.findRequiredViewAsType(source, R.id.rvScheduleList, "field 'rvScheduleList'", ScheduleRecyclerView.class);
  }

  @Override
  public void unbind() {
    PresentSurgeryActivity target = this.target;
    // A second call fails here instead of reaching the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBack = null;
    target.titleText = null;
    target.titleRightToday = null;
    target.titleRightFilter = null;
    target.rightFilterText = null;
    target.scheduleLayout = null;
    target.mcvCalendar = null;
    target.wcvCalendar = null;
    target.mXRefreshView = null;
    target.rvScheduleList = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewTitleRightToday.setOnClickListener(null);
    viewTitleRightToday = null;
    viewTitleRightFilter.setOnClickListener(null);
    viewTitleRightFilter = null;
  }
}
