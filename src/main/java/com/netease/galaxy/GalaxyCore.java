/*
 * Keeps one analytics session state and turns each tracking call into an event task posted to
 * BackgroundExecutor. init creates the single instance and registers lifecycleObserver with the
 * process lifecycle on the main thread. Until init has run, most getters and event methods return
 * early or give a default. pauseSession schedules pauseRunnable on the background handler 30
 * seconds later, and resumeSession, cancelPause and finishSession remove it. If it runs while a
 * session exists, it releases the config, flushes the pending event and posts the "$" event
 * backdated by that delay. onEvent keeps the last event id and tag in the static eventParams map,
 * so a repeated call is skipped and flushEvents can post it again as a closing event.
 */
package com.netease.galaxy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import crypto.sdk.SdkBridge;
import crypto.sdk.StatsConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaxyCore {

    /**
     * Delay of 30 000 ms before a pause ends the session; the same amount is subtracted from the
     * current time to backdate the closing events.
     */
    private static final int DEFAULT_PAUSED_TIME = 30 * 1000;

    /**
     * Holds only the pending event from onEvent, with its id under "event_id" and its tag under
     * "event_tag"; flushEvents also reads a list under "event_append_tag". It is static, so it
     * outlives destroy, and every flushEvents clears it.
     */
    private static final Map<String, Object> eventParams = new HashMap<String, Object>();

    /**
     * Debug flag that isDebugMode reports while no instance exists; the constructor and
     * setDebugMode keep it equal to the instance flag.
     */
    private static boolean enabledDefault = true;
    private static boolean sessionEnabled = true;
    private static boolean pendingFlag = false;
    /**
     * Created lazily by getMainHandler on first use.
     */
    private static Handler mainHandler;
    /**
     * One observer for the whole process, registered with the process lifecycle inside init.
     */
    private static AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver();
    private final String preinstalledChannel;
    private final SessionManager sessionTracker;
    private final SdkBridge config;
    private final String channel;
    private final String appKey;
    /**
     * Comes from the config's last update time, or 0 without a config; getUploadInterval falls
     * back to it when no dispatch interval is set.
     */
    private final long timeout;
    private String appVersion;
    private String userId;
    private String sessionId;
    private long sessionStartTime;
    /**
     * Set by pauseSession and cleared by resumeSession, finishSession and cancelPause; cancelPause
     * acts only while it is true.
     */
    private boolean paused;
    private boolean useHttps = false;
    private boolean debug = true;
    /**
     * When this reports enabled, pauseSession keeps the session running and schedules nothing.
     */
    private static StatsConfig statsConfig;
    /**
     * When not null, it replaces the config channel in getChannel.
     */
    private static String channelName;
    /**
     * A value of zero or less makes getUploadInterval use getTimeout instead.
     */
    private static long dispatchInterval;
    private static boolean reportEnabled = true;

    /**
     * volatile so that readers outside the class lock, such as isInitialized, see the writes made
     * by init and destroy.
     */
    private static volatile GalaxyCore instance = null;

    /**
     * Runs on the BackgroundExecutor handler DEFAULT_PAUSED_TIME after pauseSession, unless
     * resume, finish or cancelPause removes it first.
     */
    private Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if destroy has run or the tracker has no session by the time the delay
            // ends.
            if (isInitialized() && !hasNoSession()) {
                Logger2.logInfo("Finish session action.");
                // instance is checked again here because destroy may have cleared it since the
                // check above.
                if (instance != null && instance.config != null) {
                    instance.config.release(GalaxyApi.getContext());
                }
                // Passing true backdates the pending event and attaches the saved pause time.
                flushEvents(true);
                // Stamped at now minus 30 000 ms, which is about when the pause began: a run at t
                // = 130 000 ms after a pause at t = 100 000 ms gives 100 000.
                BackgroundExecutor.post(new SessionEventTask(new EventBuilder(
                        "$", DeviceInfoProvider.getCurrentTimeMillis() - DEFAULT_PAUSED_TIME)
                        .setForeground(true)));
            }
        }
    };

    /**
     * Reached only from init. With a config, the keys are read through resolveUrl and the other
     * values through its getters. Without one, the strings are empty and timeout is 0, while
     * userId and appVersion stay null.
     */
    private GalaxyCore(boolean debug, SdkBridge config) {
        sessionTracker = new SessionManager();
        this.config = config;
        sessionStartTime = 0;
        this.debug = debug;
        // Overwrites the static default so that isDebugMode gives the same answer after destroy.
        GalaxyCore.enabledDefault = debug;

        if (config != null) {
            appKey = config.resolveUrl(GalaxyApi.getContext(), "APPKEY");
            channel = config.resolveUrl(GalaxyApi.getContext(), "Channel");
            preinstalledChannel = config.resolveUrl(GalaxyApi.getContext(), "Channel_preinstalled");
            timeout = config.getLastUpdateTime();
            useHttps = config.isDebugMode();
            // getUserId returns config.getVersion and getAppVersion returns config.getName.
            this.userId = config.getVersion();
            this.appVersion = config.getName();
        } else {
            appKey = "";
            channel = "";
            preinstalledChannel = "";
            timeout = 0;
            useHttps = false;
        }
    }

    /**
     * Gets the background checker.
     * 获取后台检查器
     *
     * @return the background checker
     */
    public static StatsConfig getBackgroundChecker() {
        return statsConfig;
    }

    /**
     * Gets app version.
     * 获取应用版本号
     *
     * @return the app version
     */
    public static String getAppVersion() {
        // Gives an empty string before init; after an init without a config the value is null.
        return !isInitialized() ? "" : instance.appVersion;
    }

    /**
     * Gets config.
     * 获取配置
     *
     * @return the config
     */
    public static SdkBridge getConfig() {
        // Has no instance check, so it must only be called between init and destroy.
        return instance.config;
    }

    /**
     * Not synchronized; the handler is bound to the main looper the first time it is needed.
     */
    private static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Gets session id.
     * 获取会话ID
     *
     * @return the session id
     */
    static String getSessionId() {
        return !isInitialized() ? "" : instance.sessionId;
    }

    static long getTimeout() {
        return !isInitialized() ? 0 : instance.timeout;
    }

    static long getSessionStartTime(){
        // Takes the class lock, which startSession also holds while it writes the start time.
        synchronized (GalaxyCore.class) {
            if (isInitialized() == false){
                return 0;
            }
            return instance.sessionStartTime;
        }
    }

    /**
     * Gets session tracker.
     * 获取会话追踪器
     *
     * @return the session tracker
     */
    static SessionManager getSessionTracker() {
        // Gives null before init, so callers must handle a missing tracker.
        return !isInitialized() ? null : instance.sessionTracker;
    }

    /**
     * Gets tracker id.
     * 获取追踪ID
     *
     * @return the tracker id
     */
    static String getTrackerId() {
        // Gives null when not initialized or when there is no tracker.
        if (isInitialized() && instance.sessionTracker != null) {
            return instance.sessionTracker.getSessionId();
        }
        return null;
    }

    /**
     * Gets user id.
     * 获取用户ID
     *
     * @return the user id
     */
    public static String getUserId() {
        return !isInitialized() ? "" : instance.userId;
    }

    /**
     * Passes map to config.start; does nothing before init or when there is no config.
     */
    static void updateConfigParams(Map<String, Object> map) {
        if (!isInitialized()) {
            return;
        }
        if (instance.config != null) {
            instance.config.start(GalaxyApi.getContext(), map);
        }
    }

    /**
     * Is running boolean.
     * 检查是否运行
     *
     * @return the boolean
     */
    static boolean isInitialized() {
        return GalaxyCore.instance != null;
    }

    /**
     * Init.
     * 初始化
     *
     * @param debug  the debug flag
     * @param config the config
     */
    static synchronized void init(boolean debug, SdkBridge config) {
        // Only the first call creates the instance. Later calls keep the first debug flag and
        // config until destroy.
        if (GalaxyCore.instance == null) {
            GalaxyCore.instance = new GalaxyCore(debug, config);
            // The observer must be added on the main thread, so from any other thread the
            // registration is posted there and happens later.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
                        Logger2.logInfo("addObserver to App Lifecycle");
                    }
                });
            } else {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
            }
        }
    }

    /**
     * True only when both arguments are non-empty and equal the stored pending id and tag. A null
     * or empty tag is therefore never treated as a duplicate.
     */
    private static boolean isDuplicateEvent(String eventId, String eventLabel) {
        if (isInitialized() && !TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventLabel)) {
            String id = eventParams.containsKey("event_id") ? (String) eventParams
                    .get("event_id")
                    : "";
            String label = eventParams.containsKey("event_tag") ? (String) eventParams
                    .get("event_tag")
                    : "";
            // For example, a pending ("play","song") makes onEvent("play","song") a duplicate,
            // while onEvent("play","video") is not.
            return eventId.equals(id) && eventLabel.equals(label);
        }
        return false;
    }

    /**
     * Is debug mode boolean.
     * 是否为调试模式
     *
     * @return the boolean
     */
    static boolean isDebugMode() {
        // Falls back to the static default while no instance exists.
        return instance != null ? instance.debug : enabledDefault;
    }

    /**
     * Is session enabled boolean.
     * 是否启用会话
     *
     * @return the boolean
     */
    static boolean isSessionEnabled() {
        return sessionEnabled;
    }

    /**
     * Is pending flag boolean.
     * 是否开启挂起标志
     *
     * @return the boolean
     */
    static boolean isPendingFlag() {
        return pendingFlag;
    }

    /**
     * True when not initialized or without a tracker; the pause, cancel and runnable paths use it
     * to skip their work.
     */
    static boolean hasNoSession() {
        if (isInitialized() && instance.sessionTracker != null) {
            return instance.sessionTracker.hasNoSession();
        }
        return true;
    }

    /**
     * Pause session.
     * 暂停会话
     */
    static void pauseSession() {
        if (isInitialized() && !hasNoSession()) {
            // A background check that reports enabled vetoes the pause, and nothing is scheduled.
            if (statsConfig != null && statsConfig.isEnabled() == true){
                Logger2.logInfo("Background service is running, do not pause session");
            } else {
                Logger2.logInfo("Galaxy pause.");
                instance.paused = true;
                // A second pauseSession before a resume queues another copy of the runnable;
                // removeCallbacks in resume, finish and cancelPause drops every queued copy.
                BackgroundExecutor.getInstance().getHandler().postDelayed(instance.pauseRunnable, DEFAULT_PAUSED_TIME);
                // Saves the pause start time, which flushEvents(true) reads back as preSavedTime.
                instance.sessionTracker.savePauseTime(GalaxyApi.getContext(), DeviceInfoProvider.getCurrentTimeMillis());
            }
        }
    }

    /**
     * Posts one event per non-empty tag in list, each grouped by that tag. Nothing is posted for
     * an empty id or a null or empty list.
     */
    private static void sendAppendTags(final String eventId, final List<String> list, boolean lastTime) {
        if (TextUtils.isEmpty(eventId) || list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String tag = list.get(i);
            if (!TextUtils.isEmpty(tag)) {
                // lastTime backdates the events by 30 000 ms, as a flush from a pause does;
                // otherwise a time of 0 is passed to the builder.
                if(lastTime){
                    BackgroundExecutor.post(new SessionEventTask(
                            new EventBuilder(eventId, DeviceInfoProvider.getCurrentTimeMillis() - 30 * 1000,
                                    true, true).setGroup(tag)));
                }else {
                    BackgroundExecutor.post(new SessionEventTask(
                                    new EventBuilder(eventId, 0,
                                            true, true).setGroup(tag)));
                }
            }
        }

    }

    /**
     * Resume session.
     * 恢复会话
     */
    static void resumeSession() {
        if (!isInitialized()) {
            return;
        }
        Logger2.logInfo("Galaxy resume.");
        // Clearing paused and removing the runnable lets a session survive a return that comes
        // within the 30-second delay.
        instance.paused = false;
        Handler handler = BackgroundExecutor.getInstance().getHandler();
        synchronized (GalaxyCore.class) {
            if (instance != null) {
                handler.removeCallbacks(instance.pauseRunnable);
            }
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        if (getMainHandler() != null) {
            getMainHandler().post(runnable);
        }
    }

    public static void setBackgroundChecker(StatsConfig checker) {
        statsConfig = checker;
    }

    /**
     * Sets debug mode.
     * 设置是否是调试模式
     *
     * @param debug the debug
     */
    static void setDebugMode(boolean debug) {
        // Updates both the static default and the live instance. A later init replaces them with
        // its own debug argument.
        GalaxyCore.enabledDefault = debug;
        if (instance != null) {
            instance.debug = debug;
        }
    }

    private static void setEventId(String eventId, String eventLabel) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // The previous pending event is flushed first, because eventParams holds only one; then
        // the new id and tag are recorded.
        flushEvents(false);
        eventParams.put("event_id", eventId);
        eventParams.put("event_tag", eventLabel);
    }

    /**
     * Sets session id.
     * 设置会话id
     *
     * @param id the id
     */
    static void setSessionId(String id) {
        if (!isInitialized()) {
            return;
        }
        instance.sessionId = id;
    }

    /**
     * Same as startSession with a start time of 0.
     */
    static void start() {
        startSession(0);
    }

    /**
     * Start session.
     * 开启会话
     */
    static synchronized void startSession(long startTime) {
        // Class-locked like getSessionStartTime; does nothing before init.
        if (!isInitialized()) {
            return;
        }
        Logger2.logInfo("Galaxy start.");
        // Read back by getSessionStartTime.
        instance.sessionStartTime = startTime;
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder("^")
                        .setForeground(true)));
    }

    /**
     * Stop session.
     * 结束会话
     */
    static void finishSession() {
        if (!isInitialized()) {
            return;
        }
        Logger2.logInfo("Galaxy finish.");
        instance.paused = false;
        Handler handler = BackgroundExecutor.getInstance().getHandler();
        // Removes the pending pause the same way resumeSession does.
        synchronized (GalaxyCore.class) {
            if (instance != null) {
                handler.removeCallbacks(instance.pauseRunnable);
            }
        }
        // The pending event is flushed without backdating and posted before the "$" event is
        // posted.
        flushEvents(false);
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder("$").setForeground(true)));
    }

    /**
     * Flush events.
     * 将队列中的数据全部保存
     *
     * @param fromPause is in paused status
     */
    static synchronized void flushEvents(boolean fromPause) {
        // Only when both the pending id and the tag are non-empty is anything posted, but the map
        // is cleared in every case.
        String eventId = eventParams.containsKey("event_id") ? (String) eventParams
                .get("event_id") : "";
        String eventTag = eventParams.containsKey("event_tag") ? (String) eventParams
                .get("event_tag") : "";
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventTag)) {
            if (fromPause) {
                // preSavedTime stays 0 after destroy, because the tracker is reached through
                // instance.
                long preSavedTime = 0L;
                if (instance != null) {
                    preSavedTime = instance.sessionTracker.getSavedPauseTime(GalaxyApi.getContext());
                }
                BackgroundExecutor.post(new SessionEventTask(
                                new EventBuilder(eventId, DeviceInfoProvider.getCurrentTimeMillis() -
                                        DEFAULT_PAUSED_TIME, true, true, preSavedTime)
                                        .setGroup(eventTag)));
            } else {
                BackgroundExecutor.post(new SessionEventTask(
                                new EventBuilder(eventId, 0, true, true)
                                        .setGroup(eventTag)));
            }

            // Any List stored under this key is handed on as the extra tags; other value types are
            // ignored.
            Object object = eventParams.containsKey("event_append_tag") ? eventParams.get("event_append_tag") : null;
            List<String> appendTagList = null;
            if (object != null && object instanceof List) {
                appendTagList = (List<String>) object;
            }
            sendAppendTags(eventId, appendTagList, fromPause);
        }
        // Runs even when nothing was posted, so a pending id without a tag is dropped here.
        eventParams.clear();
    }

    /**
     * On event.
     * 事件追踪
     *
     * @param eventId  the event id
     * @param eventTag the event tag
     */
    static synchronized void onEvent(String eventId, String eventTag) {
        // Class-locked together with flushEvents, so the duplicate check and the update of
        // eventParams happen as one step.
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // A repeat of the current pending pair is dropped entirely. Example: onEvent("a","x")
        // twice posts once; a later onEvent("b","x") flushes "a" as a closing event and stores
        // "b". With an empty tag the event is posted but a flush never closes it.
        if (!isDuplicateEvent(eventId, eventTag)) {
            BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventId, 0, true, false)
                            .setGroup(eventTag)));
            setEventId(eventId, eventTag);
        }
    }

    /**
     * On event.
     * 事件追踪
     *
     * @param eventId  the event id
     * @param eventTag the event tag
     */
    static void onEventLabel(String eventId, String eventTag) {
        // Unlike onEvent, nothing is remembered here, so there is no dedupe and no closing event.
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventId).setGroup(eventTag)));
    }

    /**
     * On event map.
     * 通过map录入事件
     *
     * @param eventId the event id
     * @param map     the map
     */
    static void onEventMap(String eventId, Map<String, Object> map) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // The map goes straight to setKv, with no grouping tag and no pending state.
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventId).setKv(map)));
    }

    /**
     * On event value.
     * 通过数值录入事件
     *
     * @param eventId the event id
     * @param map     the map
     */
    static void onEventValue(String eventId, Map<String, Object> map, String trackPoint, long duration, float progress) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        // A negative duration becomes 0. trackPoint is set only when it is non-empty.
        EventBuilder builder = new EventBuilder(eventId).setKv(map).setDuration(duration <= 0 ? 0 : duration);
        if (!TextUtils.isEmpty(trackPoint)) {
            builder = builder.setTrackPoint(trackPoint);
        }
        // Progress is set only when it is non-negative, so -1 leaves it unset while 0 is recorded.
        if (progress >= 0) {
            builder = builder.setProgress(progress);
        }
        BackgroundExecutor.post(new SessionEventTask(builder));
    }

    /**
     * Each Immediate variant matches its plain counterpart but marks the builder foreground.
     */
    static void onEventImmediate(String eventName, String eventTag) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName)
                        .setGroup(eventTag)
                        .setForeground(true)));
    }

    static void onEventMapImmediate(String eventName, Map<String, Object> map) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName)
                        .setKv(map)
                        .setForeground(true)));
    }

    /**
     * Applies the same checks as onEventValue, with setForeground(true) added last.
     */
    static void onEventValueImmediate(String eventId, Map<String, Object> map, String trackPoint, long duration, float progress) {
        if (!isInitialized() || TextUtils.isEmpty(eventId)) {
            return;
        }
        EventBuilder builder = new EventBuilder(eventId).setKv(map).setDuration(duration <= 0 ? 0 : duration);
        if (!TextUtils.isEmpty(trackPoint)) {
            builder = builder.setTrackPoint(trackPoint);
        }
        if (progress >= 0) {
            builder = builder.setProgress(progress);
        }
        BackgroundExecutor.post(new SessionEventTask(builder.setForeground(true)));
    }

    /**
     * Checks and sets eventType instead of an event name; the builder is created without an id.
     */
    static void onPageEvent(String eventType, Map<String, Object> map) {
        if (!isInitialized() || TextUtils.isEmpty(eventType)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder().setKv(map).setEventType(eventType)));
    }

    /**
     * Uses the four-argument builder with false as the last flag, as onEvent does, but without
     * dedupe or pending state.
     */
    static void onSingleEvent(String eventName, Map<String, Object> map) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName, 0, true, false).setKv(map)));
    }

    static void onSingleEventImmediate(String eventName, Map<String, Object> map) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName, 0, true, false).setKv(map).setForeground(true)));
    }

    /**
     * Uses true as the last flag, as the closing events from flushEvents do, and adds attributes
     * as extras.
     */
    static void onStatEvent(String eventName, Map<String, Object> map, Map<String, Object> attributes) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName, 0, true, true).setKv(map).setExtras(attributes)));
    }

    static void onStatEventImmediate(String eventName, Map<String, Object> map, Map<String, Object> attributes) {
        if (!isInitialized() || TextUtils.isEmpty(eventName)) {
            return;
        }
        BackgroundExecutor.post(new SessionEventTask(new EventBuilder(eventName, 0, true, true).setKv(map).setExtras(attributes).setForeground(true)));
    }

    /**
     * Cancel pause.
     * 取消暂停
     */
    static void cancelPause() {
        // Acts only when a pause is pending in a live session; the removal itself matches
        // resumeSession.
        if (!isInitialized() || hasNoSession() || !instance.paused) {
            return;
        }
        Logger2.logInfo("Cancel Galaxy pause.");
        instance.paused = false;
        Handler handler = BackgroundExecutor.getInstance().getHandler();
        synchronized (GalaxyCore.class) {
            if (instance != null) {
                handler.removeCallbacks(instance.pauseRunnable);
            }
        }
    }

    /**
     * Destroy.
     * 销毁Galaxy
     */
    static synchronized void destroy() {
        // Only clears the instance. eventParams, the static settings, the registered observer and
        // any queued pauseRunnable stay; the runnable then does nothing, because isInitialized is
        // false.
        if (GalaxyCore.instance == null) {
            return;
        }
        GalaxyCore.instance = null;
    }

    static void setSessionEnabledFlag(boolean flag) {
        sessionEnabled = flag;
    }

    /**
     * Encrypt string.
     * 加密
     *
     * @param val the val
     * @return the string
     */
    static String encrypt(String val) {
        // Returns val unchanged before init.
        return !isInitialized() ? val : DeviceInfoProvider.encryptValue(val);
    }

    /**
     * Gets app key.
     * 获取AppKey
     *
     * @return the app key
     */
    static String getAppKey() {
        return !isInitialized() ? null : instance.appKey;
    }

    /**
     * Gets channel.
     * 获取渠道信息
     *
     * @return the channel
     */
    static String getChannel() {
        // A channel set through setChannelName wins over the one from the config.
        if (channelName != null) {
            return channelName;
        }
        // Without an override, gives null before init.
        return !isInitialized() ? null : instance.channel;
    }

    static void setChannelName(String channel) {
        channelName = channel;
    }

    /**
     * The upload interval: the one set through setDispatchInterval, else the config's timeout.
     */
    static long getUploadInterval() {
        // With dispatchInterval 0 and a config timeout of 5000, the result is 5000; with
        // dispatchInterval 60000, it is 60000.
        return dispatchInterval > 0 ? dispatchInterval : getTimeout();
    }

    /**
     * The int is widened to long. Zero or a negative value makes getUploadInterval use the config
     * timeout.
     */
    static void setDispatchInterval(int interval) {
        dispatchInterval = interval;
    }

    static boolean isReportEnabled() {
        return reportEnabled;
    }

    static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    /**
     * Gets pre-installed channel.
     * 获取预安装渠道信息
     *
     * @return the pre-installed channel
     */
    static String getPreinstalledChannel() {
        return !isInitialized() ? null : instance.preinstalledChannel;
    }

    /**
     * Is use https boolean.
     * 是否使用Https
     *
     * @return the boolean
     */
    static boolean isUseHttps() {
        // false before init; otherwise the config's isDebugMode value read in the constructor.
        return !isInitialized() ? false : instance.useHttps;
    }
}
