package com.iflytek.medicalassistant.util;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 获取设备匿名标识（OAID），结果或失败原因交给 AppIdsUpdater
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater appIdsUpdater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean supported, String id);

        void OnError(String s);
    }

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT) {
            appIdsUpdater.OnError("device not supported");
        } else if (code == ErrorCode.INIT_ERROR_LOAD_CONFIGFILE) {
            appIdsUpdater.OnError("load config file error");
        } else if (code == ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT) {
            appIdsUpdater.OnError("manufacturer not supported");
        } else if (code == ErrorCode.INIT_HELPER_CALL_ERROR) {
            appIdsUpdater.OnError("helper call error");
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier != null) {
            appIdsUpdater.OnIdsAvalid(isSupport, supplier.getOAID());
        }
    }
}
