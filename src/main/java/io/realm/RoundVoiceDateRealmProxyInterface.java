/*
 * Declares the accessor contract for a stored voice-date record. Each field has a realmGet$ reader
 * and a realmSet$ writer, and an implementing class supplies both, so callers read and write the
 * field through that pair.
 */
package io.realm;

public interface RoundVoiceDateRealmProxyInterface {
    public boolean realmGet$isPlay();
    public void realmSet$isPlay(boolean value);
    public String realmGet$sid();
    public void realmSet$sid(String value);
    public String realmGet$EditContent();
    public void realmSet$EditContent(String value);
    public String realmGet$singleContent();
    public void realmSet$singleContent(String value);
    public String realmGet$audioFileName();
    public void realmSet$audioFileName(String value);
    public String realmGet$filePath();
    public void realmSet$filePath(String value);
    /**
     * fileDuration and fileDurationString are independent accessor pairs, and nothing here keeps
     * the int and String forms in step.
     */
    public int realmGet$fileDuration();
    public void realmSet$fileDuration(int value);
    public String realmGet$fileDurationString();
    public void realmSet$fileDurationString(String value);
    public int realmGet$start();
    public void realmSet$start(int value);
    public int realmGet$end();
    public void realmSet$end(int value);
    public int realmGet$fileStartInt();
    public void realmSet$fileStartInt(int value);
    public int realmGet$fileEndInt();
    public void realmSet$fileEndInt(int value);
}
