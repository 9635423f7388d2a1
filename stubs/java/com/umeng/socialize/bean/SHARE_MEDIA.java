package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platforms (com.umeng.socialize.bean.SHARE_MEDIA).
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, QQ, QZONE
}
