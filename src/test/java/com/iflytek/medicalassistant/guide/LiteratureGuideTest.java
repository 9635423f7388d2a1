package com.iflytek.medicalassistant.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Literature guides: the hospital's guide service signs in to the literature service with the
 * doctor's account and lists and searches its articles; a document comes from the literature
 * service itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LiteratureGuideTest {

    @After
    public void logout() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void listSearchAndDocument() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.WFGuideActivityPath)
                .putExtra("patientInfoJsonString", "高血压");
        Activity guide = Robolectric.buildActivity(WFGuideActivity.class, start).setup().get();
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(4, list.getAdapter().getItemCount());

        guide.findViewById(R.id.guide_search).performClick();
        Activity search = Screens.open(shadowOf(guide).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.et_search)).setText("胰岛素");
        search.findViewById(R.id.ll_search).performClick();
        Activity result = Screens.open(shadowOf(search).getNextStartedActivity());
        RecyclerView found = result.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());

        LoggedIn.row(found, 0).performClick();
        Activity document = Screens.open(shadowOf(result).getNextStartedActivity());
        TextView summary = document.findViewById(R.id.document_detail_summary);
        LoggedIn.waitFor(() -> summary.getText().length() > 0);
        assertEquals("共识规范了2型糖尿病胰岛素起始治疗的时机和方案。", summary.getText().toString());
    }

    @Test
    public void doctorWithoutALiteratureAccountIsRefused() throws Exception {
        LoggedIn.as("lina", "123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.WFGuideActivityPath);
        Robolectric.buildActivity(WFGuideActivity.class, start).setup();
        LoggedIn.waitFor(() -> "未开通文献服务账号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
