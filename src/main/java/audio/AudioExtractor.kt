package audio

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import com.netease.cm.core.Core
import com.netease.community.modules.video.toAudio.NoAudioTrackException
import java.io.File
import java.nio.ByteBuffer

/**
 * Copies the audio track of a video into its own file, without re-encoding.
 */
object AudioExtractor {

    /**
     * Writes the first audio track of uri to outputPath (an MPEG-4 container) and returns that
     * file. Throws NoAudioTrackException when the media has no audio track; other read or write
     * failures throw as well. Blocks, so it must not run on the main thread.
     */
    fun extractAudio(uri: Uri, outputPath: String): File {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            extractor.setDataSource(Core.context(), uri, null)
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: throw NoAudioTrackException("no audio track in $uri")
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            val output = MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            muxer = output
            val outTrack = output.addTrack(format)
            output.start()
            val bufferSize = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
            } else {
                1024 * 1024
            }
            val buffer = ByteBuffer.allocate(bufferSize)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                info.set(0, size, extractor.sampleTime, extractor.sampleFlags)
                output.writeSampleData(outTrack, buffer, info)
                extractor.advance()
            }
            output.stop()
            return File(outputPath)
        } finally {
            muxer?.release()
            extractor.release()
        }
    }
}
