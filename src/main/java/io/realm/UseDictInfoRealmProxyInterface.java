/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored dictionary entry, with each field
 * read and written through its own pair.
 */
package io.realm;

public interface UseDictInfoRealmProxyInterface {
    public String realmGet$useWB();
    public void realmSet$useWB(String value);
    /**
     * sortSeq is the one int field here; every other pair is a String.
     */
    public int realmGet$sortSeq();
    public void realmSet$sortSeq(int value);
    public String realmGet$useCode();
    public void realmSet$useCode(String value);
    public String realmGet$useAB();
    public void realmSet$useAB(String value);
    public String realmGet$recordState();
    public void realmSet$recordState(String value);
    public String realmGet$useName();
    public void realmSet$useName(String value);
}
