package com.iflytek.medicalassistant.p_check;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.toast;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {

    private static LinearLayout openCheck(String appId) throws Exception {
        RecordSteps.login();
        RecordSteps.wifi(true);
        RecordSteps.notice("N5", "check_info", "检查报告", "赵建国 检查已出报告",
                "{\"pushType\":\"check_info\",\"tempId\":\"N5\",\"identity\":\"" + appId + "\",\"hosId\":\"Z0001\"}");
        Activity detail = RecordSteps.openNotice("赵建国 检查已出报告");
        LinearLayout tiles = detail.findViewById(R.id.ll_images);
        waitFor(() -> tiles.getChildCount() > 1);
        return tiles;
    }

    private static void tap(LinearLayout tiles, int tile) {
        ((FrameLayout) tiles.getChildAt(tile)).getChildAt(0).performClick();
    }

    /** The favourites tile shows the doctor's favourite pictures of the check, and says so when there are none. */
    @Test
    public void favouritesTileShowsTheChecksFavourites() throws Exception {
        LinearLayout tiles = openCheck("A-CK2");
        tap(tiles, 0);
        toast("暂无收藏图片");

        RecordSteps.server().store().seed("collect.json").getAsJsonObject("pictures").getAsJsonArray("1001")
                .add(new com.google.gson.JsonParser().parse("{\"id\":\"img-ck2-4\",\"opTime\":\"2024-03-03 08:00:00\"}"));
        Thread.sleep(NoDoubleClickListener.DELAY + 1); // the tile takes no second tap within a second
        tap(tiles, 0);
        Intent favourites = startedNext();
        assertEquals("收藏图片", favourites.getStringExtra("CHECK_TITLE"));
        Activity viewer = start(favourites);
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.check_img_progress)).getText().toString());
    }
}
