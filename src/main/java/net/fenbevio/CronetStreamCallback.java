/*
 * Bridges a Cronet request to OkHttp: it turns a Cronet-backed HttpURLConnection into an OkHttp
 * Response and passes Cronet callbacks on as call events. A QuicResponseConverter keeps the
 * request and the response state. A CronetEventDispatcher, built as a CronetEventProxy over the
 * Call, an optional EventListener and an executor, receives header, body-end, end and failure
 * events. openStream reads the response and links closing its body to closeStream(true).
 * onSucceeded and onCanceled end through finish, which passes false. Cronet failures and read
 * errors are both reported as IOExceptions.
 */
package net.fenbevio;

import androidx.annotation.Nullable;

import com.netease.cm.core.log.NTLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;

import net.fenbevio.events.CronetEventDispatcher;
import net.fenbevio.events.CronetEventProxy;
import net.sydavik.QuicResponseConverter;
import network.response.StreamResponseBody;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Request;
import okhttp3.Response;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class CronetStreamCallback extends UrlRequest.Callback {

    private final QuicResponseConverter connectionBridge;
    private final CronetEventDispatcher streamCallback;


    /**
     * The converter is bound to the original request; the proxy gets the same call, listener and
     * executor for every event this callback sends.
     */
    CronetStreamCallback(Request request, Call call, ExecutorService executor, @Nullable EventListener eventListener) {
        connectionBridge = new QuicResponseConverter(request);
        streamCallback = new CronetEventProxy(call, eventListener, executor);
    }

    /**
     * 将请求异常结果发送给外部
     */
    protected void reportFailure(IOException e) {
        streamCallback.onCallFailed(e);
    }


    /**
     * Cronet 回调 -> Chain response
     */
    public Response openStream(HttpURLConnection connection) throws IOException {
        // The response code is fetched first, then the response is built with a body whose close
        // callback ends the call.
        try {
            connectionBridge.fetchResponseCode(connection);
            return connectionBridge.readResponse(connection, new StreamResponseBody.CloseListener() {
                @Override
                public void onClose() {
                    // Closing the response body ends the call with outerNotified true.
                    closeStream(true);
                }
            });
        } catch (IOException e) {
            NTLog.e("CronetStreamRequestCallbackWrapper", e);
            // The failure report goes through the dispatcher's execute method rather than being
            // called inline, and the exception is still rethrown so the caller fails too.
            streamCallback.execute(new Runnable() {
                @Override
                public void run() {
                    reportFailure(e);
                }
            });
            throw e;
        }
    }


    public void finish() {
        closeStream(false);
    }

    /**
     * @param outerNotified 是否已经通知外部 body 已关闭
     */
    public void closeStream(boolean outerNotified) {
        // Sends whatever response the converter holds at this moment, so an end event can carry a
        // response that is not yet complete, or none at all.
        streamCallback.onCallEnd(connectionBridge.getResponse(), outerNotified);
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
        // No-op.
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
        // Only a non-null response is copied through newBuilder(); a null one is still dispatched.
        Response response = connectionBridge.updateFromCronet(info);
        if (response != null) {
            response = response.newBuilder().build();
        }
        streamCallback.onHeadersEnd(connectionBridge.getRequest(), response);
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
        // No-op.
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        // Reports the byte count Cronet received, then ends the call through finish.
        streamCallback.onResponseBodyEnd(info.getReceivedByteCount());
        finish();
    }


    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException exception) {
        // Cronet's exception becomes the cause of an IOException; unlike onSucceeded and
        // onCanceled, no end event is sent on this path.
        reportFailure(new IOException("Cronet Exception Occurred", exception));
    }

    @Override
    public void onCanceled(UrlRequest request, UrlResponseInfo info) {
        finish();
    }
}
