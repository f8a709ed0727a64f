/*
 * Holds the data of one tracked event (user and trace ids, action, outcome, start and stop times,
 * network details and a typed list of extensions) and carries it across processes as a Parcelable.
 * Subclasses supply the event key, add their own fields in toMap(Map) and give the Creator that
 * rebuilds the extension elements. toMap() puts the shared ids into a fresh map and passes it to
 * the subclass hook. Each timestamp setter also records SystemClock.elapsedRealtime(), and
 * setSucceed and setState update each other, so callers should set values through these setters.
 */
package com.netease.nimlib.apm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.network.NetworkUtils;
import com.netease.nimlib.util.BooleanUtils;
import com.netease.nimlib.util.NetworkClassUtil;
import com.netease.nimlib.report.constant.ReportStatus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 埋点事件基础模型
 */
public abstract class BaseEventModel<T extends BaseEventExtension> implements Parcelable, Serializable {

    public static final long PRIORITY_DEFAULT = 0L;

    /**
     * 用户id
     */
    private String userId = null;
    /**
     * 链路id
     */
    private String traceId;
    /**
     * 事件名称
     */
    private String action = null;
    /**
     * 事件是否成功
     */
    private boolean succeed = false;
    /**
     * 状态
     */
    private Integer state = null;
    /**
     * 时钟时间：事件开始的时间戳
     */
    private long startTime = 0;
    /**
     * 开机时间：事件开始时的elapsedRealtime
     */
    private long startElapsedRealtime = 0;
    /**
     * 时钟时间：事件结束的时间戳
     */
    private long stopTime = 0;
    /**
     * 开机时间：事件结束时的elapsedRealtime
     */
    private long stopElapsedRealtime = 0;
    /**
     * 是否为ntp时间
     */
    private boolean isNtpTime = false;
    /**
     * 额外扩展
     */
    private List<T> extension;
    /**
     * 是否新埋点
     */
    private Boolean isV2Mode;
    /**
     * 网络类型
     */
    private NetworkType netType = NetworkType.STAT_NET_TYPE_UNKNOWN;
    /**
     * 是否有网络连接
     */
    private Boolean netConnect = null;
    /**
     * 是否VPN
     */
    private Boolean netVpn = null;

    /**
     * 事件持续时间
     */
    @SuppressWarnings("unused")
    public long getDuration() {
        // Uses the elapsed-realtime stamps taken inside setStartTime and setStopTime, so
        // wall-clock changes do not affect it; start at 1000 and stop at 1250 gives 250. If
        // setStopTime was never called the stop stamp is still 0 and the result is negative.
        return this.stopElapsedRealtime - this.startElapsedRealtime;
    }

    /**
     * 获取事件的上报优先级
     */
    @SuppressWarnings("SameReturnValue")
    public long getPriority() {
        // Subclasses may override this; the base value is 0.
        return PRIORITY_DEFAULT;
    }

    /**
     * 是否已结束
     */
    public boolean isFinished() {
        // Compares wall-clock stamps; while stopTime is still 0 this is false, and it is also
        // false if the clock moved backwards between start and stop.
        return stopTime > startTime;
    }

    /**
     * 获取上报的键
     */
    public abstract String getEventKey();

    /**
     * 转换成Map结构
     */
    public Map<String, Object> toMap() {
        // Only non-null shared fields are added, so a missing value leaves its key out instead of
        // storing null.
        Map<String, Object> map = new HashMap<>();
        if (getUserId() != null) {
            map.put("user_id", getUserId());
        }
        if (getTraceId() != null) {
            map.put("trace_id", getTraceId());
        }
        Boolean v2Mode = isV2Mode();
        if (v2Mode != null){
            map.put("v2", isV2Mode());
        }
        // The subclass adds its own fields to the same map, and whatever it returns is the result.
        return toMap(map);
    }

    /**
     * 转换成Map结构，子类需要实现添加自己的字段
     */
    public abstract Map<String, Object> toMap(Map<String, Object> result);

    /**
     * 获取Creator对象
     */
    public abstract Creator<T> getCreator();

