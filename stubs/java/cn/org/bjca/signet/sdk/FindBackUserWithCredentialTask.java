package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.enums.IdCardType;

/**
 * Stand-in for BJCA signet SDK's task FindBackUserWithCredentialTask (cn.org.bjca.signet.sdk, not
 * served): recovers the user by name and another document.
 */
class FindBackUserWithCredentialTask extends CoreFindBackTask {

    FindBackUserWithCredentialTask(SignetSDKInstance2 sdk, Context context, String credentialNo, String name,
            IdCardType idCardType, Context appContext) {
        super(context, name, credentialNo, idCardType);
    }
}
