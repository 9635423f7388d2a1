package com.iflytek.android.framework.toast;

import android.content.Context;

import com.iflytek.android.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseToastTest {

    @Test
    public void sameTextIsNotShownAgainWithinItsDuration() {
        Context app = RuntimeEnvironment.getApplication();
        BaseToast.showToastNotRepeat(app, "请先连接网络", 2000);
        BaseToast.showToastNotRepeat(app, "请先连接网络", 2000);
        assertEquals(1, ShadowToast.shownToastCount());

        BaseToast.showToastNotRepeat(app, "暂无数据", 2000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        BaseToast.showToastNotRepeat(app, "暂无数据", 2000);
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
