package com.netease.urs;

import com.netease.urs.ext.gson.internal.LinkedTreeMap;

import java.util.Map;
import java.util.Set;

/**
 * A class representing an object type in JSON. An object consists of name-value pairs where names
 * are strings, and values are any other type of {@link JsonElement2}.
 */
public final class JsonObject2 extends JsonElement2 {

    /**
     * Member iteration follows the insertion order of this map.
     */
    private final LinkedTreeMap<String, JsonElement2> members = new LinkedTreeMap<>();

    /**
     * 添加一个 name-value
     *
     * @param property name
     * @param value    value
     */
    public void add(String property, JsonElement2 value) {
        // A null value is stored as JsonNull.INSTANCE, so has is true for it and get returns null
        // only for an absent name. Adding an existing name replaces its value.
        members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    /**
     * 查看是否包含这个 member
     *
     * @param memberName name of the member to search for.
     * @return {@code true} if this object has the specified member, {@code false} otherwise.
     */
    public boolean has(String memberName) {
        return members.containsKey(memberName);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the member maps are equal. hashCode uses the same map, so the two stay
        // consistent.
        return (o == this) || (o instanceof JsonObject2
                && ((JsonObject2) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    /**
     * Returns the set of members in this object.
     *
     * @return a set of members this object.
     */
    public Set<Map.Entry<String, JsonElement2>> entrySet() {
        return members.entrySet();
    }

    /**
     * Returns the member specified by {@code memberName}.
     *
     * @param memberName the name of the member that will be retrieved.
     * @return the {@link JsonElement2} corresponding to the specified member.
     */
    public JsonElement2 get(String memberName) {
        return members.get(memberName);
    }
}
