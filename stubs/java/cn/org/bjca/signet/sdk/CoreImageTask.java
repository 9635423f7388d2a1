package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.callback.SetSignImageCallBack;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

/**
 * Stand-in part of BJCA signet SDK (not served): the tasks that set a user's signature image run as
 * the core's signature image function.
 */
abstract class CoreImageTask extends SetSignImageCallBack {

    CoreImageTask(Context context, String msspId, SetSignImgType type) {
        super(context, msspId, type);
    }

    @Override
    public void onSetSignImageResult(SignImageResult signImageResult) {
        TaskResults.send(getContext(), this, new ResultEntity(), signImageResult.getErrCode(),
                signImageResult.getErrMsg());
    }
}
