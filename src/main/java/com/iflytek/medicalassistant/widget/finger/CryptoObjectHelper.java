/*
 * Builds a fingerprint CryptoObject around an AES/CBC/PKCS7 cipher whose key is kept in the
 * Android keystore under a fixed alias. buildCryptoObject asks createCipher for a cipher.
 * createCipher gets the key through GetKey, which generates it with CreateKey on first use, and
 * then initialises the cipher. If the key has been permanently invalidated, the entry is deleted
 * and the path runs once more with a fresh key.
 */
package com.iflytek.medicalassistant.widget.finger;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

//对称加密的密钥是保存在KeyStore中的，这里就是在KeyStore中产生密钥并返回一个CryptoObject。

public class CryptoObjectHelper {

    static final String KEYSTORE_NAME = "AndroidKeyStore";//保存密钥的是keystore
    static final String KEY_NAME = "com.iflytek.medicalassistant.fingerprint_authentication_key";
    static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;
    static final String TRANSFORMATION = KEY_ALGORITHM + "/"
            + BLOCK_MODE + "/"
            + ENCRYPTION_PADDING;
    /**
     * Loaded once in the constructor; the Android keystore is opened by loading it with null
     * parameters.
     */
    final KeyStore mKeystore;

    public CryptoObjectHelper() throws Exception{
        mKeystore = KeyStore.getInstance(KEYSTORE_NAME);
        mKeystore.load(null);
    }

    public FingerprintManagerCompat.CryptoObject buildCryptoObject() throws Exception{
        Cipher cipher = createCipher(true);//指定参数为true,允许retry一次
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }


    @TargetApi(Build.VERSION_CODES.M)
    private Cipher createCipher(boolean retry) throws Exception{
        Key key = GetKey();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        try{
            // Only KeyPermanentlyInvalidatedException is handled here; any other init failure
            // propagates straight to the caller.
            cipher.init(Cipher.WRAP_MODE, key);
        }catch (KeyPermanentlyInvalidatedException e){//如果发生指纹变动,会抛出KeyPermanentlyInvalidatedException
            // Deleting the entry makes the next GetKey call generate a new key under the same
            // alias; a second failure is wrapped and thrown.
            mKeystore.deleteEntry(KEY_NAME);
            if (retry){
                return createCipher(false);//不retry的话，createCipher就会抛出Exception
            }else {
                throw new Exception("Could not create the cipher for fingerprint authentication." , e);
            }
        }
        return cipher;
    }

    /**
     * Android keystore entries take no password, hence the null passed to getKey.
     */
    private Key GetKey() throws Exception{
        Key secrectKey;
        if (!mKeystore.isKeyEntry(KEY_NAME)){
            CreateKey();
        }
        secrectKey = mKeystore.getKey(KEY_NAME, null);
        return  secrectKey;
    }


    /**
     * KeyGenParameterSpec needs API 23. The key is limited to CBC with PKCS7 padding, and
     * setUserAuthenticationRequired makes it usable only after the user authenticates.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void CreateKey() throws Exception{
        KeyGenerator keyGen = KeyGenerator.getInstance(KEY_ALGORITHM, KEYSTORE_NAME);
        KeyGenParameterSpec keyGenSpec = new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(ENCRYPTION_PADDING)
                .setUserAuthenticationRequired(true)//指定获得密钥的时候要先解锁
                .build();
        keyGen.init(keyGenSpec);
        keyGen.generateKey();
    }


}
