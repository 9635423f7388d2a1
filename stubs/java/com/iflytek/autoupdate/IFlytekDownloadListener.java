package com.iflytek.autoupdate;

/**
 * Stand-in for the iFlytek update library's download listener
 * (com.iflytek.autoupdate.IFlytekDownloadListener): start, percent and end (code 0 and the file's
 * path on success, else an error code) of a package download.
 */
public interface IFlytekDownloadListener {
    void onDownloadStart();

    void onDownloadUpdate(int percent);

    void onDownloadEnd(int result, String filePath);
}
