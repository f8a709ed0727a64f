/*
 * Key for a push API call that is equal to another key exactly when the api names match as text.
 * The hash is computed once in the constructor from the name, so equal names always give equal
 * hashes, and a null name is accepted by both equals and hashing.
 */
package push.task;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 推送 API 的事务 key，按 api name 判断相等。
 */
public class ApiKey {
    //api name 标识
    public final String name;
    //hash值
    public final int hash;

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The exact class comparison means a subclass instance never equals an ApiKey, even with
        // the same name.
        if (obj == null || ApiKey.class != obj.getClass()) {
            return false;
        }

        ApiKey key = (ApiKey) obj;
        return TextUtils.equals(this.name, key.name);
    }

    /**
     * 创建事务key
     */
    public static ApiKey of(String name) {
        return new ApiKey(name);
    }

    public ApiKey(String name) {
        this.name = name;
        hash = hashOf(name);
    }

    public static int hashOf(Object... objects) {
        // A single name arrives as a one-element array, so its hash is Arrays.hashCode of that
        // array.
        return Arrays.hashCode(objects);
    }
}
