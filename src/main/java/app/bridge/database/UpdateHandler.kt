/*
 * Bridge plugin "db"/"update" updates rows of one table and returns the number of affected rows as
 * the result code. invokeCallback requires database and table names. Without a condition object it
 * reports 0 without opening the database. updateRows builds a WHERE joined with OR from the
 * condition and a ContentValues from columnInfo, then calls SQLiteDatabase.update.
 */
package app.bridge.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class UpdateHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "db"
    }

    override fun getModuleName(): String {
        return "update"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {

        val dbName: String = params.optString("dbName", "")
        val tableName: String = params.optString("tableName", "")
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            callback.invoke(CallResult.FACTORY.error("参数异常: dbName && tableName are required"))
            return
        }

        runCatching {
            val condition = params.optJSONObject("condition")
            val columnInfo = params.optJSONObject("columnInfo")
            var `val`: Int
            if (condition != null) {
                val db = DbManager.getDatabase(dbName)
                `val` = updateRows(db, tableName, condition, columnInfo)
            } else {
                `val` = 0
            }
            callback.invoke(CallResult.FACTORY.successWithCode(`val`))
        }.onFailure {
            callback.invoke(CallResult.FACTORY.error("update error: $it"))
        }

    }

    private fun updateRows(
        db: SQLiteDatabase,
        tableName: String,
        cons: JSONObject?,
        values: JSONObject?
    ): Int {
        if (cons != null) {
            // condition entries are combined with OR
            val whereClause = StringBuilder()
            val whereArgs = ArrayList<String>()
            // Each condition key yields key=? bound to its string value, so {id:1, name:x} gives
            // "id"=? OR "name"=? with args 1, x; key order follows the JSONObject's iteration.
            for (it in cons.keys()) {
                val key = it
                val value = cons.optString(key, "")
                if (whereClause.isNotEmpty()) {
                    whereClause.append(" OR ")
                }
                whereClause.append("${quoteIdentifier(key)}=?")
                whereArgs.add(value)
            }
            // An empty condition object returns 0 instead of running update with no WHERE, which
            // would touch every row.
            if (whereClause.isEmpty()) {
                return 0
            }

            val colValues = ContentValues()
            if (values != null) {
                val keys = values.keys()
                if (keys != null) {
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // getString coerces numbers and booleans to text, so every column is set
                        // as a string value.
                        val ov = values.getString(key)
                        colValues.put(quoteIdentifier(key), ov)
                    }
                }
            }

            // Returns the number of rows changed, as reported by update.
            return db.update(quoteIdentifier(tableName), colValues, whereClause.toString().trim(), whereArgs.toTypedArray())
        }
        return 0
    }

    private fun quoteIdentifier(name: String): String {
        return "\"" + name.replace("\"", "\"\"") + "\""
    }
}
