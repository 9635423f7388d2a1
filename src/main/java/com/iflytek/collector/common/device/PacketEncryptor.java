package com.iflytek.collector.common.device;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.crypto.SecretKey;

public class PacketEncryptor {

	private static byte[] gzipCompress(byte[] data) {
		if (data == null)
			return null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gz = null;
		try {
			gz = new GZIPOutputStream(bos);
			gz.write(data);
			gz.finish();
			if (android.os.Build.VERSION.SDK_INT < 19) {
				gz.flush();
			}
			data = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			data = null;
		} finally {
			try {
				if (gz != null) {
					gz.close();
				}
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static byte[] encrypt(byte[] content) {
		try {
			// 生成AES密钥
			SecretKey aesKey = AesUtils.generateKey();

			// 使用AES密钥加密内容
			byte[] bodyContent = AesUtils.encrypt(gzipCompress(content), aesKey.getEncoded());

			// 使用RSA公钥加密AES密钥
			byte[] encryptedAesKey = RsaUtils.encrypt(aesKey.getEncoded(), RsaUtils.parsePublicKey("" +
					"" +
					""));
			if (bodyContent != null && encryptedAesKey != null) {
				int encryptedKeyLen = encryptedAesKey.length;
				int encryptedBodyLen = bodyContent.length;

				int offset = 0;
				byte[] encryptedPkg = new byte[1 + 4 + encryptedKeyLen + 1 + 4 + encryptedBodyLen];

				// 保存密钥
				encryptedPkg[offset++] = 1;
				byte[] lenBytes = intToBytes(encryptedKeyLen);
				System.arraycopy(lenBytes, 0, encryptedPkg, offset, lenBytes.length);
				offset += lenBytes.length;
				System.arraycopy(encryptedAesKey, 0, encryptedPkg, offset, encryptedKeyLen);
				offset += encryptedKeyLen;

				// 保存消息
				encryptedPkg[offset++] = 2;
				lenBytes = intToBytes(encryptedBodyLen);
				System.arraycopy(lenBytes, 0, encryptedPkg, offset, lenBytes.length);
				offset += lenBytes.length;
				System.arraycopy(bodyContent, 0, encryptedPkg, offset, bodyContent.length);

				return encryptedPkg;
			}
		} catch (Exception e) {
			Logger2.error("Collector", "encrypt error");
		}
		return null;
	}

	public static byte[] intToBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n >> 24 & 0xff);
		b[1] = (byte) (n >> 16 & 0xff);
		b[2] = (byte) (n >> 8 & 0xff);
		b[3] = (byte) (n & 0xff);
		return b;
	}
}
