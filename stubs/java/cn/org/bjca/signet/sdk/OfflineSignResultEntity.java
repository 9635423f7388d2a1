package cn.org.bjca.signet.sdk;

/**
 * Stand-in for BJCA signet SDK's offline signing result (cn.org.bjca.signet.sdk.OfflineSignResultEntity).
 */
public class OfflineSignResultEntity extends ResultEntity {
}
