package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's fingerprint signing switch (cn.org.bjca.signet...enums.SetFingerOperType).
 */
public enum SetFingerOperType {
    ENABLE_FINGER, DISABLE_FINGER
}
