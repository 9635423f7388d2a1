package com.iflytek.medicalassistant.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.adapter.GuideSearchResultAdapter;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.guide.oldguide.activity.GuideActivity;
import com.iflytek.medicalassistant.guide.oldguide.bean.GuideInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clinical guides (old guide screens) against the knowledge server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClinicalGuideTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void catalogueCasesDetailPdfAndAFruitlessSearch() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.GuideActivityPath);
        Activity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        RecyclerView catalogue = guide.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> catalogue.getAdapter().getItemCount() > 0);
        assertEquals(5, catalogue.getAdapter().getItemCount());

        // The guide's case list holds only the case report.
        guide.findViewById(R.id.guide_case).performClick();
        Activity cases = Screens.open(shadowOf(guide).getNextStartedActivity());
        RecyclerView caseList = cases.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> caseList.getAdapter().getItemCount() > 0);
        assertEquals(1, caseList.getAdapter().getItemCount());

        // The first guide's detail, its PDF fetched from the knowledge server, then read.
        LoggedIn.row(catalogue, 0).performClick();
        Activity detail = Screens.open(shadowOf(guide).getNextStartedActivity());
        assertEquals("中国高血压防治指南（2018年修订版）", ((TextView) detail.findViewById(R.id.guide_detail_title)).getText().toString());
        TextView download = detail.findViewById(R.id.document_detail_download_text);
        detail.findViewById(R.id.guide_detail_download_btn).performClick();
        LoggedIn.waitFor(() -> "阅读PDF".contentEquals(download.getText()));
        detail.findViewById(R.id.guide_detail_download_btn).performClick();
        Activity pdf = Screens.open(shadowOf(detail).getNextStartedActivity());
        assertEquals("中国高血压防治指南（2018年修订版）", ((TextView) pdf.findViewById(R.id.title_text)).getText().toString());

        // A search that finds nothing shows the empty view.
        guide.findViewById(R.id.guide_search).performClick();
        Activity search = Screens.open(shadowOf(guide).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("无此疾病");
        search.findViewById(R.id.ll_search).performClick();
        Activity result = Screens.open(shadowOf(search).getNextStartedActivity());
        LoggedIn.waitFor(() -> Screens.shows(result.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    @Config(application = MedicalApplication.class)
    public void aNewSearchResultIsTheOneCounted() {
        GuideInfo a = new GuideInfo(), b = new GuideInfo();
        GuideSearchResultAdapter results = new GuideSearchResultAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b), R.layout.item_guide_search_result);
        results.dataSetChanged(Collections.singletonList(b));
        assertEquals(1, results.getCount());
    }
}
