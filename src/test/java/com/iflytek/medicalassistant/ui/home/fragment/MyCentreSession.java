package com.iflytek.medicalassistant.ui.home.fragment;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.iflytek.medicalassistant.data.MyMigration;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageLoaderUtil;
import com.iflytek.medicalassistant.util.NativeStringUtil;
import com.iflytek.medicalassistant.util.ReflectBuildConfigValue;
import com.ixnetia.sts.STShield;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests of the "my" tab: the state the application sets up at start (MedicalApplication's data
 * base, cache, CA SDK address, image loader and app folder), zhangwei logged in against the backend
 * stand-in as the password login does it (AppBackend.signIn), and the steps the tests drive the
 * screens with (click, wait for replies, next screen, find a text or the page's web view).
 */
public final class MyCentreSession {

    private MyCentreSession() {
    }

    /** Starts the stand-in and logs zhangwei in; returns the server. */
    public static StubServer login() throws Exception {
        StubServer server = AppBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        CacheUtil.getInstance().init(context);
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("ylzs.realm")
                .encryptionKey(NativeStringUtil.getInstance().getRealmKey()).schemaVersion(90)
                .migration(new MyMigration()).build());
        STShield.getInstance().initServerURL(context, ReflectBuildConfigValue.getValue("STS_SERVER_URL"));
        CacheUtil.getInstance().setDeviceID(STShield.getInstance().getDeviceID(context));
        ImageLoaderUtil.initImageLoaderDefault(context);
        CommUtil.checkFolder(Environment.getExternalStorageDirectory() + "/ZHYL/voice/");

        // ButterKnife's click guard is shared by all views; a test that ended right after a click
        // leaves it off.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        AppBackend.signIn(context, "zhangwei", "Zw123456");
        return server;
    }

    /** Forgets the login, so that tests after this one start without a stored user. */
    public static void logout() {
        RealmHelper.getInstance().deleteAll(CacheInfo.class);
        RealmHelper.getInstance().deleteAll(ActivationInfo.class);
    }

    /**
     * Clicks a view and lets the main looper run, so that ButterKnife's click guard (shared by all
     * views) is re-armed within the test.
     */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the activity or application starts, waiting for answers from the stand-in. */
    public static android.content.Intent nextStarted(android.content.ContextWrapper context) throws InterruptedException {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(context).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text view showing the text, in the view's tree, or null. */
    public static android.view.View withText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The platform web view inside a page's (X5) web view, which shows the system one here. */
    public static android.webkit.WebView webView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
