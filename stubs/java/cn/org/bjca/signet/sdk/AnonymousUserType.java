package cn.org.bjca.signet.sdk;

/**
 * Stand-in for BJCA signet SDK's kinds of anonymous user (cn.org.bjca.signet.sdk.AnonymousUserType);
 * the SDK takes one with an anonymous registration and doesn't read it.
 */
public enum AnonymousUserType {
    PERSONAL
}
