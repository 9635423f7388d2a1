/*
 * RSA helpers for the AES key envelope. Each call reads a PEM key from the app's assets, strips
 * the marker lines and newlines, Base64-decodes the body and builds a key. It then runs RSA with
 * PKCS#1 v1.5 padding. encrypt uses the public key and returns Base64 text; decrypt takes that
 * text, uses the private key and returns a String. Keys are read from assets again on every call
 * and are never cached.
 */
package com.iflytek.mobilex.uniform.utils.security;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA Util
 *
 */
public class RSAUtil {

    /**
     * 加密算法
     */
    private static String ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 密钥算法
     */
    private static String KEY_ALGORITHM = "RSA";

    /**
     * 密钥长度
     */
    private static int KEYSIZE = 512;

    /**
     * 公钥文件
     */
    private static String PUBLIC_KEY_FILE = "rsa_public_key.pem";

    /**
     * 私钥文件
     */
    private static String PRIVATE_KEY_FILE = "pkcs8_private_key.pem";

    /**
     * 公钥证书头
     */
    private static String PPUBLIC_KEY_CERT = "-----\\w+ PUBLIC KEY-----";

    /**
     * 私钥证书头
     */
    private static String PRIVATE_KEY_CERT = "-----\\w+ PRIVATE KEY-----";

    /**
     * rsa加密
     * @param source
     * @param context
     * @return
     * @throws Exception
     */
    public static String encrypt(String source, Context context) throws Exception{

        PublicKey publicKey = readPublicKey(context);

        Cipher cipher=Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // getBytes uses the platform default charset, and decrypt's new String must use the same
        // one for the text to round-trip. With PKCS#1 padding, the input can be at most the
        // modulus size minus 11 bytes, or doFinal throws.
        byte[] decrypt = source.getBytes();
        byte[] result = cipher.doFinal(decrypt);
        return Base64.encode(result);
    }

    /**
     * 读取公钥
     * @param context
     * @return
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    private static PublicKey readPublicKey(Context context) throws InvalidKeySpecException, NoSuchAlgorithmException, IOException{

        //读取公钥
        InputStream in = context.getAssets().open(PUBLIC_KEY_FILE);
        // Buffers the whole asset in memory, one byte at a time, before parsing.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        while((i=in.read())!=-1){
            bo.write(i);
        }
        in.close();
        bo.close();
        String publicK = bo.toString();
        // Because \w+ matches either word, the regex removes both the BEGIN and END markers; the
        // next line then strips only '\n' breaks.
        publicK = publicK.replaceAll(PPUBLIC_KEY_CERT, "");
        publicK = publicK.replace("\n", "");

        byte[] publicKeyData = Base64.decode(publicK.getBytes());
        // The decoded body must be a DER SubjectPublicKeyInfo, the form X509EncodedKeySpec parses.
        X509EncodedKeySpec x509 = new X509EncodedKeySpec(publicKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePublic(x509);
    }

    /**
     * 读取私钥
     * @param context
     * @return
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    private static PrivateKey readPrivateKey(Context context) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {

        InputStream in = context.getAssets().open(PRIVATE_KEY_FILE);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        while((i=in.read())!=-1){
            bo.write(i);
        }
        in.close();
        bo.close();
        String privateK = bo.toString();
        // The regex allows one word before PRIVATE KEY, so "BEGIN PRIVATE KEY" is removed but
        // "BEGIN RSA PRIVATE KEY" is not.
        privateK = privateK.replaceAll(PRIVATE_KEY_CERT, "");
        privateK = privateK.replace("\n", "");

        byte[] privateKeyData = Base64.decode(privateK.getBytes());
        // The body must be PKCS#8 DER; generatePrivate rejects a bare PKCS#1 key with
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec pKCS8 = new PKCS8EncodedKeySpec(privateKeyData);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        return keyFactory.generatePrivate(pKCS8);
    }

    /**
     * rsa 解密
     * @param cryptograph
     * @param context
     * @return
     * @throws Exception
     */
    public static String decrypt(String cryptograph, Context context) throws Exception{

        PrivateKey privateKey = readPrivateKey(context);

        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        // Expects the Base64 output of encrypt; a wrong key or bad padding makes doFinal throw.
        byte[] data = Base64.decode(cryptograph.getBytes());
        byte[] result = cipher.doFinal(data);
        return new String(result);
    }
}
