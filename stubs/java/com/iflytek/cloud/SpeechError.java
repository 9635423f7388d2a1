package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC speech SDK's error (com.iflytek.cloud.SpeechError): a code and the
 * SDK's description of it.
 */
public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super(describe(errorCode));
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return describe(mErrorCode);
    }

    /** The description, with "(错误码:code)" after it when showCode is set. */
    public String getPlainDescription(boolean showCode) {
        return showCode ? describe(mErrorCode) + "(错误码:" + mErrorCode + ")" : describe(mErrorCode);
    }

    private static String describe(int code) {
        switch (code) {
            case ErrorCode.SUCCESS:
                return "成功";
            case ErrorCode.MSP_ERROR_NOT_FOUND:
                return "模型不存在";
            case ErrorCode.MSP_ERROR_NO_DATA:
                return "您好像没有说话哦";
            case ErrorCode.ERROR_NETWORK_EXCEPTION:
                return "网络连接发生异常";
            case ErrorCode.ERROR_AUDIO_RECORD:
                return "录音失败";
            default:
                return "未知错误";
        }
    }
}
