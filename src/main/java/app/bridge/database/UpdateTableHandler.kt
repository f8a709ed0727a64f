/*
 * Bridge plugin "db"/"updateTable" executes caller-supplied SQL from sqlUpdateTable against a
 * named database and reports success or the exception through the callback.
 */
package app.bridge.database

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class UpdateTableHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "db"
    }

    override fun getModuleName(): String {
        return "updateTable"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val dbName: String = params.optString("dbName", "")
        val sqlCreateTable: String = params.optString("sqlUpdateTable", "")
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(sqlCreateTable)) {
            callback.invoke(CallResult.FACTORY.error("参数异常: dbName && sqlCreateTable are required"))
            return
        }

        runCatching {
            val db = DbManager.getDatabase(dbName)
            // The statement runs unchanged. execSQL takes a single statement that returns no data,
            // and any SQL error is caught below and reported.
            db.execSQL(sqlCreateTable)
            callback.invoke(CallResult.FACTORY.successWithMsg("close db success: $dbName"))
        }.onFailure {
            callback.invoke(CallResult.FACTORY.error("update table error: $it"))
        }

    }
}
