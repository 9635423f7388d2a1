package com.iflytek.medicalassistant.p_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonElement;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.testsupport.RecordSteps;
import com.iflytek.medicalassistant.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.iflytek.medicalassistant.p_patient.PatientSteps.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    @Test
    public void longAndTemporaryOrdersFromTheServerAndAnOrdersDetail() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        View orders = home.getFilterFragment("order").getView();

        row(orders, DateUtils.getDate(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L), "yyyy.MM.dd"));
        assertEquals("100mg", ((TextView) ((View) row(orders, "阿司匹林肠溶片").getParent()).findViewById(R.id.item_doctor_advice_dose)).getText().toString());
        card(row(orders, "阿托伐他汀钙片")).performClick();
        Activity detail = LoginSteps.start(LoginSteps.startedNext());
        assertEquals("阿托伐他汀钙片", text(detail, R.id.tv_medical_advice_name));
        assertEquals("qn", text(detail, R.id.tv_frequency));
        assertEquals("执行", text(detail, R.id.tv_order_state_tag));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_bottom).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buttons).getVisibility());

        row(orders, "临时").performClick();
        row(orders, "硝酸甘油片");
    }

    /**
     * A long-term western medicine order started two days ago and still running is on its third
     * day, in the list and in its detail.
     */
    @Test
    public void runningLongTermOrderCountsItsDaysToToday() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        View orders = home.getFilterFragment("order").getView();
        row(orders, "阿托伐他汀钙片"); // the first load is over, so the refresh below starts
        for (JsonElement order : RecordSteps.server().store().seed("orders.json").getAsJsonArray("orders")) {
            if ("阿托伐他汀钙片".equals(order.getAsJsonObject().get("orderContent").getAsString())) {
                order.getAsJsonObject().addProperty("orderType", "西药");
            }
        }
        ((XRefreshView) orders.findViewById(R.id.xrefreshview)).startRefresh();

        card(row(orders, "第3天")).performClick();
        Activity detail = LoginSteps.start(LoginSteps.startedNext());
        assertEquals("第3天", text(detail, R.id.tv_order_detail_time));
    }

    /** The order card (IItemFrameLayout) holding this text. */
    static View card(View text) {
        View view = text;
        while (view.getId() != R.id.voice_order_frameLayout) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
