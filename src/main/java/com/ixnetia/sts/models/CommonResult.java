/*
 * Serializable code-and-message pair that many listener callbacks receive when an operation
 * returns nothing else.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：结果返回实体类
 * 描述：函数通用返回的实体类
 */
public class CommonResult implements Serializable{
    public int resultCode;
    public String resultMsg;

    public CommonResult() {
    }

    public CommonResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
