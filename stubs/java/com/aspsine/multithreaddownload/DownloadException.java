/* Stand-in for com.aspsine.multithreaddownload.DownloadException of MultiThreadDownload (not served): why a
 * download failed, with the library's status code (108 = failed). */
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
