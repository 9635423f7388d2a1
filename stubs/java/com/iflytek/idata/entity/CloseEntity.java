/* Stand-in for com.iflytek.idata.entity.CloseEntity of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.entity;

/**
 * The end of an earlier session: its id, last activity time, duration and event index.
 */
public class CloseEntity {

    public String sid;
    public long startTp;
    public long durationLong;
    public int index;
}
