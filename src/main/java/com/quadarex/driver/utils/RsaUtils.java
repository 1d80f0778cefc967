/*
 * Loads RSA keys from Base64 text, then uses the public key for encryption and the private key for
 * decryption of a single block. Ciphertext crosses as Base64 text, and decrypted bytes are read as
 * UTF-8.
 */
package com.quadarex.driver.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA/ECB/PKCS1Padding；公钥 X.509、私钥 PKCS#8，均为 Base64；密文 Base64（不换行）
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey loadPublicKey(String publicKey) throws Exception {
        // DEFAULT mode accepts Base64 that is split across lines.
        byte[] encoded = Base64.decode(publicKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static PrivateKey loadPrivateKey(String privateKey) throws Exception {
        byte[] encoded = Base64.decode(privateKey, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so data can be at most the key size in bytes minus 11,
     * which is 245 bytes for a 2048-bit key; doFinal throws if it is longer.
     */
    public static String encryptDataStr(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    public static String decryptDataStr(String data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
