/*
 * SQLiteOpenHelper with default version 1 whose close also evicts its database from
 * DbManager.databases, so a later getDatabase opens a fresh connection; creation and upgrade leave
 * the schema to callers.
 */
package app.bridge.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class DbOpenHelper(private val context: Context, private val dbName: String, private val version: Int = 1) :
    SQLiteOpenHelper(context, dbName, null, version) {

    override fun close() {
        DbManager.databases.remove(dbName)
        super.close()
    }

    override fun onCreate(database: SQLiteDatabase?) {
        // not here do sth
    }

    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // not here do sth
    }
}
