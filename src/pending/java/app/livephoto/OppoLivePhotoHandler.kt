package app.livephoto

import android.os.Build
import com.adobe.xmp.XMPException
import g.d
import g.e_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.imaging.Imaging
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

/**
 * OPPO的解析方案
 */
class OppoLivePhotoHandler : XmpLivePhotoParser() {
    companion object {
        private const val NS_GAMERA = "http://ns.google.com/photos/1.0/camera/"
        private const val NS_GAMERA_CONTAINER = "http://ns.google.com/photos/1.0/container/"
        private const val NS_GAMERA_CONTAINER_ITEM = "http://ns.google.com/photos/1.0/container/item/"
        private const val NS_OPPO_CAMERA = "http://ns.oplus.com/photos/1.0/camera/"
    }

    override val splitSupported: Boolean get() = true

    override fun isSdkSupported(): Boolean {
        // Only the major version counts. "X_13.1.0(EX01)" gives "13.1.0", then 13, which is
        // unsupported. A missing number gives "", which fails toIntOrNull and returns false.
        return getDisplayVersion()
            .substringBefore(".") // 取主版本号
            .toIntOrNull()?.let { it >= 14 } == true
    }

    /**
     * 从 Build.DISPLAY 中 "_" 之后的部分取出版本号
     */
    private fun getDisplayVersion(): String {
        // Without "_", substringAfter returns the whole DISPLAY string.
        return Build.DISPLAY.substringAfter("_").let {
            Regex("[0-9]+(\\.[0-9]+)*").find(it)?.value ?: ""
        }
    }

    /**
     * 用于拼装照片和视频信息的 xmp 写入
     */
    @Throws(XMPException::class)
    override fun buildXmpMeta(videoLength: Long): d {
        val xmpMeta: d = e_2.b()
        // This must run before any property is set. It passes each namespace URI with the prefix
        // used in the paths below.
        ensureXmpLoaded()

        xmpMeta.i(NS_GAMERA, "GCamera:MotionPhoto", 1)
        xmpMeta.i(NS_GAMERA, "GCamera:MotionPhotoVersion", 1)
        // Both presentation timestamps are written as the string "0".
        xmpMeta.i(NS_GAMERA, "GCamera:MotionPhotoPresentationTimestampUs", "0")

        xmpMeta.i(NS_OPPO_CAMERA, "OpCamera:MotionPhotoPrimaryPresentationTimestampUs", "0")
        xmpMeta.i(NS_OPPO_CAMERA, "OpCamera:VideoLength", videoLength.toString())

        // Directory entries are ordered and 1-based. [1] is the primary JPEG, and [2] is the
        // MotionPhoto video. Only the video item carries a length, the same value as
        // OpCamera:VideoLength.
        xmpMeta.k(NS_GAMERA_CONTAINER, "Container:Directory", null, j.e_2().w(true))
        xmpMeta.k(NS_GAMERA_CONTAINER, "Container:Directory[1]", null, j.e_2().C(true))
        xmpMeta.n0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[1]",
            NS_GAMERA_CONTAINER, "Container:Item",
            null,
            j.e_2().C(true)
        )
        xmpMeta.r0(
            NS_GAMERA_CONTAINER, "Container:Directory[1]Container:Item", NS_GAMERA_CONTAINER_ITEM, "Item:Mime", "image/jpeg"
        )
        xmpMeta.r0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[1]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Semantic",
            "Primary"
        )
        xmpMeta.k(NS_GAMERA_CONTAINER, "Container:Directory[2]", null, j.e_2().C(true))
        xmpMeta.n0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]",
            NS_GAMERA_CONTAINER, "Container:Item",
            null,
            j.e_2().C(true)
        )
        xmpMeta.r0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Mime",
            "video/mp4"
        )
        xmpMeta.r0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Semantic",
            "MotionPhoto"
        )
        xmpMeta.r0(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM,
            "Item:Length",
            videoLength.toString()
        )
        return xmpMeta
    }

    override fun readVideoOffset(xmpMeta: d): Long {
        return xmpMeta.getContainerVideoOffset()
    }

    @Throws(XMPException::class)
    override fun ensureXmpLoaded() {
        e_2.c().b(NS_GAMERA, "GCamera:")
        e_2.c().b(NS_GAMERA_CONTAINER, "Container:")
        e_2.c().b(NS_GAMERA_CONTAINER_ITEM, "Item:")
        e_2.c().b(NS_OPPO_CAMERA, "OpCamera:")
    }

    override val tag: String get() = "OppoLivePhotoHandler"

    /**
     * OPPO 额外在 EXIF 用户注释中写入标记
     */
    @Throws(IOException::class)
    override fun writeMetadata(saveFile: File) {
        val jpegMetadata = Imaging.getMetadata(saveFile)
        // Without JPEG metadata, a fresh output set is used, so only the marker is written.
        val outputSet = if (jpegMetadata is JpegImageMetadata) jpegMetadata.exif.outputSet else TiffOutputSet()

        // Any existing user comment is removed first, so the new marker replaces it.
        if (outputSet.findField(ExifTagConstants.EXIF_TAG_USER_COMMENT) != null) {
            outputSet.removeField(ExifTagConstants.EXIF_TAG_USER_COMMENT)
        }

        outputSet.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_USER_COMMENT, "oplus_11534368")

        // Output goes to a sibling file because saveFile is still being read during the rewrite.
        // The sibling then takes saveFile's name.
        val temp = File(saveFile.parentFile, "temp_${saveFile.name}")
        ExifRewriter().updateExifMetadataLossy(saveFile, FileOutputStream(temp), outputSet)

        saveFile.delete()
        temp.renameTo(saveFile)
    }
}
