/*
 * Holds the configuration for each named database; the map is filled once when the class loads and
 * is read through getConfig.
 */
package app.db2;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import app.database.DatabaseConfig;
import database.CompositeDbListener;
import database.DaoTableRegistry;

public class DatabaseRegistry {

    private static ConcurrentHashMap<String, DatabaseConfig> databaseConfigs = new ConcurrentHashMap<String, DatabaseConfig>();

    static {
        CompositeDbListener listener = new CompositeDbListener();
        databaseConfigs.put("default", new DatabaseConfig("default").setDbName("example_news_green.db").setVersion(81).setListener(listener));

        DatabaseConfig config = new DatabaseConfig("performance");
        config.setDbName("example_performance_green.db").setVersion(8);
        DaoTableRegistry dbListener = new DaoTableRegistry();
        config.setListener(dbListener);
        databaseConfigs.put("performance", config);
        // The performance listener also joins the default config's composite listener, so both
        // configs share it.
        listener.addListener(dbListener);
    }

    public static DatabaseConfig getConfig(String key) {
        // A null or empty key falls back to default, and an unregistered key returns null.
        if (TextUtils.isEmpty(key)) {
            key = "default";
        }
        return databaseConfigs.get(key);
    }

}
