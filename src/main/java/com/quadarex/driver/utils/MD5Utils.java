/*
 * Hashes UTF-8 text with MD5; encode is the same hash under the name used for AES keys.
 */
package com.quadarex.driver.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，输出 32 位小写十六进制
 */
public class MD5Utils {

    /**
     * 请求签名
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "& 0xff" stops sign extension, so the byte -1 prints as ff, and %02x pads small
                // values, so 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES 密钥：随机串的 MD5（32 个字符，即 AES-256 的 32 字节）
     */
    public static String encode(String text) {
        return md5(text);
    }
}
