package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's registration modes (cn.org.bjca.signet...enums.RegisterType).
 */
public enum RegisterType {
    COORDINATE
}
