package com.iflytek.medicalassistant.rounds;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import butterknife.internal.DebouncingOnClickListener;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.widget.aiui.AIUIUtilSingleton;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state the ward round, note, schedule, operation and sign table screens start from: a doctor
 * logged in (through the app's own login calls) against the backend stand-in; and following the
 * screens the program opens.
 */
public final class Doctor {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Doctor() {
    }

    /** zhangwei (心血管内科) logged in, with what the application sets up. */
    public static StubServer signIn() throws Exception {
        return signIn("zhangwei", "Zw123456");
    }

    public static StubServer signIn(String account, String password) throws Exception {
        // ButterKnife lets one tap through per frame; a frame an earlier test left must not hold this test's taps.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        CacheUtil.getInstance().init(app);
        StubServer server = AppBackend.start();
        AppBackend.signIn(app, account, password);
        // What the application sets up once it runs: the image loader and the speech assistant.
        ImageLoaderUtil.initImageLoaderDefault(app);
        AIUIUtilSingleton.getInstance().initAIUI(app);
        return server;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the view once the main looper is idle (ButterKnife lets one tap through per frame). */
    public static void tap(android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The shown row of a list at the position (scrolled to it). */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The activity the given one opened last, started as the program started it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("opened " + intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * What a test leaves behind: screens it finished are destroyed, as the system destroys them,
     * and the app's store (kept by RealmHelper for the process) is left for the next test to open
     * afresh.
     */
    public static void leave() throws Exception {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get().isFinishing()) {
                controller.destroy();
            }
        }
        OPENED.clear();
        LoginSteps.forgetSingletons();
    }
}
