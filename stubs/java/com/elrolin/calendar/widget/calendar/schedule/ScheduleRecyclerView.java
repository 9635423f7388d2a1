/* Stand-in for the vendored calendar widget's ScheduleRecyclerView (com.elrolin.calendar, not in the tree, no artifact). */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list under the calendar of a ScheduleLayout.
 */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        super(context);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the list shows its first item at the top. */
    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
