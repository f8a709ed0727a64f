/*
 * Handles the insert bridge call. Each key of columnInfo becomes a quoted column name and its
 * value is stored as a string, then the row is inserted into the quoted table and the reply is the
 * new row ID. BatchInsertHandler extends this class to reuse insertRow inside its transaction.
 */
package app.bridge.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

/**
 * dbName
 * tableName
 * columnInfo:{ column1:1 column2:'ab',...}
 */
open class InsertHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "db";
    }

    override fun getModuleName(): String {
        return "insert";
    }

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        val dbName = params.optString("dbName","");
        val tableName = params.optString("tableName","");
        if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)){
            callback(CallResult.FACTORY.error("参数异常: dbName && tableName are required"));
            return;
        }
        try{
            val columnInfo = params.optJSONObject("columnInfo");
            val db = DbManager.getDatabase(dbName);
            val rowId = insertRow(db,tableName,columnInfo);
            callback(CallResult.FACTORY.data(rowId));
        }catch(e:Throwable){
            callback(CallResult.FACTORY.error("insert error: $e"));
        }
    }

    /**
     * Shared with BatchInsertHandler. A null columnInfo gives empty values, and a null tableName
     * becomes an empty quoted name.
     */
    protected fun insertRow(db:SQLiteDatabase,tableName:String?,columnInfo:JSONObject?):Long{
        var values = ContentValues();
        if(columnInfo != null){
            val keys = columnInfo.keys();
            while (keys?.hasNext()==true){
                val key = keys.next();
                // getString turns numbers and booleans into text, so {age:3} stores the string "3"
                // under the column "age".
                values.put(quoteIdentifier(key),columnInfo.getString(key));
            }
        }
        // insertOrThrow raises SQLException instead of returning -1, so failures reach the
        // caller's catch block.
        return db.insertOrThrow(quoteIdentifier(tableName.orEmpty()),null,values);
    }

    private fun quoteIdentifier(name:String):String{
        return "\"" + name.replace("\"","\"\"") + "\"";
    }
}
