/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the key string as the AES key. Encrypt returns the ciphertext as Base64 and then URL-encodes it,
 * while Decrypt takes plain Base64, so URL-encoded text must be decoded before Decrypt. A null key
 * makes both return null.
 */
package com.iflytek.medicalassistant.util;

import com.iflytek.mobilexyys.uniform.utils.security.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WanFangAESUtil
{
    
    public static String Encrypt(String sSrc, String sKey) throws Exception
    {
        if (sKey == null)
        {
            return null;
        }
        // The key's UTF-8 length must be 16, 24 or 32 bytes; any other length makes cipher.init
        // throw, and Encrypt passes that exception on.
        byte[] raw = sKey.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");// "算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        
        String base64En = new String(Base64.encode(encrypted));
        String urlEn = URLEncoder.encode(base64En, "utf-8");
        return urlEn;
    }
    
    public static String Decrypt(String sSrc, String sKey) throws Exception
    {
        // 判断Key是否为空
        if (sKey == null)
        {
            return null;
        }
        try
        {
            byte[] raw = sKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] base64bytes = Base64.decode(sSrc.getBytes());
            byte[] original = cipher.doFinal(base64bytes);
            
            String originalString = new String(original, "utf-8");
            return originalString;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
