/*
 * Hashes a string with MD5 and formats the 16-byte digest as 32 lowercase hex characters. md5 does
 * the hashing and hands the raw bytes to toHex for formatting.
 */
package com.netease.loginapi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * 计算字符串的MD5摘要，返回小写十六进制
     */
    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            digest.update(string.getBytes());
            byte[] bs = digest.digest();
            return toHex(bs);
        } catch (NoSuchAlgorithmException e) {
            // Never
        }
        // Reached only when no MD5 provider exists; a null input also yields null.
        return null;
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final String hexDigIts = "0123456789abcdef";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask is needed because b >> 4 sign-extends negative bytes; for 0xA5 this picks
            // 'a' and the next line picks '5'.
            sb.append(hexDigIts.charAt((b >> 4) & 0x0f));
            sb.append(hexDigIts.charAt(b & 0x0f));
        }
        return sb.toString();
    }
}
