/*
 * Encrypts a payload with AES under a key from AESUtil, then RSA-encrypts that key with the
 * bundled public key and returns both in an EncryptionVO. decrypt reverses the steps: it recovers
 * the AES key with the bundled private key, then decrypts the data.
 */
package com.iflytek.mobilex.uniform.utils.security;

import android.content.Context;

import com.iflytek.mobilex.uniform.domain.EncryptionVO;

/**
 * @ClassName: EncryptionService
 */
public class EncryptionService {
	
	/**
	 * 报文加密
	 * @param data
	 * @param context
	 * @return
	 */
	public static EncryptionVO encrypt(String data, Context context){
		
		String aesKey = AESUtil.getKey();
		data = AESUtil.encrypt(data, aesKey);
		try {
			aesKey = RSAUtil.encrypt(aesKey, context);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return new EncryptionVO(aesKey, data);
	}
	
	/**
	 * 报文解密
	 * @param vo
	 * @param context
	 * @return
	 */
	public static String decrypt(EncryptionVO vo, Context context){
		
	    String key = vo.getKey();
		try {
			key =  RSAUtil.decrypt(key, context);
		} catch (Exception e) {
			e.printStackTrace();
			// An RSA failure here returns null instead of throwing, unlike encrypt, so callers
			// must check for null.
			return null;
		}
		return AESUtil.decrypt(vo.getData(), key);
	}
	
}
