package com.iflytek.medicalassistant.p_emr;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailActivity;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailHtmlActivity;
import com.iflytek.medicalassistant.p_emr.activity.CasePdfViewActivity;
import com.iflytek.medicalassistant.p_emr.adapter.CaseGroupAdapterNew;
import com.iflytek.medicalassistant.p_emr.bean.CaseGroup;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugLinearLayoutManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hospital's records of the patient: which screen a record opens in (by the case module's
 * style) and the PDF screen fetching and opening the record's PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CaseRecordsTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }
    private static final String GROUPS = "[{'dirName':'入院记录','count':'1','records':[{'id':'IC1001','dirName':'入院记录','listName':'入院记录',"
            + "'recordDate':'2024-03-01 09:30:00','signer':'陈建国','opAccept':'%s/business/emr/pdf/IC1001.pdf'}]}]";

    @Test
    public void recordOpensInTheScreenOfTheCaseModuleStyle() throws Exception {
        String base = EmrLogin.login().baseUrl();
        // Hosted as in the patient record screen, one of the app's base activities.
        Activity host = Robolectric.buildActivity(MyBaseActivity.class).setup().get();
        List<CaseGroup> groups = new Gson().fromJson(String.format(GROUPS, base), new TypeToken<List<CaseGroup>>() {
        }.getType());
        RecyclerView list = new RecyclerView(host);
        RecyclerViewExpandableItemManager expander = new RecyclerViewExpandableItemManager(null);
        expander.setDefaultGroupsExpandedState(true);
        list.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(host));
        list.setAdapter(expander.createWrappedAdapter(new CaseGroupAdapterNew(host, groups)));
        expander.attachRecyclerView(list);
        host.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        Screen.layout(list);
        View record = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_rootview);

        CacheUtil.getInstance().setCaseModuleStyle("NATIVE_PDF");
        record.performClick();
        Intent pdf = shadowOf(host).getNextStartedActivity();
        assertEquals(CasePdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(base + "/business/emr/pdf/IC1001.pdf", pdf.getStringExtra("PDF_URL"));

        CacheUtil.getInstance().setCaseModuleStyle("NATIVE_HTML");
        record.performClick();
        Intent html = shadowOf(host).getNextStartedActivity();
        assertEquals(CaseDetailHtmlActivity.class.getName(), html.getComponent().getClassName());
        assertTrue(html.getStringExtra("HTMLContent").contains("\"id\":\"IC1001\""));

        CacheUtil.getInstance().setCaseModuleStyle("NATIVE");
        record.performClick();
        assertEquals(CaseDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CacheUtil.getInstance().getCaseInfoData().contains("\"listName\":\"入院记录\""));

        // The PDF screen fetches the record's PDF from the server and opens it.
        new File(SysCode.PDF_DOWN_PATH + "IC1001.pdf").delete();
        CasePdfViewActivity viewer = Robolectric.buildActivity(CasePdfViewActivity.class, pdf).setup().get();
        TextView title = viewer.findViewById(R.id.case_detail_title_txt);
        EmrLogin.waitFor(() -> "入院记录".equals(title.getText().toString()));
        assertTrue(new File(SysCode.PDF_DOWN_PATH + "IC1001.pdf").length() > 0);
    }
}
