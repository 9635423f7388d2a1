package com.iflytek.medicalassistant.operation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.operation.activity.OperaManagerActivity;
import com.iflytek.medicalassistant.operation.activity.OperaNoticeActivity;
import com.iflytek.medicalassistant.operation.activity.PresentSurgeryActivity;
import com.iflytek.medicalassistant.rounds.Doctor;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OperationTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * The operation manager opens on the department's operations of today and shows the operating
     * rooms; the present surgery screen lists the doctor's own and, filtered, the department's
     * afternoon operations; an operation notice shows the pushed operation.
     */
    @Test
    public void managerPresentSurgeryAndNotice() throws Exception {
        StubServer server = Doctor.signIn();
        OperaManagerActivity manager = Robolectric.buildActivity(OperaManagerActivity.class, new Intent()).setup().get();
        Doctor.waitFor(() -> shownRows(manager, 2));
        Doctor.tap(tab(manager, 0));
        Doctor.waitFor(() -> shownRows(manager, 4));

        PresentSurgeryActivity present = Robolectric.buildActivity(PresentSurgeryActivity.class, new Intent()).setup().get();
        RecyclerView operations = present.findViewById(R.id.rvScheduleList);
        Doctor.waitFor(() -> operations.getAdapter().getItemCount() == 2);
        Doctor.tap(present.findViewById(R.id.title_right_filter));
        pick((GridView) popup().findViewById(R.id.content_filter_grid), 1);
        pick((GridView) popup().findViewById(R.id.time_filter_grid), 2);
        Doctor.tap(popup().findViewById(R.id.filter_confirm_btn));
        Doctor.waitFor(() -> operations.getAdapter().getItemCount() == 1);
        assertEquals("已筛选", ((TextView) present.findViewById(R.id.tvRightText)).getText().toString());

        JsonObject pushed = server.store().seed("operations.json").getAsJsonArray("operations").get(0).getAsJsonObject().deepCopy();
        pushed.addProperty("navbar_title", "手术通知");
        CacheUtil.getInstance().setDetailExtralContent(pushed.toString());
        OperaNoticeActivity notice = Robolectric.buildActivity(OperaNoticeActivity.class, new Intent()).setup().get();
        assertEquals("手术通知", ((TextView) notice.findViewById(R.id.document_title_txt)).getText().toString());
        assertEquals("冠状动脉支架植入术", ((TextView) notice.findViewById(R.id.opera_title)).getText().toString());
    }

    /**
     * Picking a day of another week on the present surgery screen takes the rows of the day before
     * off the list at once, so none is left to tap while the new day's operations are on their way.
     */
    @Test
    public void presentSurgeryListEmptiesWhenAnotherWeekIsPicked() throws Exception {
        Doctor.signIn();
        PresentSurgeryActivity present = Robolectric.buildActivity(PresentSurgeryActivity.class, new Intent()).setup().get();
        RecyclerView operations = present.findViewById(R.id.rvScheduleList);
        Doctor.waitFor(() -> operations.getAdapter().getItemCount() == 2);
        View screen = present.findViewById(android.R.id.content);
        frame(screen);
        assertEquals(2, operations.getChildCount());

        // The month grid starts on the Monday on or before the 1st; the day a row below (or above)
        // today lies in another week.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        int cell = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        int row = cell / 7 < 5 ? cell / 7 + 1 : cell / 7 - 1;
        View month = present.findViewById(R.id.mcvCalendar);
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        float y = (row + 0.5f) * month.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The next frame, before the new day's reply is handled.
        frame(screen);
        assertEquals(0, operations.getChildCount());
    }

    /** Measures and lays out the screen as a phone-sized frame does, without running the main looper. */
    private static void frame(View screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    /** Whether the shown tab's list has that many rows. */
    private static boolean shownRows(OperaManagerActivity manager, int rows) {
        ViewPager pages = manager.findViewById(R.id.index_viewpager);
        Fragment page = manager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.index_viewpager + ":" + pages.getCurrentItem());
        View list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
        return list instanceof RecyclerView && ((RecyclerView) list).getAdapter().getItemCount() == rows;
    }

    private static View tab(OperaManagerActivity manager, int position) {
        ViewGroup strip = manager.findViewById(R.id.segment_tab_layout);
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(position);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Ticks the filter item at the position. */
    private static void pick(GridView grid, int position) {
        Doctor.tap(grid.getAdapter().getView(position, null, grid).findViewById(R.id.filter_typestate_item));
    }
}
