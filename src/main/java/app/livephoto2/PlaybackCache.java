/*
 * Holds one process-wide video Cache and PriorityTaskManager, both created by the instance
 * initializer on the first getInstance call. The holder class defers construction until first use,
 * and class initialization makes it run once. isFullyCached is a static check that works with any
 * Cache. For HLS, it reads cached playlist data to find the segment for a playback position.
 */
package app.livephoto2;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.UriUtil;
import com.netease.cm.core.Core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.NavigableSet;

import app.util2.CacheDirUtils;
import player.resolver.PlaybackResolver;

public class PlaybackCache {

    private static class InstanceHolder {
        private static final PlaybackCache INSTANCE = new PlaybackCache();

        static PlaybackCache get() {
            return INSTANCE;
        }
    }

    private PlaybackCache() {

    }

    public static PlaybackCache getInstance(){
        return InstanceHolder.get();
    }

    /**
     * Shared by all users, which matters because an ExoPlayer SimpleCache folder may be held by
     * only one instance at a time.
     */
    public final Cache cache;

    /**
     * Used by BufferLoadControl instances that are given no manager of their own.
     */
    public final PriorityTaskManager priorityTaskManager;

    {
        cache = createCache();
        priorityTaskManager = createPriorityTaskManager();
    }

    private Cache createCache() {
        File videoCaptureDir = CacheDirUtils.getVideoCacheDir(Core.context());
        // If the preferred folder cannot be created, a video_cache subfolder of the app's cache
        // folder is used.
        if (!videoCaptureDir.exists()) {
            if (!videoCaptureDir.mkdirs()) {
                videoCaptureDir = new File(Core.context().getCacheDir(), "video_cache");
            }
        }
        SimpleCache simpleCache = new SimpleCache(
                videoCaptureDir, new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024)
        );
        return simpleCache;
    }

    private PriorityTaskManager createPriorityTaskManager() {
        return new PriorityTaskManager();
    }

    /**
     * Returns whether 1024 bytes at currentPosition are cached. For HLS, the first cached span of
     * the playlist URL is parsed to find the segment that holds currentPosition. The first 1024
     * bytes of that segment's URL are then checked instead.
     */
    public static boolean isFullyCached(Cache cache, String url, long currentPosition) {
        if (cache == null) {
            return false;
        }
        Uri vu = Uri.parse(url);
        // For HLS, the url names the playlist, whose cached bytes are the playlist text parsed
        // below.
        if (PlaybackResolver.getInstance().isFormat(vu, "m3u8")) {
            //hls
            NavigableSet<CacheSpan> segmentSpans = cache.getCachedSpans(url);
            int count = segmentSpans.size();
            if (count == 0) {
                return false;
            }
            // Only the first span's file is parsed as the playlist.
            CacheSpan segmentCacheSpan = segmentSpans.pollFirst();
            if (!segmentCacheSpan.isCached) {
                return false;
            }
            HlsPlaylistParser playlistParser = new HlsPlaylistParser();
            String url2 = "";
            try (FileInputStream playlistStream = new FileInputStream(segmentCacheSpan.file)) {
                HlsPlaylist hlsPlaylist = playlistParser.parse(vu, playlistStream);
                // Only a media playlist lists segments, so no segment URL is chosen for any other
                // playlist type.
                if (hlsPlaylist instanceof HlsMediaPlaylist) {
                    HlsMediaPlaylist hlsMediaPlaylist = (HlsMediaPlaylist) hlsPlaylist;
                    long total = 0;
                    List<HlsMediaPlaylist.Segment> segments = hlsMediaPlaylist.segments;
                    for (int i = 0, size = segments.size(); i < size; i++) {
                        HlsMediaPlaylist.Segment segment = segments.get(i);
                        // Durations are summed in milliseconds, so currentPosition is read as
                        // milliseconds here. For example, segments of 4 s and 4 s with position
                        // 5000 pick the second segment (totals 4000, then 8000).
                        total += segment.durationUs / 1000L;
                        if (currentPosition < total) {
                            // The segment URL is built by resolving segment.url against the
                            // playlist base URI.
                            url2 = UriUtil.resolve(
                                    hlsMediaPlaylist.baseUri,
                                    segment.url
                            );
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(url2);
            count = cachedSpans.size();
            if (count == 0) {
                return false;
            }
            CacheSpan cacheSpan = cachedSpans.pollFirst();
            if (cacheSpan != null && !cacheSpan.isCached) {
                return false;
            }
            // A segment counts as cached when its first 1024 bytes are.
            return cache.isCached(
                    url2,
                    0,
                    1024
            );
        } else {
            // Outside HLS, currentPosition is used as a byte offset into the cached data.
            return cache.isCached(
                    url,
                    currentPosition,
                    1024
            );
        }
    }
}
