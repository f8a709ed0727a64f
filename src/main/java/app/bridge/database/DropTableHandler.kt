/*
 * Bridge plugin in module "db" named "dropTable" that drops a table by name from a named database
 * and reports the outcome through the callback.
 */
package app.bridge.database

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class DropTableHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "db"
    }

    override fun getModuleName(): String {
        return "dropTable"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val dbName: String = params.optString("dbName", "")
        val tableName: String = params.optString("tableName", "")
        // Both names must be non-empty; otherwise an error result is returned and no database is
        // opened.
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            callback.invoke(CallResult.FACTORY.error("参数异常: dbName && tableName are required"))
            return
        }

        runCatching {
            val db = DbManager.getDatabase(dbName)
            // Doubling embedded double quotes keeps the name one quoted identifier, so a"b becomes
            // "a""b"; IF EXISTS makes a missing table succeed.
            val dropSQL = "DROP TABLE IF EXISTS \"${tableName.replace("\"", "\"\"")}\""
            db.execSQL(dropSQL)
            callback.invoke(CallResult.FACTORY.successWithMsg("close db success: $dbName"))
        }.onFailure {
            callback.invoke(CallResult.FACTORY.error("drop table error: $it"))
        }

    }
}
