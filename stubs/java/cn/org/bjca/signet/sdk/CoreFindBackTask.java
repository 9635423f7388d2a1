package cn.org.bjca.signet.sdk;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.callback.FindBackUserCallBack;
import cn.org.bjca.signet.component.core.enums.IdCardType;

/**
 * Stand-in part of BJCA signet SDK (not served): the tasks that recover an account run as the
 * core's recovery by name and document number (a recovery without them fails).
 */
abstract class CoreFindBackTask extends FindBackUserCallBack {

    CoreFindBackTask(Context context, String name, String idNo, IdCardType type) {
        super(context, name, idNo, type);
    }

    @Override
    public void onFindBackResult(FindBackUserResult backUserResult) {
        TaskResults.send(getContext(), this, new ResultEntity(), backUserResult.getErrCode(),
                backUserResult.getErrMsg());
    }
}
