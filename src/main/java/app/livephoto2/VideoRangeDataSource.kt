/*
 * Serves the video part of a live photo file to ExoPlayer as a DataSource. Positions requested by
 * the player count from the start of the video, and they are shifted by videoOffset before
 * reaching a file or content upstream. Each open builds a new upstream carrying the registered
 * transfer listeners. The remaining byte count caps reads at the video's end. open must come
 * before read, and close drops the upstream so read throws again.
 */
package app.livephoto2

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.ContentDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import kotlin.math.min

/**
 * 自定义 DataSource，用于读取 livePhoto 中视频部分
 */
class VideoRangeDataSource(
    private val videoOffset: Long,  // 视频在 livePhoto 中的起始位置
    private val videoLength: Long,  // 视频长度
    private val isContentUri: Boolean,  // 是否为 content URI
    private val context: Context?   // Context（用于 content://）
) : DataSource {

    private var upstream: DataSource? = null
    /**
     * Holds C.LENGTH_UNSET when neither the video length nor the upstream length is known.
     */
    private var bytesRemaining = 0L
    private var opened = false
    private val transferListeners = mutableListOf<TransferListener>()

    /**
     * 调整 DataSpec 的 position，加上 offset
     */
    private fun adjustSpec(originalSpec: DataSpec): DataSpec {
        // With videoOffset 1000, videoLength 5000 and a request at position 200 for 4096 bytes,
        // the upstream is asked for 4096 bytes starting at 1200.
        val adjustedPosition = videoOffset + originalSpec.position
        val adjustedLength = if (videoLength != C.LENGTH_UNSET.toLong()) {
            minOf(videoLength, originalSpec.length)
        } else {
            originalSpec.length
        }

        // Sets both the absolute and relative position to the shifted value, keeps the uri and
        // key, and sets flags to 0.
        return DataSpec(
            originalSpec.uri,
            adjustedPosition,
            adjustedPosition,  // 新的读取起点
            adjustedLength,  // 限定读取长度
            originalSpec.key,
            0
        )
    }

    private fun createUpstream(): DataSource {
        // A content Uri needs a Context for ContentDataSource; without one, a FileDataSource is
        // used.
        val source = if (isContentUri && context != null) {
            ContentDataSource(context)
        } else {
            FileDataSource()
        }
        // Listeners are attached before the upstream opens, so they see its whole transfer;
        // listeners added after open reach only upstreams built by later opens.
        transferListeners.forEach { source.addTransferListener(it) }
        return source
    }

    override fun addTransferListener(transferListener: TransferListener) {
        transferListeners.add(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val adjustedSpec = adjustSpec(dataSpec)
        upstream = createUpstream()

        val contentLength = upstream!!.open(adjustedSpec)
        // Counts from the relative request position: videoLength 5000 and position 1200 leave
        // 3800, which is then capped by the upstream's reported length if that is known.
        bytesRemaining = if (videoLength != C.LENGTH_UNSET.toLong()) {
            val videoRemaining = videoLength - dataSpec.position
            if (contentLength != C.LENGTH_UNSET.toLong()) minOf(videoRemaining, contentLength) else videoRemaining
        } else {
            contentLength
        }
        opened = true
        return bytesRemaining
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (!opened) {
            throw IllegalStateException("DataSource not opened")
        }

        // Signals the end once the byte budget is spent, even if the upstream file has more data
        // after the video.
        if (bytesRemaining == 0L) {
            return C.RESULT_END_OF_INPUT
        }

        // 限制读取长度不超过剩余字节数
        val bytesToRead = if (bytesRemaining != C.LENGTH_UNSET.toLong()) {
            min(length, bytesRemaining.toInt())
        } else {
            length
        }

        val bytesRead = upstream!!.read(buffer, offset, bytesToRead)
        // End-of-input results and an unknown length leave the counter unchanged.
        if (bytesRead != C.RESULT_END_OF_INPUT && bytesRemaining != C.LENGTH_UNSET.toLong()) {
            bytesRemaining -= bytesRead
        }

        return bytesRead
    }

    /**
     * Returns null before open and after close.
     */
    override fun getUri(): Uri? {
        return upstream?.uri
    }

    override fun close() {
        // Clearing opened makes later reads throw until the next open.
        upstream?.close()
        upstream = null
        opened = false
    }
}