    public BaseEventModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel exactly; a new field has to go in the
        // same position in both methods.
        dest.writeString(this.userId);
        dest.writeString(this.traceId);
        dest.writeString(this.action);
        dest.writeByte(this.succeed ? (byte) 1 : (byte) 0);
        // writeValue keeps a null state as null, unlike writeInt.
        dest.writeValue(this.state);
        dest.writeLong(this.startTime);
        dest.writeLong(this.startElapsedRealtime);
        dest.writeLong(this.stopTime);
        dest.writeLong(this.stopElapsedRealtime);
        // Read back with getCreator(), so the subclass Creator must build elements of type T.
        dest.writeTypedList(this.extension);
        dest.writeByte((byte) (this.isNtpTime ? 1 : 0));
        dest.writeValue(this.isV2Mode);
        // A null netType is written as the unknown type's value.
        dest.writeInt((this.netType == null ? NetworkType.STAT_NET_TYPE_UNKNOWN : this.netType).getValue());
        // The nullable Booleans are packed into one byte each by BooleanUtils and unpacked with
        // BooleanUtils.toBoolean on read.
        dest.writeByte(BooleanUtils.toByte(this.netConnect));
        dest.writeByte(BooleanUtils.toByte(this.netVpn));
    }

    protected BaseEventModel(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.userId = in.readString();
        this.traceId = in.readString();
        this.action = in.readString();
        this.succeed = in.readByte() != 0;
        this.state = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readLong();
        this.startElapsedRealtime = in.readLong();
        this.stopTime = in.readLong();
        this.stopElapsedRealtime = in.readLong();
        // The subclass's getCreator() rebuilds the extension list written by writeTypedList.
        this.extension = in.createTypedArrayList(getCreator());
        this.isNtpTime = in.readByte() != 0;
        this.isV2Mode = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Maps the int written from getValue() back to a NetworkType.
        this.netType = NetworkType.typeOfValue(in.readInt());
        this.netConnect = BooleanUtils.toBoolean(in.readByte());
        this.netVpn = BooleanUtils.toBoolean(in.readByte());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; elapsed-realtime stamps, the NTP flag and the network
        // fields are left out, so events differing only in those are equal.
        return Objects.hash(this.userId, this.traceId, this.action, this.succeed, this.state, this.extension, this.startTime, this.stopTime, this.isV2Mode);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact same runtime class, so events of two different subclasses never
        // compare equal.
        if (obj == null || getClass() != obj.getClass()) return false;

        BaseEventModel<?> that = (BaseEventModel<?>) obj;

        return succeed == that.succeed
                && startTime == that.startTime
                && stopTime == that.stopTime
                && Objects.equals(userId, that.userId)
                && Objects.equals(traceId, that.traceId)
                && Objects.equals(action, that.action)
                && Objects.equals(state, that.state)
                && Objects.equals(extension, that.extension)
                && Objects.equals(isV2Mode, that.isV2Mode);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
        // Keeps state matching the flag: true stores kSucceed's value, false stores kFailed's.
        this.state = (succeed ? ReportStatus.kSucceed : ReportStatus.kFailed).getValue();
    }

    public Integer getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // The reverse link: succeed is true only when state equals kSucceed's value, and any other
        // code makes it false.
        this.succeed = state == ReportStatus.kSucceed.getValue();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        // The elapsed stamp is taken at call time, not from the argument, so call this when the
        // event actually begins or getDuration will be off.
        this.startElapsedRealtime = SystemClock.elapsedRealtime();
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
        // Same as in setStartTime: call this when the event actually ends.
        this.stopElapsedRealtime = SystemClock.elapsedRealtime();
    }

    public List<T> getExtension() {
        return extension;
    }

    public void setExtension(List<T> extension) {
        this.extension = extension;
    }

    public boolean isNtpTime() {
        return isNtpTime;
    }

    public void setNtpTime(boolean ntpTime) {
        isNtpTime = ntpTime;
    }

    public Boolean isV2Mode() {
        return isV2Mode;
    }

    public void setV2Mode(boolean v2Mode) {
        // Once set the field is non-null, so toMap() will always include "v2" afterwards.
        isV2Mode = v2Mode;
    }

    public NetworkType getNetType() {
        return netType;
    }

    public void setNetType(NetworkType netType) {
        this.netType = netType;
    }

    public Boolean getNetConnect() {
        return netConnect;
    }

    public void setNetConnect(Boolean netConnect) {
        this.netConnect = netConnect;
    }

    public Boolean getNetVpn() {
        return netVpn;
    }

    public void setNetVpn(Boolean netVpn) {
        this.netVpn = netVpn;
    }

    public void attachCurrentNetworkInfo(){
        // Takes a snapshot of the network at call time and overwrites all three network fields.
        netType = NetworkType.fromNetworkClass(NetworkClassUtil.getNetworkClass(SdkContext.getContext()));
        netConnect = NetworkUtils.isConnected();
        netVpn = NetworkUtils.isVpn();
    }
}
