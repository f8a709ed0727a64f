/*
 * Null-tolerant collection helpers: an indexed for-each over any Iterable, and an emptiness check
 * that treats null as empty.
 */
package net.calnovan;

import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc2;

import java.util.Collection;

/**
 * @filename CollectionUtil
 * @description 集合相关工具方法
 */
public final class CollectionUtil {

    public static <T> void forEachIndexed(@Nullable Iterable<T> target, NFunc2<T, Integer> operation) {
        if (operation == null) {
            return;
        }
        if (target == null) {
            return;
        }
        // Indexes count from 0 in iteration order, so [a, b] calls operation(a, 0) and then
        // operation(b, 1).
        int i = 0;
        for (T t : target) {
            operation.call(t, i);
            i += 1;
        }
    }

    public static boolean isEmpty(@Nullable Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
