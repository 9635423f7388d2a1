package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's identity document types (cn.org.bjca.signet...enums.IdCardType).
 */
public enum IdCardType {
    SF, HZ, SG, HK, GA, JG, JI, XJ, WZ, JL, SB
}
