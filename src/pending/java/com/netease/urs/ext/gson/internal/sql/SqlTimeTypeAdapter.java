/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour "hh:mm:ss a" pattern, and
 * maps JSON null to Java null in both directions. FACTORY builds a new adapter, with its own
 * formatter, for the exact type only.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.netease.urs.ext.gson.Gson;
import com.netease.urs.ext.gson.JsonSyntaxException;
import com.netease.urs.ext.gson.TypeAdapter;
import com.netease.urs.ext.gson.stream.JsonToken;
import com.netease.urs.JsonReader2;
import com.netease.urs.JsonStreamWriter;
import com.netease.urs.TypeAdapterFactory2;
import com.netease.urs.TypeToken2;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter that converts a {@link Time} into a string and a string into a {@link Time}.
 */
final class SqlTimeTypeAdapter extends TypeAdapter<Time> {
    static final TypeAdapterFactory2 FACTORY = new TypeAdapterFactory2() {
        @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken2<T> typeToken) {
            // Exact raw-class match only; any other type gets null so Gson moves on to other
            // factories.
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    /**
     * 12-hour clock plus an AM/PM marker, so 13:05:09 is written as "01:05:09 PM" in an English
     * default locale. Without the marker, morning and afternoon values could not be told apart.
     */
    private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeTypeAdapter() {}

    /**
     * Synchronized because SimpleDateFormat is not thread-safe. The parsed value has only
     * time-of-day fields set, and its date part stays at the formatter's default.
     */
    @Override
    public synchronized Time read(JsonReader2 in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            Date date = format.parse(in.nextString());
            return new Time(date.getTime());
        } catch (ParseException e) {
            // Mismatched text is reported as JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonStreamWriter out, Time value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
