/*
 * Handles the closeDB bridge call. It checks dbName, closes the helper that DbManager returns for
 * that name, and replies with a success message or the caught error.
 */
package app.bridge.database

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

/**
 * dbName
 */
class CloseDbHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "db";
    }

    override fun getModuleName(): String {
        return "closeDB";
    }

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        val dbName = params.optString("dbName","");
        if(TextUtils.isEmpty(dbName)){
            callback(CallResult.FACTORY.error("参数异常: dbName is required"));
            return;
        }
        try {
            // Any Throwable from the lookup or from close becomes an error reply and does not
            // escape to the caller.
            DbManager.getHelper(dbName).close();
            callback(CallResult.FACTORY.success("close db success: ${dbName}"));
        } catch (e: Throwable) {
            callback(CallResult.FACTORY.error("close db error: $e"));
        }
    }
}
