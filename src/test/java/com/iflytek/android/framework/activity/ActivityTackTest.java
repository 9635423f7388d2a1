package com.iflytek.android.framework.activity;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stack BaseActivity keeps, which the app uses to close screens by class or all at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ActivityTackTest {

    public static class ListActivity extends BaseActivity {
    }

    public static class DetailActivity extends BaseActivity {
    }

    @Test
    public void finishesTrackedActivitiesByClassOrAll() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class).setup().get();
        ActivityController<DetailActivity> gone = Robolectric.buildActivity(DetailActivity.class).setup();
        gone.pause().stop().destroy();

        ActivityTack.getInstance().finishActivity(DetailActivity.class);
        assertTrue(detail.isFinishing());
        assertFalse(list.isFinishing());
        // a destroyed activity has left the stack
        assertFalse(gone.get().isFinishing());

        ActivityTack.getInstance().appExit(list);
        assertTrue(list.isFinishing());
    }
}
