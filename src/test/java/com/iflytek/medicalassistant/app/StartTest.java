package com.iflytek.medicalassistant.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;
import com.iflytek.medicalassistant.loginmodules.loading.activity.FirstLeadingActivity;
import com.iflytek.medicalassistant.stubserver.AppBackend;
import com.iflytek.medicalassistant.testsupport.LoginSteps;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.home.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the whole MedicalApplication.onCreate (SDKs, database, analytics) and a first-time
 * user's way from the launcher through the guide and the password login to the home screen, with
 * no connection leaving this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTest.App.class)
public class StartTest {
    static final List<URI> OUTSIDE = Collections.synchronizedList(new ArrayList<>());

    /** The program's application, with every connection it opens recorded from the first line. */
    public static class App extends MedicalApplication {
        @Override
        public void onCreate() {
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
                        OUTSIDE.add(uri);
                    }
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            super.onCreate();
        }
    }

    @Test
    public void firstStartLeadsThroughTheGuideAndLoginToHome() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = startedNext();
        assertEquals(FirstLeadingActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity leading = start(guide);
        View enter = leading.findViewById(R.id.btn_leading_enter);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ViewPager pager = leading.findViewById(R.id.vp_leading);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent login = startedNext();
        assertEquals(PasswordLoginActivity.class.getName(), login.getComponent().getClassName());

        Activity screen = start(login);
        assertTrue(screen.findViewById(R.id.login_account).isShown());
        assertTrue(screen.findViewById(R.id.login_password).isShown());
        assertTrue(screen.findViewById(R.id.login_btn).isShown());
        AppBackend.start();
        assertEquals(HomeActivity.class, start(LoginSteps.loginOn(screen, "zhangwei", "Zw123456")).getClass());
        assertEquals(Collections.emptyList(), new ArrayList<>(OUTSIDE));
    }

    @Test
    public void backOnTheGuideOpensLoginAndClosesTheGuide() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity leading = start(startedNext());
        leading.onBackPressed();
        assertEquals(PasswordLoginActivity.class.getName(), startedNext().getComponent().getClassName());
        assertTrue(leading.isFinishing());
    }
}
