/*
 * Keeps one writable SQLiteDatabase per name, opened through a DbOpenHelper that is cached per
 * name and built on Core.context(); DbOpenHelper.close drops the cached database.
 */
package app.bridge.database

import android.database.sqlite.SQLiteDatabase
import com.netease.cm.core.Core
import java.util.LinkedHashMap

object DbManager {

    @JvmStatic
    fun getDatabase(dbName: String): SQLiteDatabase {
        // A cached database is returned directly; otherwise opening and storing it happen under
        // the DbOpenHelper class lock.
        return databases[dbName]
            ?: synchronized(DbOpenHelper::class.java) {
                getHelper(dbName)
                    .writableDatabase
                    .also {
                        databases[dbName] = it
                    }
            }
    }

    @JvmStatic
    fun getHelper(dbName: String): DbOpenHelper {
        val helper = helpers[dbName] ?: DbOpenHelper(Core.context(), dbName)
        helpers[dbName] = helper
        return helper
    }

    @JvmField
    val databases: MutableMap<String, SQLiteDatabase> = LinkedHashMap()

    private val helpers: MutableMap<String, DbOpenHelper> = LinkedHashMap()
}
