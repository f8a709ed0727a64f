/*
 * Fills an ExoPlayer Cache ahead of playback by walking a DataSpec's byte range block by block and
 * downloading only the holes. cacheData can first call countCachedBytes to fill the counters. For
 * each uncached block it then calls downloadSpan, which reads through the given CacheDataSource so
 * the bytes are written into the cache. Both walks rely on getCachedLength returning a positive
 * length for a cached block and the negated length of a hole.
 */
package app.livephoto2;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.netease.cm.core.Core;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;

import java.io.EOFException;
import java.io.IOException;

import media.MediaUrlUtils;

import okhttp3.Request;
import okhttp3.Response;

public class CacheWarmer {

    /**
     * Byte counts of one caching pass: the content length (-1 while unknown), the bytes found in
     * the cache and the bytes newly downloaded.
     */
    public static class CachingCounters {
        /**
         * Volatile so another thread can poll progress while a pass updates the fields.
         */
        public volatile long alreadyCachedBytes;
        public volatile long newlyCachedBytes;
        public volatile long contentLength = -1L;
    }

    public static void cacheData(DataSpec dataSpec, Cache cache, CacheDataSource upstream,
                                     byte[] temporaryBuffer, PriorityTaskManager priorityTaskManager, int priority,
                                     @Nullable CachingCounters counters, boolean isRandomAccess)
            throws IOException, InterruptedException {
        Assertions.checkNotNull(upstream);
        Assertions.checkNotNull(temporaryBuffer);

        CachingCounters totalCounters;
        // Caller-supplied counters are reset and filled with the already-cached count. Without
        // them, a fresh instance is used internally.
        if (counters != null) {
            totalCounters = counters;
            countCachedBytes(dataSpec, cache, totalCounters);
        } else {
            totalCounters = new CachingCounters();
        }

        String key = getKey(dataSpec);

        long position = dataSpec.absoluteStreamPosition;

        long bytesLeft;
        // A length of -1 means the range is unbounded, so the length from cache metadata is used,
        // which is itself -1 when unknown.
        if (dataSpec.length == -1L) {
            bytesLeft = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        } else {
            bytesLeft = dataSpec.length;
        }

        // Example: length 1000 with bytes 0-399 cached. The first block is 400 and is skipped,
        // leaving 600. The next call returns -600, that hole is downloaded, and bytesLeft reaches
        // 0.
        while (bytesLeft != 0L) {
            // With an unknown length, the query is capped at Long.MAX_VALUE and bytesLeft never
            // counts down, so the loop ends by a return or an exception.
            long blockLength = cache.getCachedLength(key, position, bytesLeft != -1L ? bytesLeft : Long.MAX_VALUE);
            if (blockLength <= 0L) {
                blockLength = -blockLength;
                long read = downloadSpan(dataSpec, position, blockLength, upstream, temporaryBuffer, priorityTaskManager, priority, totalCounters);
                // A short read, including the -1 from a failed download, means the data ended
                // early. A random-access request with a known length treats that as EOF; otherwise
                // the pass ends quietly.
                if (read < blockLength) {
                    if (isRandomAccess && bytesLeft != -1L) {
                        throw new EOFException();
                    }

                    return;
                }
            }

            position += blockLength;
            if (bytesLeft != -1L) {
                bytesLeft -= blockLength;
            }
        }

    }

    public static String getKey(DataSpec dataSpec) {
        return dataSpec.key != null ? dataSpec.key : keyForUri(dataSpec.uri);
    }

