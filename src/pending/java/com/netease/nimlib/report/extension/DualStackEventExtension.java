/*
 * Records one dual-stack network event as a BaseEventExtension: address family, target, duration,
 * state, code and message. The same six fields go through writeToParcel and readFromParcel in a
 * fixed order after the superclass data, and into toMap under the KEY_ constants. equals, isSame
 * and hashCode also use all six, and the two comparisons check every one of them before deferring
 * to the superclass. CREATOR rebuilds instances from a Parcel through the protected constructor,
 * which in turn calls readFromParcel.
 */
package com.netease.nimlib.report.extension;

import android.os.Parcel;
import android.text.TextUtils;

import com.netease.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;

/**
 * 双栈数据上报
 */
public class DualStackEventExtension extends BaseEventExtension {
    /**
     * These names are the map keys under which toMap publishes each field.
     */
    public static final String KEY_FAMILY = "family";
    public static final String KEY_TARGET = "target";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_STATE = "state";
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";

    private String family;
    private String target;
    /**
     * Primitive numeric fields default to 0 and cannot be told apart from an explicit zero.
     */
    private long duration;
    private int state;
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public long getDuration() {
        return duration;
    }

    public String getFamily() {
        return family;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public String getTarget() {
        return target;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), family, target, duration, state, code, message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DualStackEventExtension)) {
            return false;
        }
        DualStackEventExtension another = (DualStackEventExtension) obj;
        // TextUtils.equals treats two nulls as equal, so unset family, target or message fields
        // match each other.
        if (!TextUtils.equals(getFamily(), another.getFamily())) {
            return false;
        }
        if (!TextUtils.equals(getTarget(), another.getTarget())) {
            return false;
        }
        if (getDuration() != another.getDuration()) {
            return false;
        }
        if (getState() != another.getState()) {
            return false;
        }
        if (getCode() != another.getCode()) {
            return false;
        }
        if (!TextUtils.equals(getMessage(), another.getMessage())) {
            return false;
        }
        // The superclass comparison runs last, only after every local field has matched.
        return super.equals(obj);
    }

    @Override
    public boolean isSame(BaseEventExtension ext) {
        // Checks the same six fields as equals but finishes with the superclass isSame instead of
        // equals, so the base data is compared under whatever rule the base class defines for
        // isSame.
        if (!(ext instanceof DualStackEventExtension)) {
            return false;
        }
        DualStackEventExtension another = (DualStackEventExtension) ext;
        if (!TextUtils.equals(getFamily(), another.getFamily())) {
            return false;
        }
        if (!TextUtils.equals(getTarget(), another.getTarget())) {
            return false;
        }
        if (getDuration() != another.getDuration()) {
            return false;
        }
        if (getState() != another.getState()) {
            return false;
        }
        if (getCode() != another.getCode()) {
            return false;
        }
        if (!TextUtils.equals(getMessage(), another.getMessage())) {
            return false;
        }
        return super.isSame(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        family = in.readString();
        target = in.readString();
        duration = in.readLong();
        state = in.readInt();
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> eventMap = super.toMap();
        // Unlike BaseReportExtension, every key is written even when its value is null, and
        // numeric fields appear as 0 when unset.
        eventMap.put(KEY_FAMILY, family);
        eventMap.put(KEY_TARGET, target);
        eventMap.put(KEY_DURATION, duration);
        eventMap.put(KEY_STATE, state);
        eventMap.put(KEY_CODE, code);
        eventMap.put(KEY_MESSAGE, message);
        return eventMap;
    }

    @Override
    public String toString() {
        // The string form is the same map that is reported, superclass entries included.
        return toMap().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must mirror readFromParcel field for field.
        dest.writeString(getFamily());
        dest.writeString(getTarget());
        dest.writeLong(getDuration());
        dest.writeInt(getState());
        dest.writeInt(getCode());
        dest.writeString(getMessage());
    }

    public static final Creator<DualStackEventExtension> CREATOR;

    protected DualStackEventExtension(Parcel in) {
        readFromParcel(in);
    }

    public DualStackEventExtension() {}

    static {
        // The static initializer builds the Parcelable factory; newArray only allocates an empty
        // array of the requested size.
        CREATOR = new Creator<DualStackEventExtension>() {
            @Override
            public DualStackEventExtension createFromParcel(Parcel in) {
                return new DualStackEventExtension(in);
            }

            @Override
            public DualStackEventExtension[] newArray(int size) {
                return new DualStackEventExtension[size];
            }
        };
    }
}
