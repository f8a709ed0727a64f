/*
 * Maps NetworkRecord objects to rows of the SQLite table network_record for greenDAO, with a Long
 * primary key in _id and one column per field. createTable and dropTable manage the schema.
 * greenDAO's AbstractDao calls bindValues to turn an entity into statement parameters, and
 * readEntity to turn a cursor row back into an entity. Properties, the CREATE TABLE column list,
 * the bind indices and the cursor offsets all keep one order: the field with Property ordinal n is
 * bound at parameter n + 1 and read from column offset + n. Adding, removing or moving a column
 * therefore means changing all of these places together.
 */
package com.netease.newsreader.common.db.greendao.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.data2.DaoSession;
import app.data2.NetworkRecord;

/**
 * DAO for table "network_record": one column per field of NetworkRecord.
 */
public class NetworkRecordDao extends AbstractDao<NetworkRecord, Long> {

    /**
     * greenDAO's DaoConfig reads this field by reflection to build its statements, while
     * createTable and dropTable spell the name out in their SQL, so all of them must agree.
     */
    public static final String TABLENAME = "network_record";

    /**
     * Column descriptors that queries use to name columns. The first argument is the ordinal,
     * which fixes the statement parameter (ordinal + 1) and the cursor column (offset + ordinal)
     * used below. The fourth argument marks the primary key, and the last is the SQL column name.
     * Ordinals here run from 0 to 37 without gaps or repeats.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It is a boxed Long so that an unsaved record
         * can carry null and leave SQLite to assign _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property label = new Property(1, String.class, "label", false, "label");
        public final static Property startTime = new Property(2, Long.class, "startTime", false, "start_time");
        public final static Property endTime = new Property(3, Long.class, "endTime", false, "end_time");
        /**
         * Primitive long and int properties map to INTEGER NOT NULL columns, and they are bound
         * and read without null checks. Boxed Long and String properties may be NULL. For example,
         * durationMs has ordinal 4, so it is bound at parameter 5 and read from column offset + 4.
         */
        public final static Property durationMs = new Property(4, long.class, "durationMs", false, "duration_ms");
        public final static Property method = new Property(5, String.class, "method", false, "method");
        public final static Property requestUrl = new Property(6, String.class, "requestUrl", false, "request_url");
        public final static Property userAgent = new Property(7, String.class, "userAgent", false, "user_agent");
        public final static Property referer = new Property(8, String.class, "referer", false, "referer");
        public final static Property status = new Property(9, String.class, "status", false, "status");
        public final static Property payload = new Property(10, String.class, "payload", false, "payload");
        public final static Property responseBody = new Property(11, String.class, "responseBody", false, "response_body");
        public final static Property note = new Property(12, String.class, "note", false, "note");
        public final static Property ipAddress = new Property(13, String.class, "ipAddress", false, "ip_address");
        public final static Property macAddress = new Property(14, String.class, "macAddress", false, "mac_address");
        public final static Property networkName = new Property(15, String.class, "networkName", false, "network_name");
        public final static Property bssid = new Property(16, String.class, "bssid", false, "bssid");
        /**
         * An int property, still stored as INTEGER. It is widened to long when bound and read back
         * with getInt.
         */
        public final static Property type = new Property(17, int.class, "type", false, "type");
        public final static Property signalLevel = new Property(18, int.class, "signalLevel", false, "signal_level");
        public final static Property linkSpeed = new Property(19, int.class, "linkSpeed", false, "link_speed");
        public final static Property rxBytes = new Property(20, long.class, "rxBytes", false, "rx_bytes");
        public final static Property txBytes = new Property(21, long.class, "txBytes", false, "tx_bytes");
        public final static Property frequency = new Property(22, int.class, "frequency", false, "frequency");
        public final static Property carrier = new Property(23, String.class, "carrier", false, "carrier");
        public final static Property operator = new Property(24, String.class, "operator", false, "operator");
        public final static Property country = new Property(25, String.class, "country", false, "country");
        public final static Property channel = new Property(26, int.class, "channel", false, "channel");
        public final static Property proxy = new Property(27, String.class, "proxy", false, "proxy");
        public final static Property apn = new Property(28, String.class, "apn", false, "apn");
        public final static Property protocol = new Property(29, String.class, "protocol", false, "protocol");
        public final static Property gateway = new Property(30, String.class, "gateway", false, "gateway");
        public final static Property dnsServer = new Property(31, String.class, "dnsServer", false, "dns_server");
        public final static Property subnetMask = new Property(32, String.class, "subnetMask", false, "subnet_mask");
        public final static Property region = new Property(33, String.class, "region", false, "region");
        public final static Property location = new Property(34, String.class, "location", false, "location");
        public final static Property provider = new Property(35, String.class, "provider", false, "provider");
        public final static Property domain = new Property(36, String.class, "domain", false, "domain");
        public final static Property hostName = new Property(37, String.class, "hostName", false, "host_name");
    }

    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to AbstractDao.
     */
    public NetworkRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used when a DaoSession creates the DAO; the session is handed through to AbstractDao
     * together with the config.
     */
    public NetworkRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Runs CREATE TABLE for network_record. With ifNotExists true, the SQL gains IF NOT EXISTS, so
     * running it against a database that already has the table leaves that table and its rows
     * untouched instead of failing. Column types follow the Property types: Long and long become
     * INTEGER, String becomes TEXT, and the primitive ones also get NOT NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Note the trailing space, which keeps the keyword apart from the quoted table name that
        // follows.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY AUTOINCREMENT makes _id the SQLite rowid. A row inserted with NULL
        // there gets a new id, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"network_record\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"label\" TEXT," +
                "\"start_time\" INTEGER," +
                "\"end_time\" INTEGER," +
                "\"duration_ms\" INTEGER NOT NULL," +
                "\"method\" TEXT," +
                "\"request_url\" TEXT," +
                "\"user_agent\" TEXT," +
                "\"referer\" TEXT," +
                "\"status\" TEXT," +
                "\"payload\" TEXT," +
                "\"response_body\" TEXT," +
                "\"note\" TEXT," +
                "\"ip_address\" TEXT," +
                "\"mac_address\" TEXT," +
                "\"network_name\" TEXT," +
                "\"bssid\" TEXT," +
                "\"type\" INTEGER NOT NULL," +
                "\"signal_level\" INTEGER NOT NULL," +
                "\"link_speed\" INTEGER NOT NULL," +
                "\"rx_bytes\" INTEGER NOT NULL," +
                "\"tx_bytes\" INTEGER NOT NULL," +
                "\"frequency\" INTEGER NOT NULL," +
                "\"carrier\" TEXT," +
                "\"operator\" TEXT," +
                "\"country\" TEXT," +
                "\"channel\" INTEGER NOT NULL," +
                "\"proxy\" TEXT," +
                "\"apn\" TEXT," +
                "\"protocol\" TEXT," +
                "\"gateway\" TEXT," +
                "\"dns_server\" TEXT," +
                "\"subnet_mask\" TEXT," +
                "\"region\" TEXT," +
                "\"location\" TEXT," +
                "\"provider\" TEXT," +
                "\"domain\" TEXT," +
                "\"host_name\" TEXT" + ");");
    }

    /**
     * Removes the table and every row in it. With ifExists false, SQLite reports an error when the
     * table does not exist; with true, the call does nothing in that case.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"network_record\"");
    }

    /**
     * Copies each field of entity into the parameters of an insert or update statement that
     * greenDAO prepared. Parameter index = Property ordinal + 1, so label (ordinal 1) goes to 2
     * and hostName (ordinal 37) goes to 38. Nullable fields are bound only when non-null. Because
     * clearBindings runs first, a skipped parameter is left as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NetworkRecord entity) {
        // greenDAO caches and reuses its statements across entities. Without this call, a field
        // that is null on this entity would keep the value bound for the entity written before it.
        stmt.clearBindings();
        // When id is null, parameter 1 stays NULL and SQLite picks the id on insert. For example,
        // if the highest id so far is 41, the new row gets 42, and updateKeyAfterInsert later
        // copies 42 into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        // startTime and endTime are boxed, so unlike durationMs they can be stored as NULL.
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
        // durationMs is a primitive with a NOT NULL column, so it is always bound; an unset value
        // is written as 0.
        stmt.bindLong(5, entity.getDurationMs());
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(6, method);
        }
        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(7, requestUrl);
        }
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(8, userAgent);
        }
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(9, referer);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(11, payload);
        }
        String responseBody = entity.getResponseBody();
        if (responseBody != null) {
            stmt.bindString(12, responseBody);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(13, note);
        }
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(14, ipAddress);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(15, macAddress);
        }
        String networkName = entity.getNetworkName();
        if (networkName != null) {
            stmt.bindString(16, networkName);
        }
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(17, bssid);
        }
        // type through frequency are primitives bound unconditionally at 18 to 23. The int values
        // are widened to long, and SQLite stores both kinds as INTEGER.
        stmt.bindLong(18, entity.getType());
        stmt.bindLong(19, entity.getSignalLevel());
        stmt.bindLong(20, entity.getLinkSpeed());
        stmt.bindLong(21, entity.getRxBytes());
        stmt.bindLong(22, entity.getTxBytes());
        stmt.bindLong(23, entity.getFrequency());
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(24, carrier);
        }
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(25, operator);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
        // channel is the one primitive among these String fields, so it is bound every time at 27,
        // between country at 26 and proxy at 28.
        stmt.bindLong(27, entity.getChannel());
        String proxy = entity.getProxy();
        if (proxy != null) {
            stmt.bindString(28, proxy);
        }
        String apn = entity.getApn();
        if (apn != null) {
            stmt.bindString(29, apn);
        }
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(30, protocol);
        }
        String gateway = entity.getGateway();
        if (gateway != null) {
            stmt.bindString(31, gateway);
        }
        String dnsServer = entity.getDnsServer();
        if (dnsServer != null) {
            stmt.bindString(32, dnsServer);
        }
        String subnetMask = entity.getSubnetMask();
        if (subnetMask != null) {
            stmt.bindString(33, subnetMask);
        }
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(34, region);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(35, location);
        }
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(36, provider);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(37, domain);
        }
        String hostName = entity.getHostName();
        if (hostName != null) {
            stmt.bindString(38, hostName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * AbstractDao uses this form when the underlying database is the standard Android one, so any
     * change to an index or to null handling must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NetworkRecord entity) {
        // As in the other overload, this clears values left over from the previous entity on a
        // reused statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(2, label);
        }
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(3, startTime);
        }
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(4, endTime);
        }
        stmt.bindLong(5, entity.getDurationMs());
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(6, method);
        }
        String requestUrl = entity.getRequestUrl();
        if (requestUrl != null) {
            stmt.bindString(7, requestUrl);
        }
        String userAgent = entity.getUserAgent();
        if (userAgent != null) {
            stmt.bindString(8, userAgent);
        }
        String referer = entity.getReferer();
        if (referer != null) {
            stmt.bindString(9, referer);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(11, payload);
        }
        String responseBody = entity.getResponseBody();
        if (responseBody != null) {
            stmt.bindString(12, responseBody);
        }
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(13, note);
        }
        String ipAddress = entity.getIpAddress();
        if (ipAddress != null) {
            stmt.bindString(14, ipAddress);
        }
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(15, macAddress);
        }
        String networkName = entity.getNetworkName();
        if (networkName != null) {
            stmt.bindString(16, networkName);
        }
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(17, bssid);
        }
        stmt.bindLong(18, entity.getType());
        stmt.bindLong(19, entity.getSignalLevel());
        stmt.bindLong(20, entity.getLinkSpeed());
        stmt.bindLong(21, entity.getRxBytes());
        stmt.bindLong(22, entity.getTxBytes());
        stmt.bindLong(23, entity.getFrequency());
        String carrier = entity.getCarrier();
        if (carrier != null) {
            stmt.bindString(24, carrier);
        }
        String operator = entity.getOperator();
        if (operator != null) {
            stmt.bindString(25, operator);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(26, country);
        }
        stmt.bindLong(27, entity.getChannel());
        String proxy = entity.getProxy();
        if (proxy != null) {
            stmt.bindString(28, proxy);
        }
        String apn = entity.getApn();
        if (apn != null) {
            stmt.bindString(29, apn);
        }
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(30, protocol);
        }
        String gateway = entity.getGateway();
        if (gateway != null) {
            stmt.bindString(31, gateway);
        }
        String dnsServer = entity.getDnsServer();
        if (dnsServer != null) {
            stmt.bindString(32, dnsServer);
        }
        String subnetMask = entity.getSubnetMask();
        if (subnetMask != null) {
            stmt.bindString(33, subnetMask);
        }
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(34, region);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(35, location);
        }
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(36, provider);
        }
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(37, domain);
        }
        String hostName = entity.getHostName();
        if (hostName != null) {
            stmt.bindString(38, hostName);
        }
    }

    /**
     * Reads the primary key from column offset. An SQL NULL becomes null rather than the 0 that
     * getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    /**
     * Creates an empty NetworkRecord through its no-argument constructor and fills it with the
     * three-argument overload.
     */
    @Override
    public NetworkRecord readEntity(Cursor cursor, int offset) {
        NetworkRecord entity = new NetworkRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills entity from the 38 columns that start at offset; offset is nonzero when these columns
     * follow others in the same row. Column offset + n holds the property with ordinal n, the
     * mirror of parameter n + 1 in bindValues. An existing instance passed in has every field
     * overwritten.
     */
    @Override
    public void readEntity(Cursor cursor, NetworkRecord entity, int offset) {
        // isNull checks keep NULL columns as null in the boxed and String fields instead of
        // turning them into 0 or an empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEndTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // duration_ms is NOT NULL, so it is read straight into the primitive. The same holds for
        // type through frequency and for channel, which use getInt or getLong to match their Java
        // types.
        entity.setDurationMs(cursor.getLong(offset + 4));
        entity.setMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequestUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserAgent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReferer(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPayload(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResponseBody(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNote(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIpAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMacAddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNetworkName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBssid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.getInt(offset + 17));
        entity.setSignalLevel(cursor.getInt(offset + 18));
        entity.setLinkSpeed(cursor.getInt(offset + 19));
        entity.setRxBytes(cursor.getLong(offset + 20));
        entity.setTxBytes(cursor.getLong(offset + 21));
        entity.setFrequency(cursor.getInt(offset + 22));
        entity.setCarrier(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setOperator(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCountry(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setChannel(cursor.getInt(offset + 26));
        entity.setProxy(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setApn(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setProtocol(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGateway(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setDnsServer(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSubnetMask(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setRegion(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLocation(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProvider(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDomain(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setHostName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
    }

    /**
     * Called by greenDAO after an insert with the rowid SQLite assigned. Writing that id into the
     * entity lets later updates and deletes find the row, and the same value is returned as the
     * entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(NetworkRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing. For an unsaved record it also returns
     * null, because its id is unset.
     */
    @Override
    public Long getKey(NetworkRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True once the record has an id, whether the caller set it or updateKeyAfterInsert copied it
     * in after an insert.
     */
    @Override
    public boolean hasKey(NetworkRecord entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true, telling AbstractDao that NetworkRecord instances can have their fields changed
     * after construction.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
