package com.ixnetia.sts.listener;

public interface StsBiometricListener {
    /**
     * A boolean stands in place of a result code; a message for the user is passed alongside it.
     */
    void onBiometricResult(boolean success,String message);
}
