package com.iflytek.medicalassistant.department.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DepartmentSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_department)).getText().toString();
    }

    @Test
    public void theChosenDepartmentIsKeptAndHomeReopens() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.department.activity.DepartmentSelectActivity");
        Activity select = Robolectric.buildActivity(DepartmentSelectActivity.class, intent).setup().get();
        assertEquals("示例市第一人民医院", ((TextView) select.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = select.findViewById(R.id.recycler_view);
        MyCentreSession.waitFor(() -> list.getChildCount() == 4);
        // By initial; the department without one comes last.
        assertEquals("呼吸内科", name(list, 0));
        assertEquals("普通外科", name(list, 1));
        assertEquals("心血管内科", name(list, 2));
        assertEquals("急诊观察室", name(list, 3));

        MyCentreSession.click(list.getChildAt(1).findViewById(R.id.ll_department_info));
        Intent home = MyCentreSession.nextStarted(select);
        assertEquals("com.iflytek.medicalassistant.ui.home.activity.HomeActivity", home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("HOME_OPTION_PAGE", -1));
        CacheInfo kept = UserCacheInfoManager.getInstance().getCacheInfobyAccount("zhangwei");
        assertEquals("0201", kept.getDptCode());
        assertEquals("普通外科", kept.getDptName());
    }
}
