package com.melvavan.nconnect.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Decrypts licence strings (Base64 text). The product's key is not known here and none is made:
 * KEY stays empty, so nothing decrypts and each call throws an InvalidKeyException.
 */
public class CipherUtils {
	private static final byte[] KEY = {};
	private static CipherUtils _instance;

	public static synchronized CipherUtils getInstance() {
		if (_instance == null) {
			_instance = new CipherUtils();
		}
		return _instance;
	}

	private CipherUtils() {
	}

	public String tripleDESDecrypt(String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	public String decrypt(String text) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}
}
