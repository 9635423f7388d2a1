package com.iflytek.medicalassistant.ui.home;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The login ends at the home screen, whose bottom bar shows
     * its four tabs: home, the doctor's and department's patients, the workbench with the day's
     * notices, my centre.
     * The home screen starts the count service (the hospital has a monitor
     * address) and the alarm service.
     */
    @Test
    public void loginOpensHomeWithItsFourTabs() throws Exception {
        HomeActivity home = HomeSteps.home();
        assertEquals("心血管内科", text(home, R.id.tv_home_department));
        List<String> services = new ArrayList<>();
        for (Intent started; (started = shadowOf(home).getNextStartedService()) != null; ) {
            services.add(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        assertTrue(services.toString(), services.containsAll(Arrays.asList("com.iflytek.analytics.count_service",
                AlarmManagerService.class.getName())));

        home.findViewById(R.id.ll_bottom_notice_layout).performClick();
        RecyclerView patients = waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view_patient_list);
            return list != null && list.isShown() && list.getChildCount() == 2 ? list : null;
        });
        assertEquals("钱秀英", text(patients.getChildAt(1), R.id.tv_patient_name));
        waitFor(() -> "我的(1) 全科(2) 收藏(1)".equals(text(home, R.id.tv_tab_patient_first) + " "
                + text(home, R.id.tv_tab_patient_second) + " " + text(home, R.id.tv_tab_patient_third)));

        home.findViewById(R.id.ll_bottom_work_layout).performClick();
        waitFor(() -> home.findViewById(R.id.notice_view_pager).isShown());
        assertEquals(new SimpleDateFormat("yyyy年M月").format(new Date()), text(home, R.id.title_text));
        // Today's check, test and danger value notices: the danger value of this morning only.
        RecyclerView notices = waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.notice_view_pager).findViewById(R.id.recycler_view);
            return list != null && list.getChildCount() == 1 ? list : null;
        });
        assertEquals("王强 血钾 6.8mmol/L", text(notices.getChildAt(0), R.id.check_test_name));

        home.findViewById(R.id.ll_bottom_mine_layout).performClick();
        waitFor(() -> home.findViewById(R.id.doctor_name).isShown());
        assertEquals("张伟", text(home, R.id.doctor_name));
        assertTrue(home.findViewById(R.id.layout_system_setting).isShown());
    }

    /**
     * BottomNavitationView: the hospital gives the bottom bar three selected icons; the
     * next start of the home screen shows them and its workbench tab opens.
     */
    @Test
    public void homeWithThreeBarIconsOpensTheWorkbench() throws Exception {
        LoginSteps.freshApp();
        StubServer server = AppBackend.start();
        JsonArray selected = new JsonArray();
        for (int i = 0; i < 3; i++) {
            selected.add(server.baseUrl() + "/icons/" + i + ".png");
        }
        server.store().seed("home.json").getAsJsonObject("icons").add("selected", selected);
        Intent start = LoginSteps.loginOn(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), "zhangwei", "Zw123456");
        LoginSteps.start(start);
        waitFor(() -> String.valueOf(CacheUtil.getInstance().getBottomNavigationIcon()).contains("/icons/2.png") ? true : null);

        HomeActivity home = (HomeActivity) LoginSteps.start(start);
        home.findViewById(R.id.ll_bottom_work_layout).performClick();
        waitFor(() -> home.findViewById(R.id.notice_view_pager).isShown() ? true : null);
    }

    /**
     * Each opening of the home screen and its workbench starts the two alarm services again; run
     * as the system runs them, each listens for the minute tick once, and not after it is destroyed.
     */
    @Test
    public void theAlarmServicesListenForTheMinuteOnce() throws Exception {
        Intent start = LoginSteps.login("zhangwei", "Zw123456");
        Application app = RuntimeEnvironment.getApplication();
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        services.put(AlarmManagerService.class.getName(), Robolectric.buildService(AlarmManagerService.class).create());
        services.put(com.iflytek.medicalassistant.ui.home.service.AlarmManagerService.class.getName(), Robolectric.buildService(
                com.iflytek.medicalassistant.ui.home.service.AlarmManagerService.class).create());
        for (int i = 1; i <= 2; i++) {
            HomeActivity home = (HomeActivity) LoginSteps.start(start);
            home.findViewById(R.id.ll_bottom_work_layout).performClick();
            Set<String> startedNow = new HashSet<>();
            int startId = i;
            waitFor(() -> {
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                    ServiceController<? extends Service> service = started.getComponent() == null ? null
                            : services.get(started.getComponent().getClassName());
                    if (service != null) {
                        service.withIntent(started).startCommand(0, startId);
                        startedNow.add(started.getComponent().getClassName());
                    }
                }
                return startedNow.size() == 2 ? true : null;
            });
        }
        assertEquals(2, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).size());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(HomeActivity home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }
}
