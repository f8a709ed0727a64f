/*
 * Adapts java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date, so both types share one wire format. Writing passes the Timestamp straight
 * through, because it is a Date subclass. Reading converts the Date back by its millisecond value.
 */
package com.netease.urs.ext.gson.internal.sql;

import com.netease.urs.ext.gson.Gson;
import com.netease.urs.ext.gson.TypeAdapter;
import com.netease.urs.JsonReader2;
import com.netease.urs.JsonStreamWriter;
import com.netease.urs.TypeAdapterFactory2;
import com.netease.urs.TypeToken2;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory2 FACTORY = new TypeAdapterFactory2() {
        @SuppressWarnings("unchecked") // we use a runtime check to make sure the 'T's equal
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken2<T> typeToken) {
            if (typeToken.getRawType() == Timestamp.class) {
                // The lookup happens once, when the factory runs, so a custom Date adapter
                // registered on this Gson decides the format.
                TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateTypeAdapter);
            }
            return null;
        }
    };


    private final TypeAdapter<Date> dateTypeAdapter;

    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateTypeAdapter) {
        this.dateTypeAdapter = dateTypeAdapter;
    }

    @Override
    public Timestamp read(JsonReader2 in) throws IOException {
        Date date = dateTypeAdapter.read(in);
        // A null from the delegate stays null. Only milliseconds are copied, so nanoseconds below
        // a millisecond are not restored.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonStreamWriter out, Timestamp value) throws IOException {
        dateTypeAdapter.write(out, value);
    }
}
