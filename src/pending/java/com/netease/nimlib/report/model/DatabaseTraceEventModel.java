/*
 * Carries a database trace report event: it adds a database name to the base report event's
 * fields, writes that name to the report map under "db", and appends it to the parcel after the
 * superclass fields. The SQL text and duration are kept by this class's accessors but are not
 * among the values it puts into the map or the parcel.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.nimlib.apm.model.EventExtension;

import java.util.Map;
import java.util.Objects;

/**
 * 数据库相关的事件，包含当前数据库名称，执行的SQL语句，SQL语句执行耗时等
 */

public class DatabaseTraceEventModel extends ReportEventModel {

    // map key
    private static final String KEY_DB = "db";

    private String dbName;
    private String sql;
    /**
     * Starts at 0 and changes only through setDuration.
     */
    private long duration = 0;

    public DatabaseTraceEventModel() {
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DatabaseTraceEventModel)) return false;
        // Equality first requires the superclass to judge both events equal.
        if (!super.equals(o)) return false;
        DatabaseTraceEventModel that = (DatabaseTraceEventModel) o;
        // Of this class's own fields, only the database name is compared, so two events with
        // different SQL or duration can still be equal. TextUtils.equals treats two null names as
        // equal.
        return TextUtils.equals(getDbName(), that.getDbName());
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash with the inherited getters and the database name. The SQL text
        // and duration are left out, as they are in equals.
        return Objects.hash(super.hashCode(), getAction(), getCode(), getDescription(),
                getType(), getTarget(), getContext(), getDbName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        // The superclass entries go in first, so a superclass entry under "db" would be replaced
        // by the database name.
        super.toMap(map);
        map.put(KEY_DB, getDbName());
        return map;
    }

    @Override
    public Parcelable.Creator<EventExtension> getCreator() {
        return EventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_database_trace";
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Must stay in step with writeToParcel, which writes the name right after the superclass
        // fields.
        dbName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getDbName());
    }

    protected DatabaseTraceEventModel(Parcel in) {
        super(in);
    }

    /**
     * Android uses this to rebuild the event from a parcel through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DatabaseTraceEventModel> CREATOR = new Parcelable.Creator<DatabaseTraceEventModel>() {
        @Override
        public DatabaseTraceEventModel createFromParcel(Parcel in) {
            return new DatabaseTraceEventModel(in);
        }

        @Override
        public DatabaseTraceEventModel[] newArray(int size) {
            return new DatabaseTraceEventModel[size];
        }
    };
}
