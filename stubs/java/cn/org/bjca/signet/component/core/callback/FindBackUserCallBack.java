package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.enums.IdCardType;

/**
 * Stand-in for BJCA signet SDK's account recovery callback: finds the user by name and document.
 */
public abstract class FindBackUserCallBack extends SignetCallBack {
    private final String userName;
    private final String idNo;

    public FindBackUserCallBack(Context context, String userName, String idNo, IdCardType type) {
        super(context);
        this.userName = userName;
        this.idNo = idNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdNo() {
        return idNo;
    }

    public abstract void onFindBackResult(FindBackUserResult backUserResult);
}
