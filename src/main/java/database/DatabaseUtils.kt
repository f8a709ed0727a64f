package database

import android.net.Uri
import app.database.DatabaseManager
import com.netease.cm.core.Core
import org.greenrobot.greendao.AbstractDao

/**
 * Row access by entity class over the app's greenDAO session: a where clause with "?" placeholders
 * and its values, and writes that tell the content URI's observers.
 */
object DatabaseUtils {

    @Suppress("UNCHECKED_CAST")
    private fun <T> dao(entityClass: Class<T>): AbstractDao<T, Any> =
        DatabaseManager.getInstance().daoSession.getDao(entityClass) as AbstractDao<T, Any>

    private fun notifyChange(uri: Uri?, notify: Boolean) {
        if (notify && uri != null) {
            Core.context().contentResolver.notifyChange(uri, null)
        }
    }

    /**
     * Rows matching the where clause ("WHERE col = ? ..."); the values fill its placeholders.
     */
    @JvmStatic
    fun <T> query(entityClass: Class<T>, where: String, vararg args: String): List<T>? =
        dao(entityClass).queryRaw(where, *args)

    @JvmStatic
    @JvmOverloads
    fun <T : Any> insert(entity: T, uri: Uri?, notify: Boolean = true): Boolean {
        dao(entity.javaClass).insert(entity)
        notifyChange(uri, notify)
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> update(entity: T, uri: Uri?, notify: Boolean = true) {
        dao(entity.javaClass).update(entity)
        notifyChange(uri, notify)
    }

    @JvmStatic
    @JvmOverloads
    fun <T : Any> delete(entity: T, uri: Uri?, notify: Boolean = true) {
        dao(entity.javaClass).delete(entity)
        notifyChange(uri, notify)
    }

    /**
     * Deletes the rows of the entity's table that match the where clause; the values fill its
     * placeholders.
     */
    @JvmStatic
    fun <T> delete(entityClass: Class<T>, uri: Uri?, table: String, where: String, args: Array<String>) {
        val dao = dao(entityClass)
        dao.database.execSQL("DELETE FROM $table WHERE $where", args)
        dao.detachAll()
        notifyChange(uri, true)
    }
}
