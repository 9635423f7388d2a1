/* Stand-in for com.iflytek.idata.entity.ErrorEntity of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata.entity;

/**
 * An error or crash report, with the app and device state when it happened.
 */
public class ErrorEntity {

    public String sid;
    public long startTp;
    public String msg;
    public String errorType;
    public String errorLabel;
    public String uid;
    public int index;
    public String appver;
    public int appVerCode;
    public String apiLevel;
    public String processName;
    public String ramSize;
    public String romSize;
    public boolean foreground;
    public String networkState;
}
