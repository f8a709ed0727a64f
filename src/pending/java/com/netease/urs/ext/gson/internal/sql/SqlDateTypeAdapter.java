/*
 * Converts java.sql.Date values to and from JSON strings in the fixed "MMM d, yyyy" pattern, and
 * maps JSON null to Java null in both directions. FACTORY builds a new adapter, with its own
 * formatter, each time Gson asks for that exact type.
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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapter that converts a {@link Date} into a string and a string into a {@link Date}.
 */
final class SqlDateTypeAdapter extends TypeAdapter<Date> {
    /**
     * Matches only the exact raw class java.sql.Date, not subclasses; for any other type it
     * returns null so Gson tries other factories.
     */
    static final TypeAdapterFactory2 FACTORY = new TypeAdapterFactory2() {
        @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken2<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * Built with the default locale, so the month text written and accepted depends on that
     * locale.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateTypeAdapter() {}

    /**
     * Synchronized because the shared SimpleDateFormat keeps mutable state and is not thread-safe.
     */
    @Override
    public synchronized Date read(JsonReader2 in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            in.nextNull();
            return null;
        }
        try {
            java.util.Date date = format.parse(in.nextString());
            // Only the millisecond value is carried into the java.sql.Date.
            return new Date(date.getTime());
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as JsonSyntaxException, wrapping the
            // ParseException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonStreamWriter out, Date value) throws IOException {
        out.value(value == null ? null : format.format(value));
    }
}
