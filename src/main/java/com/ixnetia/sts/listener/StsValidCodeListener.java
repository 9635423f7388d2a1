/*
 * Callback that passes back an integer result code and a message through onValidCodeResult.
 */
package com.ixnetia.sts.listener;

public interface StsValidCodeListener {
    void onValidCodeResult(int resultCode,String resultMsg);
}
