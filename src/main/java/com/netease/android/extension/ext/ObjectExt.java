package com.netease.android.extension.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFunc1B;
import com.netease.android.extension.func.NFunc1R;

import java.util.Arrays;
import java.util.List;

/**
 * {@link Object}的拓展方法
 */
public final class ObjectExt {

    /**
     * 检查对象是否等
     *
     * @param a 对象a
     * @param b 对象b
     * @return 是否等
     */
    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        // Same result as isEquals.
        return isEquals(a, b);
    }

    /**
     * {@code obj} 是否等于 {@code another} 或 equals 方法返回 {@code true}
     *
     * @param obj     对象1
     * @param another 对象2
     * @return 若相等，返回 {@code true}
     */
    public static boolean isEquals(@Nullable Object obj, Object another) {
        // The identity check covers both being null. A null obj with a non-null another returns
        // false without calling equals.
        return obj == another || (obj != null && obj.equals(another));
    }

    /**
     * 检查对象是否为非空
     *
     * @param object 对象
     * @param <T>    对象类型
     * @return 非空对象
     */
    public static <T> T requireNonNull(@Nullable T object) {
        //noinspection ConstantConditions
        object.getClass();

        // Reaching here means object is non-null, because the getClass() call above throws
        // NullPointerException for null.
        return object;
    }

    /**
     * 返回从集合 {@code col} 中，满足 {@code condition} 的第一个对象，否则 {@code otherwise}
     *
     * @param col       集合
     * @param otherwise 若条件都不满足，则返回 {@code otherwise}
     * @param condition 条件，决定返回对象的判定标准
     * @return 满足 {@code condition} 的第一个对象，否则 {@code otherwise}
     */
    public static <T> T takeFirst(T otherwise, @NonNull NFunc1B<T> condition, @Nullable List<NFunc0R<T>> col) {
        // A null or empty list returns otherwise without calling any supplier.
        if (CollectionExt.isEmpty(col)) return otherwise;
        for (NFunc0R<T> t : col) {
            // Suppliers are called in list order. Those after the first match are never invoked.
            T t0 = t.call();
            if (condition.call(t0)) {
                return t0;
            }
        }
        return otherwise;
    }

    /**
     * 返回从集合 {@code col} 中，第一个非 {@code null} 对象，否则 {@code otherwise}
     *
     * @param col       集合
     * @param otherwise 若全为 {@code null}，则返回 {@code otherwise}
     * @return 第一个非 {@code null} 对象，否则 {@code otherwise}
     */
    public static <T> T takeFirstNotNull(T otherwise, @Nullable List<NFunc0R<T>> col) {
        return takeFirst(otherwise, new NFunc1B<T>() {
            @Override
            public boolean call(T item) {
                return item != null;
            }
        }, col);
    }

    /**
     * 返回从集合 {@code col} 中，满足 {@code condition} 的第一个对象，否则 {@code otherwise}
     *
     * @param col       集合
     * @param otherwise 若条件都不满足，则返回 {@code otherwise}
     * @param condition 条件，决定返回对象的判定标准
     * @return 满足 {@code condition} 的第一个对象，否则 {@code otherwise}
     */
    public static <T> T takeFirstObj(T otherwise, @NonNull NFunc1R<T, Boolean> condition, @Nullable List<T> col) {
        if (CollectionExt.isEmpty(col)) return otherwise;
        for (T t : col) {
            Boolean b = condition.call(t);
            // A null Boolean from condition counts as false.
            if (b != null && b) {
                return t;
            }
        }
        return otherwise;
    }

    /**
     * 返回从集合 {@code col} 中，第一个非 {@code null} 对象，否则 {@code otherwise}
     *
     * @param col       集合
     * @param otherwise 若全为 {@code null}，则返回 {@code otherwise}
     * @return 第一个非 {@code null} 对象，否则 {@code otherwise}
     */
    public static <T> T takeFirstObjNotNull(T otherwise, @Nullable List<T> col) {
        return takeFirstObj(otherwise, new NFunc1R<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                return t != null;
            }
        }, col);
    }

    /**
     * 计算哈希值，可用于{@link Object#hashCode()}
     *
     * @param objects 对象列表
     * @return 哈希值
     */
    public static int hash(Object... objects) {
        // Order matters. hash() with no arguments gives 1, and a null array gives 0.
        return Arrays.hashCode(objects);
    }

    /**
     * 判断多个对象都非空
     *
     * @param objects 对象列表
     * @return 非空结果
     */
    public static boolean allNonNull(Object... objects) {
        // No arguments returns false, not true. A null array argument throws NullPointerException
        // here.
        if (objects.length <= 0) return false;
        if (objects.length == 1) {
            // A shortcut for one argument that gives the same result as the loop.
            return !(objects[0] == null);
        }
        for (Object o : objects) {
            if (o == null) return false;
        }
        return true;
    }
}
