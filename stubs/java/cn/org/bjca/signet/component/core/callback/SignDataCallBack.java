package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;

/**
 * Stand-in for BJCA signet SDK's data signing callback: signs the job signId for one msspId.
 */
public abstract class SignDataCallBack extends SignetCallBack {
    private final String msspId;
    private final String signId;

    public SignDataCallBack(Context context, String msspId, String signId) {
        super(context);
        this.msspId = msspId;
        this.signId = signId;
    }

    public String getMsspId() {
        return msspId;
    }

    public String getSignId() {
        return signId;
    }

    public abstract void onSignDataResult(SignDataResult signDataResult);
}
