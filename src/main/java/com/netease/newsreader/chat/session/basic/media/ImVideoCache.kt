package com.netease.newsreader.chat.session.basic.media

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import app.util2.CacheDirUtils
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import java.io.File

object ImVideoCache {

    /**
     * Created once on first access because ExoPlayer refuses a second SimpleCache on the same
     * folder, hence its own "im_video_cache" folder in the app cache. NoOpCacheEvictor never
     * removes entries, so the cache grows unbounded.
     */
    val cache: Cache by lazy {
        val cachePath = File(CacheDirUtils.getCacheDir(Core.context(), true), "im_video_cache").absolutePath
        val cacheDir = File(cachePath)
        NTLog.i("ImVideoCache", "video cache path ${cacheDir.absolutePath}")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        SimpleCache(cacheDir, NoOpCacheEvictor())
    }

}
