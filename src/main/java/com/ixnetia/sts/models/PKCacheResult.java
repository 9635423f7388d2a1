/*
 * Cache-setting result holding a code, a message and a token. The two-argument constructor leaves
 * the token null.
 */
package com.ixnetia.sts.models;

/**
 * 函数名：PK缓存结果
 * 描述：PK缓存结果
 */
public class PKCacheResult {
    public int resultCode;
    public String resultMsg;
    public String token;

    public PKCacheResult() {
    }

    public PKCacheResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public PKCacheResult(int resultCode, String resultMsg, String token) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.token = token;
    }
}
