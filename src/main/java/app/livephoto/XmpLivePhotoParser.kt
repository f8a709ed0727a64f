/*
 * Reads and writes live photos that store the video at the end of the file and give its length in
 * XMP metadata. The metadata can come from a uri, a file path or a cursor's xmp column. Each path
 * asks the subclass's readVideoOffset for that length and subtracts it from the file size to get
 * the start offset. Writing builds the combined file through the base stream writer, then adds
 * subclass-built XMP and other metadata.
 */
package app.livephoto

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.metadata.xmp.XmpImageWriter
import com.netease.cm.core.log.NTLog
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import com.adobe.internal.xmp.XMPMeta
import com.adobe.internal.xmp.XMPMetaFactory
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.file.FileSystemDirectory
import com.drew.metadata.xmp.XmpDirectory
import java.io.File
import java.io.FileOutputStream

abstract class XmpLivePhotoParser: LivePhotoSplitter() {

    companion object {
        /**
         * Both patterns are lazy and span line breaks, so each match is a single packet or xmpmeta
         * element even when several appear in the string.
         */
        private val xpacketRegex = Regex("<\\?xpacket\\s+begin.*?\\?>.+?<\\?xpacket\\s+end.*?\\?>", RegexOption.DOT_MATCHES_ALL)
        private val xmpMetaRegex = Regex("<x:xmpmeta\\b.*?</x:xmpmeta>", RegexOption.DOT_MATCHES_ALL)

        private fun extractXmpPackets(xmpStr: String): List<String> {

            // 提取 Xpacket 块里的 XMP
            val xpacketMatches: Sequence<MatchResult> = xpacketRegex.findAll(xmpStr)
            val packets = xpacketMatches.map { it.value }.toList()
            // Whole xpacket blocks win over bare xmpmeta elements; with neither, the raw string
            // still goes to the parser as one block.
            if (packets.isNotEmpty()) return packets

            // 提取 <x:xmpmeta></x:xmpmeta> 里的 XMP
            val xmpMetaMatches: Sequence<MatchResult> = xmpMetaRegex.findAll(xmpStr)
            val metas = xmpMetaMatches.map { it.value }.toList()
            if (metas.isNotEmpty()) return metas
            return listOf(xmpStr) // fallback
        }
    }

    protected abstract fun readVideoOffset(xmpMeta: XMPMeta): Long // 视频距文件末尾的偏移量，即视频长度
    protected abstract fun buildXmpMeta(videoLength: Long): XMPMeta
    protected abstract fun writeMetadata(saveFile: File)
    protected abstract val logTag: String
    override val specialFileKeys: Array<String>
        get() = arrayOf("xmp")

    protected abstract fun ensureXmpLoaded()
    /**
     * Subclasses can override this list. readInfoFromCursor rejects XMP text that contains none of
     * these strings before any parsing.
     */
    protected open val xmpNamespaces: List<String> = listOf(
        "http://ns.google.com/photos/1.0/camera/", //  MotionPhoto
        "http://ns.google.com/photos/1.0/container/" // SingleFile
    )

    /**
     * 针对 google motion photo：读取 GCamera:MicroVideoOffset
     */
    protected fun getMicroVideoOffset(xmpMeta: XMPMeta): Long {
        return try {
            // GCamera 是谷歌的命名空间
            val property = xmpMeta.getProperty("http://ns.google.com/photos/1.0/camera/", "GCamera:MicroVideoOffset")
            // A missing property or a non-numeric value gives 0, which the read paths treat as no
            // video.
            property?.value?.toLongOrNull() ?: 0L
        } catch (e: Throwable) {
            NTLog.e(logTag, e)
            0L
        }
    }

    /**
     * 针对 single file live photo：读取 Container:Directory 中 video/mp4 项的 Item:Length
     */
    protected fun getContainerVideoOffset(xmpMeta: XMPMeta): Long {
        try {
            val ns2 = "http://ns.google.com/photos/1.0/container/"
            val ns2Item = "http://ns.google.com/photos/1.0/container/item/"

            val itemCount = xmpMeta.countArrayItems(ns2, "Container:Directory")
            // XMP array items are numbered from 1, so the loop is empty when the directory has no
            // items; the length of the first video/mp4 item is returned.
            for (x in 1..itemCount) {
                val itemMime =
                    xmpMeta.getStructField(ns2, "Container:Directory[$x]/Container:Item", ns2Item, "Item:Mime").value
                if (itemMime == "video/mp4") {
                    return xmpMeta.getStructField(ns2, "Container:Directory[$x]/Container:Item", ns2Item, "Item:Length").value.toLongOrNull() ?: 0L
                }
            }
        } catch (e: Throwable) {
            NTLog.e(logTag, e)
        }

        return 0L
    }


    private val splitEnabled: Boolean = true
    override val splitSupported: Boolean
        get() = splitEnabled

