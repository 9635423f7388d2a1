package com.iflytek.medicalassistant.p_order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.p_order.activity.CreateOrderActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

import static com.iflytek.medicalassistant.p_patient.PatientSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    /**
     * The new-order form sends nothing without a medicine, and a temporary order runs once ("st")
     * ten minutes after it starts; a spoken medicine out of stock opens no order, and a dose beyond
     * the stock is not saved.
     */
    @Test
    public void formAndStockRules() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        Activity create = Robolectric.buildActivity(CreateOrderActivity.class).setup().get();
        create.findViewById(R.id.title_right_menu).performClick();
        LoginSteps.toast("请选择药品");
        create.findViewById(R.id.rb_order_create_temporary).performClick();
        LoginSteps.waitFor(() -> true);
        assertEquals("st", text(create, R.id.tv_order_father_frequency));
        assertEquals(DateUtils.getDate(new java.util.Date(System.currentTimeMillis() + 600000), "HH:mm"), text(create, R.id.et_order_father_executetime));

        Activity add = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.AddDoctorOrderActivityPath));
        say(add, "硝酸甘油", "0.5");
        tap(add, row(add.getWindow().getDecorView(), "硝酸甘油片"));
        LoginSteps.toast("没有库存，无法新建");
        say(add, "阿司匹林", "200");
        tap(add, row(add.getWindow().getDecorView(), "阿司匹林肠溶片"));
        Activity save = LoginSteps.start(LoginSteps.startedNext());
        save.findViewById(R.id.title_right_menu).performClick();
        LoginSteps.toast("库存量不足，无法保存医嘱");
        assertFalse(save.isFinishing());
    }

    /**
     * An order saved from the order sheet stays new: its detail offers delete and submit; once it
     * has been sent (here by the server, as another device would), the server refuses to delete it.
     */
    @Test
    public void newOrderIsDeletedOnlyWhileNew() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        Activity add = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.AddDoctorOrderActivityPath));
        say(add, "阿司匹林", "100");
        tap(add, row(add.getWindow().getDecorView(), "阿司匹林肠溶片"));
        LoginSteps.start(LoginSteps.startedNext()).findViewById(R.id.title_right_menu).performClick();
        Activity sheet = LoginSteps.start(LoginSteps.startedNext());
        sheet.findViewById(R.id.title_right_menu).performClick();
        LoginSteps.toast("医嘱新建成功");

        View orders = home.getFilterFragment("order").getView();
        View today = (View) row(orders, DateUtils.getDate("yyyy.MM.dd")).getParent().getParent();
        OrderListTest.card(row(today, "阿司匹林肠溶片")).performClick();
        Activity detail = LoginSteps.start(LoginSteps.startedNext());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_buttons).getVisibility());
        Map<String, Object> group = new HashMap<>();
        group.put("hosId", "Z0001");
        group.put("grpId", new JSONArray(detail.getIntent().getStringExtra("medicalAdvice")).getJSONObject(0).getString("orderGrpId"));
        BusinessRetrofitWrapper.getInstance().getService().submitOrderListToWeb(
                UserCacheInfoManager.getInstance().getCacheInfo().getUserId(), NetUtil.getRequestParam(detail, group, "S0008")).blockingFirst();
        detail.findViewById(R.id.bt_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure).performClick();
        LoginSteps.toast("删除医嘱失败，请重试");
    }

    private static void say(Activity add, String medicine, String dose) {
        SpeechUnderstander.setNextResult("{\"rc\":\"0\",\"text\":\"" + medicine + "\",\"service\":\"medicalOrder\",\"semantic\":{\"slots\":"
                + "{\"orderType\":\"medicine\",\"medicineOrig\":\"" + medicine + "\",\"dose\":\"" + dose + "\",\"times\":\"qd\",\"takeMethod\":\"口服\"}}}");
        add.findViewById(R.id.layout_voice_mic).performClick();
    }

    /** Taps the row of the spoken result list that holds this view. */
    static void tap(Activity add, View inRow) {
        ListView list = add.findViewById(R.id.add_order_listview);
        View row = inRow;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
