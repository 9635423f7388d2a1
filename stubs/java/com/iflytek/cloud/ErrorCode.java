package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's error codes (com.iflytek.cloud.ErrorCode): the ones
 * the stand-ins report.
 */
public class ErrorCode {

    public static final int SUCCESS = 0;
    /** An identity model that does not exist. */
    public static final int MSP_ERROR_NOT_FOUND = 10116;
    /** Nobody spoke. */
    public static final int MSP_ERROR_NO_DATA = 10118;
    public static final int ERROR_NETWORK_EXCEPTION = 20001;
    public static final int ERROR_AUDIO_RECORD = 20006;
}
