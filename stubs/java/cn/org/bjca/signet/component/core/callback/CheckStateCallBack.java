package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.UserStateResult;

/**
 * Stand-in for BJCA signet SDK's key state callback for one msspId.
 */
public abstract class CheckStateCallBack extends SignetCallBack {
    private final String msspId;

    public CheckStateCallBack(Context context, String msspId) {
        super(context);
        this.msspId = msspId;
    }

    public String getMsspId() {
        return msspId;
    }

    public abstract void onCheckKeyStateResult(UserStateResult userStateResult);
}
