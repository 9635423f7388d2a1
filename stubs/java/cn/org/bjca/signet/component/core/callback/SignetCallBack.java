package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

/**
 * Stand-in for the common part of BJCA signet SDK's callbacks (cn.org.bjca.signet...callback):
 * the context a core function runs in.
 */
public abstract class SignetCallBack {
    private final Context context;

    SignetCallBack(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
