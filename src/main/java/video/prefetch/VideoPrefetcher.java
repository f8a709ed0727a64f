/*
 * Prefetches the start of a video into a cache on the calling thread. prefetch resolves the
 * PlayerSource to a URI and builds a CacheDataSource.Factory over OkHttp and the chosen cache. It
 * then sends m3u8 URLs to HlsDownloader and everything else to ProgressiveDownloader, and returns
 * true whenever a URI resolves, whatever the download outcome.
 */
package video.prefetch;

import android.net.Uri;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;

import app.livephoto2.PlaybackCache;
import app.player.source.PlayerSource;
import app.prefetch3.PrefetchHttpClient;
import app.util3.HttpUtils;
import video.source.VideoSource;

import java.io.IOException;

import okhttp3.OkHttpClient;

import player.resolver.PlaybackResolver;

import log.LogTag;

public class VideoPrefetcher {

  public static final LogTag logTag = LogTag.create(NTTagCategory.PLAYER_EVENT,"PrefetchHelper");

  private static void prefetchM3u8(String url, VideoConfigCfgItem.M3u8Config config, CacheDataSource.Factory constructorHelper) throws IOException, InterruptedException {
    if (constructorHelper == null){
      // No cache means no factory, so nothing is prefetched.
      return ;
    }
    try {
      // Without config, -1 requests every segment and leaves segments uncapped.
      int segmentLimit = (config == null ? -1 : config.getSegmentCount());
      HlsDownloader hlsDownloader =  new HlsDownloader(Uri.parse(url), constructorHelper, segmentLimit);
      long segmentLimitSize = -1;
      if (config != null) {
        segmentLimitSize = config.perSegmentMaxSize;
      }
      hlsDownloader.setMaxSegmentBytes(segmentLimitSize);
      hlsDownloader.download(null);
    } catch (Error error) {
      error.printStackTrace();
      NTLog.i(logTag,error.getMessage());
    }
  }

  private static void prefetchMp4(String url,long size ,  VideoConfigCfgItem.Mp4Config mp4Config  , CacheDataSource.Factory constructorHelper ) throws Exception {
    if (constructorHelper == null){
      return;
    }
    long prefetchSize = size;
    if (size > 0 &&  mp4Config != null){
      // Takes the larger of the configured kilobytes and the known size, so 512 KB against 300000
      // gives 524288. When size is not positive it passes through unchanged.
      prefetchSize = Math.max(mp4Config.getSize() * 1024L, size);
    }
    // A range-request config selects CacheWarmer's parallel path in ProgressiveDownloader.
    boolean isParallel = mp4Config != null && mp4Config.isRangeRequest();
    ProgressiveDownloader progressiveDownloader =  new ProgressiveDownloader(url,prefetchSize, constructorHelper,isParallel );
    progressiveDownloader.download(null);
  }

  public static boolean prefetch(PlayerSource  playerSource, VideoConfigCfgItem.PrefetchConfig config){

    Uri uri = PlaybackResolver.getInstance().resolveUri(playerSource);
    if (uri  == null){
      return false;
    }
    String url = uri.toString();

    NTLog.i(logTag,"prefetch video url : " + url);

    // A Cache supplied in config wins; otherwise the shared playback cache is used, which may be
    // null.
    Cache cache = config.cache instanceof Cache   ? (Cache) config.cache : PlaybackCache.getInstance().cache;
    CacheDataSource.Factory constructorHelper = null;
    if (cache != null) {

      OkHttpClient client = PrefetchHttpClient.getInstance().getClient();
      // With priority control off, each downloader creates its own PriorityTaskManager.
      PriorityTaskManager taskManager =   config.isPriorityControl() ? PlaybackCache.getInstance().priorityTaskManager : null;
      OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(client).setUserAgent(HttpUtils.getUserAgent());
      constructorHelper = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(dataSourceFactory)
          .setUpstreamPriorityTaskManager(taskManager);

    }
    try {
      // Only VideoStream sources carry a size; others pass 0.
      long size = playerSource instanceof VideoSource.VideoStream ? ((VideoSource.VideoStream) playerSource).getVideoSize() : 0;

      if (PlaybackResolver.getInstance().isFormat(uri,"m3u8")) {
        prefetchM3u8(url, config.getM3u8Config(), constructorHelper);
      } else {
        prefetchMp4(url,size, config.getMp4Config(), constructorHelper);
      }
    } catch (Exception e) {
      if (e instanceof InterruptedException) {
        // Restores the interrupt flag that catching InterruptedException cleared.
        Thread.currentThread().interrupt();
      }
      e.printStackTrace();
    }

    return true;
  }
}
