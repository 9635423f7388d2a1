package com.iflytek.android.framework.volley;

/**
 * 重试策略
 */
public interface RetryPolicy {

    /** Timeout of the next attempt, in milliseconds (0: none). */
    int getCurrentTimeout();

    /**
     * Called when an attempt timed out: readies the next attempt, or throws the error when no
     * attempt is left.
     */
    void retry(VolleyError error) throws VolleyError;
}
