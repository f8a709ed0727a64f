/*
 * Handles the createTable bridge call by running SQL supplied by the caller against the named
 * database, then replying with success or the caught error.
 */
package app.bridge.database

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

/**
 * dbName
 * sqlCreateTable
 */
class CreateTableHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "db";
    }

    override fun getModuleName(): String {
        return "createTable";
    }

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        val dbName = params.optString("dbName","");
        val sqlCreateTable = params.optString("sqlCreateTable","");
        // Both parameters are required; if either is empty or absent, the reply is an error and
        // the database is not accessed.
        if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(sqlCreateTable)){
            callback(CallResult.FACTORY.error("参数异常: dbName && sqlCreateTable are required"));
            return;
        }
        try {
            var db = DbManager.getDatabase(dbName);
            // The string runs unchanged with no bound arguments, so it need not be CREATE TABLE;
            // any SQL error is caught below and returned as an error reply.
            db.execSQL(sqlCreateTable);
            callback(CallResult.FACTORY.success("createTable success: ${dbName}"));
        } catch (e: Throwable) {
            callback(CallResult.FACTORY.error("create table error: $e"));
        }
    }
}
