/*
 * Opens and creates the SQLite file that holds the bundle table, one file per RNConst.sdkVersion
 * since that value is part of the file name. A single lazily built instance, tied to the SDK's
 * application, hands out one shared writable connection; the database getter is synchronized and
 * reopens it when missing or closed, and opening waits through lock or full-disk errors for up to
 * ten seconds.
 */
package com.netease.cloudmusic.module.reactnative.bundle.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import android.database.sqlite.SQLiteOpenHelper
import android.os.SystemClock
import android.provider.BaseColumns
import android.text.TextUtils
import com.netease.cloudmusic.module.reactnative.RNConst
import com.netease.cloudmusic.reactnative.ReactNativeSdk

class RNDatabase private constructor(context: Context) : SQLiteOpenHelper(
    context,
    "rn-" + RNConst.sdkVersion + ".db",
    null,
    1
) {

    /**
     * Column names that RNBundleDao uses; they must match the names in CREATE_BUNDLE_TABLE.
     */
    object BundleColumns : BaseColumns {
        const val NAME = "module_name"
        const val VERSION = "version"
        const val MD5 = "md5"
        const val FAIL_URL = "fail_url"
        const val ID = "id"

        // 是否降级
        const val DEMOTE = "demote"
        const val BUNDLE_TYPE = "bundle_type"

        // 预留字段
        const val RESERVE = "reserve"
        const val ORIGIN_MD5 = "origin_md5"
    }

    private var mDatabase: SQLiteDatabase? = null

    @get:Synchronized
    val database: SQLiteDatabase
        get() {
            if (mDatabase == null || !mDatabase!!.isOpen) {
                mDatabase = databaseHandleException
            }
            return mDatabase!!
        }

    // 数据库被锁或已满时重试，超时后抛出异常
    private val databaseHandleException: SQLiteDatabase
        get() {
            // Retries every 200 ms while the error is a lock or full-disk one and less than 10000
            // ms have passed since the first try; any other error, or a timeout, is rethrown
            // wrapped with the database file name.
            val dbFetchStartTime = SystemClock.uptimeMillis()
            while (true) {
                try {
                    return writableDatabase
                } catch (e: SQLiteException) {
                    if (isSQLiteDatabaseLockedException(e) || e is SQLiteFullException) {
                        if (SystemClock.uptimeMillis() - dbFetchStartTime < 10000) {
                            SystemClock.sleep(200)
                            continue
                        }
                    }
                    throw SQLiteException(
                        String.format(
                            "Get writable database %s failed",
                            databaseName
                        ), e
                    )
                }
            }
        }

    companion object {
        /**
         * The primary key is module_name plus id, which is what the DAO's replace-on-conflict
         * insert matches on.
         */
        private const val CREATE_BUNDLE_TABLE =
            "CREATE TABLE IF NOT EXISTS bundle (id VARCHAR, module_name VARCHAR, version VARCHAR, md5 VARCHAR, origin_md5 VARCHAR, demote INTEGER, fail_url VARCHAR, bundle_type INTEGER, reserve VARCHAR, PRIMARY KEY(module_name, id))"

        const val BUNDLE_TABLE_NAME = "bundle"

        val sInstance: RNDatabase by lazy {
            RNDatabase(
                ReactNativeSdk.application
            )
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        db!!.execSQL(CREATE_BUNDLE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

    private fun isSQLiteDatabaseLockedException(exception: SQLiteException): Boolean {
        var fullException =
            exception is SQLiteDatabaseLockedException || exception.cause is SQLiteDatabaseLockedException
        // Also counts any message containing "lock" as a lock error, covering exceptions that are
        // not of the locked type.
        fullException = fullException || (!TextUtils.isEmpty(exception.message) && exception.message!!.contains(
            "lock"
        ))
        return fullException
    }
}
