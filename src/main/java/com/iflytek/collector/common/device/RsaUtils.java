package com.iflytek.collector.common.device;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	public static RSAPublicKey parsePublicKey(String pubKey) {
		RSAPublicKey publicKey;

		try {
			// 从BASE64编码的公钥字符串中读取
			byte[] keyBytes = Base64.decode(pubKey, Base64.DEFAULT);

			X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			publicKey = (RSAPublicKey) keyFactory.generatePublic(x509EncodedKeySpec);

		} catch (Exception e) {
			publicKey = null;
		}

		return publicKey;
	}

	public static byte[] encrypt(byte[] content, RSAPublicKey publicKey) throws Exception {

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		return cipher.doFinal(content);
	}
}
