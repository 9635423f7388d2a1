package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's engine start callback (com.iflytek.cloud.InitListener).
 */
public interface InitListener {

    void onInit(int code);
}
