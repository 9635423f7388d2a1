package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;

/**
 * Stand-in part of BJCA signet SDK (not served): the tasks that use a user's key (signing, login,
 * seals, fingerprint, offline certificate) run as a signing job of the core for that user; they
 * succeed when this device holds the user.
 */
abstract class CoreSignTask extends SignDataCallBack {

    CoreSignTask(Context context, String msspId, String signId) {
        super(context, msspId, signId);
    }

    ResultEntity newResult() {
        return new ResultEntity();
    }

    @Override
    public void onSignDataResult(SignDataResult signDataResult) {
        TaskResults.send(getContext(), this, newResult(), signDataResult.getErrCode(), signDataResult.getErrMsg());
    }
}
