/*
 * Error handler for a SQLCipher database that keeps the EncryptedDatabase settings and file path
 * it was built with, while its onCorruption callback has an empty body.
 */
package com.netease.nimlib.database.encrypt;

import net.zetetic.database.DatabaseErrorHandler;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class DbErrorHandler implements DatabaseErrorHandler {
    public final EncryptedDatabase config;
    public final String path;

    public DbErrorHandler(EncryptedDatabase config, String path) {
        this.config = config;
        this.path = path;
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj, SQLiteException exception) {
    }
}
