/*
 * Single callback carrying whether the combined verify login was accepted.
 */
package com.iflytek.medicalassistant.activity.mfv;

/**
 * 是否登录成功的回调
 */
public interface MixVierifyListener {
    public void onResult(boolean isSuccess);
}
