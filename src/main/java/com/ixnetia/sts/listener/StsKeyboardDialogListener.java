/*
 * Callback that passes back only an integer result code through pinResult.
 */
package com.ixnetia.sts.listener;

public interface StsKeyboardDialogListener {
    void pinResult(int resultCode);
}
