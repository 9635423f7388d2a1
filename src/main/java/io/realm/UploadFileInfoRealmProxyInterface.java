/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored upload-file record, one pair per
 * field.
 */
package io.realm;

public interface UploadFileInfoRealmProxyInterface {
    /**
     * The id pair is an int, so it cannot carry null; fileId is a separate String pair.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$fileId();
    public void realmSet$fileId(String value);
    public String realmGet$fileName();
    public void realmSet$fileName(String value);
    public String realmGet$fileBase64();
    public void realmSet$fileBase64(String value);
    public String realmGet$fileLength();
    public void realmSet$fileLength(String value);
}