    /**
     * Uri
     */
    override fun readInfoFromUri(context: Context, uri: Uri): LivePhotoInfo? {
        val reader = context.contentResolver.openInputStream(uri).use { ImageMetadataReader.readMetadata(it) }
        val xmpSchemas = reader?.getFirstDirectoryOfType(XmpDirectory::class.java)
        val xmpMeta = xmpSchemas?.xmpMeta ?: return null
        val videoOffset = readVideoOffset(xmpMeta)
        // Zero or less means no video was found, so the file is not treated as a live photo.
        if (videoOffset <= 0L) return null
        val imgSize2 = reader.getFirstDirectoryOfType(FileSystemDirectory::class.java)
        // The size comes from the file-system metadata directory, and the uri is queried when that
        // size is absent or not positive.
        var imageLength = imgSize2?.getString(FileSystemDirectory.TAG_FILE_SIZE)?.toLongOrNull() ?: 0L
        if (imageLength <= 0L) {
            imageLength = NtesLivePhotoUtils.getUriSize(context, uri)
        }
        // A missing size rejects the file; otherwise a 5,000,000-byte file whose XMP gives
        // 1,200,000 yields a video starting at 3,800,000 with length 1,200,000.
        if (imageLength <= 0L) return null
        // the offset read from XMP counts back from the end of the file
        return LivePhotoInfo(uri, videoOffset = imageLength - videoOffset, videoLength = videoOffset)
    }

    /**
     * path
     */
    override fun readInfoFromPath(context: Context, path: String): LivePhotoInfo? {
        val reader = ImageMetadataReader.readMetadata(java.io.File(path))
        val xmpSchemas = reader?.getFirstDirectoryOfType(XmpDirectory::class.java)
        val xmpMeta = xmpSchemas?.xmpMeta ?: return null
        val videoOffset = readVideoOffset(xmpMeta)
        if (videoOffset <= 0L) return null
        val imageLength = java.io.File(path).length()
        if (imageLength <= 0L) return null
        return LivePhotoInfo(path = path, videoOffset = imageLength - videoOffset, videoLength = videoOffset)
    }

    override fun writeLivePhoto(
        context: Context,
        imagePath: String,
        videoPath: String,
        savePath: String,
        insertAlbum: Boolean
    ): Boolean {
        // The video length is taken before writing so that the XMP describes exactly the bytes
        // appended after the JPEG.
        val videoLength = java.io.File(videoPath).length()
        val saveFile = java.io.File(savePath)
        FileOutputStream(saveFile).use { outputStream ->
            writeLivePhotoStream(outputStream, imagePath, videoPath)
        }
        val xmpMeta = buildXmpMeta(videoLength)
        // XMP is added once the image and video bytes are on disk, and writeMetadata then runs on
        // the finished file; exceptions from any step are not caught here and reach the caller.
        XmpImageWriter.writeXmpMeta(saveFile, xmpMeta)
        writeMetadata(saveFile)
        if (insertAlbum) {
            AlbumSaveUtils.saveImage(context, saveFile)
        }
        return true
    }

    override fun readInfoFromCursor(context: Context, uri: Uri, cursor: Cursor): LivePhotoInfo? {
        val xmpIndex = cursor.getColumnIndex("xmp")
        var xmpStr = ""
        if (xmpIndex != -1) {
            val bytes = cursor.getBlob(xmpIndex)
            if (bytes != null) {
                // The blob is decoded with the platform default charset.
                xmpStr = String(bytes)
            }
        }
        if (xmpStr.isEmpty()) return null
        val containNamespace = xmpNamespaces.any { xmpStr.contains(it) }
        if (!containNamespace) return null

        // This runs only after the cheap text checks pass, and before the text is parsed.
        ensureXmpLoaded()
        val videoOffset = findVideoOffset(xmpStr)
        val sizeIndex = cursor.getColumnIndex("_size")
        // A present _size column is used as it is, so a stored 0 rejects the entry instead of
        // querying the uri.
        var imageLength = if (sizeIndex != -1) {
            cursor.getLong(sizeIndex)
        } else {
            NtesLivePhotoUtils.getUriSize(context, uri)
        }
        if (videoOffset <= 0L || imageLength <= 0L) return null
        return LivePhotoInfo(uri, videoOffset = imageLength - videoOffset, videoLength = videoOffset)
    }

    private fun findVideoOffset(xmpStr: String): Long {
        var lastError: Throwable? = null
        var hasParsedDocument = false
        // Blocks are tried in order. One that fails to parse is skipped and its error is kept, and
        // the first block giving a positive offset wins.
        for (xmpBlock in extractXmpPackets(xmpStr)) {
            val xmpMeta = try {
                XMPMetaFactory.parseFromString(xmpBlock)
            } catch (error: Throwable) {
                lastError = error
                continue
            }
            hasParsedDocument = true
            val videoOffset = readVideoOffset(xmpMeta)
            if (videoOffset > 0L) {
                return videoOffset
            }
        }

        // Logging happens only when no block parsed at all; parsed blocks without a video offset
        // return 0 silently.
        if (!hasParsedDocument) {
            NTLog.i(logTag, "parse xmp error, xmpStr = $xmpStr")
            lastError?.also { NTLog.e(logTag, it) }
        }
        return 0L
    }
    
}
