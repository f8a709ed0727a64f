/*
 * Checks that return false for null input: one matches a message type, the other treats codes "0"
 * and "200" as success.
 */
package com.netease.skynet;

import android.text.TextUtils;

public class MessageUtils2 {


    static boolean isType(SkyNetBeans$Message m, int type) {
        return m!=null&&m.type == type;
    }

    static boolean isSuccessCode(SkyNetBeans$CodeMsgData data) {
        return data != null && (TextUtils.equals("0", data.getCode()) || TextUtils.equals("200", data.getCode()));
    }
}
