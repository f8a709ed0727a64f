package gallery

import com.netease.newsreader.common.album.AlbumFile
import java.util.concurrent.ConcurrentHashMap

/**
 * Gallery configs in process memory, keyed by the string the launcher puts in the intent. A
 * config is answered at most once: onComplete and onCancel remove it.
 */
object GalleryConfigRegistry {

    private val configs = ConcurrentHashMap<String, GalleryConfig>()

    fun register(config: GalleryConfig): String {
        val key = "${config.hashCode()}${System.nanoTime()}"
        configs[key] = config
        return key
    }

    fun findConfig(key: String): GalleryConfig? = configs[key]

    fun onComplete(key: String, files: List<AlbumFile>) {
        configs.remove(key)?.resultCallback?.onResult(files)
    }

    fun onCancel(key: String, msg: String) {
        configs.remove(key)?.cancelCallback?.onResult(msg)
    }
}
