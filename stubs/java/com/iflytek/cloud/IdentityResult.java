package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's result (com.iflytek.cloud.IdentityResult): the JSON text the
 * service answered.
 */
public class IdentityResult {

    private final String mResult;

    public IdentityResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
