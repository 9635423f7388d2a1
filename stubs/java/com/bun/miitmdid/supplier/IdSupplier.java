package com.bun.miitmdid.supplier;

/**
 * Stand-in for the MSA device-id SDK's id holder (com.bun.miitmdid.supplier.IdSupplier).
 */
public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
