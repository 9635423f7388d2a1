package com.iflytek.medicalassistant.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.consultation.LoggedIn;
import com.iflytek.medicalassistant.guide.wfguide.activity.PDFPuimActivity;
import com.iflytek.medicalassistant.guide.wfguide.activity.WFGuideActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.AllOptionsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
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

    /**
     * 下载PDF (as liuyang, from the application centre's 医学指南) fetches the document's
     * PDF from the literature service, 阅读PDF opens it on its first page, and the downloaded
     * document is among the doctor's literature favourites.
     */
    @Test
    @Config(application = MedicalApplication.class)   // the program's application, as LoginSteps needs
    public void documentPdfDownloadedReadAndKeptAsFavourite() throws Exception {
        LoginSteps.start(LoginSteps.login("liuyang", "Ly123456"));
        Activity centre = Robolectric.buildActivity(AllOptionsActivity.class).setup().get();
        GridView daily = ((LinearLayout) centre.findViewById(R.id.option_scrollview_ll)).getChildAt(0).findViewById(R.id.item_option_gridview);
        daily.performItemClick(null, LoginSteps.moduleAt(daily, "medicalGuide"), 0);
        Activity guide = LoginSteps.start(startedNext());
        guide.findViewById(R.id.guide_search).performClick();
        Activity search = Screens.open(startedNext());
        ((EditText) search.findViewById(R.id.et_search)).setText("基层");
        search.findViewById(R.id.ll_search).performClick();
        Activity result = Screens.open(startedNext());
        RecyclerView found = result.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> found.getAdapter().getItemCount() > 0);
        new File(SysCode.PDF_DOWN_PATH + "中国高血压基层管理指南（2019）.pdf").delete();
        LoggedIn.row(found, 0).performClick();
        Activity document = Screens.open(startedNext());
        TextView download = document.findViewById(R.id.document_detail_download_text);
        LoggedIn.click(document.findViewById(R.id.document_detail_download_btn));
        LoggedIn.waitFor(() -> "阅读PDF".contentEquals(download.getText()));
        LoggedIn.click(document.findViewById(R.id.document_detail_download_btn));
        Activity pdf = Screens.open(startedNext());
        assertEquals(PDFPuimActivity.class, pdf.getClass());
        assertEquals("中国高血压基层管理指南（2019）", LoggedIn.text(pdf, R.id.title_text));
        // The viewer's page label: the stand-in's one-page PDF opened (the screen shows no page count).
        LoggedIn.waitFor(() -> Screens.shows(pdf.findViewById(R.id.view_pdf), "1"));

        LoggedIn.click(guide.findViewById(R.id.guide_my_collection));
        RecyclerView favourites = Screens.open(startedNext()).findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> favourites.getAdapter().getItemCount() > 0);
        assertEquals(1, favourites.getAdapter().getItemCount());
        assertEquals("中国高血压基层管理指南（2019）", LoggedIn.text(LoggedIn.row(favourites, 0), R.id.tv_name));
    }

    /**
     * The hospital's literature start date lies before 1989, the first year the time filter
     * offers: the filter opens on 1989 and confirming it lists the guides again.
     */
    @Test
    public void timeFilterOpensWhenTheStartDateIsBefore1989() throws Exception {
        StubServer server = AppBackend.start();
        server.store().seed("users.json").getAsJsonArray("hospitals").get(0).getAsJsonObject()
                .getAsJsonObject("config").addProperty("wanfangDate", "1985-01-01 00:00:00");
        LoggedIn.switchTo("zhangwei", "Zw123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.WFGuideActivityPath)
                .putExtra("patientInfoJsonString", "高血压");
        Activity guide = Robolectric.buildActivity(WFGuideActivity.class, start).setup().get();
        LoggedIn.click(guide.findViewById(R.id.guide_medical));
        Activity guides = Screens.open(shadowOf(guide).getNextStartedActivity());
        RecyclerView list = guides.findViewById(R.id.recycler_view);
        LoggedIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        int listed = list.getAdapter().getItemCount();

        LoggedIn.click(guides.findViewById(R.id.document_time));
        LoggedIn.click(guides.findViewById(R.id.btnSubmit));
        LoggedIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(listed, list.getAdapter().getItemCount());
    }

    @Test
    public void doctorWithoutALiteratureAccountIsRefused() throws Exception {
        LoggedIn.as("lina", "123456");
        Intent start = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.WFGuideActivityPath);
        Robolectric.buildActivity(WFGuideActivity.class, start).setup();
        LoggedIn.waitFor(() -> "未开通文献服务账号".equals(ShadowToast.getTextOfLatestToast()));
    }
}
