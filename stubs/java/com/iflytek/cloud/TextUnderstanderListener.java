package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's text-semantics callback
 * (com.iflytek.cloud.TextUnderstanderListener).
 */
public interface TextUnderstanderListener {

    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
