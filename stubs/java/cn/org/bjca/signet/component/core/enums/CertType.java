package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's certificate kinds (cn.org.bjca.signet...enums.CertType).
 */
public enum CertType {
    ALL_CERT, ALL_OFFLINE_CERT
}
