/*
 * Callback contract for sending a tagged message to some log output.
 */
package com.iflytek.mobilexyys.uniform;

public interface ILog {
    void print(String tag, String msg);
}
