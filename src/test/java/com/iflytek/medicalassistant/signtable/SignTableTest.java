package com.iflytek.medicalassistant.signtable;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.rounds.Doctor;
import com.iflytek.medicalassistant.signtable.activity.SignTableActivity;
import com.iflytek.medicalassistant.signtable.activity.SignTypeSortActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignTableTest {
    @After
    public void leave() throws Exception {
        Doctor.leave();
    }

    /**
     * Today's vital signs of the department's patients at the day's last time point, a value out
     * of range marked; the doctor puts blood pressure first and the table follows; a patient's row
     * opens that patient's record on the signs tab.
     */
    @Test
    public void tableInTheDoctorsOrderAndAPatientsRecord() throws Exception {
        StubServer server = Doctor.signIn();
        // A hospital whose patient record has the signs tab.
        JsonObject signs = new JsonObject();
        signs.addProperty("moduleCode", "sign");
        signs.addProperty("moduleName", "体征");
        signs.addProperty("moduleState", "1");
        server.store().hospitalOf(server.store().findUser("zhangwei")).getAsJsonObject("config")
                .getAsJsonObject("moduleConfig").getAsJsonArray("navigateBar").add(signs);
        AppBackend.signIn(RuntimeEnvironment.getApplication(), "zhangwei", "Zw123456");
        SignTableActivity table = Robolectric.buildActivity(SignTableActivity.class, new Intent()).setup().get();
        View panel = table.findViewById(R.id.sp_sign_table);
        Doctor.waitFor(() -> texts(panel, R.id.tv_table_diagnosis).size() == 4);
        assertEquals("[体温, 脉搏, 呼吸, 血压]", texts(panel, R.id.tv_table_diagnosis).toString());
        assertEquals("[36.6, 74, 17, 125/78, 37.9, 96, 19, 138/88]", texts(panel, R.id.tv_table_content).toString());

        Doctor.tap(table.findViewById(R.id.title_right_sort));
        SignTypeSortActivity sort = Doctor.next(table, SignTypeSortActivity.class);
        RecyclerView types = sort.findViewById(R.id.recycler_sign_type);
        Doctor.waitFor(() -> types.getAdapter().getItemCount() == 4);
        Doctor.tap(Doctor.row(types, 3).findViewById(R.id.iv_sign_type_totop));
        Doctor.tap(sort.findViewById(R.id.ll_sign_type_confirm));
        Doctor.waitFor(() -> shadowOf(sort).getResultCode() == SignTableActivity.RESULT_OK);
        shadowOf(table).receiveResult(shadowOf(table).getNextStartedActivityForResult().intent, SignTableActivity.RESULT_OK, shadowOf(sort).getResultIntent());
        Doctor.waitFor(() -> texts(panel, R.id.tv_table_diagnosis).toString().equals("[血压, 体温, 脉搏, 呼吸]"));

        for (View name : views(panel, R.id.layout_sign_item_name)) {
            if ("钱秀英".equals(((TextView) name.findViewById(R.id.tv_table_patient_name)).getText().toString())) {
                Doctor.tap(name);
            }
        }
        Doctor.waitFor(() -> shadowOf(table).peekNextStartedActivity() != null);
        Intent record = shadowOf(table).getNextStartedActivity();
        assertEquals("com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity", record.getComponent().getClassName());
        assertEquals("sign", record.getStringExtra("ORDER_FLAG"));
    }

    /**
     * A row without a stay number, of a patient whose name and bed the department's list doesn't
     * hold: tapping it says that no patient was found and opens no record.
     */
    @Test
    public void aRowWhosePatientIsNotFoundSaysSo() throws Exception {
        StubServer server = Doctor.signIn();
        for (JsonElement record : server.store().seed("signs.json").getAsJsonArray("records")) {
            if ("钱秀英".equals(record.getAsJsonObject().get("name").getAsString())) {
                record.getAsJsonObject().remove("hosId");
                record.getAsJsonObject().addProperty("name", "孙丽");
            }
        }
        SignTableActivity table = Robolectric.buildActivity(SignTableActivity.class, new Intent()).setup().get();
        View panel = table.findViewById(R.id.sp_sign_table);
        Doctor.waitFor(() -> texts(panel, R.id.tv_table_patient_name).contains("孙丽"));
        for (View name : views(panel, R.id.layout_sign_item_name)) {
            if ("孙丽".equals(((TextView) name.findViewById(R.id.tv_table_patient_name)).getText().toString())) {
                Doctor.tap(name);
            }
        }
        LoginSteps.toast("未查询到患者数据");
        assertNull(shadowOf(table).peekNextStartedActivity());
    }

    /** A day without sign records shows the empty view instead of the table. */
    @Test
    public void aDayWithoutSignsShowsTheEmptyView() throws Exception {
        StubServer server = Doctor.signIn();
        for (int i = server.store().seed("signs.json").getAsJsonArray("records").size() - 1; i >= 0; i--) {
            server.store().seed("signs.json").getAsJsonArray("records").remove(i);
        }
        SignTableActivity table = Robolectric.buildActivity(SignTableActivity.class, new Intent()).setup().get();
        View empty = table.findViewById(R.id.fl_empty);
        Doctor.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, table.findViewById(R.id.ll_sign_table_successview).getVisibility());
    }

    /**
     * The network lost, the doctor picks the day a year back: the table of the day before is not
     * left under the new day's title, the empty view shows instead.
     */
    @Test
    public void aDayThatFailsToLoadShowsTheEmptyView() throws Exception {
        Doctor.signIn();
        SignTableActivity table = Robolectric.buildActivity(SignTableActivity.class, new Intent()).setup().get();
        View panel = table.findViewById(R.id.sp_sign_table);
        Doctor.waitFor(() -> texts(panel, R.id.tv_table_diagnosis).size() == 4);

        ConfigInfo config = IPConfigManager.getInstance().getConfigInfo();
        String business = config.getBusiness_IP();
        try (ServerSocket socket = new ServerSocket(0)) {
            config.setBusiness_IP("http://127.0.0.1:" + socket.getLocalPort());
        }
        IPConfigManager.getInstance().getWebServer(config);
        try {
            Doctor.tap(table.findViewById(R.id.title_text));
            View submit = table.findViewById(R.id.btnSubmit);
            NumberPicker year = (NumberPicker) ((ViewGroup) ((ViewGroup) submit.getParent().getParent()).getChildAt(1)).getChildAt(0);
            year.setValue(year.getValue() - 1);
            Doctor.tap(submit);
            LoginSteps.toast("服务端连接错误！");
        } finally {
            config.setBusiness_IP(business);
            IPConfigManager.getInstance().getWebServer(config);
        }
        TextView title = table.findViewById(R.id.title_text);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年", title.getText().toString().substring(0, 5));
        assertEquals(View.VISIBLE, table.findViewById(R.id.fl_empty).getVisibility());
        assertEquals(View.GONE, table.findViewById(R.id.ll_sign_table_successview).getVisibility());
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
