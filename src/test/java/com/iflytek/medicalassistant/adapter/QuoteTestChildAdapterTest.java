package com.iflytek.medicalassistant.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.fragment.QuoteTestFragment;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.RecordSteps;
import com.iflytek.medicalassistant.ui.base.MyBaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = MedicalApplication.class)
public class QuoteTestChildAdapterTest {

    /** Ticking a result row quotes it (id and row detail); unticking takes back that row only. */
    @Test
    public void tickingARowQuotesItAndUntickingTakesItBack() {
        MedicalApplication app = (MedicalApplication) RuntimeEnvironment.getApplication();
        List<TestItem> reports = new Gson().fromJson("[{\"title\":\"血常规\",\"releaseDate\":\"2026-12-01 08:00:00\",\"items\":["
                + "{\"id\":\"7\",\"chkRptName\":\"白细胞\",\"chkRsVal\":\"11.2\",\"chkNormalVal\":\"4-10\",\"chkNomalTg\":\"高\"},"
                + "{\"id\":\"0\",\"chkRptName\":\"红细胞\",\"chkRsVal\":\"4.5\",\"chkNormalVal\":\"4-5.5\",\"chkNomalTg\":\" \"}]}]",
                new TypeToken<List<TestItem>>() {}.getType());
        QuoteTestAdapter.checkItemIdList.clear();
        QuoteTestAdapter.checkItemIdList.add("0");
        QuoteTestChildAdapter adapter = new QuoteTestChildAdapter(app, reports.get(0).getItem(), R.layout.item_quote_test_detail, reports, 0);
        View row = adapter.getView(0, null, new FrameLayout(app));
        CheckBox check = (CheckBox) row.findViewById(R.id.ck_test_item);

        check.performClick();
        assertTrue(reports.get(0).getItem().get(0).isChecked());
        assertEquals("[0, 7]", QuoteTestAdapter.checkItemIdList.toString());
        assertEquals("白细胞", app.getTestMixItemList().get(0).getTestItem());

        check.performClick();
        assertEquals("[0]", QuoteTestAdapter.checkItemIdList.toString());
        assertTrue(app.getTestMixItemList().isEmpty());
    }

    /** The quote screen's tests tab of a patient opens, with its list of the patient's reports. */
    @Test
    public void testsTabOpensWithItsReportList() throws Exception {
        RecordSteps.open("Z0001");
        try {
            FragmentActivity screen = Robolectric.buildActivity(MyBaseFragmentActivity.class).setup().get();
            QuoteTestFragment tests = new QuoteTestFragment();
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tests).commitNow();
            assertNotNull(((RecyclerView) tests.getView().findViewById(R.id.rv_quote_test)).getAdapter());
        } finally {
            LoginSteps.freshApp();
        }
    }
}
