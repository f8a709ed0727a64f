/*
 * An ordered JSON array that stores null entries as JsonNull and compares by content. When the
 * array holds exactly one element, the scalar getters return that element's value.
 */
package com.netease.urs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray2 extends JsonElement2 implements Iterable<JsonElement2> {
    /**
     * Entries stay in insertion order, and add never stores a Java null in this list.
     */
    private final List<JsonElement2> elements = new ArrayList<>();

    /**
     * 添加JsonElement至JsonArray，null以JsonNull代替
     *
     * @param element element
     */
    public void add(JsonElement2 element) {
        JsonElement2 rel;
        if (element == null) {
            rel = JsonNull.INSTANCE;
        } else {
            rel = element;
        }

        elements.add(rel);
    }


    @Override
    public int getAsInt() {
        // The array must hold exactly one element. An empty array or one with two elements throws
        // IllegalStateException instead of picking an entry.
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsInt();
    }

    @Override
    public boolean equals(Object o) {
        // Two arrays are equal when their lists hold equal elements in the same order, which keeps
        // equals consistent with hashCode.
        return (o == this) || (o instanceof JsonArray2 && ((JsonArray2) o).elements.equals(elements));
    }

    @Override
    public String getAsString() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsString();
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement2> iterator() {
        return elements.iterator();
    }

    @Override
    public boolean getAsBoolean() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }

        return elements.get(0).getAsBoolean();
    }
}
