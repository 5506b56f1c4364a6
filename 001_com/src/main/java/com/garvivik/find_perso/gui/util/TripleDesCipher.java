package com.garvivik.find_perso.gui.util;

import java.nio.charset.Charset;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import java.util.Base64;

/**
 * 
 * This class is used to handle the lexicon ciphering
 *
 */
public class TripleDesCipher {

    public static final String ALGORITHM = "DESede";
    public static final String DEFAULT_KEY_TEXT = "PLACEHOLDER_TRIPLE_DES_DEFAULT_KEY_TEXT_000000";
    public static final String UNSAVED_LEXICON_MESSAGE = "The lexicon has not yet been saved,\n do you want to save it before you quit find ? ";

    private KeySpec keySpec;
    private SecretKeyFactory keyFactory;
    private Cipher cipher;
    private KeySpec messageKeySpec;

    private static final String ENCODING = "UTF8";

    public TripleDesCipher(String algorithm) throws Exception {
        this(algorithm, DEFAULT_KEY_TEXT);
    }

    public TripleDesCipher(String algorithm, String keyString) throws Exception {
        byte[] keyAsBytes;
        byte[] messageKeyAsBytes;
        try {
            keyAsBytes = keyString.getBytes(ENCODING);
            messageKeyAsBytes = UNSAVED_LEXICON_MESSAGE.getBytes(ENCODING);
            if (algorithm.equals(ALGORITHM)) {
                keySpec = new DESedeKeySpec(keyAsBytes);
                messageKeySpec = new DESedeKeySpec(messageKeyAsBytes);
            } else {
                throw new IllegalArgumentException("");
            }
            keyFactory = SecretKeyFactory.getInstance(algorithm);
            cipher = Cipher.getInstance(algorithm);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This method ciphers a String Object with a SecretKey object, 
     * returns the String representation of the ciphered data
     * @param input String to encrypt
     * @return BASE 64 encoded data
     * @throws Exception Could not cipher the string
     * 
     */
    public String encryptWithMessageKey(String input) throws Exception {
        try {
            // If no score for an entry, the score string is still equals to 0. In this case, 
            // we don't encrypt it 
            if (input.equals("0"))
                return "0";
            SecretKey key = keyFactory.generateSecret(messageKeySpec);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] inputBytes = input.getBytes(ENCODING);
            byte[] byteText = cipher.doFinal(inputBytes);
            return Base64.getMimeEncoder().encodeToString(byteText);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This method unciphers a String Object with a SecretKey object, 
     * returns the String representation of the deciphered data.
     * @param input BASE 64 encoded string to decrypt
     * @return the deciphered data
     * @throws Exception  Could not decypher the string
     */
    public String decryptWithMessageKey(String input) throws Exception {
        if (input == null || input.trim().length() <= 0) {
            throw new IllegalArgumentException("");
        }
        // If no score for an entry, the score string is still equals to 0. In this case, 
        // we don't decrypt it 
        if (input.equals("0"))
            return "0";
        try {
            SecretKey key = keyFactory.generateSecret(messageKeySpec);
            cipher.init(Cipher.DECRYPT_MODE, key);
            Base64.Decoder base64decoder = Base64.getMimeDecoder();
            byte[] byteText = base64decoder.decode(input);
            byte[] byteDecryptedText = cipher.doFinal(byteText);
            return bytesToString(byteDecryptedText);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This method ciphers a String Object with a SecretKey object, 
     * returns the String representation of the ciphered data
     * @param input String to encrypt
     * @return BASE 64 encoded data
     * @throws Exception Could not cipher the string
     * 
     */
    public String encrypt(String input) throws Exception {
        try {
            if (input.equals("0"))
                return "0";
            SecretKey key = keyFactory.generateSecret(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] inputBytes = input.getBytes(ENCODING);
            byte[] byteText = cipher.doFinal(inputBytes);
            return Base64.getMimeEncoder().encodeToString(byteText);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * This method unciphers a String Object with a SecretKey object, 
     * returns the String representation of the deciphered data.
     * @param input BASE 64 encoded string to decrypt
     * @return the deciphered data
     * @throws Exception  Could not decypher the string
     */
    public String decrypt(String input) throws Exception {
        if (input == null || input.trim().length() <= 0) {
            throw new IllegalArgumentException("");
        }
        if (input.equals("0"))
            return "0";
        try {
            SecretKey key = keyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, key);
            Base64.Decoder base64decoder = Base64.getMimeDecoder();
            byte[] byteText = base64decoder.decode(input);
            byte[] byteDecryptedText = cipher.doFinal(byteText);
            return bytesToString(byteDecryptedText);
        } catch (Exception e) {
            throw e;
        }
    }

    private static String bytesToString(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(new String(bytes, Charset.forName(ENCODING)));
        return stringBuffer.toString();
    }
}
