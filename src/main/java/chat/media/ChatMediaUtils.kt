/*
 * Maps a media URL to a fixed on-device path by hashing the URL into an "im_media" folder under
 * the app's files or cache directory, and moves locally picked media into those paths.
 * cacheMessageMedia copies the source for image, video and file content, removes a path-based
 * source afterwards, and writes the new local media bean back into the message as an object, as
 * JSON and into the attached NIM message's local extension. findLocalMediaBean rebuilds that bean
 * from disk using the same path rules, so both methods must keep deriving paths identically. Copy
 * errors are logged and surface as empty strings, never as exceptions.
 */
package chat.media

import android.content.ContentResolver
import android.net.Uri
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.nim.NimLocalExtensionHelper
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgLocalMediaBean
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.framework.downloader.DownloadManager
import app.res.md5
import app.util3.JsonUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object ChatMediaUtils {

    private const val LOG_TAG = "ChatMediaUtils"

    fun getFilesMediaDir(): String {
        // Nothing here creates the folder; only copyFileToCacheDir calls mkdirs, and only for the
        // target it writes.
        return Core.context().filesDir.absolutePath + "/im_media"
    }

    /**
     * Null or empty input yields ""; otherwise the same URL always hashes to the same file name
     * under getFilesMediaDir.
     */
    fun getFilesMediaPath(url: String?): String {
        return if (url.isNullOrEmpty()) {
            ""
        } else {
            "${getFilesMediaDir()}/${url.md5()}"
        }
    }

    fun getCacheMediaDir(): String {
        // Base for resolveCachePath, so every image and video path built by this object lives
        // here.
        return Core.context().cacheDir.absolutePath + "/im_media"
    }


    // 判断消息内容是否下载过
    fun isDownloaded(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        // Checks the DownloadManager's own cache file, not the im_media folders; a null result
        // counts as not downloaded.
        val cache = DownloadManager.getInstance().getCacheFile(url)
        return cache != null && cache.exists()
    }

    // 把本地文件缓存到指定目录
    fun cacheMessageMedia(messageBean: InstantMessageBean): InstantMessageBean {
        // Any other bean type, or an empty source, returns the message unchanged.
        val mediaBean = messageBean.mediaBean as? BaseChatMsgLocalMediaBean
        var localMediaBean: BaseChatMsgLocalMediaBean? = null
        if (mediaBean == null || mediaBean.mediaUriOrPath.isEmpty()) {
            return messageBean
        }
        when (val contentBean = messageBean.contentBean) {
            is InstantMessageContentBean.Image -> {
                // The target is derived from the content URL, so findLocalMediaBean can later
                // recompute it without the source.
                val path = copyFileToCacheDir(mediaBean.mediaUriOrPath, resolveCachePath(contentBean.url))
                if (path.isNotEmpty()) {
                    localMediaBean = mediaBean.copy(path)
                }
            }

            is InstantMessageContentBean.Video -> {
                val path = copyFileToCacheDir(mediaBean.mediaUriOrPath, resolveCachePath(contentBean.url))
                // The cover is copied separately; an empty cover source or cover URL makes this
                // return "".
                val cover = copyFileToCacheDir(mediaBean.mediaCoverUri, resolveCachePath(contentBean.cover))
                // A video counts as cached once the video was copied. A cover that was not copied keeps its source.
                if (path.isNotEmpty()) {
                    localMediaBean = mediaBean.copy(_mediaUriOrPath = path, mediaCoverUri = cover.ifEmpty { mediaBean.mediaCoverUri })
                }
            }

            is InstantMessageContentBean.File -> {
                // File messages are stored per conversation; orEmpty keeps a path buildable when
                // the id or URL is null.
                val path = copyFileToCacheDir(
                    mediaBean.mediaUriOrPath,
                    FileUtils2.buildFilePath(messageBean.conversationId.orEmpty(), contentBean.url.orEmpty())
                )
                if (path.isNotEmpty()) {
                    localMediaBean = mediaBean.copy(path)
                }
            }
        }

        // Reached when the content type is none of the three, or the copy returned "".
        if (localMediaBean == null) {
            return messageBean
        }
        // Serialized once so mediaData and the NIM extension hold the same JSON.
        val newMediaData = JsonUtils.toJson(localMediaBean)

        // The passed message is mutated in place and the same instance is returned.
        messageBean.mediaBean(localMediaBean)
        messageBean.mediaData(newMediaData)
        messageBean.nimMessage?.let {
            NimLocalExtensionHelper.setLocalMedia(it, newMediaData)
        }
        return messageBean
    }

    // 根据 message bean 还原本地媒体消息体
    fun findLocalMediaBean(messageBean: InstantMessageBean): BaseChatMsgLocalMediaBean? {
        val contentBean = messageBean.contentBean
        // Other content types give null, as does any case whose cached file is absent.
        return when (contentBean) {
            is InstantMessageContentBean.Image -> {
                val path = resolveCachePath(contentBean.url)
                // Only existence is checked; size or content of the cached file is not compared.
                if (File(path).exists()) {
                    BaseChatMsgLocalMediaBean(
                        _mediaUriOrPath = path,
                        mediaWidth = contentBean.width,
                        mediaHeight = contentBean.height,
                        mediaSize = contentBean.fileSize
                    )
                } else {
                    null
                }
            }

            is InstantMessageContentBean.Video -> {
                val path = resolveCachePath(contentBean.url)
                val cover = resolveCachePath(contentBean.cover)
                // A video is restored only when both the video file and the cover are in the cache.
                if (File(path).exists() && File(cover).exists()) {
                    BaseChatMsgLocalMediaBean(
                        _mediaUriOrPath = path,
                        mediaCoverUri = cover,
                        mediaWidth = contentBean.width,
                        mediaHeight = contentBean.height,
                        mediaSize = contentBean.fileSize
                    )
                } else {
                    null
                }
            }

            is InstantMessageContentBean.File -> {
                // Must match the path cacheMessageMedia built for the same conversation and URL.
                val path = FileUtils2.buildFilePath(messageBean.conversationId.orEmpty(), contentBean.url.orEmpty())
                if (File(path).exists()) {
                    BaseChatMsgLocalMediaBean(
                        _mediaUriOrPath = path,
                        mediaSize = contentBean.size,
                        mediaName = contentBean.name ?: ""
                    )
                } else {
                    null
                }
            }

            else -> null
        }
    }

    private fun resolveCachePath(url: String?): String {
        // "" makes copyFileToCacheDir return "" and File("").exists() false, so missing URLs read
        // as not cached.
        if (url.isNullOrEmpty()) {
            return ""
        }
        return "${getCacheMediaDir()}/${url.md5()}"
    }

    // 复制文件到 cache target 目录, 返回实际文件路径
    private fun copyFileToCacheDir(localMediaPathOrUri: String?, newPath: String?): String {
        // Both a source and a target are required; "" tells callers nothing was copied.
        if (localMediaPathOrUri.isNullOrEmpty()) {
            return ""
        }
        if (newPath.isNullOrEmpty()) {
            return ""
        }
        // onSuccess returns from the whole function, so the final return "" runs only after an
        // exception.
        kotlin.runCatching {
            val newFile = File(newPath)
            val localMediaUri: Uri = Uri.parse(localMediaPathOrUri)
            // ===== 兼容 file协议 和 file路径 解析源文件路径
            val oldFile: File? = when {
                localMediaPathOrUri.startsWith("file://") -> File(localMediaUri.path.orEmpty())
                localMediaPathOrUri.startsWith("/") -> File(localMediaPathOrUri)
                else -> null
            }
            // The same URL hashes to the same target, so a repeated send reuses the earlier copy
            // without copying again.
            if (newFile.exists()) {
                // 新文件已经存在, 直接删除旧文件
                deleteStaleFile(oldFile, newFile)
                return@runCatching newFile.absolutePath
            }
            // 本地文件不存在不做处理
            if (oldFile != null && !oldFile.exists()) {
                return@runCatching ""
            }
            // ===== 如果源文件与目标文件在同一目录下, 直接使用rename重命名文件
            if (oldFile != null && oldFile.parentFile == newFile.parentFile) {
                // Same directory, so a rename replaces the copy.
                oldFile.renameTo(newFile)
                return@runCatching newFile.absolutePath
            }
            // ===== 获取本地文件 input stream
            val localMediaInput: InputStream? = when (localMediaUri.scheme) {
                ContentResolver.SCHEME_CONTENT -> {
                    // A null stream here makes the result "".
                    Core.context().contentResolver.openInputStream(localMediaUri)
                }
                ContentResolver.SCHEME_FILE -> {
                    FileInputStream(File(localMediaUri.path.orEmpty()))
                }
                else -> {
                    // 其它类型
                    FileInputStream(File(localMediaPathOrUri))
                }
            }
            // ===== 复制源文件
            val t = System.currentTimeMillis()
            // use closes both streams; the path is returned only after copyTo completes.
            val path = localMediaInput?.use { input ->
                newFile.parentFile?.mkdirs()
                newFile.outputStream().use { output ->
                    input.copyTo(output)
                    newFile.absolutePath
                }
            } ?: ""
            NTLog.d(LOG_TAG, "copyFileToCacheDir: cost=${System.currentTimeMillis() - t}")
            // ===== 删除源文件起到类似移动文件的效果
            deleteStaleFile(oldFile, newFile)
            path
        }.onSuccess {
            return it
        }.onFailure {
            NTLog.e(LOG_TAG, "copyFileToCacheDir error: ${it.message}")
        }
        return ""
    }

    private fun deleteStaleFile(oldFile: File?, newFile: File?) {
        // Comparing the File objects stops the target being deleted when source and target are the
        // same path.
        if (oldFile != null && oldFile.exists() && oldFile != newFile) {
            oldFile.delete()
        }
    }
}
