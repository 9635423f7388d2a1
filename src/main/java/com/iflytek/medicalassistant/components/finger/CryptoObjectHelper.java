/*
 * Builds a fingerprint CryptoObject backed by an AES/CBC/PKCS7 key kept in the Android keystore.
 * The constructor loads the keystore. buildCryptoObject then calls createCipher, which gets the
 * key through GetKey and initializes a cipher with it; GetKey generates the key with CreateKey
 * when no entry exists yet. If the keystore reports the key as permanently invalidated, the entry
 * is deleted and creation is retried once with a freshly generated key.
 */
package com.iflytek.medicalassistant.components.finger;

import android.annotation.TargetApi;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

@SuppressWarnings("deprecation")
public class CryptoObjectHelper {
    final static String KEY_NAME = "com.iflytek.medicalassistant" + ".fingerprint_authentication_key";
    final static String KEYSTORE_NAME = "AndroidKeyStore";
    final static String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    final static String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    final static String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    final static String TRANSFORMATION = KEY_ALGORITHM + "/"
            + BLOCK_MODE + "/"
            + ENCRYPTION_PADDING;
    /**
     * Loaded once in the constructor; every key lookup and deletion goes through it.
     */
    final KeyStore mKeystore;

    public CryptoObjectHelper() throws Exception {
        mKeystore = KeyStore.getInstance(KEYSTORE_NAME);
        // load(null) is the usual way to open the Android keystore, which has no backing file or
        // password.
        mKeystore.load(null);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception {
        Cipher cipher = createCipher(true);
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }

    /**
     * 创建Cipher，秘钥失效时删除并按需重新生成
     *
     * @param retry 是否需要重新生成
     */
    @TargetApi(23)
    private Cipher createCipher(boolean retry) throws Exception {
        Key key = GetKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(Cipher.ENCRYPT_MODE | Cipher.DECRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            // With the entry removed, the next GetKey finds no key and generates a new one.
            mKeystore.deleteEntry(KEY_NAME);
            if (retry) {
                // retry is false on the second pass, so a key that is invalidated again fails with
                // an exception instead of recursing.
                return createCipher(false);
            } else
            {
                throw new Exception("Could not create the cipher for fingerprint authentication.",e);
            }

        }
        return cipher;

    }

    /**
     * 获取秘钥，不存在时先生成
     */
    private Key GetKey() throws Exception {
        Key secretKey;
        if (!mKeystore.isKeyEntry(KEY_NAME)) {
            CreateKey();
        }
        // A null password is passed because Android keystore entries are not password protected.
        secretKey = mKeystore.getKey(KEY_NAME, null);
        return secretKey;
    }

    @TargetApi(23)
    private void CreateKey() throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_NAME);
        // The key requires user authentication, so the cipher can be used only after the user
        // authenticates through the CryptoObject.
        KeyGenParameterSpec keyGenSpec =
                new KeyGenParameterSpec.Builder(
                        KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(BLOCK_MODE)
                        .setEncryptionPaddings(ENCRYPTION_PADDING)
                        .setUserAuthenticationRequired(true)
                        .build();
        keyGen.init(keyGenSpec);
        keyGen.generateKey();
    }
}
