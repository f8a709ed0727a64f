/*
 * Inserts many rows into one table within a single transaction, using the inherited insertRow for
 * each element of columnInfos. It replies with the number of rows that returned a positive row ID.
 */
package app.bridge.database

import android.text.TextUtils
import app.protocol.CallResult
import org.json.JSONObject

/**
 * dbName
 * tableName
 * columnInfos:[
 *      { id:1,name:'ab' }
 *      ...
 * ]
 */
class BatchInsertHandler : InsertHandler() {
    override fun getDefaultModuleName(): String {
        return "db";
    }

    override fun getModuleName(): String {
        return "batchInsert";
    }

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        var dbName = params.optString("dbName","");
        val tableName = params.optString("tableName","");
        if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)){
            callback(CallResult.FACTORY.error("参数异常: dbName && tableName are required"));
            return;
        }
        try{
            val columnInfos = params.optJSONArray("columnInfos");
            var success = 0L;
            // A missing columnInfos array skips the database entirely, and the reply is 0.
            if(columnInfos != null){
                val db = DbManager.getDatabase(dbName);
                try{
                    // If any insertRow throws, setTransactionSuccessful is never reached, so
                    // endTransaction rolls back every row of the batch and the catch below reports
                    // the error.
                    db.beginTransaction();
                    for(index in 0..<columnInfos.length()){
                        val columnInfo = columnInfos.getJSONObject(index);
                        val row = insertRow(db,tableName,columnInfo);
                        // insertOrThrow throws instead of returning -1, so each element that
                        // returns normally is counted; three elements give 3.
                        if(row > 0){
                            success ++;
                        }
                    }
                    db.setTransactionSuccessful();
                }finally{
                    db.endTransaction();
                }
            }
            callback(CallResult.FACTORY.data(success));
        }catch(e:Throwable){
            callback(CallResult.FACTORY.error("batch insert error: $e"));
        }
    }
}
