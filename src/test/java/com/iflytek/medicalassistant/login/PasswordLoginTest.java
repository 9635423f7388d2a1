package com.iflytek.medicalassistant.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.login.activity.FingerPrintLoginActivity;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.HOME;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.submit;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.toast;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password login against the backend stand-in: the server checks user and password, its refusals
 * are shown, empty fields never reach it, and a good login ends at the home screen; the next start
 * is routed by what the login left behind.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        LoginSteps.freshApp();
        AppBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The guide has been seen: WelcomeActivity stores this when it shows the guide.
        PreferencesUtils.putString(app, "IS_FIRST_LEADING", "1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void passwordLoginFromTheStartLeadsOnToHome() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent login = startedNext();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());

        Intent next = submit(start(login), "zhangwei", "Zw123456");
        assertEquals("com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity",
                next.getComponent().getClassName());
        assertEquals("13900000001", UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        assertEquals("zhangwei", UserCacheInfoManager.getInstance().getCacheInfo().getAppAccount());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        start(next);
        assertEquals(HomeActivity.class, start(startedNext()).getClass());
    }

    @Test
    public void emptyFieldsAreRefusedAndServerRefusalsShown() throws Exception {
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        TextView account = login.findViewById(R.id.login_account);
        TextView password = login.findViewById(R.id.login_password);
        View button = login.findViewById(R.id.login_btn);

        account.setText("zhangwei");
        tap(button);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(button.isClickable());
        assertNull(ShadowToast.getLatestToast());

        password.setText("wrong-one");
        tap(button);
        toast("密码错误");
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowToast.reset();
        account.setText("nobody");
        Thread.sleep(1100); // the login button takes one tap a second (NoDoubleClickListener)
        tap(button);
        toast("尚未配置用户信息，请联系管理员");
    }

    @Test
    public void newStartRoutesByLastUseAndFingerprint() throws Exception {
        AppBackend.signIn(app, "zhangwei", "Zw123456");
        CacheUtil cache = CacheUtil.getInstance();

        // Used a minute ago (screens store the time when they pause): straight home.
        cache.setAppLastUseTime(String.valueOf(System.currentTimeMillis() - 60 * 1000));
        assertEquals(HOME, nextStart());

        // Four hours ago: password login, or fingerprint login once that is on.
        cache.setAppLastUseTime(String.valueOf(System.currentTimeMillis() - 4 * 3600 * 1000));
        assertEquals(PasswordLoginActivity.class.getName(), nextStart());
        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
        assertEquals(FingerPrintLoginActivity.class.getName(), nextStart());

        // A database moved over from the old version (realm tag set) or an unreadable time falls
        // back to password login.
        cache.setRealmTag("true");
        assertEquals(PasswordLoginActivity.class.getName(), nextStart());
        cache.setRealmTag("");
        cache.setAppLastUseTime("yesterday");
        assertEquals(PasswordLoginActivity.class.getName(), nextStart());
    }

    @Test
    public void earlierAccountsAreOfferedAndCanBeForgotten() throws Exception {
        AppBackend.signIn(app, "lina", "123456");
        AppBackend.signIn(app, "zhangwei", "Zw123456");
        Activity login = Robolectric.buildActivity(PasswordLoginActivity.class).setup().get();
        TextView account = login.findViewById(R.id.login_account);
        TextView password = login.findViewById(R.id.login_password);
        String first = account.getText().toString();
        String other = "lina".equals(first) ? "zhangwei" : "lina";
        password.setText("typed");

        login.findViewById(R.id.login_account_arrow_layout).performClick();
        ListView accounts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_login_list);
        assertEquals(2, accounts.getAdapter().getCount());
        accounts.performItemClick(null, position(accounts, other), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(other, account.getText().toString());
        assertEquals("", password.getText().toString());

        login.findViewById(R.id.login_account_arrow_layout).performClick();
        View row = accounts.getAdapter().getView(position(accounts, other), null, accounts);
        row.findViewById(R.id.popup_item_delete_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", account.getText().toString());
        assertNull(UserCacheInfoManager.getInstance().getCacheInfobyAccount(other));
        assertEquals(first, UserCacheInfoManager.getInstance().getCacheInfoList().get(0).getAppAccount());
    }

    private static int position(ListView list, String account) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (account.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(account + " not offered");
    }

    private String nextStart() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return startedNext().getComponent().getClassName();
    }

    /** A finger tap: the view decides from its own state whether it is a click. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
