/* Stand-in for com.iflytek.mobilexyys.uniform.utils.security.EncryptionService of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.utils.security;

import android.content.Context;
import android.util.Base64;

import com.iflytek.mobilexyys.uniform.domain.EncryptionVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gateway message encryption: the data is AES-encrypted with a fresh key, and the key is
 * RSA-encrypted with the public key in assets/rsa_public_key.pem (answers: decrypted with the
 * private key in assets/pkcs8_private_key.pem). All parts travel as Base64. Without the key files
 * nothing can be encrypted or decrypted, and an IllegalStateException says so.
 */
public class EncryptionService {

    public static EncryptionVO encrypt(String data, Context context) {
        try {
            byte[] aesKey = KeyGenerator.getInstance("AES").generateKey().getEncoded();
            byte[] body = cipher("AES", Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"))
                    .doFinal(data.getBytes(StandardCharsets.UTF_8));
            Key publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(context, "rsa_public_key.pem")));
            byte[] key = cipher("RSA/ECB/PKCS1Padding", Cipher.ENCRYPT_MODE, publicKey).doFinal(aesKey);
            return new EncryptionVO(Base64.encodeToString(key, Base64.NO_WRAP), Base64.encodeToString(body, Base64.NO_WRAP));
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot encrypt", e);
        }
    }

    public static String decrypt(EncryptionVO vo, Context context) {
        try {
            Key privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(context, "pkcs8_private_key.pem")));
            byte[] aesKey = cipher("RSA/ECB/PKCS1Padding", Cipher.DECRYPT_MODE, privateKey).doFinal(Base64.decode(vo.getKey(), Base64.DEFAULT));
            byte[] body = cipher("AES", Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES")).doFinal(Base64.decode(vo.getData(), Base64.DEFAULT));
            return new String(body, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot decrypt", e);
        }
    }

    private static Cipher cipher(String transformation, int mode, Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key);
        return cipher;
    }

    /** The Base64 body of a PEM file in the assets. */
    private static byte[] pem(Context context, String asset) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            String body = text.toString("UTF-8").replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            return Base64.decode(body, Base64.DEFAULT);
        }
    }
}
