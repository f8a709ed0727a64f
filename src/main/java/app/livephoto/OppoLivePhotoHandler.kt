/*
 * Adds the OPPO motion photo scheme to XmpLivePhotoParser by overriding its hooks: a system
 * version check, the XMP packet that describes the appended video, the video offset lookup and an
 * extra EXIF marker step. buildXmpMeta and ensureXmpLoaded share the namespace constants.
 * ensureXmpLoaded has to register their prefixes before prefixed paths such as
 * "GCamera:MotionPhoto" can be set. writeMetadata then rewrites a finished file in place through a
 * temporary copy.
 */
package app.livephoto

import android.os.Build
import com.adobe.internal.xmp.XMPException
import com.adobe.internal.xmp.XMPMeta
import com.adobe.internal.xmp.XMPMetaFactory
import com.adobe.internal.xmp.options.PropertyOptions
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

    /**
     * Only the major part counts: "14.0.1" gives 14 and passes, and "13.1" gives 13 and fails. An
     * empty or non-numeric version makes toIntOrNull return null, so the check is false.
     */
    override fun isSdkSupported(): Boolean {
        return getDisplayVersion()
            .substringBefore(".") // 取主版本号
            .toIntOrNull()?.let { it >= 14 } == true
    }

    /**
     * 从 Build.DISPLAY 中 "_" 之后的部分取出版本号
     */
    private fun getDisplayVersion(): String {
        // Build.DISPLAY is cut after its first "_", or used whole if it has none, and the first
        // dotted run of digits is kept, so "ABC_V14.0.1_x" yields "14.0.1". With no digits the
        // result is empty.
        return Build.DISPLAY.substringAfter("_").let {
            Regex("[0-9]+(\\.[0-9]+)*").find(it)?.value ?: ""
        }
    }

    /**
     * 用于拼装照片和视频信息的 xmp 写入
     */
    @Throws(XMPException::class)
    override fun buildXmpMeta(videoLength: Long): XMPMeta {
        val xmpMeta: XMPMeta = XMPMetaFactory.create()
        ensureXmpLoaded()

        // The same motion photo facts go under both the GCamera and OpCamera namespaces, and the
        // video length is written as a decimal string both here and in the second directory item.
        xmpMeta.setProperty(NS_GAMERA, "GCamera:MotionPhoto", 1)
        xmpMeta.setProperty(NS_GAMERA, "GCamera:MotionPhotoVersion", 1)
        xmpMeta.setProperty(NS_GAMERA, "GCamera:MotionPhotoPresentationTimestampUs", "0")

        xmpMeta.setProperty(NS_OPPO_CAMERA, "OpCamera:MotionPhotoPrimaryPresentationTimestampUs", "0")
        xmpMeta.setProperty(NS_OPPO_CAMERA, "OpCamera:VideoLength", videoLength.toString())

        // Container:Directory is an ordered array with two struct items, and XMP array indexes
        // start at 1. Each item wraps a Container:Item: item 1 describes the primary JPEG and item
        // 2 the appended MP4.
        xmpMeta.setProperty(NS_GAMERA_CONTAINER, "Container:Directory", null, PropertyOptions().setArrayOrdered(true))
        xmpMeta.setProperty(NS_GAMERA_CONTAINER, "Container:Directory[1]", null, PropertyOptions().setStruct(true))
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[1]",
            NS_GAMERA_CONTAINER, "Container:Item",
            null,
            PropertyOptions().setStruct(true)
        )
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER, "Container:Directory[1]Container:Item", NS_GAMERA_CONTAINER_ITEM, "Item:Mime", "image/jpeg"
        )
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[1]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Semantic",
            "Primary"
        )
        xmpMeta.setProperty(NS_GAMERA_CONTAINER, "Container:Directory[2]", null, PropertyOptions().setStruct(true))
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]",
            NS_GAMERA_CONTAINER, "Container:Item",
            null,
            PropertyOptions().setStruct(true)
        )
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Mime",
            "video/mp4"
        )
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM, "Item:Semantic",
            "MotionPhoto"
        )
        // Only the video item gets Item:Length; a 2,000,000-byte video is written as "2000000".
        xmpMeta.setStructField(
            NS_GAMERA_CONTAINER,
            "Container:Directory[2]Container:Item",
            NS_GAMERA_CONTAINER_ITEM,
            "Item:Length",
            videoLength.toString()
        )
        return xmpMeta
    }

    /**
     * The video position comes from the container directory through the inherited helper, not from
     * OpCamera:VideoLength.
     */
    override fun readVideoOffset(xmpMeta: XMPMeta): Long {
        return getContainerVideoOffset(xmpMeta)
    }

    @Throws(XMPException::class)
    override fun ensureXmpLoaded() {
        XMPMetaFactory.getSchemaRegistry().registerNamespace(NS_GAMERA, "GCamera:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace(NS_GAMERA_CONTAINER, "Container:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace(NS_GAMERA_CONTAINER_ITEM, "Item:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace(NS_OPPO_CAMERA, "OpCamera:")
    }

    override val logTag: String get() = "OppoLivePhotoHandler"

    /**
     * OPPO 额外在 EXIF 用户注释中写入标记
     */
    @Throws(IOException::class)
    override fun writeMetadata(saveFile: File) {
        val jpegMetadata = Imaging.getMetadata(saveFile)
        // Existing EXIF is kept when the file parses as JPEG metadata; otherwise an empty output
        // set is used.
        val outputSet = if (jpegMetadata is JpegImageMetadata) jpegMetadata.exif.outputSet else TiffOutputSet()

        // The old user comment is removed first so that the fixed marker below becomes the only
        // value of that field.
        if (outputSet.findField(ExifTagConstants.EXIF_TAG_USER_COMMENT) != null) {
            outputSet.removeField(ExifTagConstants.EXIF_TAG_USER_COMMENT)
        }

        outputSet.getOrCreateExifDirectory().add(ExifTagConstants.EXIF_TAG_USER_COMMENT, "oplus_11534368")

        // The rewrite goes to a temp file in the same directory because the source is still being
        // read. On failure the partial temp file is deleted and the exception is rethrown.
        val temp = File(saveFile.parentFile, "temp_${saveFile.name}")
        try {
            FileOutputStream(temp).use { ExifRewriter().updateExifMetadataLossy(saveFile, it, outputSet) }
        } catch (e: Exception) {
            temp.delete()
            throw e
        }

        // The original is deleted and replaced by the temp file only after the temp file has been
        // written in full.
        saveFile.delete()
        temp.renameTo(saveFile)
    }
}
