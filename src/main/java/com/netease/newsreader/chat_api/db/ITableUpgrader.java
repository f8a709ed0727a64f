package com.netease.newsreader.chat_api.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A table's schema steps. ChatDbHelper builds each upgrader from its SQLiteDatabase constructor
 * and runs the methods marked with {@link Version} whose number lies past the old database
 * version, in version order.
 */
public interface ITableUpgrader {

    /**
     * The database version a step brings its table up to.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Version {
        int value();
    }
}
