package cn.org.bjca.signet.component.core.bean.params;

import java.io.Serializable;

/**
 * Stand-in for BJCA signet SDK's signing job entry (cn.org.bjca.signet...params.SignDataInfos); the
 * app passes a list of them through without reading them.
 */
public class SignDataInfos implements Serializable {
}
