/*
 * Carries the size and URL of a log as a report event, parceled after the base fields and
 * flattened by toMap together with the base start time as report_time. It has its own event key
 * and overrides the base priority with a fixed value.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.nimlib.apm.model.BaseEventModel;

import java.util.Map;
import java.util.Objects;

/**
 * 日志上报数据模型
 * <p>
 * 这个数据模型对应的事件为日志上报事件
 */
public class LogReportEventModel extends BaseEventModel<com.netease.nimlib.apm.model.EventExtension> {

    /**
     * Rebuilds instances from a Parcel through the public Parcel constructor.
     */
    public static final Parcelable.Creator<LogReportEventModel> CREATOR = new Parcelable.Creator<LogReportEventModel>() {
        @Override
        public LogReportEventModel createFromParcel(Parcel in) {
            return new LogReportEventModel(in);
        }

        @Override
        public LogReportEventModel[] newArray(int size) {
            return new LogReportEventModel[size];
        }
    };

    private long logSize;
    private String logUrl;

    public LogReportEventModel() {
    }

    /**
     * Passes the Parcel to the base constructor; logSize and logUrl are read in readFromParcel.
     */
    public LogReportEventModel(Parcel in) {
        super(in);
    }

    public String getLogUrl() {
        return logUrl;
    }

    public long getLogSize() {
        return logSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LogReportEventModel)) return false;
        if (!super.equals(o)) return false;
        LogReportEventModel that = (LogReportEventModel) o;
        return logSize == that.logSize &&
                Objects.equals(logUrl, that.logUrl);
    }

    @Override
    public Parcelable.Creator<com.netease.nimlib.apm.model.EventExtension> getCreator() {
        return com.netease.nimlib.apm.model.EventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_log_report";
    }

    @Override
    public long getPriority() {
        return 10000;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), logSize, logUrl);
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Must read in the order writeToParcel writes: base fields, then logSize, then logUrl.
        super.readFromParcel(in);
        logSize = in.readLong();
        logUrl = in.readString();
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> dataMap) {
        // Unlike LinkKeepEventModel, log_url is put even when null and no user_id is added;
        // report_time comes from the base start time.
        dataMap.put("log_size", getLogSize());
        dataMap.put("log_url", getLogUrl());
        dataMap.put("report_time", getStartTime());
        return dataMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(logSize);
        dest.writeString(logUrl);
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setLogSize(long logSize) {
        this.logSize = logSize;
    }
}
