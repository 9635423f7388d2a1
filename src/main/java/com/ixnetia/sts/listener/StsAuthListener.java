/*
 * Callback receiving an integer result code, a message and a token string.
 */
package com.ixnetia.sts.listener;

public interface StsAuthListener {
    void onAuthResult(int resultCode, String resultMsg,String token);
}
