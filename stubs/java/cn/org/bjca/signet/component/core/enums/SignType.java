package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's signing purposes (cn.org.bjca.signet...enums.SignType).
 */
public enum SignType {
    SIGN, AUTH
}
