package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's result (com.iflytek.cloud.UnderstanderResult): the JSON text the
 * service answered.
 */
public class UnderstanderResult {

    private final String mResult;

    public UnderstanderResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
