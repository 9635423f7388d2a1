package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's kinds of account recovery (cn.org.bjca.signet...enums.FindBackType).
 */
public enum FindBackType {
    FINDBACK_USER, FINDBACK_ENTERPRISE
}
