package com.iflytek.medicalassistant.activity;

import android.content.Intent;
import android.view.View;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.consultation.LoggedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.consultation.LoggedIn.click;
import static com.iflytek.medicalassistant.consultation.LoggedIn.start;
import static com.iflytek.medicalassistant.consultation.LoggedIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What asking and answering a provincial consultation rest on: the doctor is chosen within a
 * department, a request needs its patient, and an expired request takes no opinion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProvincialRulesTest {

    @After
    public void closeTheStore() throws Exception {
        LoggedIn.out();
    }

    @Test
    public void aDoctorNeedsADepartmentAndARequestAPatient() throws Exception {
        LoggedIn.as("zhangwei", "Zw123456");
        ConsulCreateActivity create = start(ConsulCreateActivity.class, new Intent());
        click(create.findViewById(R.id.ll_consul_pro_choseDoc));
        assertEquals("请先选择科室", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        click(create.findViewById(R.id.tv_consul_pro_reason));
        assertEquals("请先添加会诊患者", ShadowToast.getTextOfLatestToast());
        click(create.findViewById(R.id.btn_consul_pro_submit));
        assertEquals("请先添加患者", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void anExpiredRequestTakesNoOpinion() throws Exception {
        LoggedIn.as("lina", "123456");
        ConsulEditActivity detail = start(ConsulEditActivity.class, new Intent()
                .putExtra("CONSUL_DETAIL_INFO_LIST", "{\"bcId\":500}").putExtra("CONSUL_TYPE_INFO", "1"));
        LoggedIn.waitFor(() -> detail.findViewById(R.id.tv_status) != null && !text(detail, R.id.tv_status).isEmpty());
        View opinion = detail.findViewById(R.id.tv_consul_pro_conclusion_content);
        assertEquals("会诊单已失效,无法填写会诊意见", ((android.widget.TextView) opinion).getHint().toString());
        assertFalse(opinion.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_consul_pro_submit).getVisibility());
    }
}
