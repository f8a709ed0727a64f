package app.database;

import database.DbTableListener;

/**
 * One database: the name it is registered under, its file, its schema version and the listener
 * that creates and drops its tables.
 */
public class DatabaseConfig {
    private final String databaseName;
    private String fileName;
    private int version;
    private DbTableListener listener;

    public DatabaseConfig(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public DatabaseConfig setDbName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public DatabaseConfig setVersion(int version) {
        this.version = version;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public DatabaseConfig setListener(DbTableListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Creates and drops the database's tables.
     */
    public DbTableListener getDaoMaster() {
        return listener;
    }
}
