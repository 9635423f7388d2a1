package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the MSA device-id SDK's callback (com.bun.miitmdid.core.IIdentifierListener).
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
