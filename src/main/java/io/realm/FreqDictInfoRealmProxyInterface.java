/*
 * Declares 11 accessor pairs for a frequency record: nine are Strings, and executeTimes and
 * sortSeq are ints.
 */
package io.realm;

public interface FreqDictInfoRealmProxyInterface {
    public String realmGet$freqCode();
    public void realmSet$freqCode(String value);
    public String realmGet$freqName();
    public void realmSet$freqName(String value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$executeTime();
    public void realmSet$executeTime(String value);
    public String realmGet$recordState();
    public void realmSet$recordState(String value);
    public String realmGet$longOrderTg();
    public void realmSet$longOrderTg(String value);
    public String realmGet$executeInterval();
    public void realmSet$executeInterval(String value);
    public String realmGet$executeTimesUnit();
    public void realmSet$executeTimesUnit(String value);
    /**
     * executeTimes is an int while executeTimesUnit and executeInterval are Strings, so reading a
     * full frequency means combining a number with text. An unset executeTimes reads 0.
     */
    public int realmGet$executeTimes();
    public void realmSet$executeTimes(int value);
    public String realmGet$tcmwmFlag();
    public void realmSet$tcmwmFlag(String value);
    /**
     * Unset sortSeq values all read 0, so such records tie when sorted by it.
     */
    public int realmGet$sortSeq();
    public void realmSet$sortSeq(int value);
}
