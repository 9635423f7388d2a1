/* Stand-in for the Hydra H5 container library's sonic.SonicRuntimeImpl (iFlytek's, not served): the host side the Sonic engine is built with. */
package com.iflytek.hydra.framework.sonic;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
