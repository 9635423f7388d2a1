package com.iflytek.android.framework.annotation;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.base.v4.BaseFragment;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.medicalassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * @ViewInject and @OnEvent through the framework's BaseActivity and BaseFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseInjectTest {

    /** A screen like the app's: views and click method by annotation, event methods. */
    public static class InjectActivity extends BaseActivity {
        @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
        TextView back;
        @ViewInject(id = R.id.tv_title)
        private TextView title;
        final List<View> clicked = new ArrayList<View>();
        final List<Object> events = new ArrayList<Object>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.addView(textView(R.id.title_back));
            root.addView(textView(R.id.tv_title));
            setContentView(root);
        }

        private TextView textView(int id) {
            TextView view = new TextView(this);
            view.setId(id);
            return view;
        }

        public void btnClick(View view) {
            clicked.add(view);
        }

        @OnEvent(name = "FW_TEST_UPDATE", onBefore = true, ui = true)
        public void update(int position) {
            events.add(position);
        }

        @OnEvent(name = "FW_TEST_REFRESH")
        private void refresh() {
            events.add("refresh");
        }
    }

    public static class InjectFragment extends BaseFragment {
        @ViewInject(id = R.id.tv_title)
        TextView title;
        int selected = -1;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getActivity());
            view.setId(R.id.tv_title);
            LinearLayout root = new LinearLayout(getActivity());
            root.addView(view);
            return root;
        }

        @OnEvent(name = "FW_TEST_SELECT", onBefore = true, ui = true)
        public void select(boolean all, int count) {
            selected = all ? count : 0;
        }
    }

    @Test
    public void injectsViewsAndClickMethod() {
        InjectActivity activity = Robolectric.buildActivity(InjectActivity.class).setup().get();

        assertSame(activity.findViewById(R.id.tv_title), activity.title);
        assertSame(activity.findViewById(R.id.title_back), activity.back);
        activity.back.performClick();
        assertEquals(1, activity.clicked.size());
        assertSame(activity.back, activity.clicked.get(0));
    }

    @Test
    public void eventReachesRegisteredMethodsUntilDestroy() {
        ActivityController<InjectActivity> controller = Robolectric.buildActivity(InjectActivity.class).create();
        InjectActivity activity = controller.get();

        // before the first resume only the onBefore method listens
        EventBus.getInstance().fireEvent("FW_TEST_UPDATE", 3);
        EventBus.getInstance().fireEvent("FW_TEST_REFRESH");
        assertEquals("[3]", activity.events.toString());

        controller.start().resume();
        EventBus.getInstance().fireEvent("FW_TEST_REFRESH");
        EventBus.getInstance().fireEvent("FW_TEST_OTHER", 9);
        assertEquals("[3, refresh]", activity.events.toString());

        controller.pause().stop().destroy();
        EventBus.getInstance().fireEvent("FW_TEST_UPDATE", 4);
        EventBus.getInstance().fireEvent("FW_TEST_REFRESH");
        assertEquals("[3, refresh]", activity.events.toString());
    }

    @Test
    public void uiEventFiredOffTheMainThreadRunsOnIt() throws Exception {
        final InjectActivity activity = Robolectric.buildActivity(InjectActivity.class).setup().get();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().fireEvent("FW_TEST_UPDATE", 5);
            }
        });
        worker.start();
        worker.join();
        assertTrue(activity.events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[5]", activity.events.toString());
    }

    @Test
    public void fragmentGetsViewsAndEvents() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InjectFragment fragment = new InjectFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertSame(fragment.getView().findViewById(R.id.tv_title), fragment.title);
        EventBus.getInstance().fireEvent("FW_TEST_SELECT", true, 7);
        assertEquals(7, fragment.selected);

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        EventBus.getInstance().fireEvent("FW_TEST_SELECT", false, 0);
        assertEquals(7, fragment.selected);
    }
}
