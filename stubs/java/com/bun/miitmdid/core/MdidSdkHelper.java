package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA device-id SDK (com.bun.miitmdid.core.MdidSdkHelper), a device id service.
 * By default the device is not supported: InitSdk returns INIT_ERROR_DEVICE_NOSUPPORT and calls
 * nothing back. Once a tester has set an OAID, InitSdk hands it to the listener at once and returns 0.
 * Test entry point: {@link #setTestOaid(String)} (null: not supported again).
 */
public class MdidSdkHelper {

    private static String sOaid;

    /** Test entry: the OAID this device reports. */
    public static void setTestOaid(String oaid) {
        sOaid = oaid;
    }

    public static int InitSdk(Context context, boolean logEnable, IIdentifierListener listener) {
        final String oaid = sOaid;
        if (oaid == null) {
            return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
