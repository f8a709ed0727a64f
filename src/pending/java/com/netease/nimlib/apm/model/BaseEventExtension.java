/*
 * Base for APM event extensions that takes a snapshot of recent app context when constructed:
 * foreground history, network infos, link properties, and binder death events from the UI and push
 * processes. Callers then attach the current network state and a foreground/background interval.
 * toMap flattens the non-null fields, plus a base_context JSON object, into a map. writeToParcel
 * and readFromParcel move the same state through a Parcel and must keep one field order. equals
 * and hashCode cover the same fields, and isSame is a looser comparison.
 */
package com.netease.nimlib.apm.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.apm.util.ForegroundJsonHelper;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.app.model.ActivityInfo2;
import com.netease.nimlib.ipc.binder.BinderDeathEvents;
import com.netease.nimlib.log.core.logger.Logger2;
import com.netease.nimlib.network.LinkPropertiesManager;
import com.netease.nimlib.network.NetworkInfoManager;
import com.netease.nimlib.network.NetworkUtils;
import com.netease.nimlib.network.model.LinkPropertiesItem;
import com.netease.nimlib.network.model.NetworkInfoItem;
import com.netease.nimlib.report.util.ReportClock;
import com.netease.nimlib.util.BooleanUtils;
import com.netease.nimlib.util.CollectionUtils;
import com.netease.nimlib.util.DeviceInfo;
import com.netease.nimlib.util.NetworkClassUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * APM事件数据扩展基类
 * <p>
 * 实现方案参考 {@link Parcelable}
 */
public abstract class BaseEventExtension implements Parcelable, Serializable {

    private static final String TAG = "BaseEventExtension";

    /**
     * 网络类型
     */
    public static final String KEY_NET_TYPE = "net_type";

    /**
     * 是否已联网
     */
    public static final String KEY_NET_CONNECT = "net_connect";

    /**
     * 前后台切换时间间隔。-1代表无法获取，单位为ms
     */
    public static final String KEY_FG_BG_DURATION = "fg_bg_duration";

    /**
     * 探测任务id，用于关联
     */
    public static final String KEY_DETECT_TASK_ID = "detect_task_id";

    public static final String KEY_NET_VALIDATED = "net_validated";

    public static final String KEY_NET_INTERNET = "net_internet";

    /**
     * 上下文信息，用于补全事件上下文
     */
    public static final String KEY_BASE_CONTEXT = "base_context";

    /**
     * key: 前后台历史事件
     */
    public static final String KEY_BASE_CONTEXT_FOREBACKGROUND = "forebackground";

    public static final String KEY_BASE_CONTEXT_FOREBACKGROUND_FOREGROUND = "foreground";

    /**
     * key: 前后台历史事件发生时间
     */
    public static final String KEY_BASE_CONTEXT_FOREBACKGROUND_TIME = "time";

    /**
     * key: 网络信息
     */
    public static final String KEY_BASE_CONTEXT_NETWORK_INFOS = "network_infos";

    /**
     * key: 链路信息
     */
    public static final String KEY_BASE_CONTEXT_LINK_PROPERTIES = "link_properties";

    /**
     * key: 用户进程最近发生的binder death事件
     */
    public static final String KEY_BASE_CONTEXT_UI_BINDER_DEAD_EVENTS = "ui_binder_dead_events";

    /**
     * key: push进程最近发生的binder death事件
     */
    public static final String KEY_BASE_CONTEXT_PUSH_BINDER_DEAD_EVENTS = "push_binder_dead_events";

    /**
     * Starts as UNKNOWN rather than null, so toMap emits net_type even if attachCurrentNetworkInfo
     * is never called.
     */
    private NetworkType netType = NetworkType.STAT_NET_TYPE_UNKNOWN;

    /**
     * These three flags stay null until attachCurrentNetworkInfo or a setter runs. toMap omits the
     * null ones, but writeToParcel turns a null netConnect into false.
     */
    private Boolean netConnect = null;

    private Boolean netCapabilityValidated = null;

    private Boolean netCapabilityInternet = null;

    private String detectTaskId = null;

    /**
     * Null until one of the attachFgBgDuration methods runs. After that it holds either a
     * non-negative interval in ms or -1 when neither the foreground nor the background duration is
     * positive.
     */
    private Long fgBgDuration = null;

