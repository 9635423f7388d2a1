/* Stand-in for com.iflytek.idata.entity.BootEntity of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.entity;

/**
 * A session start: session id, start time and, when known, where (latitude/longitude text).
 */
public class BootEntity {

    public String sidString;
    public long tsLong;
    public String lat;
    public String lng;

    public BootEntity(String sid, long ts) {
        sidString = sid;
        tsLong = ts;
    }
}
