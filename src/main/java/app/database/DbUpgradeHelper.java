package app.database;

import org.greenrobot.greendao.database.Database;

import app.data2.NewsDaoMaster;

/**
 * Upgrade step for the app's own tables, written from its one caller (DbHelperCallbackImpl). The
 * schema has a single version, so upgrading only creates the tables an older database lacks;
 * existing tables and their rows are kept as they are.
 */
public final class DbUpgradeHelper {

    private DbUpgradeHelper() {
    }

    public static void upgrade(Database db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            NewsDaoMaster.createAllTables(db, true);
        }
    }
}
