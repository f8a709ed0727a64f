/*
 * Holds an ordered list of interchangeable components and steps through it when asked to
 * downgrade. current() lazily yields the first added component. tryDowngrade moves an index
 * forward and pushes the next component into the lazy holder. Components must be added before
 * current() or tryDowngrade is called, because both read the list at that moment.
 */
package com.netease.android.extension.downgrade;

import androidx.annotation.NonNull;

import com.netease.android.extension.annotation.Experimental;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.usage.NLazy;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认降级组件容器，支持多个组件序列降级
 * 降级组件需提前添加，而非执行降级方法时添加！
 *
 * @param <T> 降级组件类型
 */
@Experimental
public class DefaultDowngradeBox<T> extends AbstractDowngradeBox<T> {
    private List<T> downgradableList = new ArrayList<>(2);
    private static final int INVALIDATE_INDEX = -1;
    private int currentDowngradableIndex = INVALIDATE_INDEX;
    /**
     * The lazy provider resets the index to 0 on first access; with an empty list, ArrayList.get
     * throws.
     */
    private NLazy<T> current = new NLazy<>(new NFunc0R<T>() {
        @Override
        public T call() {
            currentDowngradableIndex = 0;
            return downgradableList.get(currentDowngradableIndex);
        }
    });

    private boolean next() {
        synchronized (this) {
            int nextIndex = currentDowngradableIndex + 1;
            // At the last element this returns false and leaves the index and the current
            // component unchanged.
            if (nextIndex < 0 || nextIndex >= downgradableList.size()) {
                return false;
            }
            currentDowngradableIndex = nextIndex;
            // Calling tryDowngrade before current() moves from -1 to 0, so the first call selects
            // the first element rather than the second.
            T t = downgradableList.get(nextIndex);
            if (t != null) {
                current.update(t);
                return true;
            }
            return false;
        }
    }

    @Override
    @NonNull
    public T current() {
        return current.get();
    }

    private OnDowngradeFailListener<T> onDowngradeFailListener;

    public DefaultDowngradeBox<T> setOnDowngradeFailListener(OnDowngradeFailListener<T> onDowngradeFailListener) {
        this.onDowngradeFailListener = onDowngradeFailListener;
        return this;
    }

    private OnDowngradeListener<T> onDowngradeListener;

    public DefaultDowngradeBox<T> setOnDowngradeListener(OnDowngradeListener<T> onDowngradeListener) {
        this.onDowngradeListener = onDowngradeListener;
        return this;
    }

    @Override
    public boolean tryDowngrade() {
        boolean next = next();

        return next;
    }

    @Override
    public DefaultDowngradeBox<T> addDistinctNext(@NonNull T next) {
        if (next == null) throw new IllegalArgumentException("Downgradable can not be null!");
        for (T t : downgradableList) {
            // Distinctness is checked by exact runtime class, not equals, so a subclass instance
            // is still added and a second instance of an existing class is ignored.
            if (t.getClass() == next.getClass()) {
                return this;
            }
        }
        downgradableList.add(next);
        return this;
    }

    @Override
    public DefaultDowngradeBox<T> addNext(@NonNull T next) {
        if (next == null) throw new IllegalArgumentException("Downgradable can not be null!");
        downgradableList.add(next);
        return this;
    }
}
