package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.callback.RegisterCallBack;
import cn.org.bjca.signet.component.core.enums.RegisterType;

/**
 * Stand-in part of BJCA signet SDK (not served): the tasks that register a user run as the core's
 * registration with the code they carry (the registration info, or the person's name and number);
 * scanning a code or an identity card needs the camera flow of the SDK, which is not here, so those
 * register with no code.
 */
abstract class CoreRegisterTask extends RegisterCallBack {

    CoreRegisterTask(Context context, String code) {
        super(context, code, RegisterType.COORDINATE);
    }

    @Override
    public void onRegisterResult(RegisterResult registerResult) {
        TaskResults.send(getContext(), this, new ResultEntity(), registerResult.getErrCode(),
                registerResult.getErrMsg());
    }
}
