package com.iflytek.crashcollect.bug;

/**
 * Stand-in for the crash collector's bug listener type (iFlytek's library, not served): the app may
 * hand one in; the collector keeps it with the user strategy.
 */
public interface BugListener {
}
