/*
 * Holds process-wide, in-memory message bookkeeping in one eagerly created instance: tracked,
 * marked and processed client-id sets, upload tasks keyed by client id, the latest message object
 * and time per client id, per-session sets of sequenced items ordered by sequence, and a bounded
 * recent-key set. Callers add, query and remove entries by key, and reset wipes most of this state
 * together with the business-state, download, upload and lifecycle managers. Most methods ignore
 * an empty key, and lookups with one return null, false or zero.
 */
package com.netease.nimlib.session;

import android.text.TextUtils;

import com.netease.nimlib.biz.state.BizStateManager;
import com.netease.nimlib.lifecycle.LifecycleState;
import com.netease.nimlib.net.transfer.download.DownloadManager;
import com.netease.nimlib.net.transfer.upload.UploadManager;
import com.netease.nimlib.sequence.item.SequencedItem;
import com.netease.nimlib.session.cache.CachedMessage;
import com.netease.nimlib.util.LruSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class SessionCache {

    private static SessionCache instance = new SessionCache();
    /**
     * Per-session sets of sequenced items, keyed by session key and created on first insert by the
     * addSorted methods.
     */
    private ConcurrentHashMap<String, SortedSet<SequencedItem>> sortedMessageSets;
    /**
     * Built with a bound of 100; it is only touched inside the synchronized LRU methods.
     */
    private final LruSet<String> lruCache;
    private final ListVideoController registry;
    private Set<String> trackedIds;
    private Set<String> markedIds;
    private Set<String> processedIds;
    private ConcurrentHashMap<String, UploadManager.UploadTask> pendingRequests;
    /**
     * Latest message object and its time per client id, stored together in one CachedMessage.
     */
    private ConcurrentHashMap<String, CachedMessage> messageCache;

    private SessionCache() {
        trackedIds = Collections.synchronizedSet(new HashSet<>());
        processedIds = Collections.synchronizedSet(new HashSet<>());
        pendingRequests = new ConcurrentHashMap<>();
        messageCache = new ConcurrentHashMap<>();
        sortedMessageSets = new ConcurrentHashMap<>();
        lruCache = new LruSet<>(100);
        markedIds = Collections.synchronizedSet(new HashSet<>());
        registry = new ListVideoController();
    }

    public static SessionCache getInstance() {
        return instance;
    }

    public void init() { }

    /**
     * Clears the marked, tracked, processed, sorted-set and message-cache state; pending upload
     * tasks and LRU entries are left as they are.
     */
    public void reset() {
        BizStateManager.getInstance().reset();
        DownloadManager.getInstance().reset();
        // getInstance is called only when isInitialized reports true.
        if (UploadManager.isInitialized()) {
            UploadManager.getInstance().reset();
        }
        LifecycleState.clear();
        markedIds.clear();
        trackedIds.clear();
        processedIds.clear();
        sortedMessageSets.clear();
        messageCache.clear();
    }

    public void removeProcessedId(String messageClientId) {
        processedIds.remove(messageClientId);
    }

    public boolean isProcessed(String messageClientId) {
        return processedIds.contains(messageClientId);
    }

    public void putPendingRequest(String messageClientId, UploadManager.UploadTask buildUpload) {
        pendingRequests.put(messageClientId, buildUpload);
    }

    public UploadManager.UploadTask removePendingRequest(String messageClientId) {
        return pendingRequests.remove(messageClientId);
    }

    public boolean hasPendingRequest(String messageClientId) {
        return pendingRequests.containsKey(messageClientId);
    }

    public ListVideoController getRegistry() {
        return registry;
    }

    public void addProcessedId(String messageClientId) {
        processedIds.add(messageClientId);
    }

    /**
     * Upserts: an existing entry gets both message and time replaced in place, otherwise a new
     * entry is stored.
     */
    public void updateMessageCache(IMMessageImpl imMessage, long timestamp) {
        if (imMessage == null) {
            return;
        }
        CachedMessage cacheEntry = messageCache.get(imMessage.getMessageClientId());
        if (cacheEntry != null) {
            cacheEntry.setMessage(imMessage);
            cacheEntry.setTime(timestamp);
            return;
        }
        messageCache.put(imMessage.getMessageClientId(), new CachedMessage(imMessage, timestamp));
    }

    /**
     * Replaces the message only when an entry already exists; the stored time is kept and nothing
     * is inserted.
     */
    public void updateMessage(IMMessageImpl imMessage) {
        if (imMessage == null) {
            return;
        }
        CachedMessage cacheEntry = messageCache.get(imMessage.getMessageClientId());
        if (cacheEntry != null) {
            cacheEntry.setMessage(imMessage);
        }
    }

    /**
     * Changes only the time of an existing entry; an unknown id is ignored.
     */
    public void updateCachedTime(String messageClientId, long timestamp) {
        if (TextUtils.isEmpty(messageClientId)) {
            return;
        }
        CachedMessage cacheEntry = messageCache.get(messageClientId);
        if (cacheEntry != null) {
            cacheEntry.setTime(timestamp);
        }
    }

    public void removeMessageCache(String messageClientId) {
        if (TextUtils.isEmpty(messageClientId)) {
            return;
        }
        messageCache.remove(messageClientId);
    }

    public IMMessageImpl getCachedMessage(String messageClientId) {
        if (TextUtils.isEmpty(messageClientId)) {
            return null;
        }
        CachedMessage cacheEntry = messageCache.get(messageClientId);
        return cacheEntry != null ? cacheEntry.getMessage() : null;
    }

    /**
     * Returns 0 both for an empty id and for an id with no entry, so callers cannot tell these
     * apart from a stored 0.
     */
    public long getCachedMessageTime(String messageClientId) {
        if (TextUtils.isEmpty(messageClientId)) {
            return 0L;
        }
        CachedMessage cacheEntry = messageCache.get(messageClientId);
        return cacheEntry != null ? cacheEntry.getTime() : 0L;
    }

    /**
     * Returns a clone of the cached copy when one exists, otherwise the argument itself; any
     * Throwable during lookup or cloning also falls back to the argument.
     */
    public IMMessageImpl cloneCachedMessage(IMMessageImpl imMessage) {
        if (imMessage == null) {
            return null;
        }
        try {
            String clientId = imMessage.getMessageClientId();
            IMMessageImpl cached = getInstance().getCachedMessage(clientId);
            return cached != null ? cached.clone() : imMessage;
        } catch (Throwable e) {
            return imMessage;
        }
    }

    public void removeSortedSet(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            return;
        }
        sortedMessageSets.remove(sessionKey);
    }

    public SortedSet<SequencedItem> getSortedSet(String sessionKey) {
        if (TextUtils.isEmpty(sessionKey)) {
            return null;
        }
        return sortedMessageSets.get(sessionKey);
    }

    /**
     * A null or empty list creates nothing and returns the current set, which may be null.
     */
    public SortedSet<SequencedItem> addSortedMessages(String sessionKey, List<SequencedItem> messages) {
        if (TextUtils.isEmpty(sessionKey)) {
            return null;
        }
        if (messages == null || messages.isEmpty()) {
            return sortedMessageSets.get(sessionKey);
        }
        SortedSet<SequencedItem> sortedSet = sortedMessageSets.get(sessionKey);
        if (sortedSet == null) {
            // Ordering is by sequence only, so a TreeSet treats two items with the same sequence
            // as duplicates: adding sequences 5, 3, 5 leaves 3 and 5, keeping the first 5.
            sortedSet = Collections.synchronizedSortedSet(new TreeSet<>((left, right) -> left.getSequence() - right.getSequence()));
            // If another thread stored a set first, that set is used instead, so neither thread's
            // items are lost to a discarded set.
            SortedSet<SequencedItem> existing = sortedMessageSets.putIfAbsent(sessionKey, sortedSet);
            if (existing != null) {
                sortedSet = existing;
            }
        }
        sortedSet.addAll(messages);
        return sortedSet;
    }

    /**
     * Single-item version of addSortedMessages with the same creation and ordering rules.
     */
    public SortedSet<SequencedItem> addSortedMessage(String sessionKey, SequencedItem message) {
        if (TextUtils.isEmpty(sessionKey)) {
            return null;
        }
        if (message == null) {
            return sortedMessageSets.get(sessionKey);
        }
        SortedSet<SequencedItem> sortedSet = sortedMessageSets.get(sessionKey);
        if (sortedSet == null) {
            sortedSet = Collections.synchronizedSortedSet(new TreeSet<>((left, right) -> left.getSequence() - right.getSequence()));
            SortedSet<SequencedItem> existing = sortedMessageSets.putIfAbsent(sessionKey, sortedSet);
            if (existing != null) {
                sortedSet = existing;
            }
        }
        sortedSet.add(message);
        return sortedSet;
    }

    public void markId(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        markedIds.add(requestId);
    }

    public void unmarkId(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        markedIds.remove(requestId);
    }

    public boolean isMarked(String requestId) {
        return !TextUtils.isEmpty(requestId) && markedIds.contains(requestId);
    }

    /**
     * The LRU methods synchronize on this instance so their add, contains and remove calls on
     * lruCache never interleave.
     */
    public synchronized void addLruEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lruCache.add(key);
    }

    public synchronized boolean containsLruEntry(String key) {
        return !TextUtils.isEmpty(key) && lruCache.contains(key);
    }

    public synchronized void removeLruEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        lruCache.remove(key);
    }

    public void trackId(String messageClientId) {
        trackedIds.add(messageClientId);
    }

    public boolean isTracked(String messageClientId) {
        return trackedIds.contains(messageClientId);
    }

    public void untrackId(String messageClientId) {
        trackedIds.remove(messageClientId);
    }
}
