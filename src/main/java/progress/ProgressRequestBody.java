/*
 * Wraps an OkHttp RequestBody so the bytes it writes are counted and reported to a
 * ProgressListener. writeTo puts a ForwardingSink between the delegate and the real sink. Each
 * write passes through that sink in chunks of up to 64 KiB while a running total is kept. The
 * listener is called when more than 100 ms have passed inside a write and once at the end of each
 * write, and it can stop the transfer by returning true.
 */
package progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 写入告知者，发送请求调用这个
 */
public class ProgressRequestBody extends RequestBody {

    private RequestBody delegate;
    private ProgressListener listener;
    /**
     * Never reset, so a second writeTo continues counting from the previous total.
     */
    private long bytesWritten;

    public ProgressRequestBody(RequestBody original, ProgressListener l) {
        delegate = original;
        listener = l;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }


    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(
                new ForwardingSink(sink) {
                    // Read once when the sink is built; OkHttp uses -1 when the body's length is
                    // unknown.
                    final long contentLength = contentLength();
                    long lastUpdate;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        // Reset at the start of every write, so an in-loop report needs more than
                        // 100 ms to pass within this one call; short writes get only the final
                        // report below.
                        lastUpdate = System.currentTimeMillis();
                        Buffer buffer = new Buffer();
                        long len;

                        while ((len = source.read(buffer, 65536)) != -1) {
                            bytesWritten += len;
                            super.write(buffer, len);
                            if (listener != null) {
                                if (System.currentTimeMillis() - lastUpdate > 100) {
                                    lastUpdate = System.currentTimeMillis();
                                    // A true return closes source and this sink and leaves the
                                    // loop; the final report below still runs.
                                    if (listener.onProgress(contentLength, bytesWritten)) {
                                        source.close();
                                        close();
                                        break;
                                    }
                                }
                            }
                        }

                        if (listener != null) {
                            lastUpdate = System.currentTimeMillis();
                            // Sent after every write, so the listener sees the latest count even
                            // when the throttle skipped all in-loop reports.
                            listener.onProgress(contentLength, bytesWritten);
                        }
                    }
                }
        );
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the Okio buffer through write, which produces the
        // last progress report.
        bufferedSink.flush();
    }
}
