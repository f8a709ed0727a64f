/*
 * Three scopes of a remote clear task, each with a string key. fromKey maps a key back, and any
 * unmatched or null key falls to UID.
 */
package com.netease.nimlib.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 远端清理任务的作用域。
 */
public enum TaskScope {

    /**
     * 全局级别
     */
    GLOBAL("global"),

    /**
     * 对应 AppKey
     */
    APP_KEY("appKey"),

    /**
     * 对应账号 + AppKey
     */
    UID("uid");

    private final String key;

    TaskScope(String key) {
        this.key = key;
    }

    @NonNull
    public static TaskScope fromKey(@Nullable String type) {
        // equals on the constant's key is null-safe, so a null type gives UID.
        if (GLOBAL.key.equals(type)) {
            return GLOBAL;
        } else if (APP_KEY.key.equals(type)) {
            return APP_KEY;
        } else {
            return UID;
        }
    }

    @NonNull
    public String getKey() {
        return key;
    }
}
