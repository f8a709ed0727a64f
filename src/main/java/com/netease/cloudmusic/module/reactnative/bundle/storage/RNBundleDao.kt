/*
 * Stores metadata for downloaded React Native bundles in the bundle table of the shared
 * RNDatabase. insert writes a BundleMetaInfo as a row, packing the Hermes flag and RN version into
 * one integer, and getBundle and allBundles read rows back through parseBundle, which unpacks it.
 * SQLite errors are caught and turned into -1, false, null or a partial list rather than thrown.
 */
package com.netease.cloudmusic.module.reactnative.bundle.storage

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.netease.cloudmusic.meta.virtual.BundleMetaInfo
import com.netease.cloudmusic.module.reactnative.bundle.storage.RNDatabase.BundleColumns
import com.netease.cloudmusic.reactnative.bundle.BundleLogger
import app.util.DebugModeChecker

object RNBundleDao : AbstractDao() {

    /**
     * Same as the three-argument delete with an empty src, which only affects the logged report.
     */
    fun delete(id: String, name: String): Int {
        return delete(id, name, "")
    }

    /**
     * Removes every row; returns 1 on success regardless of how many rows were deleted, or -1
     * after a SQLite error.
     */
    fun deleteTable(): Int {
        try {
            database!!.delete(RNDatabase.BUNDLE_TABLE_NAME, null, null)
            return 1
        } catch (ex: SQLiteException) {
            handleException(ex)
            ex.printStackTrace()
        }

        return -1
    }

    fun delete(id: String, name: String, src: String): Int {
        // The report includes src, but the delete condition matches only id and name, so at most
        // one row goes, since that pair is the primary key.
        BundleLogger.report("deleteDb", mapOf("id" to id, "name" to name, "src" to src))
        try {
            database!!.delete(
                RNDatabase.BUNDLE_TABLE_NAME,
                BundleColumns.ID + "=? AND " + BundleColumns.NAME + "=?",
                arrayOf("" + id, name)
            )
            return 1
        } catch (ex: SQLiteException) {
            handleException(ex)
            ex.printStackTrace()
        }

        return -1
    }

    // 获取数据库所有的 Bundle
    val allBundles: List<BundleMetaInfo>
        get() {
            // Reads every row in table order; if a SQLite error interrupts the scan, the bundles
            // parsed so far are returned.
            val bundles = ArrayList<BundleMetaInfo>()
            var cursor: Cursor? = null
            try {
                val sql = "SELECT * FROM " + RNDatabase.BUNDLE_TABLE_NAME
                cursor = database!!.rawQuery(sql, null)
                while (cursor.moveToNext()) {
                    bundles.add(parseBundle(cursor))
                }
            } catch (e: SQLiteException) {
                e.printStackTrace()
            } finally {
                closeCursorSilently(cursor)
            }
            return bundles
        }

    // 根据 Name 查询 Bundle
    fun getBundle(name: String): BundleMetaInfo? {
        var cursor: Cursor? = null
        try {
            val sql = "SELECT * FROM " + RNDatabase.BUNDLE_TABLE_NAME + " WHERE " + BundleColumns.NAME + "=?"
            cursor = database!!.rawQuery(sql, arrayOf(name))
            // Only the first matching row is used; the name alone is not unique, since the key
            // pairs it with id.
            if (cursor.moveToNext()) {
                return parseBundle(cursor)
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } finally {
            closeCursorSilently(cursor)
        }
        return null
    }

    /**
     * Every DAO call goes through this shared, lazily created helper, whose getter reopens the
     * connection if it was closed.
     */
    override fun getDatabase(): SQLiteDatabase {
        return RNDatabase.sInstance.database
    }

    fun insert(bundle: BundleMetaInfo): Boolean {
        try {
            val values = ContentValues()

            values.put(BundleColumns.ID, bundle.id)
            values.put(BundleColumns.NAME, bundle.moduleName)
            values.put(BundleColumns.VERSION, bundle.version)
            values.put(BundleColumns.MD5, bundle.fullMd5)
            values.put(BundleColumns.DEMOTE, if (bundle.isDemote) 1 else 0)
            values.put(BundleColumns.FAIL_URL, bundle.failUrl)
            values.put(BundleColumns.RESERVE, bundle.reserve)
            values.put(BundleColumns.BUNDLE_TYPE, parseBundleType(bundle))
            values.put(BundleColumns.ORIGIN_MD5, bundle.originMd5)

            // In debug mode the first record with the same module name is overwritten, id
            // included, instead of adding a second row when the new id differs; success means at
            // least one row changed.
            if (DebugModeChecker.isDebugMode()) {
                val bundleInRecord = getBundle(bundle.moduleName)

                if (bundleInRecord != null) {
                    val count = database!!.update(
                        RNDatabase.BUNDLE_TABLE_NAME,
                        values,
                        BundleColumns.ID + " = ?",
                        arrayOf(bundleInRecord.id)
                    )

                    return count > 0
                }
            }

            // Otherwise a row with the same module name and id replaces the old one, because that
            // pair is the primary key; a -1 row id means the insert failed.
            val rowId = database!!.insertWithOnConflict(
                RNDatabase.BUNDLE_TABLE_NAME,
                null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
            return rowId > 0
        } catch (e: SQLiteException) {
            e.printStackTrace()
        }

        return false
    }

    // 根据 Cursor 解析 Bundle
    private fun parseBundle(cursor: Cursor): BundleMetaInfo {
        val bundle = BundleMetaInfo()
        bundle.id = cursor.getString(cursor.getColumnIndex(BundleColumns.ID))
        bundle.moduleName = cursor.getString(cursor.getColumnIndex(BundleColumns.NAME))
        bundle.version = cursor.getString(cursor.getColumnIndex(BundleColumns.VERSION))
        bundle.fullMd5 = cursor.getString(cursor.getColumnIndex(BundleColumns.MD5))
        bundle.originMd5 = cursor.getString(cursor.getColumnIndex(BundleColumns.ORIGIN_MD5))
        bundle.isDemote = cursor.getInt(cursor.getColumnIndex(BundleColumns.DEMOTE)) == 1
        bundle.failUrl = cursor.getString(cursor.getColumnIndex(BundleColumns.FAIL_URL))

        // Reverses parseBundleType: a Hermes bundle of version 5 is stored as 1 + (5 shl 1) = 11,
        // and 11 % 2 == 1 gives Hermes while (11 shr 1) and 0x0F gives 5; the mask keeps four
        // bits, so only versions 0 to 15 read back unchanged.
        val bundleType = cursor.getInt(cursor.getColumnIndex(BundleColumns.BUNDLE_TYPE))
        bundle.isHermes =
            bundleType % 2 == 1 // 按照拼装的方式解析，看最低位即可。1为 Hermes
        bundle.bundleRnVersion = bundleType shr 1 and 0x0F

        bundle.reserve = cursor.getString(cursor.getColumnIndex(BundleColumns.RESERVE))
        return bundle
    }

    // 拼装需要储存的 type：按照二进制位的方式拼装 bundle 信息
    private fun parseBundleType(bundle: BundleMetaInfo): Int {
        return (if (bundle.isHermes) 1 else 0) + (bundle.bundleRnVersion shl 1)
    }
}
