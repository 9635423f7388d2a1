package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.AlgoPolicy;
import cn.org.bjca.signet.component.core.enums.DataType;
import cn.org.bjca.signet.component.core.enums.SignType;

/**
 * Stand-in for BJCA signet SDK's task OfflineSignTask (cn.org.bjca.signet.sdk, not served): signs
 * offline for the user; answers with an OfflineSignResultEntity.
 */
class OfflineSignTask extends CoreSignTask {

    OfflineSignTask(SignetSDKInstance2 sdk, Context context, String msspId, AlgoPolicy algoPolicy,
            DataType dataType, SignType signType, String authentication, String extra, Context appContext) {
        super(context, msspId, authentication);
    }

    @Override
    ResultEntity newResult() {
        return new OfflineSignResultEntity();
    }
}
