/*
 * Turns each EventBuilder into JSON and collects it in a per-session JSON object, cached under the
 * current session id, which is later saved through EventStore. prepare recovers a session that was
 * saved at a pause, flushes the cache and, for events other than "^", runs a "^" start task.
 * shouldRetry runs processEvent, which appends ordinary events to the session's e array and merges
 * custom-typed events under a key named after the type. Session starts that are not resumable wait
 * in the static pendingEvents map until a matching resumable event supplies du and rdu. onFinished
 * either flushes at once or pushes back one delayed flush on the shared background handler.
 */
package com.netease.galaxy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SessionEventTask extends CachedJsonTask {

    /**
     * Keyed by session id. The ArrayList values are not thread-safe on their own, so every access
     * here goes through lock.
     */
    private static final Map<String, List<JSONObject>> pendingEvents
            = new ConcurrentHashMap<>();
    /**
     * Shared by all tasks. Calling removeCallbacks before each postDelayed keeps at most one
     * delayed flush queued.
     */
    private static Handler handler = BackgroundExecutor.getInstance().getHandler();
    private static Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flushCachedSessions();
        }
    };

    protected EventBuilder eventBuilder;

    SessionEventTask(EventBuilder eventBuilder) {
        this.eventBuilder = eventBuilder;
        // A null builder becomes an unnamed one, whose sequence id is -1 and for which
        // processEvent returns null.
        if (this.eventBuilder == null) this.eventBuilder = new EventBuilder();
    }

    /**
     * Saves every cached session to EventStore and empties the cache. Each entry is removed
     * through the iterator whether or not it had a value, and entries under an empty key are
     * dropped without being saved. The last-send time written here is the one
     * shouldStartNewSession compares against.
     */
    private static void flushCachedSessions() {
        synchronized (lock) {
            Map<String, JSONObject> cachedSessions = getCache();
            Iterator<Map.Entry<String, JSONObject>> iter
                    = cachedSessions.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, JSONObject> entry = iter.next();
                String sessionId = entry.getKey();
                if (TextUtils.isEmpty(sessionId)) {
                    iter.remove();
                    continue;
                }
                JSONObject sessionJson = getCache().get(sessionId);
                if (sessionJson != null) {
                    Logger2.logInfo("Prepare to send session data: " + sessionJson);
                    EventStore.getInstance().saveEvent(
                            GalaxyApi.getContext(),
                            sessionJson.toString(),
                            GalaxyCore.getUploadInterval()
                            );
                    EventStore.getInstance().updateLastSendTime(GalaxyApi.getContext());
                }
                iter.remove();
            }
            Logger2.logInfo("CachedData: " + getCache().toString());
        }
    }

    /**
     * Keeps only the pending start events of keepSessionId, and an empty or null id clears them
     * all, so entries from earlier sessions can never be matched later.
     */
    private void clearPendingExcept(String keepSessionId) {
        synchronized (lock) {
            if (!TextUtils.isEmpty(keepSessionId)) {
                Iterator<String> iter = pendingEvents.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    if (!keepSessionId.equals(key)) {
                        iter.remove();
                    }
                }
            } else {
                pendingEvents.clear();
            }
        }
    }

    /**
     * Adds the event only if no equal one, judged by isSameEvent, is already pending, so a
     * repeated identical start keeps the first one and its timestamp. processEvent calls this only
     * after it has checked that sessionId is non-empty.
     */
    private void addPendingEvent(String sessionId, JSONObject eventObj) {
        synchronized (lock) {
            if (TextUtils.isEmpty(sessionId) && eventObj == null) return;

            if (findPendingEvent(sessionId, eventObj) == null) {
                List<JSONObject> events = pendingEvents.get(sessionId);
                if (events == null) {
                    events = new ArrayList<>();
                    pendingEvents.put(sessionId, events);
                }
                events.add(eventObj);
            }
        }
    }

    /**
     * Removes the stored match rather than the argument, then drops a list that has become empty
     * so the map never holds empty lists.
     */
    private void removePendingEvent(String sessionId, JSONObject eventObj) {
        synchronized (lock) {
            if (eventObj == null) return;

            JSONObject pendingEvent = findPendingEvent(sessionId, eventObj);
            if (pendingEvent != null) {
                List<JSONObject> events = pendingEvents.get(sessionId);
                if (events != null) {
                    events.remove(pendingEvent);
                    if (events.isEmpty()) {
                        pendingEvents.remove(sessionId);
                    }
                }
            }
        }
    }

    /**
     * Builds the session header. s holds the session id that processEvent and recoverLastSession
     * read back, and the other fields come from GalaxyCore and DeviceInfoProvider. ui is added
     * only when hasExtras is true and extras exist, and only prepare's new-session path passes
     * true.
     */
    private JSONObject createSessionJson(Context context, String sessionId, boolean hasExtras) {
        Logger2.logInfo("Create session json for sessionId: " + sessionId);

        JSONObject resultObj = new JSONObject();

        JsonUtil.putValue(resultObj, sessionId, "s");

        JsonUtil.putValue(resultObj, DeviceInfoProvider.getDeviceId(context), "u");

        JsonUtil.putValue(resultObj, GalaxyCore.getAppKey(), "p");

        JsonUtil.putValue(resultObj, DeviceInfoProvider.getAppKey(context), "id");

        JsonUtil.putValue(resultObj, DeviceInfoProvider.getVirtualId(context), "ruid");

        JSONObject deviceObj = DeviceInfoProvider.buildDeviceJson(context, sessionId);
        if (deviceObj != null) {
            JsonUtil.putValue(resultObj, deviceObj, "i");
        }

        if (hasExtras) {
            JSONObject sessionExtras = DeviceInfoProvider.getExtraParams();
            if (sessionExtras != null) {
                JsonUtil.putValue(resultObj, sessionExtras, "ui");
            }
        }

        return resultObj;
    }

    /**
     * Returns the updated session JSON to be cached, or null when nothing was added. That happens
     * for a missing session id, empty kv on a custom type, an empty name, a parked session start
     * that is not resumable, or a resumable start with no pending match.
     */
    private JSONObject processEvent(JSONObject sessionJson) {
        if (sessionJson == null) return null;

        String sessionId = JsonUtil.getString(sessionJson, "s");
        if (TextUtils.isEmpty(sessionId)) return null;

        Logger2.logInfo("Do event for session: " + sessionId);

        String eventType = eventBuilder.getEventType();

        // custom events
        if (!TextUtils.isEmpty(eventType) && !"e".equals(eventType)) {
            Map<String, Object> map = eventBuilder.getKv();
            if (map == null || map.isEmpty()) return null;
            JSONObject eventObj = new JSONObject(map);
            Logger2.logInfo("AddEvent: eventType:" + eventType + "; "
                    + "eventJson:" + eventObj.toString());
            addCustomEvent(sessionJson, eventObj, eventType);
            return sessionJson;
        }

        // normal events below
        String eventName = eventBuilder.getEventName();
        if (TextUtils.isEmpty(eventName)) return null;
        // The "^" start marker carries only a name, a sequence id and a timestamp.
        if ("^".equals(eventName)) {
            JSONObject eventObj = new JSONObject();
            JsonUtil.putValue(eventObj, eventName, "n");
            JsonUtil.putValue(eventObj, eventBuilder.getSequenceId(), "seq");
            JsonUtil.putValue(eventObj, eventBuilder.getTimestamp(), "ts");
            Logger2.logInfo("AddEvent: eventType:" + eventType + "; "
                    + "eventJson:" + eventObj.toString());
            appendEvent(sessionJson, eventObj);
            return sessionJson;
        } else if ("$".equals(eventName)) {
            JSONObject eventObj = new JSONObject();
            JsonUtil.putValue(eventObj, eventName, "n");
            JsonUtil.putValue(eventObj, eventBuilder.getSequenceId(), "seq");
            JsonUtil.putValue(eventObj, eventBuilder.getTimestamp(), "ts");
            SessionManager session = eventBuilder.getSessionStartFlag();
            long startTime = session.getSessionStartTime();
            // du is the time since the session start, clamped at zero, so timestamp 10,500 with a
            // start of 10,000 gives 500.
            JsonUtil.putValue(eventObj, Math.max(eventBuilder.getTimestamp() - startTime, 0L), "du");

            Logger2.logInfo("AddEvent: eventType:" + eventType + "; "
                    + "eventJson:" + eventObj.toString());
            appendEvent(sessionJson, eventObj);
            return sessionJson;
        } else {
            JSONObject jsonObject = new JSONObject();
            JsonUtil.putValue(jsonObject, eventName, "n");
            JsonUtil.putValue(jsonObject, eventBuilder.getSequenceId(), "seq");
            JsonUtil.putValue(jsonObject, eventBuilder.getTimestamp(), "ts");

            String groupName = eventBuilder.getGroup();
            if (!TextUtils.isEmpty(groupName)) {
                JsonUtil.putValue(jsonObject, groupName, "g");
            }

            Map<String, Object> objMap = eventBuilder.getKv();
            if (objMap != null && !objMap.isEmpty()) {
                JSONObject keyValuesObj = new JSONObject(objMap);
                JsonUtil.putValue(jsonObject, keyValuesObj, "kv");
            }

            String trackPoint = eventBuilder.getTrackPoint();
            if (!TextUtils.isEmpty(trackPoint)) {
                JsonUtil.putValue(jsonObject, trackPoint, "tp");
            }

            // Duration and progress are written only when set, since the builder stores -1 for
            // unset.
            if (eventBuilder.getDuration() >= 0L) {
                JsonUtil.putValue(jsonObject,
                        Math.max(0L, eventBuilder.getDuration()), "du");
            }

            float progress = eventBuilder.getProgress();
            if (progress >= 0.0F) {
                JsonUtil.putValue(jsonObject, progress, "pg");
            }

            if (eventBuilder.isSessionStart()) {
                // A session start that is not resumable is parked and not appended now, with du
                // forced to 0 when it reads as zero or less.
                if (!eventBuilder.isResumable()) {
                    if (JsonUtil.getLong(jsonObject, "du") <= 0L) {
                        JsonUtil.putValue(jsonObject, 0, "du");
                    }
                    addPendingEvent(sessionId, jsonObject);
                    return null;
                }
                // The match ignores ts, seq and du, so a later resumable event with the same name,
                // group and kv finds the parked one.
                JSONObject pendingEventObj = findPendingEvent(sessionId, jsonObject);
                if (pendingEventObj == null) {
                    removePendingEvent(sessionId, jsonObject);
                    return null;
                }
                // Times are measured from the parked event: a parked ts of 1,000, a timestamp of
                // 4,000 and a start of 3,000 give du 3,000 and rdu 2,000.
                long pendingTimestamp = JsonUtil.getLong(pendingEventObj, "ts");
                JsonUtil.putValue(jsonObject, Math.max(0L,
                        eventBuilder.getTimestamp() - pendingTimestamp), "du");
                JsonUtil.putValue(jsonObject, Math.max(0L,
                        eventBuilder.getStartTime() - pendingTimestamp), "rdu");

                Map<String, Object> extrasMap = eventBuilder.getExtras();
                putKeyValues(jsonObject, extrasMap);

                removePendingEvent(sessionId, pendingEventObj);
            } else {
                // Events that are not session starts reach here with seq still 1, so t is always 1
                // on this branch.
                JsonUtil.putValue(jsonObject, eventBuilder.getSeq(), "t");
            }

            Logger2.logInfo("AddEvent: eventType:" + eventType + "; "
                    + "eventJson:" + jsonObject.toString());
            appendEvent(sessionJson, jsonObject);
            return sessionJson;
        }
    }

    /**
     * A linear scan that returns the stored object rather than the probe, so callers can read the
     * parked timestamp.
     */
    private JSONObject findPendingEvent(String sessionId, JSONObject eventObj) {
        synchronized (lock) {
            if (TextUtils.isEmpty(sessionId) && eventObj == null) return null;

            List<JSONObject> events = pendingEvents.get(sessionId);
            if (events == null) return null;

            for (int i = 0, size = events.size(); i < size; i++) {
                JSONObject ev = events.get(i);
                if (isSameEvent(eventObj, ev)) {
                    return ev;
                }
            }
            return null;
        }
    }

    /**
     * Creates and attaches the e array on first use, so appendEvent always has a target.
     */
    private JSONArray getEventArray(JSONObject sessionJson) {
        if (sessionJson == null) return null;
        JSONArray array = JsonUtil.getJsonArray(sessionJson, "e");
        if (array == null) {
            array = new JSONArray();
            JsonUtil.putValue(sessionJson, array, "e");
        }
        return array;
    }

    private JSONObject getOrCreateObject(JSONObject sessionJson, String name) {
        if (sessionJson == null || TextUtils.isEmpty(name)) return null;
        JSONObject result = JsonUtil.getJsonObject(sessionJson, name);
        if (result == null) {
            result = new JSONObject();
            JsonUtil.putValue(sessionJson, result, name);
        }
        return result;
    }

    /**
     * Runs only with a saved id, a positive start time and a positive pause time, and saveSession
     * resets the pause to 0. It then closes that session with a "$" event stamped at the pause,
     * where du is pause minus start, so a start of 2,000 and a pause of 9,000 give 7,000.
     */
    private void recoverLastSession() {
        Context context = getContext();
        SessionManager sessionStart = eventBuilder.getSessionStartFlag();
        String sessionId = sessionStart.getSavedSessionId(context);
        long startTime = sessionStart.getSavedStartTime(context);
        long pauseTime = sessionStart.getSavedPauseTime(context);
        if (TextUtils.isEmpty(sessionId) || startTime <= 0L || pauseTime <= 0L) return;

        Logger2.logInfo("Last session, sessionId:" + sessionId
                + "; session start time: " + startTime
                + "; session pause time: " + pauseTime);

        JSONObject sessionObj = getJson(sessionId);
        if (sessionObj == null) {
            sessionObj = createSessionJson(getContext(), sessionId, false);
            Logger2.logInfo("Last session info created: " + sessionObj.toString());
            putCache(sessionId, sessionObj);
        }
        // Skips when the cached object's s differs from the key it was stored under.
        if (!sessionId.equals(JsonUtil.getString(sessionObj, "s"))) return;

        JSONObject eventObj = new JSONObject();
        JsonUtil.putValue(eventObj, "$", "n");
        // The sequence id comes from the current builder, because the recovered event has no
        // builder of its own.
        JsonUtil.putValue(eventObj, eventBuilder.getSequenceId(), "seq");
        JsonUtil.putValue(eventObj, pauseTime, "ts");
        JsonUtil.putValue(eventObj, Math.max(pauseTime - startTime, 0L), "du");
        appendEvent(sessionObj, eventObj);
        Logger2.logInfo("Last session json: " + sessionObj.toString());
        putCache(sessionId, sessionObj);
    }

    /**
     * Two events match on equal non-empty names, equal groups and equal kv as judged by
     * JsonUtil.isJsonEqual. Two null groups count as equal, and timestamps and sequence ids are
     * not compared.
     */
    private boolean isSameEvent(JSONObject event1, JSONObject event2) {
        String name1 = JsonUtil.getString(event1, "n");
        String name2 = JsonUtil.getString(event2, "n");
        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) return false;
        if (!name1.equals(name2)) return false;

        String group1 = JsonUtil.getString(event1, "g");
        String group2 = JsonUtil.getString(event2, "g");
        if (!TextUtils.equals(group1, group2)) return false;

        JSONObject keyValues1 = JsonUtil.getJsonObject(event1, "kv");
        JSONObject keyValues2 = JsonUtil.getJsonObject(event2, "kv");
        if (!JsonUtil.isJsonEqual(keyValues1, keyValues2)) return false;

        return true;
    }

    /**
     * Copies each extra into the existing kv object, overwriting keys already present. When the
     * event has no kv, the extras are dropped.
     */
    private void putKeyValues(JSONObject jsonObj, Map<String, Object> extras) {
        if (jsonObj == null || extras == null || extras.isEmpty()) return;
        JSONObject resultKeyValues = JsonUtil.getJsonObject(jsonObj, "kv");
        if (resultKeyValues == null) return;
        for (Map.Entry<String, Object> entry
                : extras.entrySet()) {
            if (entry != null) {
                JsonUtil.putValue(resultKeyValues, entry.getValue(), entry.getKey());
            }
        }
    }

    private void appendEvent(JSONObject sessionJson, JSONObject eventJson) {
        if (sessionJson == null || eventJson == null) return;
        JSONArray eventArray = getEventArray(sessionJson);
        if (eventArray == null) return;
        eventArray.put(eventJson);
    }

    /**
     * Events of the same custom type share one object, merged with JsonUtil.mergeJson.
     */
    private void addCustomEvent(JSONObject sessionJson, JSONObject eventJson, String eventType) {
        if (sessionJson == null || eventJson == null || TextUtils.isEmpty(eventType)) return;
        JSONObject customEvent = getOrCreateObject(sessionJson, eventType);
        JsonUtil.mergeJson(customEvent, eventJson);
    }

    @Override
    protected boolean shouldRetry() {
        String sessionId = getCacheKey();
        JSONObject json = getJson(sessionId);
        if (json == null) {
            json = createSessionJson(getContext(), sessionId, false);
            putCache(sessionId, json);
        }
        JSONObject result = processEvent(json);
        if (result != null) {
            putCache(sessionId, result);
            return true;
        }
        return false;
    }

    @Override
    protected void onFinished() {
        // Drops the pending starts of other sessions, then flushes at once when
        // shouldStartNewSession says so. Otherwise it cancels and re-posts the delayed flush, so a
        // steady stream of events keeps pushing the flush back by the send interval.
        super.onFinished();
        clearPendingExcept(getCacheKey());
        if (shouldStartNewSession()) {
            handler.removeCallbacks(flushRunnable);
            flushCachedSessions();
        } else {
            handler.removeCallbacks(flushRunnable);
            handler.postDelayed(
                    flushRunnable,
                    EventStore.getInstance().getSendInterval()
            );
        }
    }

    @Override
    protected void onSend() {
        shouldRetry();
        eventBuilder.getSessionStartFlag().clearSession(getContext());
    }

    @Override
    protected String getCacheKey() {
        // Empty or null when no session has been started.
        return eventBuilder.getSessionStartFlag().getSessionId();
    }

    @Override
    protected boolean isDataReady() {
        // A "$" event marks the data as ready. canSend is true once no session is active, and
        // onSkip is true for the "^" start marker.
        return "$".equals(eventBuilder.getEventName());
    }

    @Override
    protected boolean canSend() {
        return eventBuilder.getSessionStartFlag().hasNoSession();
    }

    @Override
    protected boolean onSkip() {
        return "^".equals(eventBuilder.getEventName());
    }

    @Override
    protected void prepare() {
        // Recovers and flushes earlier sessions first. For any event but "^" it runs a separate
        // internal "^" task; that task's onSkip is true, so its own prepare takes the else branch
        // and does not spawn another task. Being internal keeps that task from flushing at once.
        recoverLastSession();
        flushCachedSessions();
        if (!onSkip()) {
            Logger2.logInfo("Append start event.");
            EventBuilder builder = new EventBuilder("^");
            builder.setInternal(true);
            new SessionEventTask(builder).run();
        } else {
            // Starts a new session id and caches its header, including the ui extras.
            eventBuilder.getSessionStartFlag().startSession(getContext());
            String sessionId = getCacheKey();
            JSONObject json = createSessionJson(getContext(), sessionId, true);
            Logger2.logInfo("Start session json: " + json);
            putCache(sessionId, json);
        }
    }

    /**
     * Decides whether onFinished flushes at once. It never does for internal events, and always
     * does for foreground ones, when nothing has been sent yet, when the clock has moved back, or
     * when the send interval has passed. With an interval of 30,000 and a last send at 100,000, a
     * clock of 120,000 waits and 140,000 flushes.
     */
    protected boolean shouldStartNewSession() {
        if (eventBuilder.isInternal()) return false;
        if (eventBuilder.isForeground()) return true;

        long lastSendTime = EventStore.getInstance().getLastSendTime(getContext());
        if (lastSendTime == 0L) {
            return true;
        }
        long interval = EventStore.getInstance().getSendInterval();
        long diff = DeviceInfoProvider.getCurrentTimeMillis() - lastSendTime;
        if (diff < 0L || diff >= interval) {
            return true;
        }
        return false;
    }

}
