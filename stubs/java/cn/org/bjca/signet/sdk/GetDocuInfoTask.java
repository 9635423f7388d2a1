package cn.org.bjca.signet.sdk;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's task GetDocuInfoTask (cn.org.bjca.signet.sdk, not served): reads a
 * document to sign; it names no user, so no user answers.
 */
class GetDocuInfoTask extends CoreSignTask {

    GetDocuInfoTask(SignetSDKInstance2 sdk, Context context, String docuId, String limitTime,
            Context appContext) {
        super(context, null, docuId);
    }
}
