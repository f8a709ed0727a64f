/*
 * Fans out one Cronet request's callbacks to a list of callbacks, so several handlers can watch
 * the same UrlRequest. Each override walks the list in order, skips null entries and forwards the
 * same arguments unchanged.
 */
package network3;

import java.nio.ByteBuffer;
import java.util.List;

import org.chromium.net.CronetException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

public class CallbackDispatcher extends UrlRequest.Callback {
    private List<UrlRequest.Callback> callbacks;

    /**
     * The list is stored as given, so changes the caller makes to it later show up in the next
     * dispatch. A null list makes every callback throw.
     */
    public CallbackDispatcher(List<UrlRequest.Callback> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException exception) {
        // A callback that throws stops the loop, so the callbacks after it miss this event.
        for (UrlRequest.Callback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onFailed(request, info, exception);
        }
    }

    @Override
    public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) throws Exception {
        // Every callback gets the same ByteBuffer. One that reads from it moves its position for
        // the ones that come after it.
        for (UrlRequest.Callback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onReadCompleted(request, info, byteBuffer);
        }
    }

    @Override
    public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newUrl) throws Exception {
        for (UrlRequest.Callback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onRedirectReceived(request, info, newUrl);
        }
    }

    @Override
    public void onResponseStarted(UrlRequest request, UrlResponseInfo info) throws Exception {
        for (UrlRequest.Callback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onResponseStarted(request, info);
        }
    }

    @Override
    public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
        for (UrlRequest.Callback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            callback.onSucceeded(request, info);
        }
    }
}
