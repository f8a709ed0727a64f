/*
 * Handles the delete bridge call. It turns a JSON list of field/operator/value conditions into a
 * parameterised WHERE clause joined by AND, deletes from the quoted table, and replies with the
 * number of rows removed. Identifiers are double-quoted, operators are checked against a fixed
 * set, and values are bound as string arguments.
 */
package app.bridge.database

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONArray
import org.json.JSONObject

/**
 * dbName
 * tableName
 * conditions:[{ field:'val1',operator: '>',value:'2' }]
 */
class DeleteHandler : BaseJsPlugin() {
    override fun getDefaultModuleName(): String {
        return "db";
    }

    override fun getModuleName(): String {
        return "delete";
    }

    override fun invokeCallback(params: JSONObject, callback: Function1<CallResult, Unit>) {
        var dbName = params.optString("dbName","");
        val tableName = params.optString("tableName","");
        if(TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)){
            callback(CallResult.FACTORY.error("参数异常: dbName && tableName are required"));
            return;
        }
        try{
            val conditions = params.optJSONArray("conditions");
            var count = 0;
            // Without a conditions array nothing is deleted, and the reply is 0.
            if(conditions != null){
                val db = DbManager.getDatabase(dbName);
                count = deleteRows(db,tableName,conditions);
            }
            callback(CallResult.FACTORY.data(count));
        }catch(e:Throwable){
            callback(CallResult.FACTORY.error("delete error: $e"));
        }
    }

    private fun deleteRows(db:SQLiteDatabase,tableName:String,conditions:JSONArray?):Int{
        if(conditions != null){
            var whereClause = ""
            val whereArgs = ArrayList<String>()
            for (index in 0..<conditions.length()){
                val conditionJson = conditions.getJSONObject(index);
                val operator = conditionJson.optString("operator","");
                val field = conditionJson.optString("field","");
                val value = conditionJson.optString("value","");
                // Entries that lack a field or an operator are skipped, not rejected.
                if(TextUtils.isEmpty(field) || TextUtils.isEmpty(operator)){
                    continue;
                }
                if(whereClause.isNotEmpty()){
                    whereClause += " AND";
                }
                // For age > 2 and name 'not  like' a% this builds ' "age" > ? AND "name" NOT LIKE
                // ?' with args ["2","a%"]; the leading space is trimmed at the delete call.
                whereClause += " ${quoteIdentifier(field)} ${toSqlOperator(operator)} ?";
                whereArgs.add(value);
            }
            // When no entry was usable, the method returns 0 without calling delete, so an empty
            // condition list never clears the table.
            if(whereClause.isEmpty()){
                return 0;
            }
            return db.delete(quoteIdentifier(tableName),whereClause.trim(),whereArgs.toTypedArray());
        }
        return 0;
    }

    private fun quoteIdentifier(name:String):String{
        // Embedded quotes are doubled, so a"b becomes "a""b".
        return "\"" + name.replace("\"","\"\"") + "\"";
    }

    private fun toSqlOperator(operator:String):String{
        // Runs of whitespace collapse and letters become upper case, so ' not   like ' becomes
        // 'NOT LIKE'; any operator outside the set throws, and invokeCallback reports that as a
        // delete error.
        val normalized = operator.trim().replace(Regex("\\s+")," ").uppercase();
        val operators = setOf("=","==","!=","<>","<","<=",">",">=","LIKE","NOT LIKE","GLOB","NOT GLOB","IS","IS NOT");
        if(!operators.contains(normalized)){
            throw IllegalArgumentException("unsupported operator: $operator");
        }
        return normalized;
    }
}
