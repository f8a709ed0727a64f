/*
 * Wraps a plain URL as a player source. value returns it unchanged, and is and as test and cast
 * against this object's runtime type.
 */
package com.netease.cm.core.module.player;

/**
 * A source that is just a URL.
 */
public class SimpleSource implements Source {

    private final String url;

    public SimpleSource(String url) {
        this.url = url;
    }

    @Override
    public String value() {
        return url;
    }

    @Override
    public <T> boolean is(Class<T> clazz) {
        return clazz.isInstance(this);
    }

    @Override
    public <T> T as(Class<T> clazz) {
        // Returns null rather than throwing when the type does not match.
        return is(clazz) ? clazz.cast(this) : null;
    }

    @Override
    public String toString() {
        return "source: " + url;
    }
}