    /**
     * These context fields are assigned only by the constructor and by readFromParcel.
     */
    @Nullable
    private List<ActivityInfo2> contextRecentForebackgroundHistory;
    @Nullable
    private List<NetworkInfoItem> contextNetworkInfos;
    @Nullable
    private List<LinkPropertiesItem> recentLinkProperties;
    @Nullable
    private JSONArray contextUiBinderDeadEvents;
    @Nullable
    private JSONArray contextPushBinderDeadEvents;

    /**
     * 初始化上下文相关数据
     */
    protected BaseEventExtension() {
        // The clock sync flag is read here for the activity history. getBaseContext reads it again
        // at serialization time for the network and link arrays.
        contextRecentForebackgroundHistory = AppForegroundWatcherCompat.getRunningActivities(ReportClock.isSyncReady());
        contextNetworkInfos = NetworkInfoManager.getInstance().getNetworkInfos();
        recentLinkProperties = LinkPropertiesManager.getInstance().getLinkProperties();
        contextUiBinderDeadEvents = BinderDeathEvents.getUiBinderDeadEvents();
        contextPushBinderDeadEvents = BinderDeathEvents.getPushBinderDeadEvents();
    }

    /**
     * 给当前事件补充当前网络信息
     */
    public void attachCurrentNetworkInfo() {
        // Each value is a separate query made at call time, so this should run when the event
        // happens rather than when it is built.
        netType = NetworkType.fromNetworkClass(NetworkClassUtil.getNetworkClass(SdkContext.getContext()));
        netConnect = NetworkUtils.isConnected();
        netCapabilityValidated = NetworkUtils.isValidated();
        netCapabilityInternet = NetworkUtils.hasInternet();
    }

    /**
     * 给当前事件补充并填充前后台事件的时间间隔
     */
    protected void attachFgBgDurationWithCurrentTime() {
        // Reads the sync flag once and passes that same value to both the time lookup and the
        // duration lookups, so all of them use the same clock mode.
        boolean hasClockSynced = ReportClock.isSyncReady();
        attachFgBgDurationWithEventTime(ReportClock.getTime(hasClockSynced), hasClockSynced);
    }

    /**
     * 给当前事件补充并填充前后台事件的时间间隔
     *
     * @param occurTimestamp 事件发生时间
     */
    protected void attachFgBgDurationWithEventTime(long occurTimestamp, boolean hasClockSynced) {
        // A zero or negative timestamp means the caller had no event time, so the current report
        // clock time is used instead.
        if (occurTimestamp <= 0L) {
            occurTimestamp = ReportClock.getTime(hasClockSynced);
        }
        // The larger of the foreground and background values from the watcher becomes the
        // reference that is subtracted from the event time.
        final long duration = Math.max(AppForegroundWatcherCompat.getForegroundDuration(hasClockSynced),
                AppForegroundWatcherCompat.getBackgroundDuration(hasClockSynced));
        // For example, occurTimestamp 10000 with durations 9000 and 0 gives duration 9000 and
        // fgBgDuration 1000. If the duration were 12000, the result would clamp to 0.
        if (duration > 0L) {
            // 事件发生时间 - 最后一次前后台切换时间
            fgBgDuration = Math.max(0L, occurTimestamp - duration);
        } else {
            // Both durations are zero or negative, so -1 marks the interval as unavailable, as the
            // fg_bg_duration key documents.
            fgBgDuration = -1L;
        }
    }

    /**
     * A null netType is accepted: toMap then leaves out net_type, and writeToParcel writes
     * UNKNOWN.
     */
    public void setNetType(NetworkType netType) {
        this.netType = netType;
    }

    public NetworkType getNetType() {
        return netType;
    }

    public void setNetConnect(Boolean netConnect) {
        this.netConnect = netConnect;
    }

    public Boolean getNetConnect() {
        return netConnect;
    }

    public Boolean getNetCapabilityValidated() {
        return netCapabilityValidated;
    }

    public Boolean getNetCapabilityInternet() {
        return netCapabilityInternet;
    }

    /**
     * 获取前后台切换时间间隔 单位ms
     *
     * @return 时间间隔
     */
    public Long getFgBgDuration() {
        return fgBgDuration;
    }

