/*
 * Keeps one request parameter as an immutable name and value; toString joins them with an equals
 * sign.
 */
package http;

/**
 * One request parameter: its name and value.
 */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // No escaping is done: a null part prints as null.
        return name + "=" + value;
    }
}
