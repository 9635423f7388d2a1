package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's result (com.iflytek.cloud.RecognizerResult): the JSON text the
 * service answered.
 */
public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
