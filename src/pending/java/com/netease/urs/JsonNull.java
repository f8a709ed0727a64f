package com.netease.urs;

/**
 * A class representing a JSON {@code null} value. A single shared instance of
 * this class is accessible by the {@link #INSTANCE} field.
 */
public final class JsonNull extends JsonElement2 {

    /**
     * Singleton for {@code JsonNull}.
     */
    public static final JsonNull INSTANCE = new JsonNull();

    /**
     * singleton.
     */
    @Deprecated
    public JsonNull() {
        // Do nothing
    }

    /**
     * all instances of JsonNull are equal
     */
    @Override
    public boolean equals(Object obj) {
        // Equality is by type, so every instance equals INSTANCE. hashCode uses the class hash to
        // match.
        return obj instanceof JsonNull;
    }

    @Override
    public int hashCode() {
        return JsonNull.class.hashCode();
    }
}
