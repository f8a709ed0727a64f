/*
 * Upgrader for the 'im_files' table that ChatDbHelper registers by default; it declares no
 * @Version methods, so it adds no upgrade steps.
 */
package com.netease.newsreader.chat_api.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

@Keep
public class IMFileTableUpgrader extends BaseTableHelper.BaseUpgrader {
    @Override
    protected String getLogTag() {
        return "IM_FileTableUpgrader";
    }

    public IMFileTableUpgrader(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String tableNameInSQL() {
        return String.format("'%s'", "im_files");
    }
}
