/*
 * Writes and reads the motion-photo metadata for Xiaomi phones. The companion object builds the
 * XMP block and checks the MIUI and gallery versions through reflection and the package manager.
 * The handler exposes those results through the flags of its base class. When a video offset is
 * read, the Container offset wins and the MicroVideo offset is the fallback. When a file is saved,
 * EXIF tag 34967 is rewritten into a temp file, and that file then replaces the original.
 */
package app.livephoto

import android.content.Context
import app.metadata.xmp.XmpBuilder
import com.adobe.internal.xmp.XMPMeta
import com.adobe.internal.xmp.XMPMetaFactory
import com.netease.cm.core.Core
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.apache.commons.imaging.Imaging
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType
import org.apache.commons.imaging.formats.tiff.fieldtypes.AbstractFieldType
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoByte
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

/**
 * 小米手机写入和解析Google Motion Photo协议的动态图
 */
class XiaomiLivePhotoHandler : XmpLivePhotoParser() {

    companion object {
        /**
         * Four GCamera properties are set, all as Long values, with MicroVideoOffset taken
         * straight from videoLength. The MiCamera:XMPMeta property holds only an XML declaration
         * string.
         */
        private fun buildMicroVideoXmp(videoLength: Long): XMPMeta {
            return XmpBuilder()
                .registerNamespace("http://ns.google.com/photos/1.0/camera/", "GCamera:")
                .setProperties("http://ns.google.com/photos/1.0/camera/", mapOf(
                    "GCamera:MicroVideoOffset" to videoLength,
                    //this value should set with Long
                    "GCamera:MicroVideo" to 1L,
                    "GCamera:MicroVideoVersion" to 1L,
                    "GCamera:MicroVideoPresentationTimestampUs" to 0L
                ))
                .registerNamespace("http://ns.xiaomi.com/photos/1.0/camera/", "MiCamera:")
                .setProperty("http://ns.xiaomi.com/photos/1.0/camera/", "MiCamera:XMPMeta",
                    ("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>"))
                .build()
        }

        /**
         * The version is read through reflection on android.os.SystemProperties, since that class
         * is not in the public SDK. A missing property yields "", and Integer.valueOf("") throws,
         * so the catch returns false. For example, "816" gives true and "815" gives false.
         */
        private fun isMiuiVersionSupported():Boolean{
            try{
                val classSystemProperties = Class.forName("android.os.SystemProperties")
                val miuiVersionString=classSystemProperties.getMethod("get",String::class.java,String::class.java)
                    .invoke(classSystemProperties,"ro.miui.ui.version.code","")as String
                val miuiVersion=Integer.valueOf(miuiVersionString)
                return miuiVersion >=816
            }catch (e:Exception){
                e.printStackTrace()
            }
            return false
        }

        /**
         * If com.miui.gallery is not installed, getPackageInfo throws and the catch returns false.
         * Otherwise the result is true only when versionCode is at least 407621.
         */
        private fun hasMiuiGalleryVersion(context: Context):Boolean{
            try{
                val packageInfo = context.packageManager.getPackageInfo("com.miui.gallery",0)
                if(packageInfo!=null){
                    return packageInfo.versionCode>=407621
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return false
        }
    }

    private val preserveOriginal = true
    private val sdkSupported = true

    /**
     * This is computed once, on the first read of splitSupported. The && stops early, so the
     * gallery package is queried only when the MIUI check passes.
     */
    private val miuiGalleryInstalled:Boolean by lazy {
        isMiuiVersionSupported()&&
        hasMiuiGalleryVersion(Core.context())
    }

    /**
     * This always returns true, because preserveOriginal is a constant true.
     */
    override val enabled: Boolean
      get() = preserveOriginal

    override val splitSupported: Boolean
        get() = miuiGalleryInstalled

    override fun isSdkSupported(): Boolean = sdkSupported

    /**
     * These prefixes go into the process-wide XMPMetaFactory registry, so they apply to every
     * XMPMeta parsed or serialized afterwards, not only to this handler's.
     */
    override fun ensureXmpLoaded() {
        XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/","GCamera:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.xiaomi.com/photos/1.0/camera/","MiCamera:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/","Container:")
        XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/container/item/","Item:")
    }

    override fun buildXmpMeta(videoLength: Long): XMPMeta {
        return buildMicroVideoXmp(videoLength)
    }

    /**
     * A Container offset of zero or less counts as absent. For example, if it is 0, the GCamera
     * MicroVideo offset is returned instead.
     */
    override fun readVideoOffset(xmpMeta: XMPMeta): Long {
        val offset = getContainerVideoOffset(xmpMeta)
        if(offset>0) return offset
        return getMicroVideoOffset(xmpMeta)
    }

    @Throws(IOException::class)
    override fun writeMetadata(saveFile: File) {
        // If the file has no JPEG metadata, including a null result, an empty TiffOutputSet is
        // used, and the tag is still written.
        val jpegMetadata = Imaging.getMetadata(saveFile)
        val tmpFile = File("${saveFile.absolutePath}.temp")
        val outputSet = if (jpegMetadata is JpegImageMetadata) {
            jpegMetadata.exif.outputSet
        } else {
            TiffOutputSet()
        }
        // The old field is removed first, so the directory ends up with one entry for tag 34967
        // rather than two.
        outputSet.exifDirectory?.removeField(34967)
        val directory = outputSet.orCreateExifDirectory
        // The tag is added as a single BYTE with the value 1.
        directory.add(
            TagInfoByte(
                /* name = */ "",
                /* tag = */ 34967,
                /* dataType = */ AbstractFieldType.BYTE,
                /* type = */ TiffDirectoryType.TIFF_DIRECTORY_ROOT
            ), 1.toByte()
        )
        // The output goes to "<path>.temp". On any exception the temp file is deleted and the
        // exception is rethrown, so saveFile is left as it was.
        try {
            FileOutputStream(tmpFile).use { ExifRewriter().updateExifMetadataLossy(saveFile, it, outputSet) }
        } catch (e: Exception) {
            tmpFile.delete()
            throw e
        }
        // The swap happens only after a successful write. The Boolean results of delete and
        // renameTo are not checked.
        saveFile.delete()
        tmpFile.renameTo(saveFile)
    }

    override val logTag: String get() = "XiaoMiLivePhotoHandler"
}
