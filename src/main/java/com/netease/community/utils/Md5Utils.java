/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters.
 */
package com.netease.community.utils;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String content) {
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] bytes = md.digest(content.getBytes());
            StringBuilder ret = new StringBuilder();
            String temp;
            for (byte b : bytes) {
                temp = Integer.toHexString(b & 0xFF);
                // Pads single-digit bytes, e.g. 0x0a to "0a", so each byte gives two characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                ret.append(temp);
            }
            return ret.toString();
        } catch (Throwable e) {
            // Any failure also ends in "".
            e.printStackTrace();
        }
        return "";
    }

}
