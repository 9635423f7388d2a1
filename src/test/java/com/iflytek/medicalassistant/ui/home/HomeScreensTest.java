package com.iflytek.medicalassistant.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.ui.home.activity.AdvertisementActivity;
import com.iflytek.medicalassistant.ui.home.activity.OperationStatisticsActivity;
import com.iflytek.medicalassistant.ui.home.activity.PatientFlowActivity;
import com.iflytek.medicalassistant.ui.home.activity.ReadingMoreActivity;
import com.iflytek.medicalassistant.web.WebIntentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /** Reading: an article opens in the web screen and the server counts the read. */
    @Test
    public void readingAnArticleCountsTheRead() throws Exception {
        HomeSteps.login();
        ReadingMoreActivity reading = Robolectric.buildActivity(ReadingMoreActivity.class).setup().get();
        RecyclerView list = reading.findViewById(R.id.recycler_view_reading);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View first = waitFor(() -> list.findViewHolderForAdapterPosition(0)).itemView;
        first.findViewById(R.id.ll_item_layout).performClick();
        Intent web = startedNext();
        assertEquals(WebIntentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("心衰患者的容量管理要点", web.getStringExtra("WEBURL_TITLE"));
        TextView readSum = first.findViewById(R.id.tv_reading_home_readSum);
        waitFor(() -> "浏览:13".equals(readSum.getText().toString()));
    }

    /** A department with no admissions or discharges this week gets the empty view, not a chart. */
    @Test
    public void quietDepartmentShowsNoChart() throws Exception {
        HomeSteps.login();
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        String department = cacheInfo.getDptCode();
        cacheInfo.setDptCode("0201");
        UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
        try {
            PatientFlowActivity flow = Robolectric.buildActivity(PatientFlowActivity.class).setup().get();
            View empty = flow.findViewById(R.id.fl_empty);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, flow.findViewById(R.id.chart_patient_flow).getVisibility());
        } finally {
            // The chosen department outlives a login, as the app keeps it.
            cacheInfo.setDptCode(department);
            UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
        }
    }

    /** The start-up picture leads back in without a login within three hours of the last use. */
    @Test
    public void advertisementLeadsInWithinThreeHours() throws Exception {
        HomeSteps.login();
        CacheUtil.getInstance().setAppLastUseTime(String.valueOf(System.currentTimeMillis() - 60000));
        Robolectric.buildActivity(AdvertisementActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(startedNext().getComponent().getClassName().endsWith("PermissionsTransitionActivity"));
        CacheUtil.getInstance().setAppLastUseTime(String.valueOf(System.currentTimeMillis() - 4 * 3600000L));
        Robolectric.buildActivity(AdvertisementActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(startedNext().getComponent().getClassName().endsWith("PasswordLoginActivity"));
    }

    /** Doctor ranking: after the three medals the rows are numbered on from 4, two digits wide. */
    @Test
    public void doctorRankingNumbersTheRowsAfterTheMedals() throws Exception {
        HomeSteps.login();
        OperationStatisticsActivity statistics = Robolectric.buildActivity(OperationStatisticsActivity.class).setup().get();
        RecyclerView ranking = statistics.findViewById(R.id.recycler_view_ranking_doctor);
        ranking.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        ranking.layout(0, 0, 1080, 5000);
        assertEquals("04", ((TextView) waitFor(() -> ranking.findViewHolderForAdapterPosition(3)).itemView
                .findViewById(R.id.tv_ranking_doctor_number)).getText().toString());
        assertEquals("10", ((TextView) waitFor(() -> ranking.findViewHolderForAdapterPosition(9)).itemView
                .findViewById(R.id.tv_ranking_doctor_number)).getText().toString());
    }

    /** Operation statistics: a tap on the date from the second tab leaves one set of pages, the tab on the page shown. */
    @Test
    public void statisticsDateTapKeepsOneSetOfPagesInStepWithTheTab() throws Exception {
        HomeSteps.login();
        OperationStatisticsActivity statistics = Robolectric.buildActivity(OperationStatisticsActivity.class).setup().get();
        ViewPager pager = statistics.findViewById(R.id.index_viewpager);
        SegmentTabLayout tabs = statistics.findViewById(R.id.segment_tab_layout_statistics);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        statistics.findViewById(R.id.tv_department_statistics_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, statistics.getSupportFragmentManager().getFragments().size());
        assertEquals(pager.getCurrentItem(), tabs.getCurrentTab());
    }
}
