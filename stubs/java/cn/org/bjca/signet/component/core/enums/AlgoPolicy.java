package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's signature algorithms (cn.org.bjca.signet...enums.AlgoPolicy).
 */
public enum AlgoPolicy {
    SHA1withRSA, SHA256withRSA, SM3withSM2
}
