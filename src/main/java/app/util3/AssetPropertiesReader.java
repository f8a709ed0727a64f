/*
 * Reads key/value settings from two property files in the app assets; a non-empty entry in the
 * custom file wins over the default file. Both files are read lazily on the first lookup. Every
 * lookup, including that first read, happens under the defaultProperties lock.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetPropertiesReader {

    //default properties
    private static final Properties defaultProperties = new Properties();
    /**
     * Overrides, loaded together with the default properties into this separate Properties object.
     */
    private static final Properties customProperties = new Properties();

    public static String getProperty(Context context, String key) {
        synchronized (defaultProperties) {
            // A null or empty key returns null before any file is read.
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            // If the default file is missing or has no entries, this stays true, and both files
            // are read again on every lookup.
            if (defaultProperties.isEmpty()) {
                loadProperties(context);
            }
            String prop = customProperties.getProperty(key);
            // An empty custom value falls through to the default, so the custom file cannot blank
            // out a default entry.
            if (TextUtils.isEmpty(prop)) {
                prop = defaultProperties.getProperty(key);
            }
            return prop;
        }
    }

    private static void loadProperties(Context context) {
        loadPropertiesFile(context, defaultProperties, "ntescfg");
        loadPropertiesFile(context, customProperties, "ntescfg_custom");
    }

    private static void loadPropertiesFile(Context context, Properties properties, String fileName) {
        InputStream inputStream = null;
        try {
            // A missing asset throws IOException, which is ignored, so that Properties object
            // stays as it was.
            inputStream = context.getAssets().open(fileName);
        } catch (IOException ignored) {
        }
        if (inputStream != null) {
            try {
                // Errors while parsing the file are swallowed; the stream is still closed below.
                properties.load(inputStream);
            } catch (Exception ignored) {
            }
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

}
