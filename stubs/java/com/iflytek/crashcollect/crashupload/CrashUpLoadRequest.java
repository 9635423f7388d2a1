package com.iflytek.crashcollect.crashupload;

import com.iflytek.crashcollect.crashdata.CrashEntity;

import java.util.List;

/**
 * Stand-in for the crash collector's upload request (iFlytek's library, not served): the hook the
 * app hands to CrashCollector.init that sends stored crashes to the server address it set. Without
 * one, crashes are collected and kept but not sent.
 */
public abstract class CrashUpLoadRequest {

    /** Sends the crashes; true when the server took them (they are then marked uploaded). */
    public abstract boolean upload(String serverUrl, List<CrashEntity> crashes);
}
