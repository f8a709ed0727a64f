/*
 * Holds common report fields on top of BaseEventExtension: result code, operation type, target,
 * description, success flag and start/end times. It carries them through three paths: Parcel
 * serialization, toMap for building the reported key/value record, and equals, isSame and hashCode
 * for comparison. writeToParcel and readFromParcel each handle the superclass first and then the
 * same seven fields in the same order, so any new field must be added to both at the same
 * position.
 */
package com.netease.nimlib.report.extension;

import android.os.Parcel;

import com.netease.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;

/**
 * 基础事件扩展
 */
public abstract class BaseReportExtension extends BaseEventExtension {

    /**
     * Boxed so that an unset code stays null and is left out of toMap, although setCode only
     * accepts a primitive.
     */
    private Integer code;
    private String operationType;
    private String target;
    private String description;

    private boolean succeed = false;

    /**
     * Both times default to zero, so getDuration yields 0 until they are set.
     */
    private long startTime = 0;
    private long endTime = 0;

    public Integer getCode() {
        return code;
    }

    /**
     * Plain difference with no check on order: start 100 and end 250 give 150, but a start of 100
     * with the end left at zero gives -100.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getTarget() {
        return target;
    }

    public String getDescription() {
        return description;
    }

    public void setCode(int resultCode) {
        this.code = resultCode;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSucceed(boolean isSucceed) {
        this.succeed = isSucceed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isSucceed() {
        return succeed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), code, operationType, target, description, succeed, startTime, endTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BaseReportExtension that = (BaseReportExtension) obj;
        return super.equals(obj) &&
                succeed == that.succeed &&
                startTime == that.startTime &&
                endTime == that.endTime &&
                Objects.equals(code, that.code) &&
                Objects.equals(operationType, that.operationType) &&
                Objects.equals(target, that.target) &&
                Objects.equals(description, that.description);
    }

    @Override
    public boolean isSame(BaseEventExtension ext) {
        // Anything that is not a BaseReportExtension, including null, is never the same.
        if (!(ext instanceof BaseReportExtension)) return false;
        BaseReportExtension another = (BaseReportExtension) ext;

        // Full equality short-circuits; the fallback below skips startTime and endTime, so two
        // reports that differ only in timing still count as the same.
        if (equals(another)) {
            return true;
        }
        return super.isSame(ext) &&
                Objects.equals(code, another.code) &&
                succeed == another.succeed &&
                Objects.equals(operationType, another.operationType) &&
                Objects.equals(target, another.target) &&
                Objects.equals(description, another.description);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        // readValue pairs with writeValue in writeToParcel, letting a null code survive the round
        // trip.
        code = (Integer) in.readValue(Integer.class.getClassLoader());
        operationType = in.readString();
        target = in.readString();
        description = in.readString();
        // succeed travels as a single byte, 1 for true and 0 for false.
        succeed = in.readByte() != 0;
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> eventMap = super.toMap();
        // succeed and duration are always written, while the four nullable fields are added only
        // when set, so consumers must allow for missing keys.
        eventMap.put("succeed", succeed);

        if (code != null) {
            eventMap.put("code", code);
        }
        if (operationType != null) {
            eventMap.put("operation_type", operationType);
        }
        if (target != null) {
            eventMap.put("target", target);
        }
        if (description != null) {
            eventMap.put("description", description);
        }
        eventMap.put("duration", getDuration());
        return eventMap;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Order here must match readFromParcel exactly, after the superclass data.
        dest.writeValue(code);
        dest.writeString(operationType);
        dest.writeString(target);
        dest.writeString(description);
        dest.writeByte((byte) (succeed ? 0x01 : 0x00));
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    protected BaseReportExtension() {

    }

    /**
     * The start and end times are not set here and stay zero, so getDuration returns 0 for objects
     * built this way until the setters are called.
     */
    protected BaseReportExtension(Integer requestResult, String operationType, String target, String description, long duration, boolean succeed) {
        this.code = requestResult;
        this.operationType = operationType;
        this.target = target;
        this.description = description;
        this.succeed = succeed;
    }

    /**
     * Delegates to readFromParcel, so a subclass that reads extra fields gets them through its own
     * override of that method.
     */
    protected BaseReportExtension(android.os.Parcel in) {
        readFromParcel(in);
    }
}
