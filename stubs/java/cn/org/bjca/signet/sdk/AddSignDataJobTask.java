package cn.org.bjca.signet.sdk;

import android.content.Context;

import java.util.List;

import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.enums.AlgoPolicy;
import cn.org.bjca.signet.component.core.enums.DataType;
import cn.org.bjca.signet.component.core.enums.SignType;

/**
 * Stand-in for BJCA signet SDK's task AddSignDataJobTask (cn.org.bjca.signet.sdk, not served): adds
 * and signs a data job for the user.
 */
class AddSignDataJobTask extends CoreSignTask {

    AddSignDataJobTask(SignetSDKInstance2 sdk, Context context, String msspId, AlgoPolicy algoPolicy,
            DataType dataType, SignType signType, String backUrl, List<SignDataInfos> dataInfos,
            String userId, Context appContext) {
        super(context, msspId, backUrl);
    }
}
