package com.netease.android.extension.ext;

import java.util.UUID;

/**
 * String helpers.
 */
public class StringExt {

    private StringExt() {
    }

    public static String randomUUIDString() {
        return UUID.randomUUID().toString();
    }
}