    public void setDetectTaskId(String detectTaskId) {
        this.detectTaskId = detectTaskId;
    }

    public String getDetectTaskId() {
        return detectTaskId;
    }

    /**
     * 填充基础字段到Map
     *
     * @return Map形式的事件
     */
    public Map<String, Object> toMap() {
        // Only non-null fields become entries, so consumers must treat every key as optional.
        // netType is stored as its int value, and the flags and duration are stored boxed.
        Map<String, Object> map = new HashMap<>();
        if (null != netType) {
            map.put(KEY_NET_TYPE, netType.getValue());
        }
        if (null != netConnect) {
            map.put(KEY_NET_CONNECT, netConnect);
        }
        if (null != netCapabilityValidated) {
            map.put(KEY_NET_VALIDATED, netCapabilityValidated);
        }
        if (null != netCapabilityInternet) {
            map.put(KEY_NET_INTERNET, netCapabilityInternet);
        }
        if (null != fgBgDuration) {
            map.put(KEY_FG_BG_DURATION, fgBgDuration);
        }
        if (null != detectTaskId) {
            map.put(KEY_DETECT_TASK_ID, detectTaskId);
        }
        // The base getBaseContext never returns null, so base_context is added even as an empty
        // object unless a subclass override returns null.
        JSONObject context = getBaseContext();
        if (null != context) {
            map.put(KEY_BASE_CONTEXT, context);
        }
        return map;
    }

    /**
     * 最近的事件上下文信息
     *
     * @return json
     */
    protected JSONObject getBaseContext() {
        JSONObject result = new JSONObject();
        // An exception stops any further puts, but the object built so far is still returned, so
        // the context can be partial.
        try {
            if (contextRecentForebackgroundHistory != null) {
                result.put(KEY_BASE_CONTEXT_FOREBACKGROUND, ForegroundJsonHelper.toJson(contextRecentForebackgroundHistory));
            }
            if (contextNetworkInfos != null) {
                // The sync flag is read at serialization time, not at the time the lists were
                // captured.
                result.put(KEY_BASE_CONTEXT_NETWORK_INFOS, NetworkInfoItem.toJsonArray(ReportClock.isSyncReady(), contextNetworkInfos));
            }
            if (recentLinkProperties != null) {
                result.put(KEY_BASE_CONTEXT_LINK_PROPERTIES, LinkPropertiesItem.toJsonArray(ReportClock.isSyncReady(), recentLinkProperties));
            }
            if (contextUiBinderDeadEvents != null) {
                result.put(KEY_BASE_CONTEXT_UI_BINDER_DEAD_EVENTS, contextUiBinderDeadEvents);
            }
            if (contextPushBinderDeadEvents != null) {
                result.put(KEY_BASE_CONTEXT_PUSH_BINDER_DEAD_EVENTS, contextPushBinderDeadEvents);
            }
        } catch (Exception exception) {
            Logger2.warn(TAG, "BaseEventExtension toJson error. " + exception);
        }
        return result;
    }

    /**
     * Looser than equals: it has no class check, so extensions of different subclasses can match,
     * and recentLinkProperties is not compared. The two netCapability flags are ignored here as
     * they are in equals.
     */
    public boolean isSame(@Nullable BaseEventExtension newExtension) {
        if (null == newExtension) {
            return false;
        }
        // Identity and exact-class equality end the check early. Otherwise it falls through to the
        // field comparison below.
        if (equals(newExtension)) {
            return true;
        }
        return Objects.equals(netType, newExtension.netType)
                && Objects.equals(netConnect, newExtension.netConnect)
                && Objects.equals(detectTaskId, newExtension.detectTaskId)
                && Objects.equals(fgBgDuration, newExtension.fgBgDuration)
                && CollectionUtils.isEqual(contextRecentForebackgroundHistory, newExtension.contextRecentForebackgroundHistory)
                && CollectionUtils.isEqual(contextNetworkInfos, newExtension.contextNetworkInfos)
                && Objects.equals(contextUiBinderDeadEvents, newExtension.contextUiBinderDeadEvents)
                && Objects.equals(contextPushBinderDeadEvents, newExtension.contextPushBinderDeadEvents);
    }

