/* Stand-in for the Hydra H5 container library's HydraLifecycle (iFlytek's, not served): the container events a plug-in hears. */
package com.iflytek.hydra.framework;

import android.content.res.Configuration;

public interface HydraLifecycle {

    void onContainerCreated();

    void onContainerStarted();

    void onContainerResumed();

    void onContainerPaused();

    void onContainerStopped();

    void onContainerDestroyed();

    void onContainerConfigurationChanged(Configuration newConfig);

    void onPageChanged(String url);
}
