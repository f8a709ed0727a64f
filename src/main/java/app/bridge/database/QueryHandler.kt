/*
 * Bridge plugin "db"/"query" turns a JSON request into a parameterised SELECT over one table and
 * returns each row as a JSON object. invokeCallback checks the names and reads the optional
 * conditions, "in", orders, limit and offset. It passes them to queryRows, which builds the SQL,
 * runs it and closes the cursor. Identifiers go through quoteIdentifier and values are bound as ?
 * arguments; any exception becomes an error result.
 */
package app.bridge.database

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.cm.core.log.NTLog
import org.json.JSONArray
import org.json.JSONObject

class QueryHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "db"
    }

    override fun getModuleName(): String {
        return "query"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {

        val dbName: String = params.optString("dbName", "")
        val tableName: String = params.optString("tableName", "")
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            callback.invoke(CallResult.FACTORY.error("参数异常: dbName && tableName are required"))
            return
        }

        runCatching {
            val conditions = params.optJSONArray("conditions")
            val orderBys = params.optJSONArray("orders")
            // optInt yields 0 for a missing or non-numeric limit or offset, and queryRows treats 0
            // as absent.
            val pageSize = params.optInt("limit")
            val pageIndex = params.optInt("offset")
            val opFor = params.optJSONObject("in")
            val sqlDatabase = DbManager.getDatabase(dbName)
            val rows = queryRows(sqlDatabase, tableName, conditions, orderBys, pageSize, pageIndex, opFor)
            callback.invoke(CallResult.FACTORY.successWithData(rows))
        }.onFailure {
            callback.invoke(CallResult.FACTORY.error("update error: $it"))
        }

    }

    private fun queryRows(
        db: SQLiteDatabase, tableName: String, conditions: JSONArray?,
        orderBys: JSONArray?, pageSize: Int?, pageIndex: Int?, opIn: JSONObject?
    ): JSONArray {
        val rs = JSONArray()
        val selectSQL = StringBuilder()
        val selectionArgs = ArrayList<String>()
        // Tracks whether WHERE has been written, so that later clauses join with AND.
        var selection = false

        selectSQL.append("SELECT * FROM ").append(quoteIdentifier(tableName))
        if (conditions != null && conditions.length() > 0) {
            for (i in 0 until conditions.length()) {
                val condition = conditions.getJSONObject(i)
                val conKey = condition.optString("field", "")
                val conVal = condition.optString("value", "")
                // Conditions without a field name are skipped. Each kept condition adds field = ?
                // with its value as a string, so [{field:a,value:1},{field:b,value:2}] gives WHERE
                // "a" = ? AND "b" = ? with args 1, 2.
                if (!TextUtils.isEmpty(conKey)) {
                    if (!selection) {
                        selectSQL.append(" WHERE")
                        selection = true
                    } else {
                        selectSQL.append(" AND")
                    }
                    selectSQL.append(" ").append(quoteIdentifier(conKey)).append(" = ?")
                    selectionArgs.add(conVal)
                }
            }
        }

        if (opIn != null && opIn.length() > 0) {
            // the request spells this key "filed"
            val inField = opIn.optString("filed", "")
            val vals = opIn.optJSONArray("values")
            // One placeholder per value, separated by commas, so values [1,2,3] give "f" IN (?, ?,
            // ?).
            if (!TextUtils.isEmpty(inField) && vals != null && vals.length() > 0) {
                if (!selection) {
                    selectSQL.append(" WHERE")
                } else {
                    selectSQL.append(" AND")
                }
                selectSQL.append(" ").append(quoteIdentifier(inField)).append(" IN (")
                for (j in 0 until vals.length()) {
                    selectSQL.append("?")
                    selectionArgs.add(vals.optString(j))
                    if (j != vals.length() - 1) {
                        selectSQL.append(", ")
                    }
                }
                selectSQL.append(")")
            }
        }

        if (orderBys != null && orderBys.length() > 0) {
            selectSQL.append(" ORDER BY")
            for (i in 0 until orderBys.length()) {
                // Splits each order entry into a column and an optional trailing direction,
                // ignoring case, so "name desc" gives column name with DESC, while "age" gives age
                // with no direction.
                val order = Regex("(?is)\\s*(.*?)(?:\\s+(ASC|DESC))?\\s*").matchEntire(orderBys.optString(i))!!.groupValues
                selectSQL.append(" ").append(quoteIdentifier(order[1]))
                if (order[2].isNotEmpty()) {
                    selectSQL.append(" ").append(order[2].uppercase())
                }
                if (i != orderBys.length() - 1) {
                    selectSQL.append(", ")
                }
            }
        }
        if (pageSize != null && pageSize > 0) {
            selectSQL.append(" LIMIT ").append(pageSize)
        } else if (pageIndex != null && pageIndex > 0) {
            selectSQL.append(" LIMIT -1")
        }
        if (pageIndex != null && pageIndex > 0) {
            selectSQL.append(" OFFSET ").append(pageIndex)
        }

        var c: Cursor? = null
        try {
            val sql = selectSQL.toString().trim()
            NTLog.i(getModuleName(), "query sql: $sql")
            c = db.rawQuery(sql, selectionArgs.toTypedArray())
            if (c != null) {
                while (c.moveToNext()) {
                    val row = JSONObject()
                    val count = c.columnCount
                    for (index in 0 until count) {
                        val colName = c.getColumnName(index)
                        // Every value is read with getString, so values come back as text whatever
                        // the column type.
                        row.put(colName, c.getString(index))
                    }
                    rs.put(row)
                }
            }
        } finally {
            // The cursor is closed even when the query or row conversion throws; the exception
            // still reaches the failure branch in invokeCallback.
            c?.close()
        }

        return rs
    }

    private fun quoteIdentifier(name: String): String {
        // Wraps a name in double quotes and doubles inner ones so that it reads as one identifier:
        // my"col becomes "my""col".
        return "\"" + name.replace("\"", "\"\"") + "\""
    }

}
