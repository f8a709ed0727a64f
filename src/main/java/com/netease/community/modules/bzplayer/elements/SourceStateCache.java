/*
 * Keeps per-source playback state in one process-wide instance, keyed by a string derived from the
 * source. Entries flagged for persistence go into a 20-entry LRU cache, and every change to it
 * queues a task that writes its contents through ObjectCache; other entries live only in a
 * 10-entry in-memory LRU cache. Lookups check the persistent cache first. A shared sequence
 * counter lets each queued save notice that a newer save was requested and skip itself.
 */
package com.netease.community.modules.bzplayer.elements;

import android.text.TextUtils;
import android.util.LruCache;

import com.netease.cm.core.Core;
import com.netease.cm.core.module.player.Source;
import com.netease.cm.core.utils.DataUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import cache.ObjectCache;
import app.player.source.PlayerSource;
import video.source.PlaylistSource;
import video.source.VideoSource;

public class SourceStateCache {

    /**
     * Incremented once per requested save; a queued SnapshotSaver writes only if the counter still
     * holds the number it was created with.
     */
    private final AtomicLong writeSequence = new AtomicLong(0);

    private boolean enabled = true;
    private final LruCache<String, Data> memoryCache = new LruCache<>(10);
    private final LruCache<String, Data> persistentCache = new LruCache<>(20);

    /**
     * Key priority: a non-empty cache key on a PlayerSource's option, then the vid of a
     * VideoSource view, then the value of a non-looping PlaylistSource. A looping playlist or any
     * other source yields null, which makes get, put and remove do nothing.
     */
    private String resolveKey(Source source) {
        if (source == null) {
            return null;
        }
        if (source instanceof PlayerSource && !TextUtils.isEmpty(((PlayerSource) source).getOption().getCacheKey())) {
            return ((PlayerSource) source).getOption().getCacheKey();
        }
        VideoSource video = source.as(VideoSource.class);
        if (video != null) {
            return video.getVid();
        }
        PlaylistSource playlist = source.as(PlaylistSource.class);
        if (playlist != null && !playlist.isLooping()) {
            return playlist.value();
        }
        return null;
    }

    public static SourceStateCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Only turns playWhenReady on when the option asks for auto play; it never clears a stored
     * true.
     */
    private void applyAutoPlay(Source source, Data data) {
        if (source == null) return;
        PlayerSource playerSource = source.as(PlayerSource.class);
        if (playerSource == null) return;
        if (playerSource.getOption().isAutoPlay()) {
            data.setPlayWhenReady(true);
        }
    }

    private void persistSnapshot() {
        // LruCache.snapshot copies the entries from least to most recently accessed, so later puts
        // do not change this save. Example: two quick puts take sequence 1 and 2; the first task
        // then sees 2 and skips, so only the second snapshot is written.
        Core.task().call(new SnapshotSaver(persistentCache.snapshot(), writeSequence.incrementAndGet(), writeSequence)).enqueue();
    }

    public Data get(Source source) {
        // getByKey does not check this flag.
        if (!enabled) {
            return null;
        }
        return getByKey(resolveKey(source));
    }

    public Data getByKey(String key) {
        if (!DataUtils.valid(key)) {
            return null;
        }
        Data persistent = persistentCache.get(key);
        if (persistent != null) {
            return persistent;
        }
        return memoryCache.get(key);
    }

    public void put(Source source, Data data) {
        String key = resolveKey(source);
        if (!DataUtils.valid(key)) {
            return;
        }
        // The caller's Data is changed here and the same object is stored, so the caller's later
        // edits show up in lookups.
        applyAutoPlay(source, data);
        // The flag picks one cache; an entry already stored under the key in the other cache stays
        // there.
        if (data.isPersistence()) {
            persistentCache.put(key, data);
            persistSnapshot();
        } else {
            memoryCache.put(key, data);
        }
    }

    public void removeByKey(String key) {
        if (!DataUtils.valid(key)) {
            return;
        }
        memoryCache.remove(key);
        // Only removing a persistent entry queues a save.
        if (persistentCache.remove(key) != null) {
            persistSnapshot();
        }
    }

    public void remove(PlayerSource source) {
        removeByKey(resolveKey(source));
    }

    private static class InstanceHolder {

        private final static SourceStateCache instance = new SourceStateCache();

        static SourceStateCache get() {
            return instance;
        }
    }

    private static class SnapshotSaver implements Runnable {

        private final Map<String, Data> snapshot;
        private final long expectedSequence;
        private final AtomicLong currentSequence;

        SnapshotSaver(Map<String, Data> snapshot, long expectedSequence, AtomicLong currentSequence) {
            this.snapshot = snapshot;
            this.expectedSequence = expectedSequence;
            this.currentSequence = currentSequence;
        }

        @Override
        public void run() {
            if (this.currentSequence == null || this.currentSequence.get() != this.expectedSequence) {
                return;
            }
            Map<String, Data> persistMap = new LinkedHashMap<>();
            for (Map.Entry<String, Data> entry : snapshot.entrySet()) {
                // Data is mutable, so the flag is re-checked when writing: an entry switched off
                // persistence after its put is left out.
                if (entry.getValue().isPersistence()) {
                    persistMap.put(entry.getKey(), entry.getValue());
                }
            }
            ObjectCache.put(Core.context(), "player_source_state_cache", persistMap);
        }
    }

    private SourceStateCache() {
    }

    public static class Data implements Serializable {

        private boolean persistence;

        private long progress;

        private long duration;

        private boolean mute;

        private boolean playWhenReady;

        public long getDuration() {
            return duration;
        }

        public long getProgress() {
            return progress;
        }

        public boolean isMute() {
            return mute;
        }

        public boolean isPersistence() {
            return persistence;
        }

        public boolean isPlayWhenReady() {
            return playWhenReady;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setPersistence(boolean persistence) {
            this.persistence = persistence;
        }

        public void setPlayWhenReady(boolean playWhenReady) {
            this.playWhenReady = playWhenReady;
        }

        public void setProgress(long progress) {
            this.progress = progress;
        }
    }
}
