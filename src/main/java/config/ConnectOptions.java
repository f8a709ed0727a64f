/*
 * Interface for reading an identifier, a Level, an Android context and string values looked up by
 * key.
 */
package config;

import android.content.Context;

public interface ConnectOptions {

    String getIdentifier();

    Level getConfig();

    Context getContext();

    String getString(String key);


}
