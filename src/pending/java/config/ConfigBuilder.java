/*
 * Collects settings and builds a ConnectOptions as a ConnectOptionsImpl for a given Android
 * context.
 */
package config;

import android.content.Context;

import app.plugin.ComponentType;
import options.ConnectOptionsImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfigBuilder {

    private String identifier;
    private InputStream stream;
    /**
     * Builds that never set a level get LEVEL_0.
     */
    private Level level = Level.LEVEL_0;

    private final Map<String, String> properties = new HashMap<>();
    private final List<ComponentType> interceptors = new ArrayList<>();

	public ConnectOptions build(Context context) {
        // Passes the current field values, with a null stream if setStream was never called. The
        // last argument is always null.
        return new ConnectOptionsImpl(context, identifier, level, stream, properties, interceptors, null);
    }

    public ConfigBuilder setStream(InputStream stream) {
       this.stream = stream;
       // Returns this so that calls can be chained.
       return this;
    }
}
