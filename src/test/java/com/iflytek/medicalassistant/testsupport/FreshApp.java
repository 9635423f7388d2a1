package com.iflytek.medicalassistant.testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric keeps a sandbox's classes, and so the app's singletons, from one test class to the
 * next: each test starts as a new start of the program does, with LoginSteps.forgetSingletons run in the
 * test's sandbox before its application is created.
 */
public class FreshApp implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Class.forName(LoginSteps.class.getName(), true, Thread.currentThread().getContextClassLoader())
                    .getMethod("forgetSingletons").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
