/*
 * Prefetches one progressive media URL into an ExoPlayer Cache. One CachingCounters is shared
 * between download, init and the progress getters. download registers PRIORITY_DOWNLOAD and
 * records its thread for the whole call, so cancel can interrupt it and the finally block always
 * unregisters.
 */
package video.prefetch;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import app.livephoto2.CacheWarmer;

import media.MediaUrlUtils;

import java.io.IOException;

public class ProgressiveDownloader implements Downloader{

  private final CacheWarmer.CachingCounters counters;
  private final Cache cache;
  private final CacheDataSource dataSource;
  private final DataSpec spec;
  private final PriorityTaskManager taskManager;
  private final boolean parallel;
  private volatile Thread downloadThread;

  public ProgressiveDownloader(String url , long length , CacheDataSource.Factory constructorHelper , boolean parallel){
    // Requests bytes from 0 up to length under the key from MediaUrlUtils.toCacheKey;
    // C.LENGTH_UNSET (-1) leaves the end open.
    spec = new DataSpec(Uri.parse(url), 0L, length, MediaUrlUtils.toCacheKey(Uri.parse(url)),0);
    cache = constructorHelper.getCache();
    dataSource = constructorHelper.createDataSource();
    // A private PriorityTaskManager keeps add and remove balanced when the factory has none.
    this.taskManager = constructorHelper.getUpstreamPriorityTaskManager() != null ? constructorHelper.getUpstreamPriorityTaskManager() : new PriorityTaskManager();
    this.parallel = parallel;
    this.counters =  new CacheWarmer.CachingCounters();
  }

  @Override
  public void download(@Nullable ProgressListener progressListener) throws IOException, InterruptedException {
    taskManager.add(C.PRIORITY_DOWNLOAD);
    downloadThread = Thread.currentThread();
    try {
      byte[] buffer = new byte[131072];
      if (parallel){
        CacheWarmer.cacheData(spec, cache, dataSource, buffer, taskManager ,C.PRIORITY_DOWNLOAD,counters,true);
      }else{
        // On the sequential path, already cached bytes are counted first. CacheWriter's callback
        // then sets contentLength and adds each newly written chunk.
        CacheWarmer.countCachedBytes(spec, cache, counters);
        new CacheWriter(dataSource, spec, buffer, (requestLength, bytesCached, newBytesCached) -> {
          counters.contentLength = requestLength;
          counters.newlyCachedBytes += newBytesCached;
        }).cache();
      }

      if (progressListener != null) {
        // Reached only when caching returned normally, so it reports the full length at 100
        // percent.
        progressListener.onProgress(counters.contentLength, counters.contentLength, 100);
      }
    } finally {
      downloadThread = null;
      taskManager.remove(C.PRIORITY_DOWNLOAD);
    }
  }

  /**
   * Interrupts a running download(); caching then ends with InterruptedException.
   */
  @Override
  public void cancel() {
    Thread thread = downloadThread;
    if (thread != null) {
      thread.interrupt();
    }
  }

  public float getDownloadPercentage() {
    long contentLength = counters.contentLength;
    // NaN until contentLength is known; 200000 cached plus 300000 new over 1000000 gives 50.
    return contentLength == C.LENGTH_UNSET ? Float.NaN : (counters.alreadyCachedBytes + counters.newlyCachedBytes) * 100f / contentLength;
  }

  public long getDownloadedBytes() {
    return counters.alreadyCachedBytes + counters.newlyCachedBytes;
  }

  public void init() {
    // Fills the counters from the cache alone, so percentages reflect earlier progress before any
    // download.
    CacheWarmer.countCachedBytes(spec, cache, counters);
  }

  @Override
  public void remove() {
    // Removes the whole cached resource, not just the requested range.
    cache.removeResource(CacheWarmer.getKey(spec));
  }
}
