/*
 * Replaces the fourth to seventh characters of a string with four asterisks, returning null, empty
 * or short input unchanged.
 */
package com.netease.newsreader.common.utils;

import android.text.TextUtils;

/**
 * 用于遮盖用户手机号，以保护用户信息安全
 */
public class PhoneMasker {


    /**
     * 遮盖手机号第4到7位<br>
     * 12345678901 -> 123****8901<br>
     * @param phone String 传入的手机号
     * @return String 返回遮盖后的手机号
     */
    public static String mask(String phone) {
        try {
            if (!TextUtils.isEmpty(phone)) {
                // A length above seven keeps both substrings in range, e.g. "12345678" becomes
                // "123****8".
                if (phone.length() > 7) {
                    phone = phone.substring(0, 3) + "****" + phone.substring(7);
                }
            }
        } catch (Throwable e) {
            return phone;
        }

        return phone;
    }

}