    public static void countCachedBytes(DataSpec dataSpec, Cache cache,
                                        CachingCounters counters) {
        String key = getKey(dataSpec);
        long position = dataSpec.absoluteStreamPosition;
        long bytesLeft;
        if (dataSpec.length == -1L) {
            bytesLeft = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        } else {
            bytesLeft = dataSpec.length;
        }

        // Counters are reset at the start, so one instance can be reused across passes.
        counters.contentLength = bytesLeft;
        counters.alreadyCachedBytes = 0L;
        counters.newlyCachedBytes = 0L;

        while (bytesLeft != 0L) {
            long blockLength = cache.getCachedLength(key, position, bytesLeft != -1L ? bytesLeft : Long.MAX_VALUE);
            if (blockLength > 0L) {
                counters.alreadyCachedBytes += blockLength;
            } else {
                blockLength = -blockLength;
                // A hole of Long.MAX_VALUE marks unknown length past the last cached byte, so
                // counting stops there instead of looping on it.
                if (blockLength == Long.MAX_VALUE) {
                    return;
                }
            }
            position += blockLength;
            if (bytesLeft != -1L) {
                bytesLeft -= blockLength;
            }
        }

    }

    private static long downloadSpan(DataSpec dataSpec, long absoluteStreamPosition,
                                         long length, DataSource dataSource, byte[] temporaryBuffer,
                                         PriorityTaskManager priorityTaskManager, int priority,
                                         CachingCounters counters) throws IOException, InterruptedException {
        // Retries the whole span after a PriorityTooLowException; every other outcome returns or
        // throws.
        while (true) {
            if (priorityTaskManager != null) {
                // Blocks while a higher-priority task, such as playback loading registered by the
                // load control, is active.
                priorityTaskManager.proceed(priority);
            }
            Response response = null;
            try {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                // This blocking GET is made only to read Content-Length. Its response is closed in
                // the finally block.
                response = Core.http().call(
                        new Request.Builder().get().url(
                                dataSpec.uri.toString()).build())
                        .execute();
                long contentLength = DataUtils.getInt(response.header("Content-Length"));
                // The new spec stays open-ended when the header length is no more than the
                // requested length; otherwise it is limited to the requested length.
                long dataLength = contentLength <= dataSpec.length ? -1L : dataSpec.length;
                // Rebuilds the spec to start at the hole, shifting position by the same offset as
                // the absolute position. For example, position 0, absolute 100 and a hole at 400
                // give position 300. A retry starts from this reassigned spec, where the offset
                // term is zero.
                dataSpec = new DataSpec(dataSpec.uri, dataSpec.httpBody, absoluteStreamPosition, dataSpec.position + absoluteStreamPosition - dataSpec.absoluteStreamPosition, dataLength, dataSpec.key, dataSpec.flags | 2);
                long resolvedLength = dataSource.open(dataSpec);
                if (counters.contentLength == -1L && resolvedLength != -1L) {
                    // The total length is set from the first open that reports one: the start
                    // position plus the remaining length.
                    counters.contentLength = dataSpec.absoluteStreamPosition + resolvedLength;
                }

                int bytesRead;
                for (long bytesCached = 0L; bytesCached != length; bytesCached += (long) bytesRead) {
                    if (Thread.interrupted()) {
                        throw new InterruptedException();
                    }

                    // Reads at most one buffer or the rest of the span. For example, with an
                    // 8192-byte buffer, a 10000-byte span and 8192 bytes done, it reads 1808.
                    int read = length != -1L ? (int) Math.min((long) temporaryBuffer.length, length - bytesCached) : temporaryBuffer.length;
                    bytesRead = dataSource.read(temporaryBuffer, 0, read);
                    if (bytesRead == -1) {
                        if (counters.contentLength == -1L) {
                            // End of input fixes an unknown total length at the point reached.
                            counters.contentLength = dataSpec.absoluteStreamPosition + bytesCached;
                        }
                        return bytesCached;
                    }
                    counters.newlyCachedBytes += (long) bytesRead;
                }

                return length;
            } catch (PriorityTaskManager.PriorityTooLowException e) {
                // a higher priority task is running; try again on the next pass
            } catch (Failure failure) {
                failure.printStackTrace();
                return -1L;
            } finally {
                // Both are closed after every attempt, including retried ones, so each pass opens
                // its own.
                DataSourceUtil.closeQuietly(dataSource);
                Util.closeQuietly(response);
            }
        }
    }

    public static String keyForUri(Uri url) {
        return MediaUrlUtils.toCacheKey(url);
    }
}
