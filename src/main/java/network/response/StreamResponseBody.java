/*
 * OkHttp ResponseBody that reads from a supplied BufferedSource and reports a fixed length and
 * MIME type. It is tied to an HttpURLConnection: closing it runs the base close, then the optional
 * listener, then disconnects the connection.
 */
package network.response;

import java.net.HttpURLConnection;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * A streaming response body.
 */
public final class StreamResponseBody extends ResponseBody {

    private CloseListener closeListener;

    /**
     * Holds a single listener, replacing any earlier one, and returns this for chaining.
     */
    public StreamResponseBody setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public interface CloseListener {

        void onClose();

    }

    @Nullable private final String mimeType;
    private final long contentLength;
    private final BufferedSource source;
    private HttpURLConnection connection;


    public StreamResponseBody(@Nullable String mimeType, long contentLength, BufferedSource source, HttpURLConnection connection) {
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.source = source;
        this.connection = connection;
    }

    @Override
    public void close() {
        // The base close runs first, so the source is closed before the listener runs and the
        // connection is dropped.
        super.close();
        if (closeListener != null) {
            closeListener.onClose();
        }
        if (connection == null) {
            return;
        }
        connection.disconnect();
    }

    @Override
    public long contentLength() {
        // Returned exactly as given to the constructor; by OkHttp convention -1 means the length
        // is unknown.
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        // A null MIME type gives a null content type; MediaType.parse also returns null for a
        // malformed string.
        return mimeType != null ? MediaType.parse(mimeType) : null;
    }

    @Override
    public BufferedSource source() {
        return source;
    }
}
