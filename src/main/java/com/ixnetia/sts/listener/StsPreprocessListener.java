/*
 * Two-outcome callback: a string map on success, or a code and message on failure.
 */
package com.ixnetia.sts.listener;

import java.util.HashMap;

public interface StsPreprocessListener {
    public void onPreprocessSuccess(HashMap<String, String> data);
    public void onPreprocessFailure(int resultCode,String resultMsg);
}
