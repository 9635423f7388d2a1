package com.iflytek.medicalassistant.p_check;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_check.activity.CheckDetailActivity;
import com.iflytek.medicalassistant.p_check.activity.CheckNoticeActivity;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CheckReportTest {

    /**
     * A check report's notice opens the check's detail with a tile per picture series; a
     * series opens in the picture viewer, where a picture is put into the favourites.
     */
    @Test
    public void reportNoticeOpensTheCheckAndItsPictures() throws Exception {
        RecordSteps.login();
        StubServer server = RecordSteps.server();
        RecordSteps.wifi(true);
        JsonObject notice = RecordSteps.notice("N1", "check_info", "检查报告", "赵建国 胸部CT 已出报告",
                "{\"pushType\":\"check_info\",\"tempId\":\"N1\",\"identity\":\"A-CK2\",\"hosId\":\"Z0001\",\"patName\":\"赵建国\",\"bedNum\":\"12\"}");
        Activity detail = RecordSteps.openNotice("赵建国 胸部CT 已出报告");
        assertEquals(CheckDetailActivity.class, detail.getClass());
        TextView item = detail.findViewById(R.id.tv_check_item);
        waitFor(() -> "胸部CT".equals(item.getText().toString()));
        assertEquals("刘洋", ((TextView) detail.findViewById(R.id.tv_report_doctor)).getText().toString());
        assertEquals("1", notice.get("readState").getAsString());
        // The favourites tile, then one tile per series of the check's pictures.
        LinearLayout tiles = detail.findViewById(R.id.ll_images);
        waitFor(() -> tiles.getChildCount() == 3);

        ((FrameLayout) tiles.getChildAt(1)).getChildAt(0).performClick();
        Intent pictures = startedNext();
        assertEquals(CheckPicsViewPageActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("胸部CT", pictures.getStringExtra("CHECK_TITLE"));
        Activity viewer = start(pictures);
        assertEquals("1/3", ((TextView) viewer.findViewById(R.id.check_img_progress)).getText().toString());
        CheckBox favourite = viewer.findViewById(R.id.collect_right_icon);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        waitFor(() -> server.store().seed("collect.json").getAsJsonObject("pictures").getAsJsonArray("1001").toString().contains("img-ck2-1"));
    }

    /** CheckNotice: a pushed check report, opened from the notification, shows the check and its picture tiles. */
    @Test
    public void pushedReportShowsTheCheck() throws Exception {
        RecordSteps.login();
        String content = "{\"pushType\":\"check_info\",\"tempId\":\"N4\",\"identity\":\"A-CK2\",\"hosId\":\"Z0001\",\"navbar_title\":\"12床 赵建国\"}";
        int id = JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "检查报告", "赵建国 胸部CT 已出报告", content);
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), id, "检查报告", "赵建国 胸部CT 已出报告", content);
        Intent opened = startedNext();
        assertEquals(CheckNoticeActivity.class.getName(), opened.getComponent().getClassName());
        Activity report = start(opened);
        TextView name = report.findViewById(R.id.tv_check_detail_title);
        waitFor(() -> "胸部CT".equals(name.getText().toString()));
        assertEquals("12床 赵建国", ((TextView) report.findViewById(R.id.document_title_txt)).getText().toString());
        GridView pictures = report.findViewById(R.id.ll_images_container);
        waitFor(() -> pictures.getAdapter().getCount() == 3);
    }

    /** CheckNotice: a pushed check report whose operator is not recorded still shows the check and its picture tiles. */
    @Test
    public void pushedReportWithoutOperatorShowsTheCheck() throws Exception {
        RecordSteps.login();
        RecordSteps.server().store().seed("emr.json").getAsJsonArray("checks").get(1).getAsJsonObject().remove("opUser");
        String content = "{\"pushType\":\"check_info\",\"tempId\":\"N4\",\"identity\":\"A-CK2\",\"hosId\":\"Z0001\",\"navbar_title\":\"12床 赵建国\"}";
        int id = JPushInterface.deliverNotification(RuntimeEnvironment.getApplication(), "检查报告", "赵建国 胸部CT 已出报告", content);
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), id, "检查报告", "赵建国 胸部CT 已出报告", content);
        Activity report = start(startedNext());
        TextView name = report.findViewById(R.id.tv_check_detail_title);
        waitFor(() -> "胸部CT".equals(name.getText().toString()));
        GridView pictures = report.findViewById(R.id.ll_images_container);
        waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 3);
    }
}
