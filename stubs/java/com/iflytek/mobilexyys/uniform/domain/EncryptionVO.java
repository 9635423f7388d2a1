/* Stand-in for com.iflytek.mobilexyys.uniform.domain.EncryptionVO of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.domain;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of a gateway message: "k" the (encrypted) AES key, "d" the (encrypted) data; both
 * as the form fields of a request and as the JSON of an answer.
 */
public class EncryptionVO {

    @SerializedName("k")
    private String key;
    @SerializedName("d")
    private String data;

    public EncryptionVO(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
