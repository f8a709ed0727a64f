/*
 * Defines the per-product SQLite file and its single log table; onCreate builds the table the
 * first time the database is opened.
 */
package com.netease.urs.modules.sdklog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志表存储结构
 * log_id 日志id,自增
 * log_json 日志json
 * log_time 日志发生时间
 * upload_count 上传次数
 */
class LogDatabaseHelper extends SQLiteOpenHelper{

    static final String TABLE_NAME = "log";

    public LogDatabaseHelper(Context context, String productId) {
        // Example: productId "abc" gives the file urs_log_master_event_abc.db, schema version 1.
        super(context, "urs_log_master_event_" + productId + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // upload_count starts at 0 for each inserted row.
        db.execSQL("create table " + TABLE_NAME + "(log_id integer primary key autoincrement ,log_json text ,log_time integer ,upload_count integer DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
