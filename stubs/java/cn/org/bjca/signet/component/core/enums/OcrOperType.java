package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's identity card scan purposes (cn.org.bjca.signet...enums.OcrOperType).
 */
public enum OcrOperType {
    REGISTER, GET_INFO
}
