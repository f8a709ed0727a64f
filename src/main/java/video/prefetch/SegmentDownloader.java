/*
 * Base for prefetching a segmented stream into a Cache: subclasses parse the manifest, list its
 * media URLs and build time-stamped segment requests. The manifest and the URL keys are loaded
 * once and kept in fields. getRequests then measures what the cache already holds and drops
 * finished requests, and download caches the rest in time order. Progress lives in volatile
 * counters where -1 means unknown, so other threads can read them through getDownloadPercentage
 * and getDownloadedBytes. init and remove work from a cache-only source, while download goes to
 * the network.
 */
package video.prefetch;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import app.livephoto2.CacheWarmer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public abstract class SegmentDownloader<M, K> implements Downloader {
  private final Uri uri;
  private final CacheDataSource offlineCacheSource;
  private final Cache cache;
  private final CacheDataSource cacheSource ;
  private final PriorityTaskManager taskManager;

  /**
   * Per-request byte cap, 300 KiB (307200 bytes) by default; zero or negative caches whole
   * lengths.
   */
  private volatile long maxSegmentBytes = 300*1024;
  /**
   * cachedBytes, segmentCount and completedSegments stay -1 until getRequests runs, and return to
   * -1 on resetCounters.
   */
  private volatile long cachedBytes;
  private volatile int segmentCount;
  private volatile int completedSegments;

  /**
   * Filled by the first getRequests and reused afterwards.
   */
  private K[] keys;
  /**
   * Kept once loaded and cleared only by remove. Whichever source loads it first, cache-only or
   * network, decides its content.
   */
  private M manifest;
  private volatile Thread downloadThread;

  public SegmentDownloader(Uri uri, CacheDataSource.Factory constructorHelper) {
    this.uri = uri;
    cache = constructorHelper.getCache();
    cacheSource = constructorHelper.createDataSource();
    // No upstream: the offline source reads the cache only.
    offlineCacheSource = new CacheDataSource(cache, null);
    taskManager = constructorHelper.getUpstreamPriorityTaskManager() != null ? constructorHelper.getUpstreamPriorityTaskManager() : new PriorityTaskManager();
    this.resetCounters();
  }

  private DataSource getDataSource(boolean offline) {
    return offline ? this.offlineCacheSource : this.cacheSource;
  }

  private M loadManifest(boolean offline) throws IOException {
    if (this.manifest == null) {
      this.manifest = this.parseManifest(this.getDataSource(offline), this.uri);
    }
    return this.manifest;
  }

  /**
   * Reads the manifest field directly, so loadManifest must run first, as download and init do.
   * offline doubles as allowIncompleteIndex, so missing cached playlists are skipped while network
   * failures propagate.
   */
  private synchronized List<SegmentRequest> getRequests(boolean offline) throws IOException, InterruptedException {
    DataSource dataSource = getDataSource(offline);
    if (keys == null){
     this.keys = getUrls();
    }

    List<SegmentRequest> segmentRequests = this.buildRequests(dataSource, manifest, keys,offline);
    CacheWarmer.CachingCounters tmp = new CacheWarmer.CachingCounters();
    segmentCount = segmentRequests.size();
    completedSegments = 0;
    cachedBytes = 0L;
    // Walks backward so remove(i) does not shift requests not yet visited.
    for (int i = segmentRequests.size() - 1; i >= 0; --i) {
      DataSpec spec = segmentRequests.get(i).spec;
      long length = spec.length;
      // Unknown lengths are measured without the cap.
      if (length > 0) {
        // A segment counts as cached once its first maxSegmentBytes are in the cache.
        long limitSize = this.maxSegmentBytes > 0 ? Math.min(length, this.maxSegmentBytes) : length;
        DataSpec dataSpec = new DataSpec(spec.uri, spec.httpBody, spec.absoluteStreamPosition, spec.position, limitSize, spec.key, spec.flags);
        spec = dataSpec;
      }

      CacheWarmer.countCachedBytes(spec, this.cache, tmp);
      this.cachedBytes += tmp.alreadyCachedBytes;
      // Compared against the capped length, so a partly cached segment counts as done once its
      // first maxSegmentBytes are present.
      if (tmp.alreadyCachedBytes == tmp.contentLength) {
        ++this.completedSegments;
        // Example: a 1000000-byte segment with its first 307200 bytes cached counts as done and is
        // not downloaded again.
        segmentRequests.remove(i);
      }
    }

    return segmentRequests;
  }

  private void notifyProgress(Downloader.ProgressListener listener) {
    if (listener != null) {
      listener.onProgress(C.LENGTH_UNSET, this.cachedBytes, this.getDownloadPercentage());
    }

  }

  private void removeCachedUri(Uri uri) {
    this.cache.removeResource(uri.toString());
  }

  private void resetCounters() {
    this.segmentCount = -1;
    this.completedSegments = -1;
    this.cachedBytes = -1L;
  }

  public final M getManifest() throws IOException {
    return this.loadManifest(false);
  }

  protected abstract M parseManifest(DataSource dataSource, Uri uri) throws IOException;

  protected abstract List<SegmentRequest> buildRequests(DataSource dataSource, M manifest, K[] keys, boolean allowIncompleteIndex) throws InterruptedException, IOException;

  public final synchronized void download(@Nullable Downloader.ProgressListener listener) throws IOException, InterruptedException {
    // Priority -1000 is registered for the whole call and passed to cacheData; the finally block
    // removes it even on failure or interrupt.
    this.taskManager.add(-1000);
    this.downloadThread = Thread.currentThread();

    try {
      this.loadManifest(false);
      List<SegmentRequest> requests = this.getRequests(false);
      this.notifyProgress(listener);
      // Sorts by ascending timeUs. The sort is stable, so a key request keeps its place ahead of
      // its segment at the same time.
      Collections.sort(requests);
      byte[] buffer = new byte[131072];
      final CacheWarmer.CachingCounters counters = new CacheWarmer.CachingCounters();
      int i = 0;
      while(true) {
        if (i >= requests.size()) {
          return;
        }

        DataSpec dataSpec = requests.get(i).spec;
        if (dataSpec != null) {
          long length = dataSpec.length;
          // Known lengths are capped at maxSegmentBytes and go through CacheWarmer. Unknown
          // lengths are cached whole through CacheWriter.
          if (length > 0) {
            length = dataSpec.length;
            if (this.maxSegmentBytes > 0) {
              length = Math.min(dataSpec.length, this.maxSegmentBytes);
            }
            dataSpec = new DataSpec(dataSpec.uri, dataSpec.httpBody, dataSpec.absoluteStreamPosition, dataSpec.position, length, dataSpec.key, dataSpec.flags);
            CacheWarmer.cacheData(dataSpec, this.cache, this.cacheSource, buffer, this.taskManager, -1000, counters, true);
          } else {
            // counters is shared across iterations, so this path zeroes newlyCachedBytes before
            // writing.
            counters.newlyCachedBytes = 0L;
            new CacheWriter(this.cacheSource, dataSpec, buffer,
                (requestLength, bytesCached, newBytesCached) -> counters.newlyCachedBytes += newBytesCached).cache();
          }

          // cachedBytes began as the already-cached total from getRequests, so it grows toward the
          // full downloaded amount.
          this.cachedBytes += counters.newlyCachedBytes;
          ++this.completedSegments;
          this.notifyProgress(listener);
        }

        ++i;
      }
    } finally {
      this.downloadThread = null;
      this.taskManager.remove(-1000);
    }
  }

  /**
   * Interrupts a running download(); the caching loop then ends with InterruptedException.
   */
  public void cancel() {
    Thread thread = this.downloadThread;
    if (thread != null) {
      thread.interrupt();
    }
  }

  public abstract K[] getUrls() throws IOException;

  public float getDownloadPercentage() {
    int segmentCount = this.segmentCount;
    int completedSegments = this.completedSegments;
    // 3 of 12 done gives 25, zero requests gives 100, and a counter at -1 gives NaN.
    return segmentCount != -1 && completedSegments != -1 ? (segmentCount == 0 ? 100.0F : (float)completedSegments * 100.0F / (float)segmentCount) : Float.NaN;
  }

  public final long getDownloadedBytes() {
    return this.cachedBytes;
  }

  /**
   * Counts cached progress without network. A manifest missing from the cache returns quietly with
   * the counters unchanged; a request failure resets them to -1 and rethrows.
   */
  public final void init() throws InterruptedException, IOException {
    try {
      this.loadManifest(true);
    } catch (IOException e) {
      return;
    }

    try {
      this.getRequests(true);
    } catch (IOException | InterruptedException e ) {
      this.resetCounters();
      throw e;
    }
  }

  /**
   * Read by later getRequests calls and on each download iteration, so a change mid-download
   * affects the remaining requests.
   */
  public void setMaxSegmentBytes(long maxBytes) {
    this.maxSegmentBytes = maxBytes;
  }

  /**
   * Deletes every cached request URI, then the manifest URI, using only cached data. Requests are
   * rebuilt with allowIncompleteIndex true so missing playlists do not stop removal, and an
   * interrupt is recorded on the thread rather than thrown. Clearing manifest makes the next use
   * load it again.
   */
  public final void remove() {
    try {
      this.loadManifest(true);
    } catch (IOException unused) {
    }

    this.resetCounters();
    if (this.manifest != null) {
      List<SegmentRequest> requests = null;

      try {
        requests = this.buildRequests(this.offlineCacheSource, this.manifest, this.getUrls(), true);
      } catch (IOException e) {
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }

      if (requests != null) {
        for(int i = 0; i < requests.size(); ++i) {
          this.removeCachedUri(requests.get(i).spec.uri);
        }
      }

      this.manifest = null;
    }

    this.removeCachedUri(this.uri);
  }

  /**
   * Pairs a DataSpec with a start time in microseconds. Requests order by ascending timeUs, and
   * equal times compare as 0.
   */
  protected static class SegmentRequest implements Comparable<SegmentRequest> {
    public final DataSpec spec;
    public final long timeUs;

    public SegmentRequest(long timeUs, DataSpec spec) {
      this.timeUs = timeUs;
      this.spec = spec;
    }

    public int compareTo(@NonNull SegmentRequest segment) {
      long timeDifference = this.timeUs - segment.timeUs;
      return timeDifference == 0L ? 0 : (timeDifference < 0L ? -1 : 1);
    }
  }
}
