/*
 * Identifies a service by a name string, with an optional expected scope that defaults to LOCAL;
 * equality and hashing depend only on the name and the runtime class, never on the scope, so two
 * ids of the same subclass named "a" with different scopes are equal.
 */
package com.netease.android.extension.servicekeeper.id;

import androidx.annotation.NonNull;

import com.netease.android.extension.ext.ObjectExt;
import com.netease.android.extension.ext.StringExt;
import com.netease.android.extension.servicekeeper.keeper.IServiceKeeper;

/**
 * 提供常用 equals、toString、hashCode
 *
 */
public abstract class AbstractServiceUniqueId<ServiceKeeper extends IServiceKeeper> implements IServiceUniqueId<ServiceKeeper> {

    @NonNull
    private String name;

    /**
     * 期望服务运行的 {@link ServiceUniqueIdScope} 范围，默认 LOCAL
     */
    private ServiceUniqueIdScope expectServiceUniqueIdScope = ServiceUniqueIdScope.LOCAL;

    /**
     * Each id built this way gets a fresh random UUID name, so it is equal only to itself or to an
     * id of the same class built with that same string.
     */
    public AbstractServiceUniqueId() {
        this(StringExt.randomUUIDString());
    }

    public AbstractServiceUniqueId(@NonNull String name) {
        this.name = name;
    }

    public AbstractServiceUniqueId(@NonNull String name, ServiceUniqueIdScope expectServiceUniqueIdScope) {
        this.name = name;
        this.expectServiceUniqueIdScope = expectServiceUniqueIdScope;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Because runtime classes must match, ids of two different subclasses that share a name
        // are unequal even though their hash codes match.
        if (o == null || getClass() != o.getClass()) return false;
        AbstractServiceUniqueId that = (AbstractServiceUniqueId) o;
        return ObjectExt.isEquals(this.name, that.name);
    }

    @Override public ServiceUniqueIdScope getExpectServiceUniqueIdScope() {
        return this.expectServiceUniqueIdScope;
    }

    @NonNull @Override public String getName() {
        return name;
    }

    @Override public int hashCode() {
        // Hashes only the name, which stays consistent with equals because equal ids always have
        // equal names.
        return ObjectExt.hash(name);
    }

    @NonNull @Override public String toString() {
        return "UniqueId{" + name + "}";
    }
}
