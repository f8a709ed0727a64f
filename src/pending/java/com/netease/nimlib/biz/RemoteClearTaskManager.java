/*
 * Singleton store for remote clear tasks and for two per-user timestamps, with every
 * read-modify-write done under one lock. Tasks are saved as JSON strings in a multi-process
 * SharedPreferences file, under keys built from their scope. updateTasks adds or replaces tasks,
 * and queryTask returns only tasks not yet completed. markTaskCompleted flags a task only while
 * its timestamp still matches, so a newer task saved in between stays pending. The latest
 * timestamp is persisted, while the next config request time lives only in memory, and both only
 * move forward.
 */
package com.netease.nimlib.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.biz.types.SyncTags.SyncTimeTag;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远端清理任务缓存。
 * <p>
 * 任务与最新时间戳保存在 SharedPreferences 中，SDK 配置的下次请求时间仅保存在内存中。
 */
public final class RemoteClearTaskManager {
    private static final RemoteClearTaskManager INSTANCE = new RemoteClearTaskManager();
    private static final String SHAREDPREF = "NIMSDK_REMOTE_CLEAR_TASKS";
    private static final String KEY_PREFIX = "k_remote_clear_task_";
    private static final String KEY_LATEST_TS = "k_remote_clear_latest_ts_";
    /**
     * Prefix for keys of the in-memory request-time map; these keys are never written to
     * preferences.
     */
    private static final String KEY_NEXT_TIME = "k_sdk_config_next_request_time_";
    /**
     * Guards every preference access and every map access here, so the compare-then-store steps
     * are atomic within this process.
     */
    private final Object lock = new Object();
    /**
     * Although concurrent, the map is still used under the lock, so the get, compare and put in
     * updateSdkConfigNextRequestTime cannot interleave.
     */
    private final Map<String, Long> sdkConfigRequestTimeMap = new ConcurrentHashMap<>();

    private RemoteClearTaskManager() {
    }

    public static RemoteClearTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * App key "k1" with account "u1" gives k_sdk_config_next_request_time_k1_u1.
     */
    private String sdkConfigrequestTimeKey(String account, String appKey) {
        return KEY_NEXT_TIME + appKeyOrNull(appKey) + "_" + accountOrNull(account);
    }

