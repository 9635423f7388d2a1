package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's kinds of data to sign (cn.org.bjca.signet...enums.DataType).
 */
public enum DataType {
    HASH_DATA, CLEAR_DATA
}
