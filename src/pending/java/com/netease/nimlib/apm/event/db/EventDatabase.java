/*
 * Opens the per-user "event.db" database at schema version 2 with the event tables, using an
 * encrypted or a plain database depending on the constructor flag.
 */
package com.netease.nimlib.apm.event.db;

import android.content.Context;

import com.netease.nimlib.database.encrypt.EncryptedDatabase;
import com.netease.nimlib.database.plain.PlainDatabase;
import com.netease.nimlib.database.wrapper.DatabaseWrapper;

public class EventDatabase extends DatabaseWrapper {

    public EventDatabase(Context context, String uid, boolean useEncryptedDb) {
        super(useEncryptedDb ? new EncryptedDatabase() : new PlainDatabase());
        init(context, "event.db", uid, EventTables.getTables(), 2);
    }
}
