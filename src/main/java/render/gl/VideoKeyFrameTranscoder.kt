package render.gl

import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.HandlerThread
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.DefaultEncoderFactory
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.media3.transformer.VideoEncoderSettings
import com.netease.cm.core.Core
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * Key-frame helpers for the video cover page: how far apart a video's key frames are, how long it
 * is, and a re-encode with a key frame every second so frames can be sought quickly. Every call
 * blocks, so none may run on the main thread.
 */
object VideoKeyFrameTranscoder {

    /**
     * Average distance between the video track's key frames in ms; -1 when the uri is null, has no
     * video track, fewer than two key frames, or cannot be read.
     */
    fun getAverageKeyFrameIntervalMs(uri: Uri?): Long {
        uri ?: return -1L
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(Core.context(), uri, null)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: return -1L
            extractor.selectTrack(track)
            var first = -1L
            var last = -1L
            var count = 0
            // Jumps from one sync sample to the next, so only key frames are visited.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_NEXT_SYNC)
            while (extractor.sampleTime >= 0) {
                val time = extractor.sampleTime
                if (time <= last) break
                if (first < 0) first = time
                last = time
                count++
                extractor.seekTo(time + 1, MediaExtractor.SEEK_TO_NEXT_SYNC)
            }
            return if (count < 2) -1L else (last - first) / (count - 1) / 1000
        } catch (e: Exception) {
            return -1L
        } finally {
            extractor.release()
        }
    }

    /**
     * Duration in ms, or 0 when the uri is null or unreadable.
     */
    fun getVideoDurationMs(uri: Uri?): Long {
        uri ?: return 0L
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(Core.context(), uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }

    /**
     * Re-encodes the video into the cache dir with a key frame every second. Returns the new file,
     * or null when the uri is null or the export fails.
     */
    @OptIn(UnstableApi::class)
    fun transcodeToFile(uri: Uri?): File? {
        uri ?: return null
        val output = File(Core.context().cacheDir, "keyframe_${System.currentTimeMillis()}.mp4")
        val thread = HandlerThread("VideoKeyFrameTranscoder").apply { start() }
        val done = CountDownLatch(1)
        var success = false
        try {
            val encoderFactory = DefaultEncoderFactory.Builder(Core.context())
                .setRequestedVideoEncoderSettings(VideoEncoderSettings.Builder().setiFrameIntervalSeconds(1f).build())
                .build()
            val transformer = Transformer.Builder(Core.context())
                .setLooper(thread.looper)
                .setEncoderFactory(encoderFactory)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        success = true
                        done.countDown()
                    }

                    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                        done.countDown()
                    }
                })
                .build()
            // The transformer must be started on its own looper's thread.
            android.os.Handler(thread.looper).post {
                try {
                    transformer.start(MediaItem.fromUri(uri), output.absolutePath)
                } catch (e: Exception) {
                    done.countDown()
                }
            }
            done.await()
        } finally {
            thread.quitSafely()
        }
        if (!success) {
            output.delete()
            return null
        }
        return output
    }
}