    /**
     * Returns 0 both when a part is empty and when nothing has been stored yet.
     */
    public long getLatestTimestamp(@NonNull String account, @NonNull String appKey) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(appKey)) {
            Logger2.e("RemoteClearTaskManager", "getLatestTimestamp requires account+appKey");
            return 0L;
        }
        synchronized (lock) {
            String key = latestTimestampKey(account, appKey);
            long value = preferences().getLong(key, 0L);
            Logger2.d("RemoteClearTaskManager", "getLatestTimestamp account=" + account + ", appKey=" + appKey + ", ts=" + value);
            return value;
        }
    }

    private String latestTimestampKey(String account, String appKey) {
        return KEY_LATEST_TS + appKeyOrNull(appKey) + "_" + accountOrNull(account);
    }


    /**
     * The value is read only from memory, so it is 0 after a process restart until it is updated
     * again.
     */
    public long getSdkConfigNextRequestTime(@NonNull String account, @NonNull String appKey) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(appKey)) {
            Logger2.e("RemoteClearTaskManager", "getSdkConfigNextRequestTime requires account+appKey");
            return 0L;
        }
        synchronized (lock) {
            String key = sdkConfigrequestTimeKey(account, appKey);
            Long value = sdkConfigRequestTimeMap.get(key);
            long result = value != null ? value : 0L;
            Logger2.d("RemoteClearTaskManager", "getSdkConfigNextRequestTime account=" + account + ", appKey=" + appKey + ", ts=" + result);
            return result;
        }
    }

    /**
     * Only raises the stored value; a zero, negative, equal or smaller timestamp is ignored. With
     * 200 stored, 150 does nothing and 250 stores 250.
     */
    public void updateLatestTimestamp(@NonNull String account, @NonNull String appKey, long timestamp) {
        if (timestamp <= 0 || TextUtils.isEmpty(account) || TextUtils.isEmpty(appKey)) {
            Logger2.e("RemoteClearTaskManager", "updateLatestTimestamp requires account+appKey, timestamp=" + timestamp);
            return;
        }

        synchronized (lock) {
            String key = latestTimestampKey(account, appKey);
            long current = preferences().getLong(key, 0L);
            if (timestamp <= current) {
                return;
            }
            SharedPreferences.Editor editor = preferences().edit();
            editor.putLong(key, timestamp);
            // commit writes synchronously, so the value is on disk before the lock is released.
            editor.commit();
            Logger2.d("RemoteClearTaskManager", "updateLatestTimestamp account=" + account + ", appKey=" + appKey + ", ts=" + timestamp);
        }
    }

    /**
     * Same argument checks as updateLatestTimestamp, but the value goes to the map only.
     */
    public void updateSdkConfigNextRequestTime(@NonNull String account, @NonNull String appKey, long timestamp) {
        if (timestamp <= 0 || TextUtils.isEmpty(account) || TextUtils.isEmpty(appKey)) {
            Logger2.e("RemoteClearTaskManager", "updateSdkConfigNextRequestTime requires account+appKey, timestamp=" + timestamp);
            return;
        }
        synchronized (lock) {
            String key = sdkConfigrequestTimeKey(account, appKey);
            Long value = sdkConfigRequestTimeMap.get(key);
            long cur = value != null ? value : 0L;
            // Same forward-only rule as the persisted timestamp.
            if (timestamp <= cur) {
                return;
            }
            sdkConfigRequestTimeMap.put(key, timestamp);
            Logger2.d("RemoteClearTaskManager", "updateSdkConfigNextRequestTime account=" + account + ", appKey=" + appKey + ", ts=" + timestamp);
        }
    }

    /**
     * The file is fetched on each call in multi-process mode, so every process opens the same file
     * name.
     */
    private SharedPreferences preferences() {
        Context context = SdkContext.getContext();
        return context.getSharedPreferences(SHAREDPREF, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Null and empty both become the literal "null", so the two cases produce the same key
     * segment.
     */
    private String appKeyOrNull(String appKey) {
        return TextUtils.isEmpty(appKey) ? "null" : appKey;
    }

    private String accountOrNull(String account) {
        return TextUtils.isEmpty(account) ? "null" : account;
    }

    /**
     * 查询指定类型的未完成任务，已完成或不存在时返回 null
     */
    @Nullable
    public RemoteClearTask queryTask(@Nullable AccountAppKey accountAppKey, @Nullable TaskType taskType) {
        // A null pair resolves to the empty one, which passes the scope check only for GLOBAL
        // types such as AB_TEST.
        if (taskType == null) {
            Logger2.e("RemoteClearTaskManager", "queryTask with null taskType");
            return null;
        }
        AccountAppKey resolved = resolveAccount(accountAppKey);
        // The scope comes from the task type, not from the caller.
        TaskScope scope = taskType.getScope();
        if (!resolved.hasScopeValue(scope)) {
            Logger2.e("RemoteClearTaskManager", "queryTask missing scope value, scope=" + scope + ", key=" + taskType.getKey());
            return null;
        }
        synchronized (lock) {
            RemoteClearTask task = loadTask(taskType.getKey(), scope, resolved);
            if (task == null) {
                Logger2.d("RemoteClearTaskManager", "queryTask key=" + taskType.getKey() + ", scope=" + scope + ", account=" + resolved.getAccount() + ", appKey=" + resolved.getAppKey() + ", hit=false");
                return null;
            }
            // Completed tasks stay in storage but are hidden, so that updateTasks can still
            // compare timestamps against them.
            if (task.isCompleted()) {
                Logger2.d("RemoteClearTaskManager", "queryTask skipped completed, key=" + taskType.getKey() + ", scope=" + scope);
                return null;
            }
            Logger2.d("RemoteClearTaskManager", "queryTask key=" + taskType.getKey() + ", scope=" + scope + ", account=" + resolved.getAccount() + ", appKey=" + resolved.getAppKey() + ", hit=true");
            return task;
        }
    }

    /**
     * 保存新任务；已存在的任务仅在时间戳更新时被替换，并重置为未完成
     */
    public void updateTasks(@Nullable AccountAppKey accountAppKey, @NonNull Collection<RemoteClearTask> tasks) {
        // An empty batch returns before the lock is taken.
        if (tasks.isEmpty()) {
            return;
        }
        AccountAppKey resolved = resolveAccount(accountAppKey);
        synchronized (lock) {
            for (RemoteClearTask task : tasks) {
                // Bad or unscoped entries are skipped one by one, and the rest of the batch still
                // applies.
                if (task == null || TextUtils.isEmpty(task.getKey())) {
                    Logger2.e("RemoteClearTaskManager", "updateTasks skip invalid task");
                    continue;
                }
                TaskScope scope = task.getScope();
                if (!resolved.hasScopeValue(scope)) {
                    Logger2.e("RemoteClearTaskManager", "updateTasks skip task without scope value, key=" + task.getKey() + ", scope=" + scope);
                    continue;
                }
                RemoteClearTask exists = loadTask(task.getKey(), scope, resolved);
                if (exists == null) {
                    saveTask(task, scope, resolved);
                    Logger2.d("RemoteClearTaskManager", "updateTasks saved key=" + task.getKey() + ", scope=" + scope + ", ts=" + task.getTimestamp());
                } else if (task.getTimestamp() > exists.getTimestamp()) {
                    saveTask(task.withCompleted(false), scope, resolved);
                    Logger2.d("RemoteClearTaskManager", "updateTasks replaced key=" + task.getKey() + ", scope=" + scope + ", ts=" + task.getTimestamp());
                }
            }
        }
    }

    /**
     * 在已保存任务的时间戳未变化时，将其标记为完成。
     */
    public void markTaskCompleted(@Nullable AccountAppKey accountAppKey, @NonNull RemoteClearTask task) {
        // A null task is tolerated and ignored despite the annotation.
        if (task == null || TextUtils.isEmpty(task.getKey())) {
            Logger2.e("RemoteClearTaskManager", "markTaskCompleted skip invalid task");
            return;
        }
        AccountAppKey resolved = resolveAccount(accountAppKey);
        TaskScope scope = task.getScope();
        if (!resolved.hasScopeValue(scope)) {
            Logger2.e("RemoteClearTaskManager", "markTaskCompleted missing scope value, key=" + task.getKey() + ", scope=" + scope);
            return;
        }
        synchronized (lock) {
            RemoteClearTask exists = loadTask(task.getKey(), scope, resolved);
            if (exists == null) {
                Logger2.d("RemoteClearTaskManager", "markTaskCompleted skipped missing task, key=" + task.getKey() + ", scope=" + scope);
                return;
            }
            // Stops the caller from completing a task that updateTasks replaced after the caller
            // read it. If the caller holds ts 100 and the store now holds 120, the 120 task stays
            // pending.
            if (exists.getTimestamp() != task.getTimestamp()) {
                Logger2.d("RemoteClearTaskManager", "markTaskCompleted skipped timestamp changed, key=" + task.getKey() + ", scope=" + scope + ", expectedTs=" + task.getTimestamp() + ", actualTs=" + exists.getTimestamp());
                return;
            }
            if (exists.isCompleted()) {
                Logger2.e("RemoteClearTaskManager", "markTaskCompleted already completed, key=" + task.getKey() + ", scope=" + scope);
                return;
            }
            // The stored copy is flagged completed, not the caller's object, so the stored fields
            // are the ones kept.
            saveTask(exists.withCompleted(true), scope, resolved);
            Logger2.d("RemoteClearTaskManager", "markTaskCompleted saved, key=" + task.getKey() + ", scope=" + scope + ", ts=" + exists.getTimestamp());
        }
    }

    /**
     * Static, and runs outside the lock. Each array entry may be a number or a numeric string, as
     * in [3, "5"]; any other entry, or a value with no SyncTimeTag, is logged and skipped.
     */
    public static void resetSyncTimeTags(@Nullable String tags) {
        if (TextUtils.isEmpty(tags)) {
            Logger2.e("RemoteClearTaskManager", "resetSyncTimeTags with empty json");
            return;
        }
        // A null parse result ends the reset before any tag is touched.
        JSONArray array = JsonUtils.parseArray(tags);
        if (array == null) {
            Logger2.e("RemoteClearTaskManager", "resetSyncTimeTags with invalid json: " + tags);
            return;
        }
        Logger2.d("RemoteClearTaskManager", "resetSyncTimeTags start, count=" + array.length());
        for (int i = 0; i < array.length(); ++i) {
            Integer tag = optTagValue(array, i);
            if (tag == null) {
                Logger2.e("RemoteClearTaskManager", "resetSyncTimeTags skip invalid tag at index=" + i);
                continue;
            }
            SyncTimeTag syncTimeTag = SyncTimeTag.byValue(tag);
            if (syncTimeTag == null) {
                Logger2.e("RemoteClearTaskManager", "resetSyncTimeTags skip unknown tag value=" + tag);
                continue;
            }
            Logger2.d("RemoteClearTaskManager", "resetSyncTimeTags handle tag=" + syncTimeTag + ", value=" + tag);
            resetSyncTimeTag(syncTimeTag);
        }
        Logger2.d("RemoteClearTaskManager", "resetSyncTimeTags done");
    }

    @Nullable
    private RemoteClearTask loadTask(String key, TaskScope scope, AccountAppKey accountAppKey) {
        // A missing or empty entry gives null; otherwise the parsed object goes to
        // RemoteClearTask.fromJson and its result is returned as is.
        String storageKey = taskKey(scope, key, accountAppKey);
        String saved = preferences().getString(storageKey, null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        JSONObject json = JsonUtils.parseObject(saved);
        return RemoteClearTask.fromJson(json);
    }

    private void saveTask(RemoteClearTask task, TaskScope scope, AccountAppKey accountAppKey) {
        // When the storage scope differs from the task's own, a copy carrying the storage scope is
        // written, so the stored JSON matches the key it sits under.
        RemoteClearTask toStore = scope == task.getScope() ? task : new RemoteClearTask(task.getKey(), task.getTimestamp(), task.getValue(), scope);
        SharedPreferences.Editor editor = preferences().edit();
        editor.putString(taskKey(scope, task.getKey(), accountAppKey), toStore.toJson().toString());
        editor.commit();
    }

    /**
     * For key NOS and app key k1 the result is k_remote_clear_task_appKey_k1_NOS. UID adds the
     * account after the app key, and GLOBAL ignores both parts.
     */
    private String taskKey(TaskScope scope, String key, AccountAppKey accountAppKey) {
        AccountAppKey resolved = resolveAccount(accountAppKey);
        String account = resolved.getAccount();
        String appKey = resolved.getAppKey();
        if (scope == TaskScope.GLOBAL) {
            return KEY_PREFIX + TaskScope.GLOBAL.getKey() + "_" + key;
        }
        if (scope == TaskScope.APP_KEY) {
            return KEY_PREFIX + TaskScope.APP_KEY.getKey() + "_" + appKeyOrNull(appKey) + "_" + key;
        }
        return KEY_PREFIX + TaskScope.UID.getKey() + "_" + appKeyOrNull(appKey) + "_" + accountOrNull(account) + "_" + key;
    }


    /**
     * Lets each public method accept a null pair by substituting the shared empty instance.
     */
    private AccountAppKey resolveAccount(@Nullable AccountAppKey accountAppKey) {
        if (accountAppKey != null) {
            return accountAppKey;
        }
        return AccountAppKey.empty();
    }

    @Nullable
    private static Integer optTagValue(@NonNull JSONArray array, int index) {
        // Out-of-range indexes give null. JSON null is neither a Number nor a String, so it also
        // ends as null.
        Object obj = array.opt(index);
        if (obj instanceof Number) {
            // Fractions are truncated, so 3.9 becomes 3.
            return ((Number) obj).intValue();
        }
        if (obj instanceof String) {
            try {
                // Only plain integer text parses; "3.0" or " 3" throws and gives null.
                return Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Each tag maps to a zero setter or a clear call, and some reset two stores at once. The no-op
     * tags and any tag not listed leave every store unchanged.
     */
    private static void resetSyncTimeTag(@NonNull SyncTimeTag tag) {
        switch (tag) {
            case MY_INFO:
                SyncTimeStore.setMyInfoSyncTime(0L);
                return;
            case SIGNALLING_MSG:
            case UNREAD_MESSAGE:
            case YSF_UNREAD_MSG:
            case DELAY_TAG:
            case AVCHAT: {
                Logger2.d("RemoteClearTaskManager", "resetSyncTimeTag no-op for tag=" + tag);
                return;
            }
            case TINFO:
                SyncTimeStore.setTeamInfoSyncTime(0L);
                return;
            case DND_PUSH:
                SyncTimeStore.setDndPushSyncTime(0L);
                return;
            case ROAMING_MSG:
            case SUPER_ROAMING_MSG:
                SyncTimeStore.clearRoamingMsgSyncTime();
                return;
            case BLACK_AND_MUTE:
                SyncTimeStore.clearBlackAndMuteSyncTime();
                return;
            case FREIND_LIST:
                SyncTimeStore.clearFriendListSyncTime();
                return;
            case FRIEND_INFO:
                SyncTimeStore.setFriendInfoSyncTime(0L);
                return;
            case MSG_READ:
            case P2P_MSG_READED_V2:
                // Both read tags clear both stores, so either tag also resets the other.
                SyncTimeStore.clearMsgReadSyncTime();
                SyncTimeStore.clearP2PMsgReadV2SyncTime();
                return;
            case MY_TLIST:
                SyncTimeStore.clearMyTeamListSyncTime();
                return;
            case DONNOP_PUSH:
                SyncTimeStore.setDonnopPushSyncTime(0L);
                return;
            case ROAM_DELETE_MSG:
                SyncTimeStore.setRoamDeleteMsgSyncTime(0L);
                return;
            case SESSION_ACK_LIST:
                SyncTimeStore.setSessionAckListSyncTime(0L);
                return;
            case P2P_SESSION_ACK_V2:
                SyncTimeStore.setP2PSessionAckV2SyncTime(0L);
                SyncTimeStore.setP2PSessionAckV2ExtraSyncTime(0L);
                return;
            case TEAM_SESSION_ACK_V2:
                SyncTimeStore.setTeamSessionAckV2SyncTime(0L);
                SyncTimeStore.setTeamSessionAckV2ExtraSyncTime(0L);
                return;
            case SUPERTEAM_SESSION_ACK_LIST:
                SyncTimeStore.setSuperTeamSessionAckListSyncTime(0L);
                return;
            case SUPER_TEAM_SESSION_ACK_V2:
                SyncTimeStore.setSuperTeamSessionAckV2SyncTime(0L);
                return;
            case ROBOT_LIST:
                SyncTimeStore.clearRobotListSyncTime();
                return;
            case BROADCAST_MSG:
                SyncTimeStore.setBroadcastMsgSyncTime(0L);
                return;
            case SUPER_TINFO:
                SyncTimeStore.setSuperTeamInfoSyncTime(0L);
                return;
            case MY_SUPER_TLIST:
                SyncTimeStore.clearMySuperTeamListSyncTime();
                return;
            case ROAM_SUPERTEAM_DELETE_MSG:
                SyncTimeStore.setRoamSuperTeamDeleteMsgSyncTime(0L);
                return;
            case MSG_DELETE_SELF:
                SyncTimeStore.setMsgDeleteSelfSyncTime(0L);
                return;
            case STICK_TOP_SESSION:
                SyncTimeStore.setStickTopSessionSyncTime(0L);
                return;
            case SESSION_HISTORY_MSGS_DELETE:
                SyncTimeStore.setSessionHistoryMsgsDeleteSyncTime(0L);
                return;
            case P2P_TEAM_MODIFY_MMESSAGE:
                SyncTimeStore.setP2PTeamModifyMessageSyncTime(0L);
                return;
            case SUPERTEAM_MODIFY_MMESSAGE:
                SyncTimeStore.setSuperTeamModifyMessageSyncTime(0L);
                return;
            case FRIEND_OPERATOR_LIST:
            case FRIEND_APPLY_DELETE_OR_CLEAR:
                SyncTimeStore.clearFriendApplySyncTime();
                return;
            case TEAM_APPLY_LIST:
                SyncTimeStore.clearTeamApplyListSyncTime();
                return;
            default:
                return;
        }
    }
}
