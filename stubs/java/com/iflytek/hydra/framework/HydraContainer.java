/* Stand-in for the Hydra H5 container library's HydraContainer (iFlytek's, not served): what hosts a Hydra web view, an activity or a fragment. */
package com.iflytek.hydra.framework;

import android.app.Activity;

public interface HydraContainer {

    Activity getActivity();
}
