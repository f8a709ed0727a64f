/*
 * Exposes the java.sql date adapters and factories behind a single availability flag. Each public
 * field is null when java.sql.Date cannot be loaded, so callers must check SQL_AVAILABLE, or null,
 * before registering them.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.netease.urs.ext.gson.internal.bind.DefaultDateTypeAdapter;
import com.netease.urs.TypeAdapterFactory2;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Type adapters for java.sql types.
 *
 * <p>This class contains adapters for the following types:
 * <ul>
 * <li>{@link java.sql.Date}</li>
 * <li>{@link java.sql.Timestamp}</li>
 * <li>{@link java.sql.Time}</li>
 * </ul>
 */
public final class SqlTypes {
    /**
     * {@code true} if the {@code java.sql} classes are available.
     */
    public static final boolean SQL_AVAILABLE;

    static {
        // This static block sits above the field initializers, so it runs first and SQL_AVAILABLE
        // is set before the conditions below read it.
        boolean sqlAvailable;
        try {
            Class.forName("java.sql.Date");
            sqlAvailable = true;
        } catch (ClassNotFoundException classNotFoundException) {
            sqlAvailable = false;
        }
        SQL_AVAILABLE = sqlAvailable;
    }

    /**
     * DateType subclasses whose deserialize rewraps a parsed java.util.Date into the target sql
     * type by its millisecond value.
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_DATE_ADAPTER = SQL_AVAILABLE ? new DefaultDateTypeAdapter.DateType<Date>(java.sql.Date.class) {
        @Override
        protected Date deserialize(java.util.Date value) {
            return new java.sql.Date(value.getTime());
        }
    } : null;
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_TIMESTAMP_ADAPTER = SQL_AVAILABLE ? new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
        @Override
        protected Timestamp deserialize(java.util.Date value) {
            return new Timestamp(value.getTime());
        }
    } : null;
    /**
     * These reuse each adapter's shared FACTORY instance. They are null when java.sql is absent.
     */
    public static TypeAdapterFactory2 DATE_FACTORY = SQL_AVAILABLE ? SqlDateTypeAdapter.FACTORY : null;
    public static TypeAdapterFactory2 TIME_FACTORY = SQL_AVAILABLE ? SqlTimeTypeAdapter.FACTORY : null;
    public static TypeAdapterFactory2 TIMESTAMP_FACTORY = SQL_AVAILABLE ? SqlTimestampTypeAdapter.FACTORY : null;

}
