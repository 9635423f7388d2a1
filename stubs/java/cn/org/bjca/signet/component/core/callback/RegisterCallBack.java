package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.RegisterResult;
import cn.org.bjca.signet.component.core.enums.RegisterType;

/**
 * Stand-in for BJCA signet SDK's registration callback: registers with the QR code the CA server
 * issued.
 */
public abstract class RegisterCallBack extends SignetCallBack {
    private final String qrCode;

    public RegisterCallBack(Context context, String qrCode, RegisterType type) {
        super(context);
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public abstract void onRegisterResult(RegisterResult registerResult);
}
