package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

/**
 * Stand-in for BJCA signet SDK's signature image callback for one msspId.
 */
public abstract class SetSignImageCallBack extends SignetCallBack {
    private final String msspId;

    public SetSignImageCallBack(Context context, String msspId, SetSignImgType type) {
        super(context);
        this.msspId = msspId;
    }

    public String getMsspId() {
        return msspId;
    }

    public abstract void onSetSignImageResult(SignImageResult signImageResult);
}
