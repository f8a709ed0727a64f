package com.netease.android.extension.ext;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc1R;

import java.util.Map;
import java.util.function.Function;

/**
 * {@link Map}的拓展方法
 */
public final class MapExt {

    /**
     * 若 {@code key} 不存在值或值为 {@code null}，
     * 则调用 {@code mappingFunction} 映射值，并将结果存入 {@code map}
     * <p>
     * 若 {@code mappingFunction} 返回 {@code null}，该 {@code key} 依然不存在值
     *
     * @param map             maps
     * @param key             key
     * @param mappingFunction 映射方法
     * @return 已存在值或 {@link NFunc1R#call(Object)} 的结果
     */
    public static <K, V> V computeIfAbsent(@NonNull Map<K, V> map, K key, @NonNull NFunc1R<? super K, ? extends V> mappingFunction) {
        // Map.computeIfAbsent calls the function only when the key is absent or mapped to null. A
        // null result stores nothing. It needs java.util.function, which Android provides from API
        // 24.
        return map.computeIfAbsent(key, new Function<K, V>() {
            @Override
            public V apply(K k) {
                return mappingFunction.call(k);
            }
        });
    }
}
