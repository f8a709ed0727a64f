/*
 * Holds the fields of one analytics event for SessionEventTask, which reads them back through the
 * getters to build the event JSON. The constructor fixes the timestamp, the start time and a
 * process-wide sequence id. The chained setters fill in optional fields afterwards. Progress and
 * duration of -1 mean unset, and the setters for group and kv keep those two fields mutually
 * exclusive.
 */
package com.netease.galaxy;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

class EventBuilder {
    /**
     * Shared by all builders and created lazily. It is seeded with the clock in milliseconds times
     * 1,000,000, so a clock of 2,000 ms gives a first id of 2,000,000,000, and later ids count up
     * by one.
     */
    private static AtomicLong sequenceCounter;

    private String eventName;
    private String eventType;
    private String group;
    private Map<String, Object> kv;
    private String trackPoint;
    /**
     * Written to the event as t for ordinary events. Only setSessionStart lowers it to 0, so every
     * builder that is not a session start carries 1.
     */
    private int seq = 1;
    /**
     * A value of -1 marks progress and duration as unset, because processEvent writes pg and du
     * only when the value is zero or more.
     */
    private float progress = -1.0F;
    private long duration = -1L;

    private long timestamp;
    private long startTime;
    /**
     * Stays -1 when the name is empty, and for a session start that is not resumable.
     */
    private long sequenceId = -1L;

    private boolean sessionStart;
    private boolean resumable;
    private boolean internal;
    private boolean foreground;

    /**
     * Captured from GalaxyCore at construction and handed out by getSessionStartFlag.
     */
    private SessionManager sessionManager;

    private Map<String, Object> extras;

    /**
     * A static synchronized method locks the same EventBuilder.class monitor as the constructor's
     * block, so the counter is created once even when builders are constructed concurrently.
     */
    private static synchronized void initSequence() {
        if (sequenceCounter == null) {
            long step = 1000000L;

            long counter = System.currentTimeMillis() * step;
            sequenceCounter = new AtomicLong(counter);
        }
    }

    EventBuilder() {
        this(null);
    }

    EventBuilder(String eventName) {
        this(eventName, 0L);
    }

    EventBuilder(String eventName, long timestamp) {
        this(eventName, timestamp, false, false);
    }

    EventBuilder(String eventName, long timestamp, boolean sessionStart, boolean resumable) {
        this(eventName, timestamp, sessionStart, resumable, 0L);
    }

    EventBuilder(String eventName, long timestamp, boolean sessionStart, boolean resumable, long startTime) {
        this.eventName = eventName;
        // A null name becomes empty, and an empty name also means no sequence id is taken below.
        if (this.eventName == null) this.eventName = "";
        // A timestamp of zero or less means now. A start time of zero or less falls back to that
        // timestamp, so with timestamp 5,000 and start 0 both read 5,000.
        if (timestamp <= 0L) {
            timestamp = DeviceInfoProvider.getCurrentTimeMillis();
        }
        this.timestamp = timestamp;
        this.startTime = startTime <= 0L ? timestamp : startTime;

        sessionManager = GalaxyCore.getSessionTracker();
        setSessionStart(sessionStart);
        setResumable(resumable);

        // getAndIncrement runs under the class lock, so each named builder gets a distinct id.
        synchronized (EventBuilder.class) {
            if (sequenceCounter == null) {
                initSequence();
            }
            // Session-start events only take a sequence id when they are resumable
            if (!TextUtils.isEmpty(this.eventName)) {
                if (!sessionStart || (sessionStart && resumable)) {
                    sequenceId = sequenceCounter.getAndIncrement();
                }
            }
        }
    }

    private void setSessionStart(boolean sessionStart) {
        this.sessionStart = sessionStart;
        if (sessionStart) {
            seq = 0;
        }
    }

    private void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    EventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    EventBuilder setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    EventBuilder setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    EventBuilder setInternal(boolean internal) {
        this.internal = internal;
        return this;
    }

    EventBuilder setForeground(boolean foreground) {
        this.foreground = foreground;
        return this;
    }

    /**
     * A non-empty group discards kv, and a non-null map passed to setKv discards group, so the
     * last call wins. An empty group leaves kv untouched.
     */
    EventBuilder setGroup(String group) {
        this.group = group;
        if (!TextUtils.isEmpty(this.group)) {
            this.kv = null;
        }
        return this;
    }

    EventBuilder setKv(Map<String, Object> kv) {
        this.kv = kv;
        if (this.kv != null) {
            this.group = null;
        }
        return this;
    }

    EventBuilder setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    EventBuilder setTrackPoint(String trackPoint) {
        this.trackPoint = trackPoint;
        return this;
    }

    int getSeq() {
        return seq;
    }

    long getDuration() {
        return duration;
    }

    String getEventName() {
        return eventName;
    }

    String getEventType() {
        return eventType;
    }

    Map<String, Object> getExtras() {
        return extras;
    }

    float getProgress() {
        return progress;
    }

    long getStartTime() {
        return startTime;
    }

    long getSequenceId() {
        return sequenceId;
    }

    /**
     * Returns the SessionManager captured at construction, despite the method name.
     */
    final SessionManager getSessionStartFlag() {
        return sessionManager;
    }

    String getGroup() {
        return group;
    }

    Map<String, Object> getKv() {
        return kv;
    }

    long getTimestamp() {
        return timestamp;
    }

    String getTrackPoint() {
        return trackPoint;
    }

    boolean isSessionStart() {
        return sessionStart;
    }

    boolean isResumable() {
        return resumable;
    }

    boolean isInternal() {
        return internal;
    }

    boolean isForeground() {
        return foreground;
    }

}
