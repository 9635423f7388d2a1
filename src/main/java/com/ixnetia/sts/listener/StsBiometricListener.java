package com.ixnetia.sts.listener;

public interface StsBiometricListener {
    /**
     * A boolean stands in place of a result code; token is passed alongside it.
     */
    void onBiometricResult(boolean success,String token);
}
