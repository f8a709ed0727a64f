/*
 * Holds the measurements of one kept link (its addresses, connect, login and disconnect times,
 * durations, heartbeat counts and foreground/background switch timings) so they can travel between
 * processes as a Parcelable and be reported as a flat map. Callers fill it through setters. They
 * count each sent heartbeat with incrementHeartbeatSendCount and then record that heartbeat's
 * outcome with recordSuccess, recordTimeout or recordDisconnect, which never count more outcomes
 * than sends and keep the first outcome. Before reporting, updateFirstHeartbeatResult settles the
 * first result, and toMap turns the fields into keyed values, leaving out nulls and zero switch
 * timings. writeToParcel and readFromParcel must list the fields in the same order.
 */
package com.netease.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.nimlib.apm.model.BaseEventModel;
import com.netease.nimlib.util.BooleanUtils;

import java.util.Map;
import java.util.Objects;

/**
 * 链接保持事件上报数据模型
 * <p>
 * 这个数据模型对应的事件为链接保持事件
 */
public class LinkKeepEventModel extends BaseEventModel<com.netease.nimlib.apm.model.EventExtension> {

    /**
     * Rebuilds instances on the receiving side of a Parcel through the protected Parcel
     * constructor; newArray only allocates an array of null slots.
     */
    public static final Parcelable.Creator<LinkKeepEventModel> CREATOR = new Parcelable.Creator<LinkKeepEventModel>() {
        @Override
        public LinkKeepEventModel createFromParcel(Parcel in) {
            return new LinkKeepEventModel(in);
        }

        @Override
        public LinkKeepEventModel[] newArray(int size) {
            return new LinkKeepEventModel[size];
        }
    };

    private long connectionDuration;
    private int linkBusinessType;
    private int linkType;
    private String linkAddress;
    private String linkIpPort;
    private long connectTime;
    private long loginTime;
    private long disconnectTime;
    private long idleDuration;
    private long heartbeatInterval;
    /**
     * Number of heartbeats sent so far; recordHeartbeatResult keeps the sum of the three result
     * counts below from growing past it, e.g. with 2 sends at most 2 outcomes are ever counted.
     */
    private long heartbeatSendCount;
    private long heartbeatSuccessCount;
    private long heartbeatTimeoutCount;
    private long heartbeatDisconnectCount;
    /**
     * Outcome of the first counted heartbeat ("success", "timeout" or "disconnect"), or "not_sent"
     * once updateFirstHeartbeatResult ran with no sends; null until one of these happens.
     */
    private String firstHeartbeatResult;
    /**
     * Boxed so that null can mean unset, which toMap then leaves out of the report; the same holds
     * for foreBackSwitch.
     */
    private Boolean foreground;
    private Boolean foreBackSwitch;
    private long foreBackSwitchTime;
    private long foreBackSwitchDuration;
    private long prevForeBackSwitchTime;
    private long prevForeBackStateDuration;
    private String disconnectReason;
    private String description;
    /**
     * Compared in equals, hashed, parceled and printed, but toMap does not put it into the report
     * map.
     */
    private long lastActivityTime;

    public LinkKeepEventModel() {
    }

    /**
     * Passes the Parcel to the base constructor; the fields declared in this class are read in
     * readFromParcel, after the base fields.
     */
    protected LinkKeepEventModel(Parcel in) {
        super(in);
    }

    public long getPrevForeBackSwitchTime() {
        return prevForeBackSwitchTime;
    }

    public long getPrevForeBackStateDuration() {
        return prevForeBackStateDuration;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }

    public String getDescription() {
        return description;
    }

    public void setLastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    public int getLinkBusinessType() {
        return linkBusinessType;
    }

