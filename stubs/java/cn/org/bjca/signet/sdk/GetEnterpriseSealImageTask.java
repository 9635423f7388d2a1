package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task GetEnterpriseSealImageTask (cn.org.bjca.signet.sdk, not
 * served): reads the image of an enterprise seal.
 */
class GetEnterpriseSealImageTask extends CoreSignTask {

    GetEnterpriseSealImageTask(SignetSDKInstance2 sdk, Context context, String userId, String sealNo,
            Context appContext) {
        super(context, userId, sealNo);
    }
}
