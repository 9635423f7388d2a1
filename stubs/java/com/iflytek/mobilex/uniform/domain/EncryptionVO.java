package com.iflytek.mobilex.uniform.domain;

/**
 * Stand-in for the iFlytek mobilex gateway envelope (com.iflytek.mobilex.uniform.domain.EncryptionVO):
 * the same key and data pair as the gateway library's.
 */
public class EncryptionVO extends com.iflytek.mobilexyys.uniform.domain.EncryptionVO {

    public EncryptionVO(String key, String data) {
        super(key, data);
    }
}
