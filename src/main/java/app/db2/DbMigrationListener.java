/*
 * Callbacks for creating a database and upgrading it from version old to aNew, with a separate
 * legacy SQLiteDatabase path.
 */
package app.db2;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public interface DbMigrationListener {

    void onCreate(Database database);

    void onUpgradeLegacy(SQLiteDatabase database, int old, int aNew);

    void onUpgrade(Database db, int old, int aNew);

}
