/*
 * Writes an XMP packet into an image file in two places: first as the JPEG's XMP segment, then as
 * the XMP tag in its EXIF/TIFF metadata. Each step writes into a sibling file named with ".xmp"
 * appended, then deletes the original and renames the sibling into its place. writeXmpMeta
 * serializes an XMPMeta to a string and passes it to writeXmpString.
 */
package app.metadata.xmp

/**
 * Write xmp xml into jpeg metadata
 *
 */
object XmpImageWriter {

    @Throws(java.io.IOException::class)
    private fun writeExif(
        file: java.io.File,
        xmpStr: String
    ) {
        val metadata =
            org.apache.commons.imaging.Imaging.getMetadata(file)
        val out = java.io.File(file.absolutePath + ".xmp")

        // For JPEG metadata the existing EXIF fields are carried over so only the XMP tag changes;
        // other metadata starts from an empty output set.
        val outputSet = if (metadata is org.apache.commons.imaging.formats.jpeg.JpegImageMetadata) {
            val exif = metadata.exif
            exif.outputSet
        } else {
            org.apache.commons.imaging.formats.tiff.write.TiffOutputSet()
        }

        val tagName = org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants.TIFF_TAG_XMP
        // The old XMP field is removed first so the new one replaces it rather than sitting beside
        // it.
        if (outputSet.findField(tagName) != null) {
            outputSet.removeField(tagName)
        }
        val rootDir = outputSet.orCreateRootDirectory

        // Kotlin's toByteArray encodes the packet as UTF-8.
        rootDir.add(tagName, *xmpStr.toByteArray())
        try {
            java.io.FileOutputStream(out).use { os ->
                org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter()
                    .updateExifMetadataLossy(
                        file, os,
                        outputSet
                    )
            }
        } catch (e: Exception) {
            // On failure the partial sibling file is removed and the original file is left as it
            // was.
            out.delete()
            throw e
        }

        // Reached only after the rewrite finished, so the original is replaced by a complete new
        // file.
        file.delete()
        out.renameTo(file)
    }

    @Throws(java.io.IOException::class)
    private fun writeXmpSegment(
        file: java.io.File,
        xmpStr: String
    ) {
        val out = java.io.File(file.absolutePath + ".xmp")
        java.io.FileOutputStream(out).use { os ->
            org.apache.commons.imaging.formats.jpeg.xmp.JpegXmpRewriter()
                .updateXmpXml(
                    file,
                    os,
                    xmpStr
                )
        }

        file.delete()
        out.renameTo(file)
    }

    @Throws(com.adobe.internal.xmp.XMPException::class, java.io.IOException::class)
    fun writeXmpMeta(file: java.io.File, xmpMeta: com.adobe.internal.xmp.XMPMeta) {
        val xmpStr = com.adobe.internal.xmp.XMPMetaFactory.serializeToString(xmpMeta, null)
        writeXmpString(file, xmpStr)
    }

    @Throws(java.io.IOException::class)
    fun writeXmpString(file: java.io.File, xmpStr: String) {
        // writeExif reads the file that writeXmpSegment has already replaced, so the two steps
        // must run in this order.
        writeXmpSegment(file, xmpStr)
        writeExif(file, xmpStr)
    }
}
