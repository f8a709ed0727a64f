/*
 * Resolves a numeric index for a user id, caches it per user in PreferenceStore and reports it to
 * a Listener. requestUserId first reports any cached index and stops if that entry is under seven
 * days old. Otherwise it clears the entry and calls requestUserIdWithRetry, which runs a
 * UserIdRequestTask on the thread pool. On success a new cache entry is stored; on retry another
 * attempt follows ten seconds later, up to three attempts until resetRetryCount. networkChanged
 * resets the count and requests again while the listener still lacks a numeric id.
 */
package com.netease.mam.agent.userid;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.PreferenceStore;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserIdManager {
    static final String TAG = "c";

    /**
     * Seven days in milliseconds is 604,800,000, which fits in an int.
     */
    private static final int CACHE_TTL_MS = 7 * 24 * 60 * 60 * 1000;
    private static final int MAX_RETRIES = 3;
    /**
     * One counter is shared by every user id this manager requests; only resetRetryCount clears
     * it.
     */
    private int retryCount = 0;

    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * This flag is static, so only the first networkChanged call in the process, on any instance,
     * is skipped.
     */
    private static boolean skipNextNetworkChange = true;

    private static final int RETRY_DELAY_MS = 10 * 1000;

    private static final String USER_ID_CACHE_KEY_PREFIX = "NAPM_USER_ID_CACHE_INFO_";

    public interface Listener {
        void onRequestUserIdStart();

        void onUserIdSuccess(long indexValue);

        long getCurrentNumberUserId();

        String getCurrentUserId();
    }

    Listener listener;

    public UserIdManager(@NonNull Listener listener) {
        this.listener = listener;
    }

    final void requestUserIdWithRetry(String userId) {
        // The count rises before the check, so with MAX_RETRIES at 3, calls one to three send a
        // request and the fourth returns without notifying the listener.
        retryCount++;
        if (retryCount > MAX_RETRIES) {
            return;
        }
        listener.onRequestUserIdStart();

        executor.submit(new UserIdRequestTask(userId, new UserIdRequestTask.Callback2() {
            @Override
            public void onSuccess(long indexFromServe) {
                // The cache entry is written even if the listener has moved on to another user, so
                // a later requestUserId for this id can reuse it.
                UserIdCache userIdCache = new UserIdCache();
                userIdCache.setUserId(userId);
                userIdCache.setIndexValue(indexFromServe);
                userIdCache.setCacheTime(System.currentTimeMillis());

                String key = USER_ID_CACHE_KEY_PREFIX + userId;
                String value = userIdCache.toJsonString();
                AgentLogger.info(TAG, "requestUserId: " + value);
                PreferenceStore.putString(key, value);

                // Only the current user is notified, so a slow reply for an earlier user id does
                // not overwrite the listener's value.
                if (TextUtils.equals(listener.getCurrentUserId(), userId)) {
                    listener.onUserIdSuccess(indexFromServe);
                }
            }

            @Override
            public void onRetry() {
                // Each retry uses a new Timer, and the delayed call goes back through
                // requestUserIdWithRetry, so it counts toward MAX_RETRIES.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        requestUserIdWithRetry(userId);
                    }
                }, RETRY_DELAY_MS);
            }
        }));
    }


    public void requestUserId(String userId) {
        if (!MamAgent.get().isStart()) {
            return;
        }
        String key = USER_ID_CACHE_KEY_PREFIX + userId;
        String value = PreferenceStore.getString(key, "");
        UserIdCache userIdCache = UserIdCache.fromJson(value);
        if (userIdCache != null) {
            AgentLogger.info(TAG, "requestUserId userIdCache: " + userIdCache.toJsonString());
            long indexValue = userIdCache.getIndexValue();
            // The cached index is reported even when it is about to be refreshed, so the listener
            // has a value while the new request runs.
            listener.onUserIdSuccess(indexValue);

            long current = System.currentTimeMillis();
            long cacheTime = userIdCache.getCacheTime();
            //7天内不用请求
            if (cacheTime > 0 && (current - cacheTime) <= CACHE_TTL_MS) {
                // An entry cached 8 days ago, or one with cacheTime of zero or less, skips this
                // return, so the code clears the entry and requests again.
                return;
            }

            //超过7天未请求
            //清除缓存后重新请求
            PreferenceStore.putString(key, "");
        }

        requestUserIdWithRetry(userId);
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public void networkChanged() {
        if (skipNextNetworkChange) {//首次调用直接跳过
            skipNextNetworkChange = false;
            return;
        }
        resetRetryCount();
        // -1 is read as "no index obtained yet"; if an index exists, a network change sends no
        // request.
        if (listener.getCurrentNumberUserId() == -1L) {
            requestUserIdWithRetry(listener.getCurrentUserId());
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
