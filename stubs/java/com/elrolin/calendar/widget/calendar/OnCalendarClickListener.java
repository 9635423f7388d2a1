/* Stand-in for the vendored calendar widget's OnCalendarClickListener (com.elrolin.calendar, not in the tree, no artifact). */
package com.elrolin.calendar.widget.calendar;

/**
 * Told when a day is picked (month 0-based, as Calendar.MONTH) and when the shown month or week
 * changes.
 */
public interface OnCalendarClickListener {

    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
