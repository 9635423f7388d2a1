package com.iflytek.medicalassistant.devices.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceManageActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    @Test
    public void devicesOfTheAccountAreListedAndOneIsRemoved() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity");
        Activity devices = Robolectric.buildActivity(DeviceManageActivity.class, intent).setup().get();
        RecyclerView list = devices.findViewById(R.id.recycler_view_device);
        MyCentreSession.waitFor(() -> list.getChildCount() == 2);
        // The tablet has an IMEI; the phone without one shows its MAC, and its unknown city is blank.
        assertEquals("860000000000011", ((TextView) list.getChildAt(0).findViewById(R.id.item_device_number)).getText().toString());
        assertEquals("2026-12-10 08:30", ((TextView) list.getChildAt(0).findViewById(R.id.item_device_date)).getText().toString());
        assertEquals("a0:b1:c2:d3:e4:f5", ((TextView) list.getChildAt(1).findViewById(R.id.item_device_number)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(1).findViewById(R.id.item_device_city)).getText().toString());

        list.getChildAt(0).findViewById(R.id.device_press_framelayout).performLongClick();
        MyCentreSession.click(list.getChildAt(0).findViewById(R.id.button_first_layout));
        MyCentreSession.waitFor(() -> "删除设备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, server.store().seed("mycentre.json").getAsJsonObject("devices").getAsJsonArray("13900000001").size());
    }

    /** Both devices deleted one after the other, before the first reply, both leave the list. */
    @Test
    public void twoDevicesDeletedInQuickSuccessionBothLeaveTheList() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity");
        Activity devices = Robolectric.buildActivity(DeviceManageActivity.class, intent).setup().get();
        RecyclerView list = devices.findViewById(R.id.recycler_view_device);
        MyCentreSession.waitFor(() -> list.getChildCount() == 2);
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).findViewById(R.id.device_press_framelayout).performLongClick();
            list.getChildAt(row).findViewById(R.id.button_first_layout).performClick();
        }
        MyCentreSession.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, server.store().seed("mycentre.json").getAsJsonObject("devices").getAsJsonArray("13900000001").size());
    }
}
