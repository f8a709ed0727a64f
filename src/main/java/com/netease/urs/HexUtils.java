/*
 * Static helpers that turn hex text into bytes and back, and compare hex strings by numeric value;
 * utf8ToHex feeds UTF-8 bytes into the private uppercase formatter, and no state is shared.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

public class HexUtils {

    /**
     * 获取16进制的byte数组
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Each byte takes two characters, so an odd trailing character is ignored; "0aFF" gives
        // {0x0A, -1}, since 255 narrows to -1. A non-hex pair throws NumberFormatException.
        byte[] bytess = new byte[hexString.length() / 2];
        for (int i = 0; i < bytess.length; i++) {
            bytess[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytess;
    }

    /**
     * 将utf8字符串转成二进制，在转成16进制的字符串
     */
    public static String utf8ToHex(String utf8Str) {
        if (utf8Str == null) {
            return null;
        }
        return bytesToHex(utf8Str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * byte数组转成16进制的String字符串，字母是大写
     */
    private static String bytesToHex(byte[] arr) {
        StringBuilder hexStr = new StringBuilder();
        if (arr == null) {
            return hexStr.toString().toUpperCase();
        }
        for (byte b : arr) {
            // Masking stops sign extension: byte -1 becomes 255, rendered "ff"; a single digit
            // such as "a" for 10 is padded to "0a".
            int i = b & 0xFF;
            String hex = Integer.toHexString(i);
            if (hex.length() == 1) {
                hexStr.append("0").append(hex);
            } else {
                hexStr.append(hex);
            }
        }
        return hexStr.toString().toUpperCase();
    }

    /**
     * byte[]转成16进制的字符串，字母是小写
     */
    public static String bytesToLowerHex(byte[] arr) {
        if (arr == null || arr.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(arr.length * 2);
        for (byte b : arr) {
            // (byte)0xAB is -85; shifting right gives -6, and the mask keeps 10, so 'a' is
            // emitted, then 11 gives 'b'.
            sb.append("0123456789abcdef".charAt((b >> 4) & 0x0F));
            sb.append("0123456789abcdef".charAt(b & 0x0F));
        }
        return sb.toString();
    }

    /**
     * 比较两个16进制大小
     * 0-相等，正数-hex1大，负数-hex2大
     */
    public static int compareHex(@NonNull String hex1, @NonNull String hex2) {
        // The comparison is numeric, so case and leading zeros do not matter: "00ff" equals "FF".
        // Non-hex text throws NumberFormatException.
        BigInteger bi1 = new BigInteger(hex1, 16);
        BigInteger bi2 = new BigInteger(hex2, 16);
        return bi1.compareTo(bi2);
    }

    public static int compareToHex(@NonNull BigInteger x, @NonNull String hex2) {
        BigInteger bi2 = new BigInteger(hex2, 16);
        return x.compareTo(bi2);
    }
}
