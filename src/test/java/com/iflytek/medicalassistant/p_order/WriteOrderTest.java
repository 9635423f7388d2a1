package com.iflytek.medicalassistant.p_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.dao.ItemOrderDao;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.p_order.activity.AddDoctorOrderActivity;
import com.iflytek.medicalassistant.p_order.fragment.DoctorAdviceFragment;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.util.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.iflytek.medicalassistant.p_patient.PatientSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteOrderTest {

    @After
    public void out() throws Exception {
        LoginSteps.freshApp();
    }

    @Test
    public void newTemporaryOrderWithAMedicineFoundAfterASearchWithoutHit() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        home.findViewById(R.id.rl_new_add).performClick();
        Activity create = LoginSteps.start(shadowOf(home).getNextStartedActivityForResult().intent);
        create.findViewById(R.id.rb_order_create_temporary).performClick();
        create.findViewById(R.id.ll_order_father_medicine).performClick();
        ShadowActivity.IntentForResult searching = shadowOf(create).getNextStartedActivityForResult();
        Activity search = LoginSteps.start(searching.intent);

        search(search, "青霉素");
        LoginSteps.waitFor(() -> row(search.getWindow().getDecorView(), "没有查找到您需要的药品"));
        search(search, "阿托伐他汀");
        ((View) row(search.getWindow().getDecorView(), "阿托伐他汀钙片").getParent().getParent()).performClick();
        shadowOf(create).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        ((TextView) create.findViewById(R.id.et_order_father_dose)).setText("20");
        create.findViewById(R.id.ll_order_father_frequency).performClick();
        create.findViewById(R.id.btnSubmit).performClick();
        create.findViewById(R.id.ll_order_father_road).performClick();
        create.findViewById(R.id.btnSubmit).performClick();
        create.findViewById(R.id.title_right_menu).performClick();
        // The order goes out a second after the state dialog shows, which closes a second after the answer.
        LoginSteps.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return create.isFinishing();
        });
        assertEquals(1001, shadowOf(create).getResultCode());

        shadowOf(home).receiveResult(new Intent(create, create.getClass()), 1001, new Intent());
        Fragment temporary = ((DoctorAdviceFragment) home.getFilterFragment("order")).getChildFragmentManager().getFragments().get(1);
        View dose = ((View) row(temporary.getView(), "阿托伐他汀钙片").getParent()).findViewById(R.id.item_doctor_advice_dose);
        assertEquals("20mg", ((TextView) dose).getText().toString());
    }

    @Test
    public void spokenOrdersSavedSubmittedAndListedAmongTheVoiceOrders() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        Activity add = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.AddDoctorOrderActivityPath));
        SpeechUnderstander.setNextResult("{\"rc\":\"0\",\"text\":\"阿司匹林一百毫克口服每日一次\",\"service\":\"medicalOrder\","
                + "\"semantic\":{\"slots\":{\"orderType\":\"medicine\",\"medicineOrig\":\"阿司匹林\",\"dose\":\"100\",\"times\":\"qd\",\"takeMethod\":\"口服\"}}}");
        add.findViewById(R.id.layout_voice_mic).performClick();
        OrderRulesTest.tap(add, row(add.getWindow().getDecorView(), "阿司匹林肠溶片"));
        Activity save = LoginSteps.start(LoginSteps.startedNext());
        assertEquals("100.0片", ((TextView) save.findViewById(R.id.save_order_total)).getText().toString());
        save.findViewById(R.id.title_right_menu).performClick();
        Activity complete = LoginSteps.start(LoginSteps.startedNext());
        row(complete.getWindow().getDecorView(), "阿司匹林肠溶片");
        complete.findViewById(R.id.ll_submit_order).performClick();
        LoginSteps.toast("医嘱新建成功");

        new ItemOrderDao().addItemOrder(item("血常规", "次"));
        SpeechUnderstander.setNextResult("{\"rc\":\"0\",\"text\":\"血常规\",\"service\":\"medicalOrder\","
                + "\"semantic\":{\"slots\":{\"orderType\":\"item\",\"itemOrig\":\"血常规\"}}}");
        add.findViewById(R.id.layout_voice_mic).performClick();
        OrderRulesTest.tap(add, row(add.getWindow().getDecorView(), "血常规"));
        Activity itemOrder = LoginSteps.start(LoginSteps.startedNext());
        itemOrder.findViewById(R.id.title_right_menu).performClick();
        LoginSteps.toast("医嘱项目新建成功");

        View orders = home.getFilterFragment("order").getView();
        row(orders, DateUtils.getDate("yyyy.MM.dd"));
        row(orders, "临时").performClick();
        row(orders, "血常规");
    }

    @Test
    public void spokenOrderUnderstoodWithoutSlotsAsksToTryAgain() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        Activity add = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.AddDoctorOrderActivityPath));
        SpeechUnderstander.setNextResult("{\"rc\":\"0\",\"text\":\"开医嘱\",\"service\":\"medicalOrder\",\"operation\":\"ADD_ORDER\"}");
        add.findViewById(R.id.layout_voice_mic).performClick();
        LoginSteps.toast("未找到对应医嘱，请重试");
    }

    @Test
    public void spokenResultWithoutTextAsksToTryAgain() throws Exception {
        PatientHomeActivity home = PatientSteps.open("Z0001", "order");
        Activity add = LoginSteps.start(new Intent().setClassName(home, ClassPathConstant.AddDoctorOrderActivityPath));
        ((AddDoctorOrderActivity) add).transResult(null);
        LoginSteps.toast("无法识别,请重新尝试!");
    }

    private static ItemOrder item(String name, String unit) {
        ItemOrder item = new ItemOrder();
        item.setItemOrderName(name);
        item.setMeasure("1");
        item.setMeasureUnit(unit);
        item.setDrugSupWay("检验");
        item.setDetail("NULL");
        return item;
    }

    private static void search(Activity search, String text) {
        ((TextView) search.findViewById(R.id.et_order_search)).setText(text);
        search.findViewById(R.id.title_right_menu).performClick();
    }
}
