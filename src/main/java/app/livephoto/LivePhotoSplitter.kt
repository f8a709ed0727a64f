/*
 * Base for handlers whose live photo is a single file holding an image followed by video bytes.
 * splitLivePhoto opens the source by uri or by path and hands the stream to writeSplitFiles. That
 * method writes a rotated JPEG copy of the image, then copies the video byte range into its own
 * file. writeLivePhotoStream does the reverse, writing a rotated JPEG and appending a whole video
 * after it.
 */
package app.livephoto

import android.content.Context
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.livephoto.data.LivePhotoInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

abstract class LivePhotoSplitter: LivePhotoHandler {
    private fun writeSplitFiles(
        inputStream: FileInputStream,
        livePhoto: LivePhotoInfo,
        imageSavePath: String,
        videoSavePath: String
    ): Boolean {
        // If either target file cannot be created, nothing is written and the split fails.
        if (!NtesLivePhotoUtils.createFileIfAbsent(imageSavePath)) return false
        if (!NtesLivePhotoUtils.createFileIfAbsent(videoSavePath)) return false

        inputStream.use {
            FileOutputStream(File(imageSavePath)).use { imageOutputStream ->
                NtesLivePhotoUtils.decodeRotateToJpeg(NtesLivePhotoUtils.getLivePhotoOrientation(livePhoto), inputStream, imageOutputStream)
            }
            // transferTo reads from the absolute videoOffset without using the stream position, so
            // it does not matter how far the JPEG decode read; offset 3,800,000 with length
            // 1,200,000 copies exactly the trailing 1,200,000 bytes.
            FileOutputStream(File(videoSavePath)).use { videoOutputStream ->
                inputStream.channel.transferTo(livePhoto.videoOffset, livePhoto.videoLength, videoOutputStream.channel)
            }
        }
        return true
    }

    override fun splitLivePhoto(
        context: Context,
        livePhoto: LivePhotoInfo,
        imageSavePath: String,
        videoSavePath: String
    ): Boolean {
        val uri = livePhoto.uri
        if (uri != null) {
            // A null descriptor from the resolver yields false.
            return context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                writeSplitFiles(FileInputStream(pfd.fileDescriptor), livePhoto, imageSavePath, videoSavePath)
            } ?: false
        }
        if (livePhoto.path.isNotEmpty()) {
            return FileInputStream(File(livePhoto.path)).use { inputStream ->
                writeSplitFiles(inputStream, livePhoto, imageSavePath, videoSavePath)
            }
        }
        return false
    }

    protected fun writeLivePhotoStream(outputStream: FileOutputStream, imagePath: String, videoPath: String) {
        val imageOrientation = NtesLivePhotoUtils.getPathOrientation(imagePath)
        FileInputStream(File(imagePath)).use { imputStream ->
            NtesLivePhotoUtils.decodeRotateToJpeg(imageOrientation, imputStream, outputStream)
        }
        // The video is appended at the output's current position, right after the JPEG bytes.
        FileInputStream(File(videoPath)).use { inputStream ->
            inputStream.channel.transferTo(0, inputStream.channel.size(), outputStream.channel)
        }
    }
}