    /**
     * Requires the same runtime class and compares every field except netCapabilityValidated and
     * netCapabilityInternet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseEventExtension that = (BaseEventExtension) o;
        return Objects.equals(netType, that.netType)
                && Objects.equals(netConnect, that.netConnect)
                && Objects.equals(detectTaskId, that.detectTaskId)
                && Objects.equals(fgBgDuration, that.fgBgDuration)
                && CollectionUtils.isEqual(contextRecentForebackgroundHistory, that.contextRecentForebackgroundHistory)
                && CollectionUtils.isEqual(contextNetworkInfos, that.contextNetworkInfos)
                && CollectionUtils.isEqual(recentLinkProperties, that.recentLinkProperties)
                && Objects.equals(contextUiBinderDeadEvents, that.contextUiBinderDeadEvents)
                && Objects.equals(contextPushBinderDeadEvents, that.contextPushBinderDeadEvents);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, leaving out the two netCapability flags,
        // so equal objects get equal hashes.
        return Objects.hash(netType,
                netConnect,
                detectTaskId,
                fgBgDuration,
                contextRecentForebackgroundHistory,
                contextNetworkInfos,
                recentLinkProperties,
                contextUiBinderDeadEvents,
                contextPushBinderDeadEvents);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in readFromParcel. Adding or moving a field in one
        // method requires the same change in the other, or every later read is misaligned.
        dest.writeInt((null == netType ? NetworkType.STAT_NET_TYPE_UNKNOWN : netType).getValue());
        // Null and false are both written as 0, so a null netConnect reads back as false.
        dest.writeByte((byte) (Boolean.TRUE.equals(netConnect) ? 1 : 0));
        dest.writeString(detectTaskId);
        // On Android, a null list written this way makes createTypedArrayList return null, so null
        // stays distinct from an empty list.
        dest.writeTypedList(contextRecentForebackgroundHistory);
        dest.writeTypedList(contextNetworkInfos);
        dest.writeTypedList(recentLinkProperties);
        // Null arrays are written as empty strings, which readFromParcel reads back as null.
        dest.writeString(null == contextUiBinderDeadEvents ? "" : contextUiBinderDeadEvents.toString());
        dest.writeString(null == contextPushBinderDeadEvents ? "" : contextPushBinderDeadEvents.toString());
        dest.writeByte(BooleanUtils.toByte(netCapabilityValidated));
        dest.writeByte(BooleanUtils.toByte(netCapabilityInternet));
        // writeValue records a type tag with the value, so a null fgBgDuration comes back as null.
        dest.writeValue(fgBgDuration);
    }

    /**
     * Reads in the same order writeToParcel wrote. An empty array string sets that field to
     * null.
     */
    public void readFromParcel(Parcel dest) {
        // netType is rebuilt from the int written by writeToParcel through
        // NetworkType.typeOfValue.
        netType = NetworkType.typeOfValue(dest.readInt());
        // Any positive byte counts as true, and the writer only produces 0 or 1.
        netConnect = (dest.readByte() > 0);
        detectTaskId = dest.readString();
        contextRecentForebackgroundHistory = dest.createTypedArrayList(ActivityInfo2.CREATOR);
        contextNetworkInfos = dest.createTypedArrayList(NetworkInfoItem.CREATOR);
        recentLinkProperties = dest.createTypedArrayList(LinkPropertiesItem.CREATOR);

        // Both array strings are read in sequence, but parsing waits until every field has been
        // read. A malformed string therefore cannot leave the parcel position in the middle of a
        // field.
        String uiStr = dest.readString();
        String pushStr = dest.readString();
        netCapabilityValidated = BooleanUtils.fromByte(dest.readByte());
        netCapabilityInternet = BooleanUtils.fromByte(dest.readByte());
        fgBgDuration = (Long) dest.readValue(Long.class.getClassLoader());
        // If the UI string fails to parse, neither binder field is reassigned and both keep their
        // earlier values. If only the push string fails, the UI field is already updated.
        try {
            contextUiBinderDeadEvents = DeviceInfo.isNotEmpty(uiStr) ? new JSONArray(uiStr) : null;
            contextPushBinderDeadEvents = DeviceInfo.isNotEmpty(pushStr) ? new JSONArray(pushStr) : null;
        } catch (Exception e) {
            Logger2.error(TAG, "read binder dead events from parcel failed. ", e);
        }
    }
}
