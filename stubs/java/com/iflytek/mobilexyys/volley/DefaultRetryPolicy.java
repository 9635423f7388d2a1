/* Stand-in for com.iflytek.mobilexyys.volley.DefaultRetryPolicy of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.volley;

/**
 * Timeout and retries of a request: after each timeout the timeout grows by the backoff
 * multiplier, until maxNumRetries retries have been made.
 */
public class DefaultRetryPolicy {

    private int mCurrentTimeoutMs;
    private int mRetriesLeft;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mRetriesLeft = maxNumRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /** Takes one retry after a timeout, or rethrows the timeout when none are left. */
    void retry(VolleyError timeout) throws VolleyError {
        if (mRetriesLeft-- <= 0) {
            throw timeout;
        }
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
    }
}
