package com.iflytek.medicalassistant.p_emr;

import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_emr.activity.CaseDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CaseDetailTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void recordDetailShowsTheServersText() throws Exception {
        EmrLogin.login();
        CacheUtil.getInstance().setCaseInfoData("{\"id\":\"IC1003\",\"listName\":\"日常病程记录\",\"dirName\":\"病程记录\",\"recordDate\":\"2024-03-02 08:40:00\",\"signer\":\"张伟\"}");
        CaseDetailActivity activity = Robolectric.buildActivity(CaseDetailActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.case_detail_content);
        EmrLogin.waitFor(() -> content.getText().length() > 0);
        assertEquals("患者胸闷较前缓解，夜间睡眠可。继续目前治疗。", content.getText().toString());
    }
}
