/*
 * Encrypts and decrypts strings with AES, where the raw key is the UTF-8 bytes of the key string
 * and the text on both sides is UTF-8. Ciphertext travels as unwrapped Base64, so decrypt reverses
 * encrypt when it is given the same key.
 */
package com.quadarex.driver.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding，密钥为字符串的 UTF-8 字节，密文 Base64（不换行）
 */
public class AesUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The key's UTF-8 length must be 16, 24 or 32 bytes or init throws; a 32-character MD5 hex
     * string from MD5Utils.encode gives 32.
     */
    public static String encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] data = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }
}
