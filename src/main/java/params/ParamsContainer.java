package params;

import app.viper.ScrollerProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a use case's params: a map from a key interface to the value handed in. A value put under
 * an injection interface is also held under every interface that one extends, so it can be read
 * back by its ParamKeys key.
 */
public abstract class ParamsContainer implements ScrollerProvider {
    private final Map<Class<?>, Object> values = new HashMap<>();

    public Object get(Class<?> key) {
        return values.get(key);
    }

    /** Drops every value held, so the page's fragment, arguments and adapter are not kept. */
    public void release() {
        values.clear();
    }

    protected void put(Class<?> key, Object value) {
        values.put(key, value);
        for (Class<?> parent : key.getInterfaces()) {
            put(parent, value);
        }
    }
}