    public int getLinkType() {
        return linkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    /**
     * Factory that calls the base attachCurrentNetworkInfo on a fresh, otherwise empty instance
     * before handing it out.
     */
    public static LinkKeepEventModel createWithCurrentNetworkInfo() {
        LinkKeepEventModel linkKeepEventModel = new LinkKeepEventModel();
        linkKeepEventModel.attachCurrentNetworkInfo();
        return linkKeepEventModel;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LinkKeepEventModel)) return false;
        if (!super.equals(o)) return false;
        LinkKeepEventModel that = (LinkKeepEventModel) o;
        return linkBusinessType == that.linkBusinessType &&
                linkType == that.linkType &&
                connectTime == that.connectTime &&
                loginTime == that.loginTime &&
                disconnectTime == that.disconnectTime &&
                connectionDuration == that.connectionDuration &&
                idleDuration == that.idleDuration &&
                heartbeatInterval == that.heartbeatInterval &&
                heartbeatSendCount == that.heartbeatSendCount &&
                heartbeatSuccessCount == that.heartbeatSuccessCount &&
                heartbeatTimeoutCount == that.heartbeatTimeoutCount &&
                heartbeatDisconnectCount == that.heartbeatDisconnectCount &&
                Objects.equals(firstHeartbeatResult, that.firstHeartbeatResult) &&
                Objects.equals(linkAddress, that.linkAddress) &&
                Objects.equals(linkIpPort, that.linkIpPort) &&
                Objects.equals(foreground, that.foreground) &&
                Objects.equals(foreBackSwitch, that.foreBackSwitch) &&
                foreBackSwitchTime == that.foreBackSwitchTime &&
                foreBackSwitchDuration == that.foreBackSwitchDuration &&
                prevForeBackSwitchTime == that.prevForeBackSwitchTime &&
                prevForeBackStateDuration == that.prevForeBackStateDuration &&
                Objects.equals(disconnectReason, that.disconnectReason) &&
                Objects.equals(description, that.description) &&
                lastActivityTime == that.lastActivityTime;
    }

    public String getLinkIpPort() {
        return linkIpPort;
    }

    public long getConnectTime() {
        return connectTime;
    }

    @Override
    public Parcelable.Creator<com.netease.nimlib.apm.model.EventExtension> getCreator() {
        return com.netease.nimlib.apm.model.EventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_link_keep";
    }

    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode()
                , linkBusinessType
                , linkType
                , linkAddress
                , linkIpPort
                , connectTime
                , loginTime
                , disconnectTime
                , connectionDuration
                , idleDuration
                , heartbeatInterval
                , heartbeatSendCount
                , heartbeatSuccessCount
                , heartbeatTimeoutCount
                , heartbeatDisconnectCount
                , firstHeartbeatResult
                , foreground
                , foreBackSwitch
                , foreBackSwitchTime
                , foreBackSwitchDuration
                , prevForeBackSwitchTime
                , prevForeBackStateDuration
                , disconnectReason
                , description
                , lastActivityTime);
    }

    public long getDisconnectTime() {
        return disconnectTime;
    }

    public long getConnectionDuration() {
        return connectionDuration;
    }

    public long getIdleDuration() {
        return idleDuration;
    }

    public long getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public long getHeartbeatSendCount() {
        return heartbeatSendCount;
    }

    public long getHeartbeatSuccessCount() {
        return heartbeatSuccessCount;
    }

    public long getHeartbeatTimeoutCount() {
        return heartbeatTimeoutCount;
    }

    public long getHeartbeatDisconnectCount() {
        return heartbeatDisconnectCount;
    }

    /**
     * 获取首次心跳结果，支持四个值如下
     * <p>
     * success:首次心跳成功
     * timeout:首次心跳超时
     * disconnect:首次心跳断链
     * not_sent:首次还未发送心跳
     */
    public String getFirstHeartbeatResult() {
        // Derives the reported value instead of returning the field. With no sends it answers
        // "not_sent" even if a result is stored. With sends but no stored outcome it answers
        // "disconnect" without changing any count. E.g. sends 1 and field null give "disconnect";
        // sends 0 and field "success" give "not_sent".
        if (heartbeatSendCount <= 0) {
            return "not_sent";
        } else {
            return firstHeartbeatResult == null ? "disconnect" : firstHeartbeatResult;
        }
    }

    /**
     * Call this before recording the heartbeat's outcome, since recordHeartbeatResult rejects
     * outcomes once their total equals the send count.
     */
    public void incrementHeartbeatSendCount() {
        heartbeatSendCount += 1;
    }

    /**
     * Returns false when the outcome was not counted, that is when no sent heartbeat is still
     * waiting for a result.
     */
    public boolean recordSuccess() {
        return recordHeartbeatResult("success");
    }

    public boolean recordTimeout() {
        return recordHeartbeatResult("timeout");
    }

    public boolean recordDisconnect() {
        return recordHeartbeatResult("disconnect");
    }

    /**
     * 未发送过心跳时首次结果记为 not_sent；已发送但尚无首次结果时记一次断链
     */
    public void updateFirstHeartbeatResult() {
        // Stores "not_sent" only while nothing was sent; recordHeartbeatResult later replaces it
        // with the first real outcome.
        if (heartbeatSendCount <= 0) {
            this.firstHeartbeatResult = "not_sent";
        } else if (firstHeartbeatResult == null) {
            this.recordDisconnect();
        }
    }

    public Boolean getForeground() {
        return foreground;
    }

    public Boolean getForeBackSwitch() {
        return foreBackSwitch;
    }

    public long getForeBackSwitchTime() {
        return foreBackSwitchTime;
    }

    public long getForeBackSwitchDuration() {
        return foreBackSwitchDuration;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setDisconnectTime(long disconnectTime) {
        this.disconnectTime = disconnectTime;
    }

    public void setConnectionDuration(long connectionDuration) {
        this.connectionDuration = connectionDuration;
    }

    public void setIdleDuration(long idleDuration) {
        this.idleDuration = idleDuration;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public void setForeBackSwitchTime(long foreBackSwitchTime) {
        this.foreBackSwitchTime = foreBackSwitchTime;
    }

    public void setForeBackSwitchDuration(long foreBackSwitchDuration) {
        this.foreBackSwitchDuration = foreBackSwitchDuration;
    }

    public void setPrevForeBackSwitchTime(long prevForeBackSwitchTime) {
        this.prevForeBackSwitchTime = prevForeBackSwitchTime;
    }

    public void setPrevForeBackStateDuration(long prevForeBackStateDuration) {
        this.prevForeBackStateDuration = prevForeBackStateDuration;
    }

    @Override
    public void readFromParcel(Parcel in) {
        // Reads the base fields first, then this class's fields in exactly the order writeToParcel
        // writes them; any reorder, addition or removal must be mirrored there, or later values
        // are read from the wrong bytes.
        super.readFromParcel(in);
        linkBusinessType = in.readInt();
        linkType = in.readInt();
        linkAddress = in.readString();
        linkIpPort = in.readString();
        connectTime = in.readLong();
        loginTime = in.readLong();
        disconnectTime = in.readLong();
        connectionDuration = in.readLong();
        idleDuration = in.readLong();
        heartbeatInterval = in.readLong();
        heartbeatSendCount = in.readLong();
        heartbeatSuccessCount = in.readLong();
        heartbeatTimeoutCount = in.readLong();
        heartbeatDisconnectCount = in.readLong();
        firstHeartbeatResult = in.readString();
        // Each Boolean travels as one byte through BooleanUtils, matching the toByte calls in
        // writeToParcel.
        foreground = BooleanUtils.toBoolean(in.readByte());
        foreBackSwitch = BooleanUtils.toBoolean(in.readByte());
        foreBackSwitchTime = in.readLong();
        foreBackSwitchDuration = in.readLong();
        prevForeBackSwitchTime = in.readLong();
        prevForeBackStateDuration = in.readLong();
        disconnectReason = in.readString();
        description = in.readString();
        lastActivityTime = in.readLong();
    }

    public void setLinkBusinessType(int linkBusinessType) {
        this.linkBusinessType = linkBusinessType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setDisconnectReason(String disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Total outcomes recorded so far; it is compared with heartbeatSendCount so that each sent
     * heartbeat is counted at most once.
     */
    private long sumHeartbeatResults() {
        return heartbeatSuccessCount +
                heartbeatTimeoutCount +
                heartbeatDisconnectCount;
    }

    private boolean recordHeartbeatResult(String result) {
        // An outcome is counted only while some sent heartbeat still lacks one. Trace: with sends
        // 2, success then timeout give counts 1/1/0 and return true twice; a following disconnect
        // sees a sum of 2, not below 2, and returns false with nothing changed.
        if (heartbeatSendCount > 0 && sumHeartbeatResults() < heartbeatSendCount) {
            if ("success".equals(result)) {
                heartbeatSuccessCount += 1;
            } else if ("timeout".equals(result)) {
                heartbeatTimeoutCount += 1;
            } else if ("disconnect".equals(result)) {
                heartbeatDisconnectCount += 1;
            } else {
                // An unrecognised string changes nothing and returns false, even when a heartbeat
                // is waiting for an outcome.
                return false;
            }

            // Only the first counted outcome is kept, but a "not_sent" placeholder from
            // updateFirstHeartbeatResult is overwritten once a real outcome arrives.
            if (firstHeartbeatResult == null || "not_sent".equals(firstHeartbeatResult)) {
                firstHeartbeatResult = result;
            }

            return true;
        } else {
            return false;
        }
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public void setLinkIpPort(String linkIpPort) {
        this.linkIpPort = linkIpPort;
    }

    public void setForeground(Boolean foreground) {
        this.foreground = foreground;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setForeBackSwitch(Boolean foreBackSwitch) {
        this.foreBackSwitch = foreBackSwitch;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first so readFromParcel can consume them through
        // super.readFromParcel before this class's values.
        super.writeToParcel(dest, flags);
        dest.writeInt(linkBusinessType);
        dest.writeInt(linkType);
        dest.writeString(linkAddress);
        dest.writeString(linkIpPort);
        dest.writeLong(connectTime);
        dest.writeLong(loginTime);
        dest.writeLong(disconnectTime);
        dest.writeLong(connectionDuration);
        dest.writeLong(idleDuration);
        dest.writeLong(heartbeatInterval);
        dest.writeLong(heartbeatSendCount);
        dest.writeLong(heartbeatSuccessCount);
        dest.writeLong(heartbeatTimeoutCount);
        dest.writeLong(heartbeatDisconnectCount);
        dest.writeString(firstHeartbeatResult);
        dest.writeByte(BooleanUtils.toByte(foreground));
        dest.writeByte(BooleanUtils.toByte(foreBackSwitch));
        dest.writeLong(foreBackSwitchTime);
        dest.writeLong(foreBackSwitchDuration);
        dest.writeLong(prevForeBackSwitchTime);
        dest.writeLong(prevForeBackStateDuration);
        dest.writeString(disconnectReason);
        dest.writeString(description);
        dest.writeLong(lastActivityTime);
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> dataMap) {
        // Adds to the caller's map and returns that same map. Nullable strings and Booleans are
        // put only when set, while the ints and the time, duration and heartbeat longs are always
        // put, so a zero is reported as a value.
        if (getUserId() != null) {
            dataMap.put("user_id", getUserId());
        }
        dataMap.put("link_business_type", getLinkBusinessType());
        dataMap.put("link_type", getLinkType());
        if (getLinkAddress() != null) {
            dataMap.put("link_address", getLinkAddress());
        }
        if (getLinkIpPort() != null) {
            dataMap.put("link_ip_port", getLinkIpPort());
        }
        dataMap.put("connect_time", getConnectTime());
        dataMap.put("login_time", getLoginTime());
        dataMap.put("disconnect_time", getDisconnectTime());
        dataMap.put("connection_duration", getConnectionDuration());
        dataMap.put("idle_duration", getIdleDuration());
        dataMap.put("heartbeat_interval", getHeartbeatInterval());
        dataMap.put("heartbeat_send_count", getHeartbeatSendCount());
        dataMap.put("heartbeat_success_count", getHeartbeatSuccessCount());
        dataMap.put("heartbeat_timeout_count", getHeartbeatTimeoutCount());
        dataMap.put("heartbeat_disconnect_count", getHeartbeatDisconnectCount());
        // Uses the derived getter, so the reported first result is never null even when the field
        // is.
        dataMap.put("first_heartbeat_result", getFirstHeartbeatResult());
        if (getNetType() != null) {
            // Puts the value of the base net type, not the object itself.
            dataMap.put("net_type", getNetType().getValue());
        }
        if (getNetConnect() != null) {
            dataMap.put("net_connect", getNetConnect());
        }
        if (getNetVpn() != null) {
            dataMap.put("net_vpn", getNetVpn());
        }
        if (getForeground() != null) {
            dataMap.put("foreground", getForeground());
        }
        if (getForeBackSwitch() != null) {
            dataMap.put("fore_back_switch", getForeBackSwitch());
        }
        // For these four switch timings a zero counts as unset and the key is left out.
        if (getForeBackSwitchTime() != 0) {
            dataMap.put("fore_back_switch_time", getForeBackSwitchTime());
        }
        if (getForeBackSwitchDuration() != 0) {
            dataMap.put("fore_back_switch_duration", getForeBackSwitchDuration());
        }
        if (getPrevForeBackSwitchTime() != 0) {
            dataMap.put("prev_fore_back_switch_time", getPrevForeBackSwitchTime());
        }
        if (getPrevForeBackStateDuration() != 0) {
            dataMap.put("prev_fore_back_state_duration", getPrevForeBackStateDuration());
        }
        if (getDisconnectReason() != null) {
            dataMap.put("disconnect_reason", getDisconnectReason());
        }
        if (getDescription() != null) {
            dataMap.put("description", getDescription());
        }
        return dataMap;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so firstHeartbeatResult may show null where toMap reports a
        // derived value.
        return "LinkKeepEventModel{" +
                "connectionDuration=" + connectionDuration +
                ", linkBusinessType=" + linkBusinessType +
                ", linkType=" + linkType +
                ", linkAddress='" + linkAddress + '\'' +
                ", linkIpPort='" + linkIpPort + '\'' +
                ", connectTime=" + connectTime +
                ", loginTime=" + loginTime +
                ", disconnectTime=" + disconnectTime +
                ", idleDuration=" + idleDuration +
                ", heartbeatInterval=" + heartbeatInterval +
                ", heartbeatSendCount=" + heartbeatSendCount +
                ", heartbeatSuccessCount=" + heartbeatSuccessCount +
                ", heartbeatTimeoutCount=" + heartbeatTimeoutCount +
                ", heartbeatDisconnectCount=" + heartbeatDisconnectCount +
                ", firstHeartbeatResult='" + firstHeartbeatResult + '\'' +
                ", foreground=" + foreground +
                ", foreBackSwitch=" + foreBackSwitch +
                ", foreBackSwitchTime=" + foreBackSwitchTime +
                ", foreBackSwitchDuration=" + foreBackSwitchDuration +
                ", prevForeBackSwitchTime=" + prevForeBackSwitchTime +
                ", prevForeBackStateDuration=" + prevForeBackStateDuration +
                ", disconnectReason='" + disconnectReason + '\'' +
                ", description='" + description + '\'' +
                ", lastActivityTime=" + lastActivityTime +
                '}';
    }
}
