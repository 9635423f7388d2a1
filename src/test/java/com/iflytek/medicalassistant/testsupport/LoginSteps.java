package com.iflytek.medicalassistant.testsupport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.Choreographer;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.idata.monitor.FrameMonitor;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.RealmHelper;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.LocalConfigInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.note.AlarmManagerService;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.ui.home.bean.AllOptionInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs in through the program's own login, for tests of the screens behind it.
 *
 *   Intent home = LoginSteps.login("zhangwei", "Zw123456");   // a user of stubs/server/data/users.json
 *   HomeActivity activity = (HomeActivity) LoginSteps.start(home);      // not buildActivity().setup(): see start()
 *
 * login() starts the backend stand-in (AppBackend), opens PasswordLoginActivity, types the account
 * and password and taps the login button; the app asks the stand-in for the user's system and logs
 * in (SSO login2), stores the activation and user cache and opens PermissionsTransitionActivity,
 * which is run here with its permissions granted. It returns the intent that starts
 * ui.home.activity.HomeActivity (the user is then logged in exactly as the program leaves it), or
 * fails if the login ends anywhere else. loginOn() does the same on a login screen already open
 * (e.g. one the start led to); submit() only types and taps, and returns the screen the login
 * leads to. startedNext() and waitFor() are the waiting steps they use: requests run on real
 * threads and answer on the main looper. freshApp() (login() calls it) clears what an earlier test
 * left in the process; tests that do not log in through login() call it first. start() runs a
 * screen as the system would; for HomeActivity it also binds the alarm services the home screen
 * asks for and takes the usage collector's frame watch off the main looper (see stopFrameMonitor).
 */
public final class LoginSteps {
    public static final String HOME = "com.iflytek.medicalassistant.ui.home.activity.HomeActivity";

    private LoginSteps() {
    }

    public static Intent login(String account, String password) throws Exception {
        freshApp();
        AppBackend.start();
        return loginOn(Robolectric.buildActivity(PasswordLoginActivity.class).setup().get(), account, password);
    }

    /** The same steps on a password login screen that is already open. */
    public static Intent loginOn(Activity login, String account, String password) throws Exception {
        Intent next = submit(login, account, password);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        start(next);
        Intent home = startedNext();
        if (!HOME.equals(home.getComponent().getClassName())) {
            throw new AssertionError("login ended at " + home.getComponent().getClassName());
        }
        return home;
    }

    private static void bind(Class<?> service, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, binder);
    }

    /**
     * Types account and password on the login screen and taps login; the screen the login leads to
     * (PermissionsTransitionActivity when it succeeds).
     */
    public static Intent submit(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.login_account)).setText(account);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return startedNext();
    }

    /**
     * Forgets what earlier tests left in this process, where the app's singletons outlive a test:
     * the local store opened in an earlier test's files directory, the managers holding the user
     * and the hospital config, ButterKnife's click guard (off until the next frame after a click)
     * the toast that is not shown twice within its duration, and the event bus with the screens of
     * earlier tests on it. Call it first in a test.
     */
    public static void freshApp() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        forgetSingletons();
    }

    /** freshApp without the main looper: FreshApp runs it before each test's application starts. */
    public static void forgetSingletons() throws ReflectiveOperationException {
        Field realm = RealmHelper.class.getDeclaredField("instance");
        realm.setAccessible(true);
        if (realm.get(null) != null) {
            RealmHelper.getInstance().getRealm().close();
        }
        realm.set(null, null);
        for (Class<?> manager : new Class<?>[]{UserCacheInfoManager.class, IPConfigManager.class,
                ActivationInfoManager.class, LocalConfigInfoManager.class}) {
            for (Field field : manager.getDeclaredFields()) {
                if (field.getType() == manager && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        set(DebouncingOnClickListener.class, "enabled", true);
        set(BaseToast.class, "toast", null);
        set(EventBus.class, "instance", null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the activity the intent names (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ReflectiveOperationException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (HOME.equals(type.getName())) {
            // The system binds the alarm services that the home screen and its workbench tab
            // start and bind to (Robolectric hands a bound screen only what is registered here).
            bind(AlarmManagerService.class, Robolectric.buildService(AlarmManagerService.class).create().get().onBind(null));
            bind(com.iflytek.medicalassistant.ui.home.service.AlarmManagerService.class, Robolectric.buildService(
                    com.iflytek.medicalassistant.ui.home.service.AlarmManagerService.class).create().get().onBind(null));
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
        stopFrameMonitor();
        return screen.start().postCreate(null).resume().visible().topActivityResumed(true).get();
    }

    /**
     * The usage collector that HomeActivity starts watches for slow frames with a frame callback
     * that posts itself again every frame; Robolectric runs frames as soon as they are posted, so
     * the main looper would never be idle. Takes that callback off the choreographer.
     */
    private static void stopFrameMonitor() throws ReflectiveOperationException {
        Choreographer choreographer = Choreographer.getInstance();
        Field queues = Choreographer.class.getDeclaredField("mCallbackQueues");
        queues.setAccessible(true);
        for (Object queue : (Object[]) queues.get(choreographer)) {
            Field head = queue.getClass().getDeclaredField("mHead");
            head.setAccessible(true);
            for (Object record = head.get(queue); record != null; record = get(record, "next")) {
                Object action = get(record, "action");
                if (action != null && action.getClass().getName().startsWith(FrameMonitor.class.getName())) {
                    choreographer.removeFrameCallback((Choreographer.FrameCallback) action);
                }
            }
        }
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The next of the app's own activities that the app starts, waiting for it (10 s at most);
     * intents to the system (permission prompts) are passed over.
     */
    public static Intent startedNext() {
        Application app = RuntimeEnvironment.getApplication();
        return waitFor(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !app.getPackageName().equals(intent.getComponent().getPackageName()))) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            return intent;
        });
    }

    /** The grid position of the application centre's module with this code (the grid holds what the home screen left). */
    public static int moduleAt(GridView grid, String code) {
        int position = 0;
        while (!code.equals(((AllOptionInfo) grid.getAdapter().getItem(position)).getModuleCode())) {
            position++;
        }
        return position;
    }

    /** Waits for a toast with this text (10 s at most). */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the main looper until the value is there (not null, not false); 10 s at most. */
    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
