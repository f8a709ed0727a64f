/*
 * Models an upload event reported under the key "nos": toMap flattens its common fields and
 * extension list into a map, and the Parcel methods carry it across processes. Three counters are
 * appended after the superclass fields when parceling and are read back in the same order. equals
 * and hashCode cover these counters too, but toMap does not emit them.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;

import com.netease.nimlib.apm.model.BaseEventModel;
import com.netease.nimlib.biz.SdkContext;
import com.netease.nimlib.report.extension.DefaultEventExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Nos 事件
 */
public class NosEventModel extends BaseEventModel<DefaultEventExtension> {
    public static final Creator<NosEventModel> CREATOR = new Creator<NosEventModel>() {
        @Override
        public NosEventModel createFromParcel(Parcel parcel) {
            return new NosEventModel(parcel);
        }

        @Override
        public NosEventModel[] newArray(int size) {
            return new NosEventModel[size];
        }
    };

    /**
     * Written to and read from the parcel and compared in equals; nothing here changes it, so it
     * stays 0 unless readFromParcel fills it.
     */
    private long retryCount = 0L;

    private long uploadedBytes = 0L;
    private long totalBytes = 0L;

    public NosEventModel() {

    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        // trace_id is the one stored on this event via setTraceId. When none was set, it is read
        // from the SDK-wide context at the time toMap runs.
        String traceId = getTraceId();
        if (traceId == null) {
            traceId = SdkContext.getInstance().getTraceId();
        }
        // user_id and action are left out of the map when null rather than stored as null values.
        if (getUserId() != null) {
            map.put("user_id", getUserId());
        }

        if (getAction() != null) {
            map.put("action", getAction());
        }

        if (traceId != null) {
            map.put("trace_id", traceId);
        }
        // These three are always written, even on an event whose fields were never set.
        map.put("start_time", getStartTime());
        map.put("duration", getDuration());
        map.put("state", getState());
        // A null list leaves out the extension key entirely; null entries are skipped, so [a,
        // null, b] yields two maps, and an empty list yields an empty list.
        List<DefaultEventExtension> extensions = getExtension();
        if (extensions != null) {
            List<Map<String, Object>> extensionMaps = new ArrayList<>();
            for (DefaultEventExtension extension : extensions) {
                if (extension == null) {
                    continue;
                }
                extensionMaps.add(extension.toMap());
            }
            map.put("extension", extensionMaps);
        }
        return map;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order must match readFromParcel: superclass data first, then retryCount, uploadedBytes,
        // totalBytes; swapping any two would shift every value read back.
        dest.writeLong(retryCount);
        dest.writeLong(uploadedBytes);
        dest.writeLong(totalBytes);
    }

    protected NosEventModel(Parcel in) {
        super(in);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        retryCount = source.readLong();
        uploadedBytes = source.readLong();
        totalBytes = source.readLong();
    }

    @Override
    public String getEventKey() {
        return "nos";
    }

    @Override
    public Creator<DefaultEventExtension> getCreator() {
        // Creator for the extension element type, matching the DefaultEventExtension type
        // parameter.
        return DefaultEventExtension.CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so an instance of a subclass never equals a
        // NosEventModel.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        NosEventModel that = (NosEventModel) o;
        return retryCount == that.retryCount &&
                uploadedBytes == that.uploadedBytes &&
                totalBytes == that.totalBytes;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal events give equal hashes.
        return Objects.hash(super.hashCode(), retryCount,
            uploadedBytes, totalBytes);
    }
}
