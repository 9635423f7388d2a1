package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for BJCA signet SDK's ways of setting the signature image
 * (cn.org.bjca.signet...enums.SetSignImgType).
 */
public enum SetSignImgType {
    SET_HANDWRITING, PICTURE_HANDWRITING
}
