/* Stand-in for com.tencent.sonic.sdk.SonicRuntime of VasSonic (not served): what the host app gives the engine; here
 * only its context (the app's SonicRuntimeImpl extends it). */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
