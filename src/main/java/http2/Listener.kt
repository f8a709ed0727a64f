package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Observer of the streams opened by the remote peer on this connection. It is told about request
 * headers, response headers, data and resets, each for a single stream.
 */
interface Listener {
    /**
     * Handles the request headers of a new stream from this connection's peer.
     *
     * @param streamId HTTP/2 stream ID from the frame.
     */
    fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * Handles the response headers of a stream from this connection's peer.
     */
    fun onHeaders(
        streamId: Int,
        responseHeaders: List<Header>,
        last: Boolean,
    ): Boolean

    /**
     * Handles [byteCount] bytes of data of a stream, readable from [source].
     */
    @Throws(IOException::class)
    fun onData(
        streamId: Int,
        source: BufferedSource,
        byteCount: Int,
        last: Boolean,
    ): Boolean

    /** Notification that the connection received a rst stream  */
    fun onReset(
        streamId: Int,
        errorCode: ErrorCode,
    )

    companion object {
        // Exposes NO_OP as a static field, so Java callers read it without a getter.
        @JvmField
        val NO_OP: Listener = NoOpListener()
    }
}

/** Accepts every stream and discards the data it receives. */
private class NoOpListener : Listener {
    /**
     * Returns true for every stream, so no incoming stream is refused.
     */
    override fun onRequest(
        streamId: Int,
        requestHeaders: List<Header>,
    ) = true

    override fun onHeaders(
        streamId: Int,
        responseHeaders: List<Header>,
        last: Boolean,
    ) = true

    @Throws(IOException::class)
    override fun onData(
        streamId: Int,
        source: BufferedSource,
        byteCount: Int,
        last: Boolean,
    ) = true.also {
        // Skips the payload so the source ends up past this stream's data, even though nothing is
        // kept.
        source.skip(byteCount.toLong())
    }

    /**
     * Resets are ignored because this listener keeps no per-stream state.
     */
    override fun onReset(
        streamId: Int,
        errorCode: ErrorCode,
    ) {
    }
}
