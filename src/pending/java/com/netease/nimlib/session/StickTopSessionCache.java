/*
 * Caches stick-top session info in memory, keyed by the conversation id built from session id and
 * type. load reads the database once and fills the map; later loads are skipped until reset clears
 * the entries and the loaded flag. After that, addSession, addSessions and removeSession keep the
 * map current, and the list and map getters hand out new containers holding the same info objects.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil;
import com.netease.nimlib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickTopSessionCache {

    private boolean loaded = false;
    private final Map<String, StickTopSessionInfo> stickTopSessions = new HashMap<>();

    public static boolean isLoaded() {
        return getInstance().loaded;
    }

    public static void load() {
        loadSessions(MsgDBHelper.queryStickTopSession());
    }

    public static List<StickTopSessionInfo> getStickTopList() {
        return new ArrayList<>(getInstance().stickTopSessions.values());
    }

    public static Map<String, StickTopSessionInfo> getStickTopMap() {
        return new HashMap<>(getInstance().stickTopSessions);
    }

    public static void clearSessions() {
        getInstance().stickTopSessions.clear();
    }

    public static void reset() {
        clearSessions();
        getInstance().loaded = false;
    }

    /**
     * Marks the cache loaded even for a null or empty list, so an empty result still blocks later
     * loads until reset.
     */
    public static void loadSessions(List<StickTopSessionInfo> stickTopSessionInfoList) {
        if (isLoaded()) {
            return;
        }

        getInstance().stickTopSessions.clear();
        getInstance().loaded = true;

        if (stickTopSessionInfoList == null || stickTopSessionInfoList.isEmpty()) {
            return;
        }

        for (StickTopSessionInfo info : stickTopSessionInfoList) {
            String sessionId = info.getSessionId();
            SessionTypeEnum sessionType = info.getSessionType();
            // Entries missing a session id or type are skipped rather than stored.
            if (sessionId == null || sessionType == null) {
                continue;
            }
            getInstance().stickTopSessions.put(buildSessionKey(sessionId, sessionType), info);
        }
    }

    public static void addSessions(List<StickTopSessionInfo> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        for (StickTopSessionInfo info : list) {
            addSession(info);
        }
    }

    private static String buildSessionKey(String sessionId, SessionTypeEnum sessionType) {
        String id = V2NIMConversationIdUtil.conversationId(sessionId, sessionType);
        // A null conversation id becomes an empty key, which addSession and removeSession then
        // ignore.
        return id == null ? "" : id;
    }

    public static void removeSession(String sessionId, SessionTypeEnum sessionType) {
        if (TextUtils.isEmpty(sessionId) || sessionType == null) {
            return;
        }

        String key = buildSessionKey(sessionId, sessionType);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstance().stickTopSessions.remove(key);
    }

    public static boolean containsSession(String sessionId, SessionTypeEnum sessionType) {
        return getInstance().stickTopSessions.containsKey(buildSessionKey(sessionId, sessionType));
    }

    public static boolean containsSessionKey(String sessionKey) {
        return getInstance().stickTopSessions.containsKey(sessionKey);
    }

    /**
     * Overwrites any entry already stored under the same conversation id.
     */
    public static void addSession(StickTopSessionInfo stickTopSession) {
        if (stickTopSession == null) {
            return;
        }

        String key = buildSessionKey(stickTopSession.getSessionId(), stickTopSession.getSessionType());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        getInstance().stickTopSessions.put(key, stickTopSession);
    }

    public static StickTopSessionCache getInstance() {
        return StickTopSessionCacheHolder.INSTANCE;
    }

    /**
     * The instance is created when this holder class is first used, which is the first getInstance
     * call.
     */
    public static class StickTopSessionCacheHolder {

        private static final StickTopSessionCache INSTANCE = new StickTopSessionCache();
    }
}
