/*
 * Declares the create and drop hooks that build or remove database tables.
 */
package database;

import org.greenrobot.greendao.database.Database;

public interface DbTableListener {
    void onCreateTables(Database db, boolean ifNotExists);

    void onDropTables(Database db, boolean ifExists);
}
